package com.syretro.taxim.client.Model;

/**
 * An address suggestion: the address, its city and its country.
 */
public class Locality {
    private String adresse;
    private String ville;
    private String pays;

    public String getAdresse() {
        return adresse;
    }

    public String getVille() {
        return ville;
    }

    public String getPays() {
        return pays;
    }
}
