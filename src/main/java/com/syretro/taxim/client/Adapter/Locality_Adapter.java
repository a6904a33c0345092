/*
 * Shows Locality entries as locality_item rows with an address, a city and a country, all in the
 * same light typeface. The inflater is fetched once and kept. A new row is inflated on every call
 * and the view offered for reuse is ignored, so no text from an earlier row can carry over. The
 * cost is one inflation per visible row.
 */
package com.syretro.taxim.client.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syretro.taxim.client.Model.Locality;
import com.syretro.taxim.client.R;

import java.util.List;

public class Locality_Adapter extends BaseAdapter {

    private Context context ;
    private LayoutInflater layoutInflater ;
    /**
     * This field is package-private, unlike the others, so any class in the same package can reach
     * the list directly.
     */
    List<Locality> localities ;

    public Locality_Adapter(Context context, List<Locality> localities) {
        this.context = context;
        this.localities = localities;
    }

    @Override
    public int getCount() {
        return localities.size();
    }

    @Override
    public Object getItem(int i) {
        return localities.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (layoutInflater == null)
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;

        // With a null root, layout attributes set on the top element of locality_item are not
        // applied to the returned row.
        View ligne = layoutInflater.inflate(R.layout.locality_item,null);

        TextView txt_adresse = (TextView) ligne.findViewById(R.id.txt_name_locality) ;
        TextView txt_ville = (TextView) ligne.findViewById(R.id.txt_ville_locality) ;
        TextView txt_pays = (TextView) ligne.findViewById(R.id.txt_pays_locality);

        // Both typefaces are loaded from assets on every call; only the light one is applied
        // below.
        Typeface helvetical_light = Typeface.createFromAsset(context.getAssets(), "fonts/century-gothic.ttf");
        Typeface helvetical_medium = Typeface.createFromAsset(context.getAssets(), "fonts/century-gothic-gold.ttf");

        txt_adresse.setTypeface(helvetical_light);
        txt_ville.setTypeface(helvetical_light);
        txt_pays.setTypeface(helvetical_light);

        Locality locality = this.localities.get(i) ;

        txt_adresse.setText(locality.getAdresse());
        txt_ville.setText(locality.getVille());
        txt_pays.setText(locality.getPays());

        // The newly inflated row is returned, never the view that was passed in.
        return ligne;
    }
}
