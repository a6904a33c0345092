package com.syretro.taxim.client.Helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the "points" string in "MajPoints", a file separate from the "MajDetails" file of
 * SessionManagerMaj.
 */
public class SessionManagerPoints {
    // Shared Preferences
    SharedPreferences pref;
    // Editor for Shared preferences
    SharedPreferences.Editor editor;
    // Context
    Context _context;
    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Shared pref file name
    private static final String PREF_NAME = "MajPoints";
    // All Shared Preferences Keys
    private static final String KEY_IS_LOGGEDIN = "MajstatutPoints";

    private static String TAG = SessionManagerPoints.class.getSimpleName();

    // Constructor
    public SessionManagerPoints(Context context){
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
    }

    /**
     * Create login session
     * */
    public void StorePointsPassage(String pass){
        // This performs the same write as managePoints, so either one works for the first store or
        // a later update.
        editor = pref.edit();
        // Storing points in pref
        editor.putString("points",  pass);
        // commit changes
        editor.commit();
    }


    /**
     *Manage points
     * */
    public void managePoints(String pass){
        editor = pref.edit();
        // Storing points in pref
        editor.putString("points",  pass);
        // commit changes
        editor.commit();
    }

    /**
     * Get stored points
     * */
    public String getPointsPassage(){
        String pass;
        // Missing points read as "", which isLoggedInMajInit treats as nothing stored.
        pass = pref.getString("points", "");
        return pass;
    }


    /**
     * Writes the "MajstatutPoints" flag that isLoggedInMajInit reads.
     */
    public void setLoggedInPointPassage(boolean isLoggedIn) {
        editor = pref.edit();
        editor.putBoolean(KEY_IS_LOGGEDIN, isLoggedIn);
        // commit changes
        editor.commit();
    }

    /**
     * Clear session details
     * */
    public void clearPointsData(){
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

        String pointsPassage = getPointsPassage();
        boolean log = pref.getBoolean(KEY_IS_LOGGEDIN , false);
        // A non-empty points string makes a missing "MajstatutPoints" flag read as true. An empty
        // one with no flag gives false.
        if(!pointsPassage.equals(""))
            log = pref.getBoolean(KEY_IS_LOGGEDIN , true);
        return log;
    }
}
