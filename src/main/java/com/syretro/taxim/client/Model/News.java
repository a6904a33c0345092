/*
 * Carries one news item as six independent string fields: the no-argument constructor leaves all
 * of them null, and each setter writes only its own field with no checking or parsing, so date and
 * statut are kept exactly as the data holds them.
 */
package com.syretro.taxim.client.Model;

/**
 * One news item as stored under parameters/news: titre, headline, description, statut, date and
 * image, all strings.
 */
public class News {
    private String titre;
    private String headline;
    private String description;
    private String statut;
    private String date;
    private String image;

    public News() {
    }

    public String getTitre() {
        return titre;
    }

    public void setTitre(String titre) {
        this.titre = titre;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatut() {
        return statut;
    }

    public void setStatut(String statut) {
        this.statut = statut;
    }

    public String getDate() {
        return date;
    }

    /**
     * date is stored as text; any ordering or formatting is left to callers.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
