/*
 * Keeps a driver-list state in the private SharedPreferences file named by PREF_NAME. It holds up
 * to ten cid strings in slots cid_1 to cid_10, a count nbr_liste, a level niveau and a boolean
 * flag. Each writer opens a fresh editor, puts one or two keys and commits synchronously, so the
 * slot methods can be called in any order and each value persists on its own. getDriverRayon reads
 * everything back into a DriverRayon. isLoggedIn builds on that result and uses the stored count
 * to choose the flag's default when the flag was never written.
 */
package com.syretro.taxim.client.Helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.syretro.taxim.client.Model.DriverRayon;

public class SessionManagerPreinscription {

    private static String TAG = SessionManagerPreinscription.class.getSimpleName();

    /**
     * Opened once in the constructor; every read and write in the class goes through this handle.
     */
    SharedPreferences pref;

    /**
     * Reassigned by each writer just before use, so no pending edits carry over from one call to
     * the next.
     */
    SharedPreferences.Editor editor;
    Context _context;

    /**
     * Only this app can read the file.
     */
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    private static final String PREF_NAME = "PreinscriptionDetails";

    private static final String KEY_IS_LOGGEDIN = "Preinscriptionstatut";

    public SessionManagerPreinscription(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
    }

    /**
     * Writes count and level together in one commit; the cid slots are left as they are and are
     * set one by one through the manageCid methods.
     */
    public void storeDriverRayon(int nbr_liste, int niveau) {
        editor = pref.edit();
        editor.putInt("nbr_liste", nbr_liste );
        editor.putInt("niveau", niveau );
        editor.commit();
    }

    /**
     * Missing slots come back as empty strings and missing ints as 0, so after a clear every field
     * of the result is empty or zero rather than null.
     */
    public DriverRayon getDriverRayon() {
        String cid_1 = pref.getString("cid_1", "");
        String cid_2 = pref.getString("cid_2", "");
        String cid_3 = pref.getString("cid_3", "");
        String cid_4 = pref.getString("cid_4", "");
        String cid_5 = pref.getString("cid_5", "");
        String cid_6 = pref.getString("cid_6", "");
        String cid_7 = pref.getString("cid_7", "");
        String cid_8 = pref.getString("cid_8", "");
        String cid_9 = pref.getString("cid_9", "");
        String cid_10 = pref.getString("cid_10", "");
        int nbr_liste = pref.getInt("nbr_liste", 0);
        int niveau = pref.getInt("niveau", 0);
        return new DriverRayon(cid_1, cid_2, cid_3, cid_4, cid_5, cid_6, cid_7, cid_8, cid_9, cid_10, nbr_liste, niveau);
    }

    public void manageCid1(String cid) {
        editor = pref.edit();
        editor.putString("cid_1", cid);
        editor.commit();
    }
    public void manageCid2(String cid) {
        editor = pref.edit();
        editor.putString("cid_2", cid);
        editor.commit();
    }
    public void manageCid3(String cid) {
        editor = pref.edit();
        editor.putString("cid_3", cid);
        editor.commit();
    }
    public void manageCid4(String cid) {
        editor = pref.edit();
        editor.putString("cid_4", cid);
        editor.commit();
    }
    public void manageCid5(String cid) {
        editor = pref.edit();
        editor.putString("cid_5", cid);
        editor.commit();
    }
    public void manageCid6(String cid) {
        editor = pref.edit();
        editor.putString("cid_6", cid);
        editor.commit();
    }
    public void manageCid7(String cid) {
        editor = pref.edit();
        editor.putString("cid_7", cid);
        editor.commit();
    }
    public void manageCid8(String cid) {
        editor = pref.edit();
        editor.putString("cid_8", cid);
        editor.commit();
    }
    public void manageCid9(String cid) {
        editor = pref.edit();
        editor.putString("cid_9", cid);
        editor.commit();
    }
    public void manageCid10(String cid) {
        editor = pref.edit();
        editor.putString("cid_10", cid);
        editor.commit();
    }
    /**
     * Changes only the level; nbr_liste keeps its last stored value.
     */
    public void manageNiveau(int niveau) {
        editor = pref.edit();
        editor.putInt("niveau", niveau);
        editor.commit();
    }

    public void setLoggedInClientLogin(boolean isLoggedIn) {
        editor = pref.edit();
        editor.putBoolean(KEY_IS_LOGGEDIN, isLoggedIn);
        editor.commit();
    }
    /**
     * Clear session details
     */
    public void clearPreinscriptionoginData() {
        editor = pref.edit();
        // Removes every key in this file, the flag and the count included, so isLoggedIn returns
        // false afterwards.
        editor.clear();
        editor.commit();
    }
    /**
     * Example: count 3 with the flag never written gives true; count 3 with the flag stored as
     * false gives false; count 0 and no flag gives false. A flag that was written always wins over
     * the count.
     */
    public boolean isLoggedIn() {
        int nbr_liste = getDriverRayon().getNbr_liste();
        boolean statut = pref.getBoolean(KEY_IS_LOGGEDIN, false);
        if(nbr_liste > 0) {

            statut = pref.getBoolean(KEY_IS_LOGGEDIN, true);

        }
        return  statut;
    }
}
