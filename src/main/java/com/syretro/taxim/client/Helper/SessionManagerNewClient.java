package com.syretro.taxim.client.Helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps a device status string under "statut" in "NewDriverDetails".
 */
public class SessionManagerNewClient {
    // Shared Preferences
    SharedPreferences pref;
    // Editor for Shared preferences
    SharedPreferences.Editor editor;
    // Context
    Context _context;
    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Shared pref file name
    private static final String PREF_NAME = "NewDriverDetails";
    // All Shared Preferences Keys
    private static final String KEY_IS_LOGGEDIN = "LoggedIn";

    private static String TAG = SessionManagerNewClient.class.getSimpleName();

    // Constructor
    public SessionManagerNewClient(Context context){
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
    }

    /**
     * Create login session
     * */
    public void StoreNewClientStatut(String statut){
        // StoreNewClientStatut and manageStatutDriverDevice both write "statut", so whichever runs
        // later overwrites the other.
        editor = pref.edit();
        // Storing statut in pref
        editor.putString("statut",  statut);
        // commit changes
        editor.commit();
    }


    /**
     * Get stored statut
     * */
    public String getStatutClientDevice(){
        String  statut;
        // A missing status reads as "".
        statut = pref.getString("statut", "");
        return statut;
    }


    /**
     * Set statut
     * */
    public void manageStatutDriverDevice(String statut) {
        editor = pref.edit();
        editor.putString("statut", statut);
        // commit changes
        editor.commit();
    }

    /**
     * Set statut
     * */
    public void setClientDeviceLogin(boolean isLoggedIn) {
        editor = pref.edit();
        // The flag goes under "LoggedIn", a key separate from "statut".
        editor.putBoolean(KEY_IS_LOGGEDIN, isLoggedIn);
        // commit changes
        editor.commit();
    }

    /**
     * Clear session details
     * */
    public void clearDriverDeviceLogin(){
        // Clearing all data from Shared Preferences
        editor = pref.edit();
        // The status and the "LoggedIn" flag are dropped together in one commit.
        editor.clear();
        editor.commit();
    }

    /**
     * Quick check for login
     * **/
    // Get Login State
    public boolean isLoggedIn(){

        String statut = getStatutClientDevice();
        boolean log = pref.getBoolean(KEY_IS_LOGGEDIN , false);
        if(!statut.equals(""))
            log = pref.getBoolean(KEY_IS_LOGGEDIN , true);
        return log;
    }
}
