package com.syretro.taxim.client.Helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.syretro.taxim.client.Model.Clients;

/**
 * Caches the logged-in client's profile in "LoginDetails". storeClientData writes the core fields,
 * and the manage* methods later update single keys.
 */
public class SessionManagerClient {
    // Shared Preferences
    SharedPreferences pref;
    // Editor for Shared preferences
    SharedPreferences.Editor editor;
    // Context
    Context _context;
    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Shared pref file name
    private static final String PREF_NAME = "LoginDetails";
    // All Shared Preferences Keys
    private static final String KEY_IS_LOGGEDIN = "statut";

    private static String TAG = SessionManagerClient.class.getSimpleName();

    // Constructor
    public SessionManagerClient(Context context){
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
    }

    /**
     * Create login session
     * */
    public void storeClientData(Clients clients){
        editor = pref.edit();
        // Storing Client in pref
        editor.putInt("id",  clients.getId());
        // Passing null to putString removes the key, so a null field from Clients comes back as ""
        // from getLoggedInClient.
        editor.putString("tel",  clients.getTel());
        editor.putString("nom",  clients.getNom());
        editor.putString("prenom",  clients.getPrenom());
        editor.putString("dateNaissance",  clients.getDateNaissance());
        editor.putString("email",  clients.getEmail());
        editor.putString("photo",  clients.getPhoto());
        editor.putString("adresse",  clients.getAdresse());
        editor.putString("fcm",  clients.getFcm());
        editor.putString("clid",  clients.getClid());
        editor.putString("indicatif",  clients.getIndicatif());
        // getCle() is stored under "token", and getLoggedInClient reads it back from that same
        // key.
        editor.putString("token",  clients.getCle());

        // commit changes
        editor.commit();
    }

    /**
     * Get stored client data
     * */
    public Clients getLoggedInClient(){
        int id;
        String  nom, prenom, adresse, dateNaissance, email, photo, tel, fcm, did, cid, clid, stautDem, indicatif, token, zoneService;
        float statebar;
        int initDem, total, nivactuel;
        // Each key must be read with the type it was written with. "id" is an int here and in
        // storeClientData, and reading it as a String would throw ClassCastException.
        id = pref.getInt("id", 0);
        tel = pref.getString("tel", "");
        nom = pref.getString("nom", "");
        prenom = pref.getString("prenom", "");
        dateNaissance = pref.getString("dateNaissance", "");
        email = pref.getString("email", "");
        photo = pref.getString("photo", "");
        adresse = pref.getString("adresse", "");
        fcm = pref.getString("fcm", "");
        // did, cid, init_dem, statutDem, total, statebar, nivactuel and zoneservice are written
        // only by the manage* methods. Until then they read as "" or 0.
        did = pref.getString("did", "");//non enregistré dans client
        cid = pref.getString("cid", "");//non enregistré dans client
        clid = pref.getString("clid", "");
        initDem = pref.getInt("init_dem", 0);
        pref.getString("added", ""); //non enregistré dans client
        stautDem = pref.getString("statutDem", "");
        total = pref.getInt("total", 0);
        statebar = pref.getFloat("statebar", 0);
        nivactuel = pref.getInt("nivactuel", 0);
        indicatif = pref.getString("indicatif", "");
        token = pref.getString("token", "");
        zoneService = pref.getString("zoneservice", "");

        // Arguments are positional. Swapping two String arguments still compiles but silently
        // exchanges those fields.
        return new Clients(id,nom,prenom,tel,dateNaissance, email, photo, adresse, fcm, did, cid, clid,  initDem,  stautDem,  total,statebar, nivactuel, indicatif, token, zoneService);
    }

    /**
     * The three progress values go out in one commit, so a reader never sees only part of the
     * update.
     */
    public void manageStatebar(int total, float statebar, int nivactuel){
        editor = pref.edit();
        // Storing Client in pref
        editor.putInt("total",  total);
        editor.putFloat("statebar",  statebar);
        editor.putInt("nivactuel",  nivactuel);
        // commit changes
        editor.commit();
    }

    public void manageZoneService(String zone){
        editor = pref.edit();
        // Storing Client in pref
        editor.putString("zoneservice",  zone);
        // commit changes
        editor.commit();
    }

    public void manageStatutDem(String statutDem){
        editor = pref.edit();
        // Storing Client in pref
        editor.putString("statutDem",  statutDem);
        // commit changes
        editor.commit();
    }

    public void manageIniteDem(int init_dem){
        editor = pref.edit();
        // Storing Client in pref
        editor.putInt("init_dem",  init_dem);
        // commit changes
        editor.commit();
    }

    /**
     * Only these four keys change; id, tel, photo and the rest keep their stored values.
     */
    public void manageClientInfo(String nom, String prenom, String email, String date){
        editor = pref.edit();
        // Storing Client in pref
        editor.putString("nom",  nom);
        editor.putString("prenom",  prenom);
        editor.putString("dateNaissance",  date);
        editor.putString("email",  email);
        // commit changes
        editor.commit();
    }

    public void manageDid(String did){
        editor = pref.edit();
        // Storing Client in pref
        editor.putString("did",  did);
        // commit changes
        editor.commit();
    }

    public void manageCid(String cid){
        editor = pref.edit();
        // Storing Client in pref
        editor.putString("cid",  cid);
        // commit changes
        editor.commit();
    }

    public void manageProfilClient(String prof){
        editor = pref.edit();
        // Storing Client in pref
        editor.putString("photo",  prof);
        // commit changes
        editor.commit();
    }

    public void manageFcmCLient(String fcm){
        editor = pref.edit();
        // Storing Client in pref
        editor.putString("fcm",  fcm);
        // commit changes
        editor.commit();
    }

    /**
     * Set statut
     * */
    public void setLoggedInClientLogin(boolean isLoggedIn) {
        editor = pref.edit();
        editor.putBoolean(KEY_IS_LOGGEDIN, isLoggedIn);
        // commit changes
        editor.commit();
    }

    /**
     * Clear session details
     * */
    public void clearClientLoginData(){
        // Clearing all data from Shared Preferences
        editor = pref.edit();
        // Afterwards getLoggedInClient returns id 0 and empty strings, and isLoggedIn reads the
        // "statut" flag with a false default.
        editor.clear();
        editor.commit();
    }

    /**
     * Quick check for login
     * **/
    // Get Login State
    public boolean isLoggedIn(){

        // 0 is the default for a missing "id", so an id of 0 is taken as no stored client.
        int id = getLoggedInClient().getId();
        boolean log = pref.getBoolean(KEY_IS_LOGGEDIN , false);
        if(id != 0)
            log = pref.getBoolean(KEY_IS_LOGGEDIN , true);
        return log;
    }
}
