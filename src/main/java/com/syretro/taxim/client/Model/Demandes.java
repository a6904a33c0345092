/*
 * Holds one request record as plain fields with getters and setters and no validation. The two
 * constructors fill different subsets. The first sets the passenger and baggage counts and options
 * but leaves cron at 0. The second sets cron but leaves nbrPassagers and nbrBagages at 0 and
 * options null. Neither constructor sets did, which stays null until setDid is called.
 */
package com.syretro.taxim.client.Model;

public class Demandes {

    private int id;
    private int client_id;
    private int nbrPassagers;
    private int nbrBagages;
    private String statut;
    private String typeDemande;
    private String gpsDepart;
    private String adresseDepart;
    private String gpsArrivee;
    private String adresseArrivee;
    /**
     * A single string; the class does not split it into separate options.
     */
    private String options;
    private String dateCreation;
    /**
     * Set only by the second constructor or by setCron, and 0 otherwise.
     */
    private int cron;
    private String did;


    /**
     * Leaves all strings null and all ints 0.
     */
    public Demandes() {
    }

    /**
     * Fills the counts and options but not cron, which stays 0.
     */
    public Demandes(int id, int client_id, int nbrPassagers, int nbrBagages, String statut, String typeDemande, String gpsDepart, String adresseDepart, String gpsArrivee, String adresseArrivee, String options, String dateCreation) {
        this.id = id;
        this.client_id = client_id;
        this.nbrPassagers = nbrPassagers;
        this.nbrBagages = nbrBagages;
        this.statut = statut;
        this.typeDemande = typeDemande;
        this.gpsDepart = gpsDepart;
        this.adresseDepart = adresseDepart;
        this.gpsArrivee = gpsArrivee;
        this.adresseArrivee = adresseArrivee;
        this.options = options;
        this.dateCreation = dateCreation;
    }

    /**
     * Parameter order is not field order: cron and dateCreation come before statut, and there are
     * no count or options parameters. Example: new Demandes(5, 2, type, gpsD, adrD, gpsA, adrA, 1,
     * date, statut) gives id 5, client_id 2, cron 1 and nbrPassagers 0.
     */
    public Demandes(int id, int client_id, String typeDemande, String gpsDepart, String adresseDepart, String gpsArrivee, String adresseArrivee, int cron, String dateCreation, String statut) {
        this.id = id;
        this.client_id = client_id;
        this.typeDemande = typeDemande;
        this.gpsDepart = gpsDepart;
        this.adresseDepart = adresseDepart;
        this.gpsArrivee = gpsArrivee;
        this.adresseArrivee = adresseArrivee;
        this.cron = cron;
        this.dateCreation = dateCreation;
        this.statut = statut;

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getClient_id() {
        return client_id;
    }

    public void setClient_id(int client_id) {
        this.client_id = client_id;
    }

    public int getNbrPassagers() {
        return nbrPassagers;
    }

    public void setNbrPassagers(int nbrPassagers) {
        this.nbrPassagers = nbrPassagers;
    }

    public int getNbrBagages() {
        return nbrBagages;
    }

    public void setNbrBagages(int nbrBagages) {
        this.nbrBagages = nbrBagages;
    }

    public String getStatut() {
        return statut;
    }

    public void setStatut(String statut) {
        this.statut = statut;
    }

    public String getTypeDemande() {
        return typeDemande;
    }

    public void setTypeDemande(String typeDemande) {
        this.typeDemande = typeDemande;
    }

    public String getGpsDepart() {
        return gpsDepart;
    }

    public void setGpsDepart(String gpsDepart) {
        this.gpsDepart = gpsDepart;
    }

    public String getAdresseDepart() {
        return adresseDepart;
    }

    public void setAdresseDepart(String adresseDepart) {
        this.adresseDepart = adresseDepart;
    }

    public String getGpsArrivee() {
        return gpsArrivee;
    }

    public void setGpsArrivee(String gpsArrivee) {
        this.gpsArrivee = gpsArrivee;
    }

    public String getAdresseArrivee() {
        return adresseArrivee;
    }

    public void setAdresseArrivee(String adresseArrivee) {
        this.adresseArrivee = adresseArrivee;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public String getDateCreation() {
        return dateCreation;
    }

    public void setDateCreation(String dateCreation) {
        this.dateCreation = dateCreation;
    }

    public int getCron() {
        return cron;
    }

    public void setCron(int cron) {
        this.cron = cron;
    }

    /**
     * Null unless setDid was called, because neither constructor takes it.
     */
    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }
}
