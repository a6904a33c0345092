/*
 * Shows Planned rides in course_ligne rows with start and end addresses, a date and an hour
 * derived from the planned time, and the fixed label "Planifiée" in the amount field. The inflater
 * is fetched once, and a row handed back for reuse is filled again rather than inflated. Every row
 * uses one light typeface, created from assets on each call. All filling happens inside one try
 * block, so a failing record stops only its own row.
 */
package com.syretro.taxim.client.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syretro.taxim.client.Model.Planned;
import com.syretro.taxim.client.R;
import com.syretro.taxim.client.Utils.Verification_Date;

import java.util.List;

public class Planned_Adapter extends BaseAdapter {

    private Context context ;
    private List<Planned> planneds ;
    private LayoutInflater inflater ;
    private  String lien = "";

    public Planned_Adapter(Context context, List<Planned> planneds) {
        this.context = context;
        this.planneds = planneds;
    }

    @Override
    public int getCount() {
        return planneds.size();
    }

    @Override
    public Object getItem(int i) {
        return planneds.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        if (inflater == null)
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (view == null)
            view = inflater.inflate(R.layout.course_ligne,null);

        TextView txt_start_adresse = (TextView) view.findViewById(R.id.txt_start_adresse);
        TextView txt_end_adresse = (TextView) view.findViewById(R.id.txt_end_adresse);

        TextView txt_date_course = (TextView) view.findViewById(R.id.txt_date_course);
        TextView txt_heure_course = (TextView) view.findViewById(R.id.txt_heure_course);
        TextView txt_montant_course = (TextView) view.findViewById(R.id.txt_montant_course);



        // One typeface is applied to all five text fields.
        Typeface helvetical_light = Typeface.createFromAsset(context.getAssets(),"fonts/century-gothic.ttf");

        txt_start_adresse.setTypeface(helvetical_light);
        txt_end_adresse.setTypeface(helvetical_light);

        txt_date_course.setTypeface(helvetical_light);
        txt_heure_course.setTypeface(helvetical_light);
        txt_montant_course.setTypeface(helvetical_light);

        // If a field fails, for example a null destination, the error is printed and the row is
        // returned partly filled. A recycled view is cleared first, so it shows no earlier row's
        // values.
        txt_end_adresse.setText("");
        txt_date_course.setText("");
        txt_heure_course.setText("");
        try {
            // Verification_Date is built inside the try block, so a failure while creating it is
            // caught as well.
            Verification_Date verification_date = new Verification_Date();

            Planned planned = this.planneds.get(i);

            txt_start_adresse.setText(planned.getAdresseDepart());

            // "NA" marks a ride without a destination and is shown as a French placeholder
            // instead.
            if ( !planned.getAdresseArrivee().equals("NA"))
                txt_end_adresse.setText(planned.getAdresseArrivee());
            else
                txt_end_adresse.setText("Destination non spécifiée");

            // The date and the hour are two renderings of the same getTime value.
            String date =  verification_date.tranforme_date(planned.getTime()) ;
            String heure = verification_date.get_heure(planned.getTime()) ;

            txt_date_course.setText(date);
            txt_heure_course.setText(heure);

            // The amount field always holds this status label for a planned ride, so no price is
            // shown.
            txt_montant_course.setText("Planifiée");

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return view;
    }
}
