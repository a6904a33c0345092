/*
 * Binds a list of Cars to rows of the car_item layout. Each row shows the car's title, its seat
 * count and a picture chosen from that title. Both typefaces are passed in once through the
 * constructor and applied on every call, so no font file is read per row. The inflater is fetched
 * on the first getView call and kept. A row view handed back for reuse is filled again, so every
 * property that differs between rows must be set on each call.
 */
package com.syretro.taxim.client.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syretro.taxim.client.Model.Cars;
import com.syretro.taxim.client.R;

import java.util.List;

public class Adapter_car extends BaseAdapter {

    private Context ctx ;
    private List<Cars> cars ;
    private LayoutInflater inflater ;
    private Typeface helveticalbold ;
    private Typeface helveticalboldcondenced ;

    /**
     * The list reference is kept, not copied, so later changes to it appear only once the owning
     * view refreshes, for example after notifyDataSetChanged.
     */
    public Adapter_car(Context ctx, List<Cars> cars, Typeface helveticalbold, Typeface helveticalboldcondenced) {
        this.ctx = ctx;
        this.cars = cars;
        this.helveticalbold = helveticalbold;
        this.helveticalboldcondenced = helveticalboldcondenced;
    }

    @Override
    public int getCount() {
        return cars.size();
    }

    @Override
    public Object getItem(int i) {
        return cars.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so an id follows the slot rather than the car if the
        // list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (inflater == null)
            inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (view == null)
            view = inflater.inflate(R.layout.car_item,null);

        // Only position 0 gets the highlight colour; a recycled view loses it.
        if (i == 0)
            view.setBackgroundColor(Color.parseColor("#FCD2B6"));
        else
            view.setBackgroundColor(Color.TRANSPARENT);



        ImageView img_car = (ImageView) view.findViewById(R.id.img_car_count);
        TextView txt_titre = (TextView) view.findViewById(R.id.txt_title_car_count);
        TextView txt_nbr_place = (TextView) view.findViewById(R.id.txt_nbr_place_acr_count);

        txt_titre.setTypeface(helveticalboldcondenced);
        txt_nbr_place.setTypeface(helveticalbold);

        try {
            Cars car = cars.get(i) ;
            txt_titre.setText(car.getTitre());
            // The seat count is joined to a fixed suffix, so 4 displays as "4 Passagers".
            txt_nbr_place.setText(car.getPlace() + " Passagers");

            // Only an exact, case-sensitive match on this title picks the small car picture; every
            // other title gets the big one. A null title throws here and is caught below, after
            // both texts are already set.
            if (car.getTitre().equals("PETIT TAXI")) {
                img_car.setImageDrawable(ctx.getResources().getDrawable(R.drawable.car));
            } else {
                img_car.setImageDrawable(ctx.getResources().getDrawable(R.drawable.bigcar));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        return view;
    }
}
