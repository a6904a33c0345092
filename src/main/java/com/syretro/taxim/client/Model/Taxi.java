/*
 * Describes one taxi with int values for the record, licence and driver ids, statut, seat count,
 * boot volume, star count and number. It also holds Strings for make, model designation, colour,
 * plate, photo, a CP number, creation date, position, token and option. The constructor and
 * setters store each value as given and the getters return it, with no field checked or derived.
 * get_taxi at the end touches no field and only hands back its argument.
 */
package com.syretro.taxim.client.Model;

public class Taxi {
    private int id;
    private int licence_id;
    private int chauffeur_id;
    private int statut;
    private int nbrPlace;
    private int volumeCoffre;
    private String marque;
    private String designation;
    private String couleur;
    private String immatriculation;
    private String photo;
    private String numeroCP;
    private String dateCreation;
    private String positionTaxi;
    private String token;
    private String option;
    private int etoile;
    private int numero;


    /**
     * Leaves the eight int fields at 0 and the ten String fields null.
     */
    public Taxi() {
    }

    /**
     * Parameter order is six ints, ten Strings, then etoile and numero as two more ints, so a call
     * must match this layout exactly. Int values such as nbrPlace or etoile are accepted with no
     * range limit.
     */
    public Taxi(int id, int licence_id, int chauffeur_id, int statut, int nbrPlace, int volumeCoffre, String marque, String designation, String couleur, String immatriculation, String photo, String numeroCP, String dateCreation, String positionTaxi, String token, String option, int etoile, int numero) {
        this.id = id;
        this.licence_id = licence_id;
        this.chauffeur_id = chauffeur_id;
        this.statut = statut;
        this.nbrPlace = nbrPlace;
        this.volumeCoffre = volumeCoffre;
        this.marque = marque;
        this.designation = designation;
        this.couleur = couleur;
        this.immatriculation = immatriculation;
        this.photo = photo;
        this.numeroCP = numeroCP;
        this.dateCreation = dateCreation;
        this.positionTaxi = positionTaxi;
        this.token = token;
        this.option = option;
        this.etoile = etoile;
        this.numero = numero;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLicence_id() {
        return licence_id;
    }

    public void setLicence_id(int licence_id) {
        this.licence_id = licence_id;
    }

    public int getChauffeur_id() {
        return chauffeur_id;
    }

    public void setChauffeur_id(int chauffeur_id) {
        this.chauffeur_id = chauffeur_id;
    }

    public int getStatut() {
        return statut;
    }

    public void setStatut(int statut) {
        this.statut = statut;
    }

    public int getNbrPlace() {
        return nbrPlace;
    }

    public void setNbrPlace(int nbrPlace) {
        this.nbrPlace = nbrPlace;
    }

    public int getVolumeCoffre() {
        return volumeCoffre;
    }

    public void setVolumeCoffre(int volumeCoffre) {
        this.volumeCoffre = volumeCoffre;
    }

    public String getMarque() {
        return marque;
    }

    public void setMarque(String marque) {
        this.marque = marque;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getCouleur() {
        return couleur;
    }

    public void setCouleur(String couleur) {
        this.couleur = couleur;
    }

    public String getImmatriculation() {
        return immatriculation;
    }

    public void setImmatriculation(String immatriculation) {
        this.immatriculation = immatriculation;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getNumeroCP() {
        return numeroCP;
    }

    public void setNumeroCP(String numeroCP) {
        this.numeroCP = numeroCP;
    }

    public String getDateCreation() {
        return dateCreation;
    }

    public void setDateCreation(String dateCreation) {
        this.dateCreation = dateCreation;
    }

    /**
     * The position is an opaque String; splitting it into coordinates is the caller's job.
     */
    public String getPositionTaxi() {
        return positionTaxi;
    }

    public void setPositionTaxi(String positionTaxi) {
        this.positionTaxi = positionTaxi;
    }

    /**
     * token is stored and returned like any other field, with no format check.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public int getEtoile() {
        return etoile;
    }

    public void setEtoile(int etoile) {
        this.etoile = etoile;
    }

    public int getNumero() {
        return numero;
    }

    public void setNumero(int numero) {
        this.numero = numero;
    }

    /**
     * Returns the passed Taxi reference as is, null included, without reading or changing this
     * instance; the result is the argument, not this object.
     */
    public Taxi get_taxi(Taxi get_taxi) {
        return get_taxi;
    }
}
