/*
 * Stores a client's tel, code and indicatif strings plus a boolean flag in the private
 * SharedPreferences file RegisterDetails, and reads them back as a Registers object. isLoggedIn
 * depends on the stored tel: a non-empty tel makes true the default for a flag that was never
 * written.
 */
package com.syretro.taxim.client.Helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.syretro.taxim.client.Model.Registers;

public class SessionManagerRegister {

    private static String TAG = SessionManagerRegister.class.getSimpleName();
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    private static final String PREF_NAME = "RegisterDetails";
    private static final String KEY_IS_LOGGEDIN = "RegisterMystatut";


    public SessionManagerRegister(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
    }


    /**
     * All three values go in one synchronous commit; a null argument removes that key, so it reads
     * back as an empty string.
     */
    public void storeClientRegister(String tel, String code, String indicatif) {

        editor = pref.edit();
        editor.putString("tel", tel);
        editor.putString("code", code);
        editor.putString("indicatif", indicatif);
        editor.commit();

    }

    public Registers getLoggedInClientRegister() {
        String tel = pref.getString("tel", "");
        String code = pref.getString("code", "");
        String indicatif = pref.getString("indicatif", "");
        return new Registers(tel, code, indicatif);

    }

    public void setLoggedInClientRegister(boolean isLoggedIn) {
        editor = pref.edit();
        editor.putBoolean(KEY_IS_LOGGEDIN, isLoggedIn);
        editor.commit();
    }

    /**
     * Clear session details
     */
    public void clearClientRegisterData(){
        // Wipes tel as well, so isLoggedIn returns false afterwards.
        editor = pref.edit();
        editor.clear();
        editor.commit();
    }



    /**
     * Example: tel stored and flag absent gives true; tel empty and flag absent gives false. A
     * stored flag is returned as it is in either case.
     */
    public boolean isLoggedIn() {
        String tel = getLoggedInClientRegister().getTel();
        boolean statut = pref.getBoolean(KEY_IS_LOGGEDIN, false);
        if(!"".equals(tel)) {
            statut = pref.getBoolean(KEY_IS_LOGGEDIN, true);
        }
        return  statut;
    }
}
