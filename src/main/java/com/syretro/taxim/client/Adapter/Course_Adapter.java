/*
 * Fills course_ligne rows for a list of Course records. Each row shows the start and end
 * addresses, a date and an hour both derived from the creation date, an amount, and a duration. A
 * row passed back for reuse is filled again rather than inflated. For that reason the amount's
 * text and visibility are both set on every call, in either branch. The inflater is fetched once
 * and kept, while the typefaces are created from asset files on each call.
 */
package com.syretro.taxim.client.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syretro.taxim.client.Model.Course;
import com.syretro.taxim.client.R;
import com.syretro.taxim.client.Utils.Properties;
import com.syretro.taxim.client.Utils.Verification_Date;

import java.util.List;

public class Course_Adapter extends BaseAdapter {

    private Context context ;
    private List<Course> courses ;
    private LayoutInflater inflater ;
    private String lien = "" ;

    public Course_Adapter(Context context, List<Course> courses) {
        this.context = context;
        this.courses = courses;
    }

    @Override
    public int getCount() {
        return courses.size();
    }

    @Override
    public Object getItem(int i) {
        return courses.get(i);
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
        TextView txt_montant_course = (TextView) view.findViewById(R.id.txt_montant_course);
        TextView txt_heure_course = (TextView) view.findViewById(R.id.txt_heure_course);
        TextView txt_time_course = (TextView) view.findViewById(R.id.txt_time_course);

        RelativeLayout r_sect_montant = (RelativeLayout) view.findViewById(R.id.r_sect_montant);

        // A new Verification_Date is made for each row; both the date and the hour below come from
        // it, applied to the same creation date value.
        Verification_Date verification_date = new Verification_Date();

        Course cour = this.courses.get(i);

        lien = new Properties().get_link_api();


        // Both typefaces are read from the app's assets on every row, so each call repeats the
        // file lookup.
        Typeface helvetical_light = Typeface.createFromAsset(context.getAssets(),"fonts/century-gothic.ttf");
        Typeface helvetical_medium = Typeface.createFromAsset(context.getAssets(),"fonts/century-gothic-gold.ttf");

        txt_start_adresse.setTypeface(helvetical_light);
        txt_end_adresse.setTypeface(helvetical_light);

        txt_heure_course.setTypeface(helvetical_light);
        txt_montant_course.setTypeface(helvetical_light);
        txt_time_course.setTypeface(helvetical_light);
        txt_date_course.setTypeface(helvetical_light);


        txt_start_adresse.setText(cour.getAdresseDepart());

        // "NA" marks a course without a destination and is shown as a French placeholder. The
        // arrival address must not be null, since equals is called on it.
        if ( !cour.getAdresseArrivee().equals("NA"))
            txt_end_adresse.setText(cour.getAdresseArrivee());
        else
            txt_end_adresse.setText("Destination non spécifiée");



        // The date and hour are two separate renderings of one getDateCreation value.
        String date =  verification_date.tranforme_date(cour.getDateCreation()) ;
        String heure = verification_date.get_heure(cour.getDateCreation()) ;

        txt_date_course.setText(date);
        txt_heure_course.setText(heure);

        // The amount is compared as text, so only the exact string "0" hides it. A value such as
        // "0.00" is still shown, as "0.00 Dhs". The amount must not be null.
        if ( !cour.getMontant().equals("0")) {
            // a recycled row may have hidden the amount section
            txt_montant_course.setVisibility(View.VISIBLE);
            r_sect_montant.setVisibility(View.VISIBLE);
            txt_montant_course.setText(cour.getMontant()+" Dhs");
        }
        else {
            txt_montant_course.setVisibility(View.GONE);
            r_sect_montant.setVisibility(View.GONE);
        }


        // The duration text is shown exactly as the record holds it.
        txt_time_course.setText(cour.getTemps());

        return view;
    }
}
