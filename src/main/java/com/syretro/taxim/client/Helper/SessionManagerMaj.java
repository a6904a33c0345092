package com.syretro.taxim.client.Helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps one int, "valeurMaj", in "MajDetails".
 */
public class SessionManagerMaj {

    // Shared Preferences
    SharedPreferences pref;
    // Editor for Shared preferences
    SharedPreferences.Editor editor;
    // Context
    Context _context;
    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Shared pref file name
    private static final String PREF_NAME = "MajDetails";
    // All Shared Preferences Keys
    private static final String KEY_IS_LOGGEDIN = "Majstatut";

    private static String TAG = SessionManagerMaj.class.getSimpleName();

    // Constructor
    public SessionManagerMaj(Context context){
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
    }

    /**
     * Create login session
     * */
    public void storeMajinitialize(int maj){
        editor = pref.edit();
        // Storing maj in pref
        editor.putInt("valeurMaj",  maj);
        // commit changes
        editor.commit();
    }


    /**
     * Get stored maj
     * */
    public int getLoggedMaj(){
        int maj;
        // 0 is both the default and a storable value, so a stored 0 cannot be told apart from no
        // value.
        maj = pref.getInt("valeurMaj", 0);
        return maj;
    }


    public void setLoggedInMajInitialize(boolean isLoggedIn) {
        editor = pref.edit();
        editor.putBoolean(KEY_IS_LOGGEDIN, isLoggedIn);
        // commit changes
        editor.commit();
    }

    /**
     * Clear session details
     * */
    public void clearMajInitializeData(){
        // Clearing all data from Shared Preferences
        editor = pref.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Quick check for login
     * **/
    // Get Login State
    public boolean isLoggedInMajInit(){

        int majNum = getLoggedMaj();
        boolean log = pref.getBoolean(KEY_IS_LOGGEDIN , false);
        // Any non-zero value, negative included, makes a missing "Majstatut" flag read as true. A
        // value of 0 gives false unless the flag is stored.
        if(majNum != 0)
            log = pref.getBoolean(KEY_IS_LOGGEDIN , true);
        return log;
    }
}
