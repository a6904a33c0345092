/*
 * Keeps the ride in progress in the private preferences file "CourseDetails", as one flat set of
 * keys mirroring a Transport. storeCourseDetail writes every field in one commit, and
 * managestatutcourse, managePositionTaxi and manageStatutDemande each overwrite a single key
 * later. getLoggedCourse rebuilds a fresh Transport from those keys, filling 0 or "" for anything
 * absent. isLoggedIn combines the stored "statut" value with the separate "statutCourse" flag.
 * clearCourseLoginData empties the file.
 */
package com.syretro.taxim.client.Helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.syretro.taxim.client.Model.Transport;

public class SessionManagerCourse {
    // Shared Preferences
    SharedPreferences pref;
    // Editor for Shared preferences
    SharedPreferences.Editor editor;
    // Context
    Context _context;
    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Shared pref file name
    private static final String PREF_NAME = "CourseDetails";
    // All Shared Preferences Keys
    private static final String KEY_IS_LOGGEDIN = "statutCourse";

    private static String TAG = SessionManagerCourse.class.getSimpleName();

    // Constructor
    public SessionManagerCourse(Context context){
        this._context = context;
        // Android hands back one shared preferences object per file name. Every
        // SessionManagerCourse built on "CourseDetails" therefore reads and writes the same
        // values, whichever Context created it.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
    }

    /**
     * Create login session
     * */
    public void storeCourseDetail(Transport transport){

        // The editor field is replaced by each write method, so it only ever holds the last editor
        // taken. Each method's changes go out in its own commit, and a partial write from one
        // method never mixes with another's.
        editor = pref.edit();
        // Storing Course in pref
        editor.putInt("id",  transport.getId());
        // Ids are stored as ints. When read back while absent, they come out as 0, the same as a
        // stored 0, so the two cases can't be told apart.
        editor.putInt("demandeid",  transport.getDemandeid());
        editor.putInt("chauffeurid",  transport.getChauffeurid());
        editor.putInt("vehiculeid",  transport.getVehiculeid());
        editor.putInt("clientid",  transport.getClientid());
        editor.putString("telclient",  transport.getTelclient());
        editor.putString("distanceclient",  transport.getDistanceclient());
        editor.putString("distancedemande",  transport.getDistanceDemande());
        editor.putString("sourceannulation",  transport.getSouceannulation());
        editor.putString("motifannulation",  transport.getMotifannulation());
        // Keys are case-sensitive, so "statutcourse" here and the "statutCourse" flag written by
        // setLoggedInCourseLogin are two separate entries. Clearing or setting one leaves the
        // other untouched.
        editor.putString("statutcourse",  transport.getStatutcourse());
        editor.putString("nomclient",  transport.getNomclient());
        editor.putString("prenomclient",  transport.getPrenomclient());
        editor.putString("emailclient",  transport.getEmailclient());
        editor.putString("photoclient",  transport.getPhotoclient());
        editor.putString("adresseclient",  transport.getAdresseclient());
        editor.putString("gpsDepart",  transport.getGpsDepart());
        editor.putString("adresseDepart",  transport.getAdresseDepart());
        editor.putString("gpsArrivee",  transport.getGpsArrivee());
        editor.putString("adresseArrivee",  transport.getAdresseArrivee());
        // This "statut" key is the one manageStatutDemande overwrites and isLoggedIn tests for
        // emptiness. Storing an empty status here makes isLoggedIn report false regardless of the
        // flag.
        editor.putString("statut",  transport.getStatut());
        editor.putString("marque",  transport.getMarque());
        editor.putString("designation",  transport.getDesignation());
        editor.putString("couleur",  transport.getCouleur());
        editor.putString("immatriculation",  transport.getImmatriculation());
        editor.putString("photoVehicule",  transport.getPhotoVehicule());
        // Later position updates go through managePositionTaxi, which rewrites only this key and
        // leaves the rest of the stored ride unchanged.
        editor.putString("positionTaxi",  transport.getPositionTaxi());
        editor.putInt("licenceid",  transport.getLicenceid());
        editor.putInt("numero",  transport.getNumero());
        editor.putString("etoileVehicule",  transport.getEtoilevehicule());
        editor.putString("nomChauffeur",  transport.getNomchauffeur());
        editor.putString("prenomChauffeur",  transport.getPrenomchauffeur());
        editor.putString("photoChauffeur",  transport.getPhotochauffeur());
        editor.putString("emailChauffeur",  transport.getEmailchauffeur());
        editor.putString("telchauffeur",  transport.getTelchauffeur());
        editor.putString("situation",  transport.getSituation());
        editor.putString("adresseChauffeur",  transport.getAdressechauffeur());
        editor.putString("etoileChauffeur",  transport.getEtoilechauffeur());
        editor.putString("villech",  transport.getVillech());
        editor.putString("zoneservice",  transport.getZoneservice());
        editor.putString("cid",  transport.getCid());
        editor.putString("did",  transport.getDid());
        editor.putString("clid",  transport.getClid());
        editor.putString("typedemande",  transport.getTypeDemande());


        // commit changes
        editor.commit();
    }

    /**
     * Rewrites only "statut". A course stored earlier keeps all its other fields, and
     * getLoggedCourse returns them together with the new status.
     */
    public void manageStatutDemande(String statut){
        editor = pref.edit();
        // Storing statut in pref
        editor.putString("statut",  statut);
        // commit changes
        editor.commit();
    }

    public void managePositionTaxi(String position){
        editor = pref.edit();
        // Storing taxi position in pref
        editor.putString("positionTaxi",  position);
        // commit changes
        editor.commit();
    }

    public void managestatutcourse(String statutcourse){
        editor = pref.edit();
        // Storing course statut in pref
        editor.putString("statutcourse",  statutcourse);
        // commit changes
        editor.commit();
    }

    /**
     * Get stored transport data
     * */
    public Transport getLoggedCourse(){
        int id, demandeid, chauffeurid, vehiculeid, clientid, license, numero;
        String telclient, distanceclient, distanceDemande, souceannulation, motifannulation, statutcourse, nomclient, prenomclient, emailclient, photoclient, adresseclient, gpsDepart, gpsArrivee, adresseDepart,adresseArrivee, statut, marque, designation, couleur, immatriculation, photoVehicule, positionTaxi;
        String etoilevehicule, nomchauffeur, prenomchauffeur, photochauffeur, emailchauffeur, telchauffeur, situation, adressechauffeur, etoilechauffeur, villech, zoneservice , cid, did, clid, typeDemande;

        // Every read falls back to 0 or "". Even right after clearCourseLoginData, this method
        // returns a Transport whose fields are all zero or empty rather than null.
        id = pref.getInt("id", 0);
        demandeid = pref.getInt("demandeid", 0);
        chauffeurid = pref.getInt("chauffeurid", 0);
        vehiculeid = pref.getInt("vehiculeid", 0);
        clientid = pref.getInt("clientid", 0);
        cid =  pref.getString("cid", "");
        did = pref.getString("did", "");
        clid = pref.getString("clid", "");
        telclient = pref.getString("telclient", "");
        distanceclient = pref.getString("distanceclient", "");
        distanceDemande =  pref.getString("distancedemande", "");
        souceannulation = pref.getString("sourceannulation", "");
        motifannulation = pref.getString("motifannulation", "");
        statutcourse = pref.getString("statutcourse", "");
        nomclient = pref.getString("nomclient", "");
        prenomclient = pref.getString("prenomclient", "");
        emailclient = pref.getString("emailclient", "");
        photoclient = pref.getString("photoclient", "");
        adresseclient = pref.getString("adresseclient", "");
        gpsDepart = pref.getString("gpsDepart", "");
        adresseDepart = pref.getString("adresseDepart", "");
        gpsArrivee = pref.getString("gpsArrivee", "");
        adresseArrivee = pref.getString("adresseArrivee", "");
        statut = pref.getString("statut", "");
        marque = pref.getString("marque", "");
        designation = pref.getString("designation", "");
        couleur = pref.getString("couleur", "");
        immatriculation = pref.getString("immatriculation", "");
        photoVehicule = pref.getString("photoVehicule", "");
        positionTaxi = pref.getString("positionTaxi", "");
        // The value stored under "licenceid" is passed to the constructor as its sixth argument,
        // right after clientid.
        license = pref.getInt("licenceid", 0);
        numero = pref.getInt("numero", 0);
        etoilevehicule = pref.getString("etoileVehicule", "");
        nomchauffeur = pref.getString("nomChauffeur", "");
        prenomchauffeur = pref.getString("prenomChauffeur", "");
        photochauffeur = pref.getString("photoChauffeur", "");
        emailchauffeur = pref.getString("emailChauffeur", "");
        telchauffeur = pref.getString("telchauffeur", "");
        situation = pref.getString("situation", "");
        adressechauffeur = pref.getString("adresseChauffeur", "");
        etoilechauffeur = pref.getString("etoileChauffeur", "");
        villech = pref.getString("villech", "");
        zoneservice = pref.getString("zoneservice","");
        typeDemande = pref.getString("typedemande","");

        // The argument order follows Transport's constructor, not the order of the reads above.
        // For example, cid, did and clid go after etoilechauffeur and before villech. A new field
        // must be placed according to that constructor's parameters.
        return new Transport(id,demandeid,chauffeurid,vehiculeid,clientid,license,numero, telclient, distanceclient, distanceDemande, souceannulation, motifannulation, statutcourse, nomclient, prenomclient, emailclient, photoclient, adresseclient, gpsDepart, gpsArrivee, adresseDepart, adresseArrivee, statut, marque, designation, couleur, immatriculation, photoVehicule, positionTaxi, etoilevehicule, nomchauffeur, prenomchauffeur, photochauffeur, emailchauffeur, telchauffeur, situation, adressechauffeur, etoilechauffeur, cid, did, clid, villech, zoneservice, typeDemande);
    }

    /**
     * Set statut
     * */
    public void setLoggedInCourseLogin(boolean isLoggedIn) {
        editor = pref.edit();
        // Sets the "statutCourse" flag, which isLoggedIn only consults. It stores nothing about
        // the ride itself.
        editor.putBoolean(KEY_IS_LOGGEDIN, isLoggedIn);
        // commit changes
        editor.commit();
    }


    /**
     * Clear session details
     * */
    public void clearCourseLoginData(){
        // Clearing all data from Shared Preferences
        editor = pref.edit();
        // Removes the whole course record and the "statutCourse" flag at once.
        editor.clear();
        editor.commit();
    }

    /**
     * Quick check for login
     * **/
    // Get Login State
    public boolean isLoggedIn(){

        // Builds the whole Transport only to read its status, so the cost is every preference read
        // in getLoggedCourse.
        String statut = getLoggedCourse().getStatut();
        // With an empty status, the answer is the flag with default false: no course and no flag
        // gives false.
        boolean log = pref.getBoolean(KEY_IS_LOGGEDIN , false);
        // With a non-empty status, the default flips to true. After storeCourseDetail with status
        // "x" and no flag ever set, the method returns true. After setLoggedInCourseLogin(false),
        // it returns false. The flag therefore only decides the result once it has been written.
        if(!statut.equals(""))
            log = pref.getBoolean(KEY_IS_LOGGEDIN , true);
        return log;
    }
}
