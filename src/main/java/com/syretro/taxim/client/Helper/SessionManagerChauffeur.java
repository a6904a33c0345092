package com.syretro.taxim.client.Helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the logged-in chauffeur email in "LoginchauffeurDetails", apart from the client and course
 * files.
 */
public class SessionManagerChauffeur {
    // Shared Preferences
    SharedPreferences pref;
    // Editor for Shared preferences
    SharedPreferences.Editor editor;
    // Context
    Context _context;
    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Shared pref file name
    private static final String PREF_NAME = "LoginchauffeurDetails";
    // All Shared Preferences Keys
    private static final String KEY_IS_LOGGEDIN = "statut";

    private static String TAG = SessionManagerChauffeur.class.getSimpleName();

    // Constructor
    public SessionManagerChauffeur(Context context){
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
    }

    /**
     * Create login session
     * */
    public void storeChauffeurData(String chauffeur){
        // commit() blocks until the change reaches disk, so calling it on the main thread waits
        // for the write.
        editor = pref.edit();
        // Storing chauffeur email in pref
        editor.putString("email_chauffeur",  chauffeur);
        // commit changes
        editor.commit();
    }

    /**
     * Get stored chauffeur data
     * */
    public String getLoggedInChauffeur(){
        String  emailChauffeur;
        emailChauffeur = pref.getString("email_chauffeur", "");
        return emailChauffeur;
    }


    /**
     * Set statut
     * */
    public void setLoggedInChauffeurLogin(boolean isLoggedIn) {
        editor = pref.edit();
        editor.putBoolean(KEY_IS_LOGGEDIN, isLoggedIn);
        // commit changes
        editor.commit();
    }

    /**
     * Clear session details
     * */
    public void clearChauffeurLoginData(){
        // Clearing all data from Shared Preferences
        editor = pref.edit();
        // clear() wipes every key in this file, the "statut" flag included, not just the email.
        editor.clear();
        editor.commit();
    }

    /**
     * Quick check for login
     * **/
    // Get Login State
    public boolean isLoggedIn(){

        String email = getLoggedInChauffeur();
        boolean log = pref.getBoolean(KEY_IS_LOGGEDIN , false);
        // With an email and no "statut" stored this gives true. With an empty email and no flag it
        // gives false. A stored flag overrides both.
        if(!email.equals(""))
            log = pref.getBoolean(KEY_IS_LOGGEDIN , true);
        return log;
    }
}
