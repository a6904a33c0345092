/*
 * Gathers everything known about one ride in a single flat object: request, driver, vehicle,
 * client and licence ids, the client's and the driver's contact details, and departure and arrival
 * addresses with GPS strings. It also holds vehicle details, status and cancellation fields, and
 * several amounts, distances and ratings kept as text. Values enter through the 44-argument
 * constructor or the setters and leave through getters that return them unchanged. Five String
 * fields are outside that constructor and must be set afterwards. A second constructor instead
 * wraps another Transport in the transport field, which getTransport and setTransport expose.
 */
package com.syretro.taxim.client.Model;

public class Transport {

    /**
     * The seven int fields default to 0, and the class does not tell that apart from a real id of
     * 0.
     */
    private int id;
    private int demandeid;
    private int chauffeurid;
    private int vehiculeid;
    private int clientid;
    private int licenceid;
    private int numero;
    private String dateCreation;
    private String telclient;
    private String distanceclient;
    private String distanceDemande;
    private String estimationTemps;
    /**
     * montant and estimationTemps, like dateCreation above, are absent from the long constructor
     * and stay null until their setters run.
     */
    private String montant;
    private String souceannulation;
    private String motifannulation;
    private String statutcourse;
    private String nomclient;
    private String prenomclient;
    private String emailclient;
    private String photoclient;
    private String adresseclient;
    private String gpsDepart;
    private String gpsArrivee;
    private String adresseDepart;
    private String adresseArrivee;
    /**
     * statut here is a String and sits beside statutcourse; the two are stored separately and
     * never kept in step by this class.
     */
    private String statut;
    private String marque;
    private String designation;
    private String couleur;
    private String immatriculation;
    private String photoVehicule;
    private String positionTaxi;
    private String etoilevehicule;
    private String nomchauffeur;
    private String prenomchauffeur;
    private String photochauffeur;
    private String emailchauffeur;
    private String telchauffeur;
    private String situation;
    private String adressechauffeur;
    private String etoilechauffeur;
    /**
     * These three are Strings held independently of the int id fields above; no getter converts or
     * compares them.
     */
    private String cid;
    private String did;
    private String clid;
    private String villech;
    private String zoneservice;
    private String typeDemande;
    /**
     * Points to another Transport rather than to this one. It is null unless the one-argument
     * constructor or setTransport fills it, and nothing limits how deeply wrapped objects nest.
     */
    private Transport transport;
    /**
     * The two ratings are text, have no constructor parameter and stay null until set.
     */
    private String rate_chauffeur;
    private String rate_vehicule;

    /**
     * Leaves ints at 0, Strings null and transport null, so every value must then come through
     * setters.
     */
    public Transport() {
    }

    /**
     * Positional order is the seven ints, then telclient and the other thirty-six Strings ending
     * in typeDemande. This order skips dateCreation, estimationTemps and montant, which sit among
     * these fields in the declarations. Matching arguments against the field list instead of this
     * signature therefore shifts every later value into the wrong field. Adjacent String
     * parameters swapped at a call site compile without complaint.
     */
    public Transport(int id, int demandeid, int chauffeurid, int vehiculeid, int clientid, int licenceid, int numero, String telclient, String distanceclient, String distanceDemande, String souceannulation, String motifannulation, String statutcourse, String nomclient, String prenomclient, String emailclient, String photoclient, String adresseclient, String gpsDepart, String gpsArrivee, String adresseDepart, String adresseArrivee, String statut, String marque, String designation, String couleur, String immatriculation, String photoVehicule, String positionTaxi, String etoilevehicule, String nomchauffeur, String prenomchauffeur, String photochauffeur, String emailchauffeur, String telchauffeur, String situation, String adressechauffeur, String etoilechauffeur, String cid, String did, String clid, String villech, String zoneservice, String typeDemande) {
        this.id = id;
        this.demandeid = demandeid;
        this.chauffeurid = chauffeurid;
        this.vehiculeid = vehiculeid;
        this.clientid = clientid;
        this.licenceid = licenceid;
        this.numero = numero;
        this.telclient = telclient;
        this.distanceclient = distanceclient;
        this.distanceDemande = distanceDemande;
        this.souceannulation = souceannulation;
        this.motifannulation = motifannulation;
        this.statutcourse = statutcourse;
        this.nomclient = nomclient;
        this.prenomclient = prenomclient;
        this.emailclient = emailclient;
        this.photoclient = photoclient;
        this.adresseclient = adresseclient;
        this.gpsDepart = gpsDepart;
        this.gpsArrivee = gpsArrivee;
        this.adresseDepart = adresseDepart;
        this.adresseArrivee = adresseArrivee;
        this.statut = statut;
        this.marque = marque;
        this.designation = designation;
        this.couleur = couleur;
        this.immatriculation = immatriculation;
        this.photoVehicule = photoVehicule;
        this.positionTaxi = positionTaxi;
        this.etoilevehicule = etoilevehicule;
        this.nomchauffeur = nomchauffeur;
        this.prenomchauffeur = prenomchauffeur;
        this.photochauffeur = photochauffeur;
        this.emailchauffeur = emailchauffeur;
        this.telchauffeur = telchauffeur;
        this.situation = situation;
        this.adressechauffeur = adressechauffeur;
        this.etoilechauffeur = etoilechauffeur;
        this.cid = cid;
        this.did = did;
        this.clid = clid;
        this.villech = villech;
        this.zoneservice = zoneservice;
        this.typeDemande = typeDemande;
    }

    /**
     * Stores only the reference it is given and copies no value out of the argument. This object's
     * own ids therefore read 0 and its Strings null, and the data is reachable only through
     * getTransport. Later changes to the wrapped object show through that getter because both
     * share the same instance.
     */
    public Transport(Transport transport) {
        this.transport = transport;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The id accessors pass ints straight through; a negative or zero id is stored as is.
     */
    public int getDemandeid() {
        return demandeid;
    }

    public void setDemandeid(int demandeid) {
        this.demandeid = demandeid;
    }

    public int getChauffeurid() {
        return chauffeurid;
    }

    public void setChauffeurid(int chauffeurid) {
        this.chauffeurid = chauffeurid;
    }

    public int getVehiculeid() {
        return vehiculeid;
    }

    public void setVehiculeid(int vehiculeid) {
        this.vehiculeid = vehiculeid;
    }

    public int getClientid() {
        return clientid;
    }

    public void setClientid(int clientid) {
        this.clientid = clientid;
    }

    public int getLicenceid() {
        return licenceid;
    }

    public void setLicenceid(int licenceid) {
        this.licenceid = licenceid;
    }

    public int getNumero() {
        return numero;
    }

    public void setNumero(int numero) {
        this.numero = numero;
    }

    public String getTelclient() {
        return telclient;
    }

    public void setTelclient(String telclient) {
        this.telclient = telclient;
    }

    /**
     * distanceclient and distanceDemande are free text; parsing them into numbers and choosing a
     * unit is up to the caller.
     */
    public String getDistanceclient() {
        return distanceclient;
    }

    public void setDistanceclient(String distanceclient) {
        this.distanceclient = distanceclient;
    }

    public String getDistanceDemande() {
        return distanceDemande;
    }

    public void setDistanceDemande(String distanceDemande) {
        this.distanceDemande = distanceDemande;
    }

    /**
     * The getter and setter keep the field's spelling souceannulation, so callers must use that
     * exact name.
     */
    public String getSouceannulation() {
        return souceannulation;
    }

    public void setSouceannulation(String souceannulation) {
        this.souceannulation = souceannulation;
    }

    public String getMotifannulation() {
        return motifannulation;
    }

    public void setMotifannulation(String motifannulation) {
        this.motifannulation = motifannulation;
    }

    /**
     * statutcourse is separate from statut below; setting one leaves the other untouched.
     */
    public String getStatutcourse() {
        return statutcourse;
    }

    public void setStatutcourse(String statutcourse) {
        this.statutcourse = statutcourse;
    }

    public String getNomclient() {
        return nomclient;
    }

    public void setNomclient(String nomclient) {
        this.nomclient = nomclient;
    }

    public String getPrenomclient() {
        return prenomclient;
    }

    public void setPrenomclient(String prenomclient) {
        this.prenomclient = prenomclient;
    }

    public String getEmailclient() {
        return emailclient;
    }

    public void setEmailclient(String emailclient) {
        this.emailclient = emailclient;
    }

    public String getPhotoclient() {
        return photoclient;
    }

    public void setPhotoclient(String photoclient) {
        this.photoclient = photoclient;
    }

    public String getAdresseclient() {
        return adresseclient;
    }

    public void setAdresseclient(String adresseclient) {
        this.adresseclient = adresseclient;
    }

    /**
     * GPS values are single Strings; splitting them into coordinates is not done here.
     */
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

    public String getStatut() {
        return statut;
    }

    public void setStatut(String statut) {
        this.statut = statut;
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

    public String getPhotoVehicule() {
        return photoVehicule;
    }

    public void setPhotoVehicule(String photoVehicule) {
        this.photoVehicule = photoVehicule;
    }

    public String getPositionTaxi() {
        return positionTaxi;
    }

    public void setPositionTaxi(String positionTaxi) {
        this.positionTaxi = positionTaxi;
    }

    /**
     * Star counts for vehicle and driver are Strings, unlike the int etoile field in Taxi, so
     * copying between the two types needs a conversion.
     */
    public String getEtoilevehicule() {
        return etoilevehicule;
    }

    public void setEtoilevehicule(String etoilevehicule) {
        this.etoilevehicule = etoilevehicule;
    }

    public String getNomchauffeur() {
        return nomchauffeur;
    }

    public void setNomchauffeur(String nomchauffeur) {
        this.nomchauffeur = nomchauffeur;
    }

    public String getPrenomchauffeur() {
        return prenomchauffeur;
    }

    public void setPrenomchauffeur(String prenomchauffeur) {
        this.prenomchauffeur = prenomchauffeur;
    }

    public String getPhotochauffeur() {
        return photochauffeur;
    }

    public void setPhotochauffeur(String photochauffeur) {
        this.photochauffeur = photochauffeur;
    }

    public String getEmailchauffeur() {
        return emailchauffeur;
    }

    public void setEmailchauffeur(String emailchauffeur) {
        this.emailchauffeur = emailchauffeur;
    }

    public String getTelchauffeur() {
        return telchauffeur;
    }

    public void setTelchauffeur(String telchauffeur) {
        this.telchauffeur = telchauffeur;
    }

    /**
     * situation is stored and returned verbatim; no set of allowed values is enforced.
     */
    public String getSituation() {
        return situation;
    }

    public void setSituation(String situation) {
        this.situation = situation;
    }

    public String getAdressechauffeur() {
        return adressechauffeur;
    }

    public void setAdressechauffeur(String adressechauffeur) {
        this.adressechauffeur = adressechauffeur;
    }

    public String getEtoilechauffeur() {
        return etoilechauffeur;
    }

    public void setEtoilechauffeur(String etoilechauffeur) {
        this.etoilechauffeur = etoilechauffeur;
    }

    /**
     * Returns null until setDateCreation is called, because neither constructor takes a creation
     * date.
     */
    public String getDateCreation() {
        return dateCreation;
    }

    public void setDateCreation(String dateCreation) {
        this.dateCreation = dateCreation;
    }

    /**
     * Returns montant as the text it was set with; no currency or number format is applied.
     */
    public String getMontant() {
        return montant;
    }

    public void setMontant(String montant) {
        this.montant = montant;
    }

    public String getEstimationTemps() {
        return estimationTemps;
    }

    public void setEstimationTemps(String estimationTemps) {
        this.estimationTemps = estimationTemps;
    }

    /**
     * The rate fields are independent of etoilevehicule and etoilechauffeur; updating a rating
     * does not change the star strings, or the reverse.
     */
    public String getRate_vehicule() {
        return rate_vehicule;
    }

    public void setRate_vehicule(String rate_vehicule) {
        this.rate_vehicule = rate_vehicule;
    }

    public String getRate_chauffeur() {
        return rate_chauffeur;
    }

    public void setRate_chauffeur(String rate_chauffeur) {
        this.rate_chauffeur = rate_chauffeur;
    }

    /**
     * Returns the wrapped Transport, which is null for objects built with the no-argument or
     * 44-argument constructor unless setTransport was called.
     */
    public Transport getTransport() {
        return transport;
    }

    /**
     * Replaces the wrapped reference and leaves every other field of this object as it was.
     */
    public void setTransport(Transport transport) {
        this.transport = transport;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getClid() {
        return clid;
    }

    public void setClid(String clid) {
        this.clid = clid;
    }

    public String getVillech() {
        return villech;
    }

    public void setVillech(String villech) {
        this.villech = villech;
    }

    /**
     * villech and zoneservice are separate strings; nothing here checks that one lies within the
     * other.
     */
    public String getZoneservice() {
        return zoneservice;
    }

    public void setZoneservice(String zoneservice) {
        this.zoneservice = zoneservice;
    }

    /**
     * typeDemande is stored as given; the class holds no list of allowed request types.
     */
    public String getTypeDemande() {
        return typeDemande;
    }

    public void setTypeDemande(String typeDemande) {
        this.typeDemande = typeDemande;
    }
}
