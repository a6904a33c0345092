package com.syretro.taxim.client.Model;

/**
 * A car category: its title and its number of seats.
 */
public class Cars {
    private String titre;
    private int place;

    public String getTitre() {
        return titre;
    }

    public int getPlace() {
        return place;
    }
}
