package com.syretro.taxim.client.Model;

/**
 * A ride option: its title, its fare and the path of its image under the API link.
 */
public class Choix {
    private String title;
    private String tarif;
    private String image;

    public String getTitle() {
        return title;
    }

    public String getTarif() {
        return tarif;
    }

    public String getImage() {
        return image;
    }
}
