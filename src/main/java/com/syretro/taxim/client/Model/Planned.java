/*
 * Holds one planned trip as nine String values: a key, departure and arrival addresses with
 * matching GPS strings, a time, a driver, a category and a seat count. Values go in through the
 * full constructor or the setters and come back out unchanged through the getters. No field is
 * parsed, checked or derived from another.
 */
package com.syretro.taxim.client.Model;

public class Planned {
    private String key;
    private String adresseDepart;
    private String adresseArrivee;
    private String time;
    private String gpsDepart;
    private String gpsArrivee;
    private String driver;
    private String categorie;
    private String nbrplaces;

    /**
     * Leaves all nine fields null, so callers that fill the object through setters must set each
     * value they later read.
     */
    public Planned()
    {
    }

    /**
     * Arguments are stored in the order given with no null or format check, so two adjacent String
     * parameters swapped at a call site compile and silently land in the wrong fields.
     */
    public Planned(String key, String adresseDepart, String adresseArrivee, String time, String gpsDepart, String gpsArrivee, String driver, String categorie, String nbrplaces) {
        this.key = key;
        this.adresseDepart = adresseDepart;
        this.adresseArrivee = adresseArrivee;
        this.time = time;
        this.gpsDepart = gpsDepart;
        this.gpsArrivee = gpsArrivee;
        this.driver = driver;
        this.categorie = categorie;
        this.nbrplaces = nbrplaces;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getAdresseDepart() {
        return adresseDepart;
    }

    public void setAdresseDepart(String adresseDepart) {
        this.adresseDepart = adresseDepart;
    }

    public String getAdresseArrivee() {
        return adresseArrivee;
    }

    public void setAdresseArrivee(String adresseArrivee) {
        this.adresseArrivee = adresseArrivee;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getGpsDepart() {
        return gpsDepart;
    }

    public void setGpsDepart(String gpsDepart) {
        this.gpsDepart = gpsDepart;
    }

    public String getGpsArrivee() {
        return gpsArrivee;
    }

    public void setGpsArrivee(String gpsArrivee) {
        this.gpsArrivee = gpsArrivee;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getCategorie() {
        return categorie;
    }

    public void setCategorie(String categorie) {
        this.categorie = categorie;
    }

    /**
     * Returns the seat count as the raw String it was given; a caller needing a number must parse
     * it and handle null or non-numeric text.
     */
    public String getNbrplaces() {
        return nbrplaces;
    }

    public void setNbrplaces(String nbrplaces) {
        this.nbrplaces = nbrplaces;
    }
}
