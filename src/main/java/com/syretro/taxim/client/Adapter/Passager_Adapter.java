/*
 * Shows a list of plain strings, one per passager_item row, in a medium-weight Helvetica face. The
 * inflater is fetched once, and a row handed back for reuse is filled again rather than inflated.
 * The font file is read from assets on every call.
 */
package com.syretro.taxim.client.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syretro.taxim.client.R;

import java.util.List;

public class Passager_Adapter extends BaseAdapter {


    private List<String> passagers ;
    private Context ctx ;

    private LayoutInflater inflater ;

    public Passager_Adapter(Context ctx, List<String> passagers) {
        this.ctx = ctx;
        this.passagers = passagers;
    }

    @Override
    public int getCount() {
        return passagers.size();
    }

    @Override
    public Object getItem(int i) {
        // The string returned here is the same one getView displays for that position.
        return this.passagers.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (inflater == null)
            inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;

        if (view == null)
            view = inflater.inflate(R.layout.passager_item,null) ;

        TextView txt_nbr_passager = (TextView) view.findViewById(R.id.txt_daba_choix_reservation);

        Typeface helvetical_light = Typeface.createFromAsset(ctx.getAssets(), "fonts/HelveticaNeueLTStd_Md.otf");

        txt_nbr_passager.setTypeface(helvetical_light);

        // Each string is shown exactly as stored, with no formatting added.
        txt_nbr_passager.setText(this.passagers.get(i));

        return view;
    }
}
