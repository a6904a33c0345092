/*
 * Keeps one telephone string and a boolean flag in the private SharedPreferences file TaxiDetails.
 * isLoggedIn uses whether a telephone is stored to pick the flag's default when the flag was never
 * written.
 */
package com.syretro.taxim.client.Helper;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManagerTaxi {

    private static String TAG = SessionManagerTaxi.class.getSimpleName();

    SharedPreferences pref;

    SharedPreferences.Editor editor;
    Context _context;

    int PRIVATE_MODE = Context.MODE_PRIVATE;

    private static final String PREF_NAME = "TaxiDetails";

    private static final String KEY_IS_LOGGEDIN = "statut";

    public SessionManagerTaxi(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
    }

    public void storeTaxiDetail(String telephone) {

        editor = pref.edit();
        editor.putString("telephone", telephone);

        editor.commit();

    }

    public String getloggedInTaxi() {
        // Returns an empty string, not null, when nothing is stored or after clearTaxiDetail.
        String telephone = pref.getString("telephone", "");
        return telephone;

    }

    public void setLoggedInTaxiDetail(boolean isLoggedIn) {
        editor = pref.edit();
        editor.putBoolean(KEY_IS_LOGGEDIN, isLoggedIn);
        editor.commit();
    }
    public void clearTaxiDetail() {
        editor = pref.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * A stored flag is returned unchanged; only when it is absent does a non-empty telephone turn
     * the result to true.
     */
    public boolean isLoggedIn() {
        String telephone = getloggedInTaxi();
        boolean statut = pref.getBoolean(KEY_IS_LOGGEDIN, false);
        if(!"".equals(telephone)) {

            statut = pref.getBoolean(KEY_IS_LOGGEDIN, true);

        }
        return  statut;
    }
}
