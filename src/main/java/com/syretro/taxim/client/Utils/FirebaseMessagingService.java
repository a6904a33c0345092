/*
 * Handles incoming push messages about a ride and shows a custom notification for them. When a
 * data payload carries a "course" JSON string, its fields are copied one by one into a Transport
 * and saved through SessionManagerCourse. onMessageReceived does the parsing and the session
 * update and picks the notification body. buildNotification then reads the status back from the
 * session, not from the message, to choose the heading lines, so the session must be updated
 * before it runs. The transport field and the session manager are shared between the two steps.
 * When no course is parsed, a message with a notification payload still produces a notification
 * from its body.
 */
package com.syretro.taxim.client.Utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.syretro.taxim.client.Activity.Home;
import com.syretro.taxim.client.Helper.SessionManagerCourse;
import com.syretro.taxim.client.Model.Transport;
import com.syretro.taxim.client.R;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";
    NotificationManager manager;
    String statut = "";
    private NotificationManager mNotificationManager;
    /**
     * A fixed id means each new ride notification replaces the previous one instead of stacking
     * beside it.
     */
    private static final int NOTIFICATION_ID = 2;
    LayoutInflater inflater;
    /**
     * One Transport instance is reused across messages: each parse overwrites its fields.
     * buildNotification also reads the immatriculation from it in the on-board case.
     */
    Transport transport = new Transport();
    JSONObject j_object_course = null;
    SessionManagerCourse sessionManagerCourse;
    String title;


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        sessionManagerCourse = new SessionManagerCourse(getApplicationContext());
        // Reset for each message, so a course parsed from an earlier message cannot select the
        // course branch below.
        j_object_course = null;
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            // Any course data already stored is cleared before the new payload is read.
            if (sessionManagerCourse.isLoggedIn()) {
                sessionManagerCourse.clearCourseLoginData();
            }

            try {
                if (remoteMessage.getData().get("course") != null) {
                    // If the string is not valid JSON, the constructor throws before the
                    // assignment. j_object_course then stays null, and the method falls back to
                    // the notification payload.
                    j_object_course = new JSONObject(remoteMessage.getData().get("course"));
                    if (j_object_course != null) {
                        // optInt and optString never throw on a missing key; they return 0 and an
                        // empty string. For example, a payload without licence_id stores licence
                        // id 0. Keys are case-sensitive, so statut/Statut, nom/Nom and
                        // etoile/Etoile feed different fields: ride versus request status, client
                        // versus driver name, and driver versus vehicle rating.
                        transport.setId(j_object_course.optInt("id"));
                        transport.setDemandeid(j_object_course.optInt("demande_id"));
                        transport.setChauffeurid(j_object_course.optInt("chauffeur_id"));
                        transport.setVehiculeid(j_object_course.optInt("vehicule_id"));
                        transport.setClientid(j_object_course.optInt("client_id"));
                        transport.setTelclient(j_object_course.optString("tel_client"));
                        transport.setDistanceclient(j_object_course.optString("distanceClient"));
                        transport.setDistanceDemande(j_object_course.optString("distanceDemande"));
                        transport.setSouceannulation(j_object_course.optString("sourceAnnulation"));
                        transport.setMotifannulation(j_object_course.optString("motifAnnulation"));
                        transport.setStatutcourse(j_object_course.optString("statut"));
                        transport.setNumero(j_object_course.optInt("Numero"));
                        transport.setNomclient(j_object_course.optString("nom"));
                        transport.setPrenomclient(j_object_course.optString("prenom"));
                        transport.setEmailclient(j_object_course.optString("email"));
                        transport.setPhotoclient(j_object_course.optString("photo"));
                        transport.setAdresseclient(j_object_course.optString("adresse"));
                        transport.setGpsDepart(j_object_course.optString("GpsDepart"));
                        transport.setAdresseDepart(j_object_course.optString("AdressseDepart"));
                        transport.setGpsArrivee(j_object_course.optString("GpsArrivee"));
                        transport.setAdresseArrivee(j_object_course.optString("AdresseArrivee"));
                        transport.setStatut(j_object_course.optString("Statut"));
                        transport.setMarque(j_object_course.optString("Marque"));
                        transport.setDesignation(j_object_course.optString("Designation"));
                        transport.setCouleur(j_object_course.optString("Couleur"));
                        transport.setImmatriculation(j_object_course.optString("Immatriculation"));
                        transport.setPhotoVehicule(j_object_course.optString("Photo"));
                        transport.setPositionTaxi(j_object_course.optString("PositionTaxi"));
                        transport.setLicenceid(j_object_course.optInt("licence_id"));
                        transport.setEtoilevehicule(j_object_course.optString("Etoile"));
                        transport.setNomchauffeur(j_object_course.optString("Nom"));
                        transport.setPrenomchauffeur(j_object_course.optString("Prenom"));
                        transport.setPhotochauffeur(j_object_course.optString("PhotoCh"));
                        transport.setEmailchauffeur(j_object_course.optString("Email"));
                        transport.setTelchauffeur(j_object_course.optString("Telephone"));
                        transport.setSituation(j_object_course.optString("situation"));
                        transport.setAdressechauffeur(j_object_course.optString("Adresse"));
                        transport.setEtoilechauffeur(j_object_course.optString("etoile"));


                        // The login state is read again after the clear above. If the session
                        // still reports a course, only the request status, taxi position and ride
                        // status are updated; otherwise the whole Transport is stored.
                        if (sessionManagerCourse.isLoggedIn()) {
                            sessionManagerCourse.manageStatutDemande(transport.getStatut());
                            sessionManagerCourse.managePositionTaxi(transport.getPositionTaxi());
                            sessionManagerCourse.managestatutcourse(transport.getStatutcourse());
                        } else {
                            sessionManagerCourse.storeCourseDetail(transport);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


            // Logged for any data payload, including one whose course failed to parse.
            Log.d(TAG, "Données du message: " + remoteMessage.getData().get("course"));
        }

        // A parsed course takes its text from the data key message; otherwise the notification
        // payload body is used. A data-only message without a course shows nothing.
        if (j_object_course != null) {
            showNotification(remoteMessage.getData().get("message"));

        } else if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Corps" + remoteMessage.getNotification().getBody());
            showNotification(remoteMessage.getNotification().getBody());
        }
    }

    private void showNotification(String messageBody) {
        buildNotification(messageBody);
    }


    /**
     * Builds and posts the ride notification. The heading and the two detail lines come from the
     * status stored in SessionManagerCourse, while the body line is messageBody.
     */
    private void buildNotification(String messageBody) {
        sessionManagerCourse = new SessionManagerCourse(getApplicationContext());
        Intent intentTake = null;
        // When the app has a running task, tapping the notification brings Home to the top.
        // Otherwise Home is launched immediately with the extra active=no. NEW_TASK is required
        // because the launch comes from a service context.
        if (isActivityRunning(getApplicationContext())) {
            intentTake = new Intent(getApplicationContext(), Home.class);
            intentTake.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        } else {
            intentTake = new Intent(getApplicationContext(), Home.class);
            intentTake.putExtra("active", "no");
            intentTake.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(intentTake);

        }
        // Request code 0 with FLAG_UPDATE_CURRENT means a later notification updates the extras of
        // the same PendingIntent rather than creating a second one.
        PendingIntent intent = PendingIntent.getActivity(this, 0, intentTake,
                PendingIntent.FLAG_UPDATE_CURRENT);

        RingtoneManager ringtoneManager = new RingtoneManager(getApplicationContext());
        Uri alarmSound = RingtoneManager.getDefaultUri(R.raw.notif3);

        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_course);

        NotificationCompat.Builder mBuilder = null;
        mBuilder = new NotificationCompat.Builder(getApplicationContext());
        inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A plain View is inflated from the same layout only as a place to set text and typefaces.
        // Its texts are copied into remoteViews below, so a status that matches no branch copies
        // the layout's own default texts.
        View view = inflater.inflate(R.layout.notification_course, null);

        Typeface century_gothic = Typeface.createFromAsset(getAssets(), "fonts/century-gothic.ttf");
        Typeface century_gothic_gold = Typeface.createFromAsset(getAssets(), "fonts/century-gothic-gold.ttf");
        TextView textView1 = (TextView) view.findViewById(R.id.txt_title_course);
        TextView textView3 = (TextView) view.findViewById(R.id.txt_nom_taxi);
        TextView textView4 = (TextView) view.findViewById(R.id.txt_numero_taxi);


        textView1.setTypeface(century_gothic_gold);
        textView3.setTypeface(century_gothic);
        textView4.setTypeface(century_gothic);
        // Status strings are compared exactly, accents included. In the dropped-off and cancelled
        // cases no licence line is set, so that line keeps the layout's text.
        if (sessionManagerCourse.getLoggedCourse().getStatut().equals("demande acceptée")) {
            textView1.setText("Prise en charge effectuée!");
            textView3.setText("Taxi: " + sessionManagerCourse.getLoggedCourse().getDesignation());
            textView4.setText("Numero licence: " + sessionManagerCourse.getLoggedCourse().getImmatriculation());


        } else if (sessionManagerCourse.getLoggedCourse().getStatut().equals("chauffeur arrivé")) {
            textView1.setText("Votre taxi est arrivé!");
            textView3.setText("Taxi: " + sessionManagerCourse.getLoggedCourse().getDesignation());
            textView4.setText("Numero licence: " + sessionManagerCourse.getLoggedCourse().getImmatriculation());

        } else if (sessionManagerCourse.getLoggedCourse().getStatut().equals("client à bord")) {
            textView1.setText("Bienvenue à bord!");
            textView3.setText("Chauffeur: " + sessionManagerCourse.getLoggedCourse().getPrenomchauffeur() + " " + sessionManagerCourse.getLoggedCourse().getNomchauffeur());
            textView4.setText("Numero licence: " + transport.getImmatriculation());

        } else if (sessionManagerCourse.getLoggedCourse().getStatut().equals("client déposé")) {
            textView1.setText("Merci pour votre confiance!");
            textView3.setText("Chauffeur: " + sessionManagerCourse.getLoggedCourse().getPrenomchauffeur() + " " + sessionManagerCourse.getLoggedCourse().getNomchauffeur());

        } else if (sessionManagerCourse.getLoggedCourse().getStatut().equals("demande annulée")) {
            textView1.setText("Prise en charge annulée!");
            textView3.setText(sessionManagerCourse.getLoggedCourse().getPrenomchauffeur() + " a annulé la prise en charge de cette course.");

        }
        // The RemoteViews is what the notification actually displays, so every text set on the
        // inflated view has to be copied here.
        remoteViews.setTextViewText(R.id.txt_title_course, textView1.getText());
        remoteViews.setTextViewText(R.id.txt_nom_taxi, textView3.getText());
        remoteViews.setTextViewText(R.id.txt_numero_taxi, textView4.getText());
        remoteViews.setTextViewText(R.id.txt_message, messageBody);

        Notification notification = mBuilder.setSmallIcon(R.drawable.luncher_circle)
                .setContentIntent(intent)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContent(remoteViews)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setUsesChronometer(true)
                .setShowWhen(true)
                .build();
        // Plain assignment leaves FLAG_ONGOING_EVENT as the only flag, which keeps the user from
        // swiping the notification away.
        notification.flags = Notification.FLAG_ONGOING_EVENT;

        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (null != mNotificationManager) {
            mNotificationManager
                    .notify(NOTIFICATION_ID, notification);
        }
    }


    /**
     * Returns true as soon as any reported task's base activity belongs to this app's package,
     * compared case-insensitively. Integer.MAX_VALUE asks for every task the system will report,
     * and an empty list gives false.
     */
    public boolean isActivityRunning(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);

        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (context.getPackageName().equalsIgnoreCase(task.baseActivity.getPackageName()))
                return true;
        }

        return false;
    }
}
