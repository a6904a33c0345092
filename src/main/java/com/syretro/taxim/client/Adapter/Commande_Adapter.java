/*
 * Supplies a ViewPager with one page per Choix, each showing a round image, a title and a fare.
 * instantiateItem inflates a new page every time, adds it to the container and returns the view
 * itself as the page key. isViewFromObject matches that key by identity, and destroyItem removes
 * it. Each page takes a quarter of the pager's width, so several choices are visible side by side.
 */
package com.syretro.taxim.client.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syretro.taxim.client.Model.Choix;
import com.syretro.taxim.client.R;
import com.syretro.taxim.client.Utils.Properties;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class Commande_Adapter extends PagerAdapter {

    private LayoutInflater inflater ;
    private Context context ;
    private List<Choix> choixs ;
    private String lien = "" ;

    public Commande_Adapter(Context context, List<Choix> choixs) {
        this.context = context;
        this.choixs = choixs;
    }

    @Override
    public int getCount() {
        return choixs.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container,  int position){

        // The inflater is fetched again for every page; nothing reads it from one call to the
        // next.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
        View view = inflater.inflate(R.layout.choix_item,container,false);

        CircleImageView img_choix = (CircleImageView) view.findViewById(R.id.img_option_choise);
        TextView txt_title = (TextView) view.findViewById(R.id.txt_title_choix);
        TextView txt_tarif = (TextView) view.findViewById(R.id.txt_tarif);

        // The base link is read for each page. The image URL is this link followed directly by the
        // choice's image path, with no separator added between them.
        lien = new Properties().get_link_api();

        Choix choix = this.choixs.get(position);



        String image_choix = lien+choix.getImage() ;
        // Glide center-crops the image into the circular view and loads it asynchronously; the
        // page is returned before the image arrives.
        Glide.with(context).load(image_choix).centerCrop().into(img_choix);

        txt_title.setText(choix.getTitle());
        txt_tarif.setText(choix.getTarif());

        // The page has to be attached to the container here, because the pager displays only what
        // instantiateItem has added.
        container.addView(view);

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object ;
    }

    @Override
    public float getPageWidth(int position) {

        // 0.24f gives each page 24% of the pager width, so about four choices fit on screen at
        // once.
        return 0.24f ;
    }
}
