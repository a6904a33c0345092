/*
 * Holds one offer linked to a session and a request by their int ids, with an int statut, a
 * creation date, the taxi position, distances to the client and to the arrival point, a low and a
 * high price, two arrival estimates, a speed and an etat string. Every measure is stored as a
 * String exactly as supplied, and the getters return it unchanged. Parsing and unit handling fall
 * to the callers.
 */
package com.syretro.taxim.client.Model;

public class Propositions {

    private int id;
    private int sesssion_id;
    private int demande_id;
    private int statut;
    private String dateCreation;
    private String positionTaxi;
    private String distanceClient;
    private String distanceArrivee;
    private String prixBas;
    private String prixhaut;
    private String estimationArriveeTaxi;
    private String estimationArrivee;
    private String vitesse;
    private String etat;

    /**
     * Leaves the four int fields at 0 and the ten String fields null.
     */
    public Propositions() {
    }

    /**
     * Takes fourteen values by position: after the four ints, the ten String parameters run from
     * dateCreation to etat in field order, so a swapped pair compiles without warning.
     */
    public Propositions(int id, int sesssion_id, int demande_id, int statut, String dateCreation, String positionTaxi, String distanceClient, String distanceArrivee, String prixBas, String prixhaut, String estimationArriveeTaxi, String estimationArrivee, String vitesse, String etat) {
        this.id = id;
        this.sesssion_id = sesssion_id;
        this.demande_id = demande_id;
        this.statut = statut;
        this.dateCreation = dateCreation;
        this.positionTaxi = positionTaxi;
        this.distanceClient = distanceClient;
        this.distanceArrivee = distanceArrivee;
        this.prixBas = prixBas;
        this.prixhaut = prixhaut;
        this.estimationArriveeTaxi = estimationArriveeTaxi;
        this.estimationArrivee = estimationArrivee;
        this.vitesse = vitesse;
        this.etat = etat;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The accessor names keep the field's triple-s spelling, so callers must write getSesssion_id
     * and setSesssion_id exactly.
     */
    public int getSesssion_id() {
        return sesssion_id;
    }

    public void setSesssion_id(int sesssion_id) {
        this.sesssion_id = sesssion_id;
    }

    public int getDemande_id() {
        return demande_id;
    }

    public void setDemande_id(int demande_id) {
        this.demande_id = demande_id;
    }

    public int getStatut() {
        return statut;
    }

    public void setStatut(int statut) {
        this.statut = statut;
    }

    public String getDateCreation() {
        return dateCreation;
    }

    public void setDateCreation(String dateCreation) {
        this.dateCreation = dateCreation;
    }

    public String getPositionTaxi() {
        return positionTaxi;
    }

    public void setPositionTaxi(String positionTaxi) {
        this.positionTaxi = positionTaxi;
    }

    public String getDistanceClient() {
        return distanceClient;
    }

    public void setDistanceClient(String distanceClient) {
        this.distanceClient = distanceClient;
    }

    public String getDistanceArrivee() {
        return distanceArrivee;
    }

    public void setDistanceArrivee(String distanceArrivee) {
        this.distanceArrivee = distanceArrivee;
    }

    /**
     * prixBas and prixhaut are independent strings; nothing here ensures the low price does not
     * exceed the high one or that either holds a number.
     */
    public String getPrixBas() {
        return prixBas;
    }

    public void setPrixBas(String prixBas) {
        this.prixBas = prixBas;
    }

    public String getPrixhaut() {
        return prixhaut;
    }

    public void setPrixhaut(String prixhaut) {
        this.prixhaut = prixhaut;
    }

    public String getEstimationArriveeTaxi() {
        return estimationArriveeTaxi;
    }

    public void setEstimationArriveeTaxi(String estimationArriveeTaxi) {
        this.estimationArriveeTaxi = estimationArriveeTaxi;
    }

    public String getEstimationArrivee() {
        return estimationArrivee;
    }

    public void setEstimationArrivee(String estimationArrivee) {
        this.estimationArrivee = estimationArrivee;
    }

    public String getVitesse() {
        return vitesse;
    }

    public void setVitesse(String vitesse) {
        this.vitesse = vitesse;
    }

    public String getEtat() {
        return etat;
    }

    public void setEtat(String etat) {
        this.etat = etat;
    }
}
