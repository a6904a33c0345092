package com.syretro.taxim.client.Helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the state of the current demande under "etat" in "EtatDemandeDetails".
 */
public class SessionManagerNewDemande {
    // Shared Preferences
    SharedPreferences pref;
    // Editor for Shared preferences
    SharedPreferences.Editor editor;
    // Context
    Context _context;
    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Shared pref file name
    private static final String PREF_NAME = "EtatDemandeDetails";
    // All Shared Preferences Keys
    private static final String KEY_IS_LOGGEDIN = "statutDemande";

    private static String TAG = SessionManagerNewDemande.class.getSimpleName();

    // Constructor
    public SessionManagerNewDemande(Context context){
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
    }

    /**
     * Create new demande session
     * */
    public void storeDemandeData(String etat){

        // Writes only "etat". The "statutDemande" flag read by isLoggedIn is a different key.
        editor = pref.edit();
        // Storing demande state in pref
        editor.putString("etat",  etat);
        // commit changes
        editor.commit();
    }

    /**
     * Get the new demande created
     * */
    public String getLoggedInNewDemande(){
        String  etat;
        etat = pref.getString("etat", "");
        return etat;
    }

    /**
     * Clear session details
     * */
    public void clearNewDemandeLoginData(){
        // Clearing all data from Shared Preferences
        editor = pref.edit();
        // Clears "etat" and any stored flag at once.
        editor.clear();
        editor.commit();
    }

    /**
     * Quick check for login
     * **/
    // Get Login State
    public boolean isLoggedIn(){

        String etat = getLoggedInNewDemande();
        boolean log = pref.getBoolean(KEY_IS_LOGGEDIN , false);
        // A non-empty etat with no stored flag gives true, an empty one gives false, and a stored
        // flag wins either way.
        if(!etat.equals(""))
            log = pref.getBoolean(KEY_IS_LOGGEDIN , true);
        return log;
    }
}
