/*
 * Lists countries as indicatif_item rows, each with the country name and a flag image loaded by
 * Glide. The inflater is fetched once, and a row handed back for reuse is filled again rather than
 * inflated. A new Glide request on a reused ImageView replaces the earlier request for that view,
 * so a reused row does not end up with another country's flag.
 */
package com.syretro.taxim.client.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.syretro.taxim.client.Model.Indicatif;
import com.syretro.taxim.client.R;
import com.syretro.taxim.client.Utils.Properties;

import java.util.List;

public class Indicatifs_adapter extends BaseAdapter {

    private Context context ;
    private List<Indicatif> indicatifs ;
    private LayoutInflater inflater ;
    private String lien = "" ;

    public Indicatifs_adapter(Context context, List<Indicatif> indicatifs) {
        this.context = context;
        this.indicatifs = indicatifs;
    }

    @Override
    public int getCount() {
        return indicatifs.size();
    }

    @Override
    public Object getItem(int i) {
        return indicatifs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (inflater == null)
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (view == null)
            view = inflater.inflate(R.layout.indicatif_item,null);

        TextView txt_indicatif = (TextView) view.findViewById(R.id.txt_indicatif) ;
        ImageView img_indicatif = (ImageView) view.findViewById(R.id.img_indicatif);

        // The item is read by position, so the position must lie within the list.
        Indicatif indicatif = this.indicatifs.get(i) ;

        lien = new Properties().get_link_api();

        // Both typefaces are created from asset files on every call, even when the row is reused.
        Typeface helvetical_light = Typeface.createFromAsset(context.getAssets(), "fonts/century-gothic.ttf");
        Typeface helvetical_medium = Typeface.createFromAsset(context.getAssets(), "fonts/century-gothic-gold.ttf");

        txt_indicatif.setTypeface(helvetical_light);

        // Only the country name is shown as text; the flag image is the only other content.
        txt_indicatif.setText(indicatif.getPays());

        // The flag address is loaded exactly as getDrapeau returns it, without the API base link,
        // so it must already be a full address. DiskCacheStrategy.ALL keeps both the source and
        // the resized image on disk.
        Glide.with(context).load(indicatif.getDrapeau()).diskCacheStrategy(DiskCacheStrategy.ALL).
                into(img_indicatif);

        return view;
    }
}
