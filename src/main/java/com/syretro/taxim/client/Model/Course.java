/*
 * Holds one record of a ride with its request, vehicle, client and driver details as plain fields,
 * each with a getter and a setter and no logic or validation. The long constructor fills most
 * fields at once from values given in a fixed order. montant, distanceClient, distanceDemande,
 * sourceAnnulation, dateAnnulation, chauffeur_id, temps and distance are not among its parameters,
 * so they can be filled only through their setters. The ids are ints and evaluation is a double.
 * Dates, times, amounts and counts such as nbrpassager are kept as strings exactly as given.
 */
package com.syretro.taxim.client.Model;

public class Course {

    /**
     * The int ids default to 0 when not supplied, so a 0 here cannot be told apart from an id that
     * was never set.
     */
    private int id;
    private int demande_id;
    private int vehicule_id;
    private int course_id;
    /**
     * statut and type_demande are free strings; no value is checked or restricted.
     */
    private String statut;
    private String type_demande;
    private int client_id;
    /**
     * The only double field; evaluation_chauffeur and evaluation_vehicule further down are
     * separate String fields.
     */
    private double evaluation;
    private String dateCreation;
    private String dateEvaluation;
    private String motifAnnulation;
    private String commentaire;
    /**
     * gpsDepart and gpsArrivee are plain strings; the class does no parsing of them.
     */
    private String gpsDepart;
    private String gpsArrivee;
    private String adresseDepart;
    private String adresseArrivee;
    private String option;
    /**
     * This field and the fields down to dateAnnulation, plus chauffeur_id, temps and distance,
     * stay null or 0 after the long constructor until a setter assigns them.
     */
    private String montant;
    private String distanceClient;
    private String distanceDemande;
    private String sourceAnnulation;
    private String dateAnnulation;
    private int chauffeur_id;
    private String temps;
    private String distance;
    /**
     * did, cid and clid are strings while demande_id, vehicule_id and course_id are ints; no
     * conversion links the two sets.
     */
    private String did;
    private String cid;
    private String clid;
    private String evaluation_chauffeur;
    private String evaluation_vehicule;

    private String nom;
    private String prenom;
    private String tel;
    private String photo;
    private String etoile;
    private String numero;
    private String nbrpassager;
    private String timedepart;
    private String timearrive;
    private String pointdepart;
    private String pointarrive;
    /**
     * polyline and historique are stored whole as strings and returned unchanged.
     */
    private String polyline;
    private String historique;




    /**
     * Leaves every String null, every int 0 and evaluation 0.0, to be filled through the setters.
     */
    public Course() {
    }

    /**
     * Argument order differs from field order. did, cid and clid come right after demande_id,
     * numero follows client_id, and evaluation_chauffeur and evaluation_vehicule follow option.
     * Swapping two neighbouring String arguments still compiles, so each caller must match this
     * order exactly.
     */
    public Course(int id, int demande_id, String did, String cid, String clid, int vehicule_id, int course_id, String statut, String type_demande, int client_id, String numero, double evaluation, String dateCreation, String dateEvaluation, String motifAnnulation, String commentaire, String gpsDepart, String gpsArrivee, String adresseDepart, String adresseArrivee, String option, String evaluation_chauffeur, String evaluation_vehicule, String nom, String prenom, String tel, String photo, String etoile, String nbrpassager, String timedepart, String timearrive, String pointdepart, String pointarrive, String polyline, String historique) {
        this.id = id;
        // References are stored as passed, so null arguments stay null and the getters later
        // return them as null.
        this.did = did;
        this.cid = cid;
        this.clid = clid;
        this.demande_id = demande_id;
        this.vehicule_id = vehicule_id;
        this.course_id = course_id;
        this.statut = statut;
        this.type_demande = type_demande;
        this.client_id = client_id;
        this.numero = numero;
        this.evaluation = evaluation;
        this.dateCreation = dateCreation;
        this.dateEvaluation = dateEvaluation;
        this.motifAnnulation = motifAnnulation;
        this.commentaire = commentaire;
        this.gpsDepart = gpsDepart;
        this.gpsArrivee = gpsArrivee;
        this.adresseDepart = adresseDepart;
        this.adresseArrivee = adresseArrivee;
        this.option = option;
        this.evaluation_chauffeur = evaluation_chauffeur;
        this.evaluation_vehicule = evaluation_vehicule;
        this.nom = nom;
        this.prenom = prenom;
        this.tel = tel;
        this.photo = photo;
        this.etoile = etoile;
        this.nbrpassager = nbrpassager;
        this.timedepart = timedepart;
        this.timearrive = timearrive;
        this.pointdepart = pointdepart;
        this.pointarrive = pointarrive;
        this.polyline = polyline;
        this.historique = historique;

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDemande_id() {
        return demande_id;
    }

    public void setDemande_id(int demande_id) {
        this.demande_id = demande_id;
    }

    public int getVehicule_id() {
        return vehicule_id;
    }

    public void setVehicule_id(int vehicule_id) {
        this.vehicule_id = vehicule_id;
    }

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public String getStatut() {
        return statut;
    }

    public void setStatut(String statut) {
        this.statut = statut;
    }

    public String getType_demande() {
        return type_demande;
    }

    public void setType_demande(String type_demande) {
        this.type_demande = type_demande;
    }

    public int getClient_id() {
        return client_id;
    }

    public void setClient_id(int client_id) {
        this.client_id = client_id;
    }

    /**
     * Returns the double as it was set, or 0.0 when no value was ever given.
     */
    public double getEvaluation() {
        return evaluation;
    }

    public void setEvaluation(double evaluation) {
        this.evaluation = evaluation;
    }

    public String getDateCreation() {
        return dateCreation;
    }

    public void setDateCreation(String dateCreation) {
        this.dateCreation = dateCreation;
    }

    public String getDateEvaluation() {
        return dateEvaluation;
    }

    public void setDateEvaluation(String dateEvaluation) {
        this.dateEvaluation = dateEvaluation;
    }

    public String getMotifAnnulation() {
        return motifAnnulation;
    }

    public void setMotifAnnulation(String motifAnnulation) {
        this.motifAnnulation = motifAnnulation;
    }

    public String getCommentaire() {
        return commentaire;
    }

    public void setCommentaire(String commentaire) {
        this.commentaire = commentaire;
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

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    /**
     * Null unless setMontant was called, because no constructor sets it.
     */
    public String getMontant() {
        return montant;
    }

    public void setMontant(String montant) {
        this.montant = montant;
    }

    public String getDistanceClient() {
        return distanceClient;
    }

    public void setDistanceClient(String distanceClient) {
        this.distanceClient = distanceClient;
    }

    public String getDistanceDemande() {
        return distanceDemande;
    }

    public void setDistanceDemande(String distanceDemande) {
        this.distanceDemande = distanceDemande;
    }

    public String getSourceAnnulation() {
        return sourceAnnulation;
    }

    public void setSourceAnnulation(String sourceAnnulation) {
        this.sourceAnnulation = sourceAnnulation;
    }

    public String getDateAnnulation() {
        return dateAnnulation;
    }

    public void setDateAnnulation(String dateAnnulation) {
        this.dateAnnulation = dateAnnulation;
    }

    /**
     * Returns 0 unless setChauffeur_id was called, because no constructor sets it.
     */
    public int getChauffeur_id() {
        return chauffeur_id;
    }

    public void setChauffeur_id(int chauffeur_id) {
        this.chauffeur_id = chauffeur_id;
    }

    public String getTemps() {
        return temps;
    }

    public void setTemps(String temps) {
        this.temps = temps;
    }

    /**
     * Null unless setDistance was called; this field is separate from distanceClient and
     * distanceDemande, which have their own setters.
     */
    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * The accessors for did, cid and clid move the values as strings and parse nothing.
     */
    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getClid() {
        return clid;
    }

    public void setClid(String clid) {
        this.clid = clid;
    }

    public String getEvaluation_chauffeur() {
        return evaluation_chauffeur;
    }

    public void setEvaluation_chauffeur(String evaluation_chauffeur) {
        this.evaluation_chauffeur = evaluation_chauffeur;
    }

    public String getEvaluation_vehicule() {
        return evaluation_vehicule;
    }

    public void setEvaluation_vehicule(String evaluation_vehicule) {
        this.evaluation_vehicule = evaluation_vehicule;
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

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getEtoile() {
        return etoile;
    }

    public void setEtoile(String etoile) {
        this.etoile = etoile;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    /**
     * Returned as the string given, not as a number.
     */
    public String getNbrpassager() {
        return nbrpassager;
    }

    public void setNbrpassager(String nbrpassager) {
        this.nbrpassager = nbrpassager;
    }

    public String getTimedepart() {
        return timedepart;
    }

    public void setTimedepart(String timedepart) {
        this.timedepart = timedepart;
    }

    public String getTimearrive() {
        return timearrive;
    }

    public void setTimearrive(String timearrive) {
        this.timearrive = timearrive;
    }

    public String getPointdepart() {
        return pointdepart;
    }

    public void setPointdepart(String pointdepart) {
        this.pointdepart = pointdepart;
    }

    public String getPointarrive() {
        return pointarrive;
    }

    public void setPointarrive(String pointarrive) {
        this.pointarrive = pointarrive;
    }

    public String getPolyline() {
        return polyline;
    }

    public void setPolyline(String polyline) {
        this.polyline = polyline;
    }

    public String getHistorique() {
        return historique;
    }

    public void setHistorique(String historique) {
        this.historique = historique;
    }
}
