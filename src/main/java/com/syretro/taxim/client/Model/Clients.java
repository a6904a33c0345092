/*
 * Holds one client's profile and session data as plain fields. The twenty-argument constructor
 * fills every field except dateCreation, dateModification, statut, etat and ip, which only their
 * setters write; those five have no getter here. did, cid, initDem, statutDem, total, statebar and
 * nivactuel are written only by that constructor and cannot be read back through this class, while
 * fcm, clid, indicatif and zoneservice can be read but not changed after construction.
 */
package com.syretro.taxim.client.Model;

/**
 * The logged-in client. The token the API gives is kept as cle: setToken writes it and getCle
 * reads it.
 */
public class Clients {
    private int id;
    private String nom;
    private String prenom;
    private String tel;
    private String dateNaissance;
    private String email;
    private String photo;
    private String adresse;
    private String fcm;
    private String did;
    private String cid;
    private String clid;
    private int initDem;
    private String statutDem;
    private int total;
    private float statebar;
    private int nivactuel;
    private String indicatif;
    private String cle;
    private String zoneservice;
    private String dateCreation;
    private String dateModification;
    private int statut;
    private String etat;
    private String ip;

    /**
     * Leaves every field at its default, 0 for the numbers and null for the strings, until setters
     * fill them.
     */
    public Clients() {
    }

    /**
     * Argument order is the one SessionManagerClient.getLoggedInClient uses; token is kept as cle.
     */
    public Clients(int id, String nom, String prenom, String tel, String dateNaissance, String email, String photo, String adresse, String fcm, String did, String cid, String clid, int initDem, String statutDem, int total, float statebar, int nivactuel, String indicatif, String token, String zoneservice) {
        // Copies each argument as given, with no null or range check, so a null string stays null
        // and a negative id is kept.
        this.id = id;
        this.nom = nom;
        this.prenom = prenom;
        this.tel = tel;
        this.dateNaissance = dateNaissance;
        this.email = email;
        this.photo = photo;
        this.adresse = adresse;
        this.fcm = fcm;
        this.did = did;
        this.cid = cid;
        this.clid = clid;
        this.initDem = initDem;
        this.statutDem = statutDem;
        this.total = total;
        this.statebar = statebar;
        this.nivactuel = nivactuel;
        this.indicatif = indicatif;
        this.cle = token;
        this.zoneservice = zoneservice;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public String getPrenom() {
        return prenom;
    }

    public void setPrenom(String prenom) {
        this.prenom = prenom;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getDateNaissance() {
        return dateNaissance;
    }

    public void setDateNaissance(String dateNaissance) {
        this.dateNaissance = dateNaissance;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getAdresse() {
        return adresse;
    }

    public void setAdresse(String adresse) {
        this.adresse = adresse;
    }

    public String getFcm() {
        return fcm;
    }

    /**
     * Of did, cid and clid, only clid has a getter.
     */
    public String getClid() {
        return clid;
    }

    public String getIndicatif() {
        return indicatif;
    }

    public String getCle() {
        return cle;
    }

    /**
     * Replaces the value the constructor stored, so the next getCle returns this token; there is
     * no setCle.
     */
    public void setToken(String token) {
        this.cle = token;
    }

    public String getZoneservice() {
        return zoneservice;
    }

    public void setDateCreation(String dateCreation) {
        this.dateCreation = dateCreation;
    }

    public void setDateModification(String dateModification) {
        this.dateModification = dateModification;
    }

    /**
     * statut is an int while etat is a String; both are write-only in this class.
     */
    public void setStatut(int statut) {
        this.statut = statut;
    }

    public void setEtat(String etat) {
        this.etat = etat;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
