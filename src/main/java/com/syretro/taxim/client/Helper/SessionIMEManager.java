package com.syretro.taxim.client.Helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the stored "ime" string in its own preference file, "IMEDetails", so clearing it leaves
 * the other session files untouched.
 */
public class SessionIMEManager {
    // Shared Preferences
    SharedPreferences pref;
    // Editor for Shared preferences
    SharedPreferences.Editor editor;
    // Context
    Context _context;
    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Shared pref file name
    private static final String PREF_NAME = "IMEDetails";
    // All Shared Preferences Keys
    private static final String KEY_IS_LOGGEDIN = "statut";

    private static String TAG = SessionIMEManager.class.getSimpleName();

    // Constructor
    public SessionIMEManager(Context context){
        this._context = context;
        // Android returns one shared instance per file name, so every manager built on
        // "IMEDetails" sees the same values.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
    }

    /**
     * Create login session
     * */
    public void StoreIMEData(String ime){
        editor = pref.edit();
        // Storing Ime in pref
        editor.putString("ime",  ime);
        // commit changes
        editor.commit();
    }

    /**
     * Get stored Ime data
     * */
    public String getIMEData(){
        String  ime;
        // A missing "ime" reads as "", and isLoggedIn counts that as no stored value.
        ime  = pref.getString("ime", "");
        return ime;
    }


    /**
     * Set statut
     * */
    public void setLoggedinIME(boolean isLoggedIn) {
        editor = pref.edit();
        editor.putBoolean(KEY_IS_LOGGEDIN, isLoggedIn);
        // commit changes
        editor.commit();
    }

    /**
     * Clear session details
     * */
    public void clearIMEData(){
        // Clearing all data from Shared Preferences
        editor = pref.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Quick check for login
     * **/
    // Get Login State
    public boolean isLoggedIn(){

        String statut = getIMEData();
        boolean log = pref.getBoolean(KEY_IS_LOGGEDIN , false);
        // A non-empty value flips the default to true. An absent "statut" flag then gives true,
        // and a stored flag wins either way.
        if(!statut.equals(""))
            log = pref.getBoolean(KEY_IS_LOGGEDIN , true);
        return log;
    }
}
