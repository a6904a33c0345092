/*
 * Reacts to a change of the Firebase instance ID token by sending the new token, paired with the
 * logged-in client's phone number, to the backend. onTokenRefresh first reads the API base address
 * and API token from Properties into the fields. Then, only if the client session reports a login,
 * it fetches the current token and hands it to registerToken, which builds the POST URL from that
 * stored base address. Nothing is sent while no client is logged in, and the server's reply is
 * never read.
 */
package com.syretro.taxim.client.Utils;

import android.os.StrictMode;

import com.syretro.taxim.client.Helper.SessionManagerClient;
import com.syretro.taxim.client.Model.Clients;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseInstanceIDService extends FirebaseInstanceIdService {
    /**
     * Rebuilt from the application context on every refresh; it supplies both the login check and
     * the phone number sent with the token.
     */
    private SessionManagerClient sessionManagerClient;
    /**
     * API base address; it stays empty until onTokenRefresh fills it, so registerToken must only
     * run after that step.
     */
    private String lien = "";
    String tok = "";

    @Override
    public void onTokenRefresh() {
        //Get updated InstanceID token.
        sessionManagerClient = new SessionManagerClient(getApplicationContext());
        // Both values are read on every refresh before any network call, because registerToken
        // composes its URL from lien.
        Properties properties = new Properties();
        lien = properties.get_link_api();
        tok = properties.get_token_api();
        if (sessionManagerClient.isLoggedIn()) {
            // get the refreshed token which can be null
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();

            // The phone number comes from the stored logged-in client, so the server can tie the
            // token to that account.
            registerToken(refreshedToken, sessionManagerClient.getLoggedInClient().getTel());
        }
    }


    /**
     * Sends a form-encoded POST with the fields Token and Tel to lien followed by
     * client/add_token.php. For example, a base ending in a slash yields
     * base/client/add_token.php.
     */
    private void registerToken(String token, String tel) {
        try {
            OkHttpClient client = new OkHttpClient();
            FormBody body = new FormBody.Builder()
                    .add("Token", token)
                    .add("Tel", tel)
                    .build();
            Request request = new Request.Builder()
                    .url(lien + "client/add_token.php")
                    .post(body)
                    .build();
            // execute() runs the call synchronously on the current thread. The Response is closed
            // at once to release its connection, and its status and body are not read.
            client.newCall(request).execute().close();
        } catch (IOException e) {
            // Network failures are only printed; the token is not retried or queued.
            e.printStackTrace();

        }
    }


    private Clients get_client(String tel) {
        Clients client = new Clients();
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        String url = lien + "client/get_client.php?token=" + tok + "&email=" + tel;
        BufferedReader reader = null;
        try {
            URL c_url = new URL(url);
            URLConnection my_url_connection = c_url.openConnection();
            my_url_connection.connect();
            reader = new BufferedReader(new InputStreamReader((InputStream) my_url_connection.getContent(), "UTF-8"));
            String line = reader.readLine();
            if (line != null) {
                JSONObject object = new JSONObject(line);
                client.setId(object.optInt("id"));
                client.setNom(object.optString("nom"));
                client.setPrenom(object.optString("prenom"));
                client.setTel(object.optString("telephone"));
                client.setDateNaissance(object.optString("dateNaissance"));
                client.setEmail(object.optString("email"));
                client.setPhoto(object.optString("photo"));
                client.setDateCreation(object.optString("dateCreation"));
                client.setDateModification(object.optString("dateModification"));
                client.setStatut(object.optInt("statut"));
                client.setEtat(object.optString("etat"));
                client.setIp(object.optString("ip"));
                client.setToken(object.optString("token"));
                client.setAdresse(object.optString("adresse"));
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return client;
    }

}
