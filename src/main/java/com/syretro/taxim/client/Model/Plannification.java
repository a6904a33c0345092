/*
 * Holds one booking request: numeric id, statut and client id, the client's name, phone and
 * address, a destination, separate date and time strings for the ride and a creation date, plus
 * passenger and luggage counts and an etat string. The constructor and setters store values as
 * given, and the getters return them. Dates and times are kept as text and never parsed here.
 */
package com.syretro.taxim.client.Model;

public class Plannification {

    private int id;
    private int statut;
    private int id_client;
    private String nom;
    private String tel;
    private String adresse;
    private String date_course;
    private String heure_course;
    private String date_creation;
    private int nbr_passager;
    private int nbr_bagage;
    private String etat;
    private String destination;

    /**
     * Leaves the five int fields at 0 and the eight String fields null.
     */
    public Plannification() {
    }

    /**
     * Positional order matters: nbr_passager comes before nbr_bagage here, although their
     * accessors appear in the reverse order below. Both are plain ints that accept negatives.
     */
    public Plannification(int id, int statut, int id_client, String nom, String tel, String adresse, String date_course, String heure_course, String date_creation, int nbr_passager, int nbr_bagage, String etat, String destination) {
        this.id = id;
        this.statut = statut;
        this.id_client = id_client;
        this.nom = nom;
        this.tel = tel;
        this.adresse = adresse;
        this.date_course = date_course;
        this.heure_course = heure_course;
        this.date_creation = date_creation;
        this.nbr_passager = nbr_passager;
        this.nbr_bagage = nbr_bagage;
        this.etat = etat;
        this.destination = destination;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * statut is an int and etat a String; neither is computed from the other, so code that updates
     * one leaves the other as it was.
     */
    public int getStatut() {
        return statut;
    }

    public void setStatut(int statut) {
        this.statut = statut;
    }

    public int getId_client() {
        return id_client;
    }

    public void setId_client(int id_client) {
        this.id_client = id_client;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAdresse() {
        return adresse;
    }

    public void setAdresse(String adresse) {
        this.adresse = adresse;
    }

    /**
     * date_course and heure_course are kept apart; combining them into a single moment is left to
     * the caller.
     */
    public String getDate_course() {
        return date_course;
    }

    public void setDate_course(String date_course) {
        this.date_course = date_course;
    }

    public String getHeure_course() {
        return heure_course;
    }

    public void setHeure_course(String heure_course) {
        this.heure_course = heure_course;
    }

    public String getDate_creation() {
        return date_creation;
    }

    public void setDate_creation(String date_creation) {
        this.date_creation = date_creation;
    }

    public int getNbr_bagage() {
        return nbr_bagage;
    }

    public void setNbr_bagage(int nbr_bagage) {
        this.nbr_bagage = nbr_bagage;
    }

    public int getNbr_passager() {
        return nbr_passager;
    }

    public void setNbr_passager(int nbr_passager) {
        this.nbr_passager = nbr_passager;
    }

    public String getEtat() {
        return etat;
    }

    public void setEtat(String etat) {
        this.etat = etat;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }
}
