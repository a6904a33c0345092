package com.syretro.taxim.client.Model;

/**
 * A dialling code as read from parameters/indicatif: the flag URL, the code and the country name.
 */
public class Indicatif {
    private String drapeau;
    private String indicatif;
    private String pays;

    public Indicatif() {
    }

    public String getDrapeau() {
        return drapeau;
    }

    public void setDrapeau(String drapeau) {
        this.drapeau = drapeau;
    }

    public String getIndicatif() {
        return indicatif;
    }

    public void setIndicatif(String indicatif) {
        this.indicatif = indicatif;
    }

    public String getPays() {
        return pays;
    }

    public void setPays(String pays) {
        this.pays = pays;
    }
}
