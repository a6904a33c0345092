/*
 * Fetches a client's ride history from the API as Course objects. The constructor reads the API
 * base URL and token once. get_historique then posts the clid in a form body to a URL built from
 * the country code, phone and token. It blocks the calling thread until the answer is read and
 * parsed.
 */
package com.syretro.taxim.client.Helper;

import android.content.Context;
import android.os.StrictMode;
import android.util.Log;

import com.syretro.taxim.client.Model.Course;
import com.syretro.taxim.client.Utils.Properties;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the API for the client's data. The calls are blocking and run on the calling thread.
 */
public class ProcessUser {
    private static final String TAG = ProcessUser.class.getSimpleName();
    private Context context;
    private String email;
    private String lien = "", token = "";

    public ProcessUser(Context context) {
        this.context = context;
        Properties properties = new Properties();
        lien = properties.get_link_api();
        token = properties.get_token_api();
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * The client's rides from client/historique; each JSON ride carries the Course field names.
     * Any network, status or parse failure gives an empty list.
     */
    public ArrayList<Course> get_historique(String indicatif, String tel, String clid) {

        ArrayList<Course> courses = new ArrayList<>();

        FormBody body = new FormBody.Builder()
                .add("clid", clid)
                .build();

        OkHttpClient client = new OkHttpClient();

        // Unlike Login, the country code goes into the path as given, with no "+" removed.
        Request request = new Request.Builder()
                .url(lien + "client/historique/" + indicatif + "/" + tel + "/" + token)
                .addHeader("Content-Type", "text/json; Charset=UTF-8")
                .post(body)
                .build();

        try {

            // Replaces the calling thread's StrictMode policy with one that permits everything, so
            // the blocking call below is not flagged on the main thread; the policy stays set on
            // that thread afterwards.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            Response response = client.newCall(request).execute();

            if (response.code() == 200) {

                JSONArray data = new JSONObject(response.body().string()).optJSONArray("data");

                // The null check in the loop condition turns a missing or non-array "data" key
                // into zero rides instead of an exception.
                for (int i = 0; data != null && i < data.length(); i++) {
                    // getJSONObject throws on a non-object element, which lands in the
                    // JSONException branch; the fields use optInt and optString, so absent keys
                    // become 0 or "".
                    JSONObject c = data.getJSONObject(i);
                    Course course = new Course();
                    course.setId(c.optInt("id"));
                    course.setDid(c.optString("did"));
                    course.setCid(c.optString("cid"));
                    course.setClid(c.optString("clid"));
                    course.setStatut(c.optString("statut"));
                    course.setDateCreation(c.optString("dateCreation"));
                    course.setGpsDepart(c.optString("gpsDepart"));
                    course.setGpsArrivee(c.optString("gpsArrivee"));
                    course.setAdresseDepart(c.optString("adresseDepart"));
                    course.setAdresseArrivee(c.optString("adresseArrivee"));
                    course.setMontant(c.optString("montant"));
                    course.setTemps(c.optString("temps"));
                    course.setEvaluation_chauffeur(c.optString("evaluation_chauffeur"));
                    course.setEvaluation_vehicule(c.optString("evaluation_vehicule"));
                    course.setNom(c.optString("nom"));
                    course.setPrenom(c.optString("prenom"));
                    course.setTel(c.optString("tel"));
                    course.setPhoto(c.optString("photo"));
                    course.setEtoile(c.optString("etoile"));
                    course.setNumero(c.optString("numero"));
                    course.setNbrpassager(c.optString("nbrpassager"));
                    course.setTimedepart(c.optString("timedepart"));
                    course.setTimearrive(c.optString("timearrive"));
                    course.setPointdepart(c.optString("pointdepart"));
                    course.setPointarrive(c.optString("pointarrive"));
                    course.setPolyline(c.optString("polyline"));
                    course.setHistorique(c.optString("historique"));
                    courses.add(course);
                }

            } else {

                Log.d(TAG, "Code réponse:" + response.code());

            }
            response.close();

        } catch (IOException e) {

            e.printStackTrace();

        } catch (JSONException e) {

            e.printStackTrace();
            // A parse error part-way through the array would leave earlier rides in the list, so
            // it is emptied and the result is all or nothing.
            courses.clear();

        }

        return courses;
    }
}
