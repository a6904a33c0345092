/*
 * Feeds a ViewPager with news cards built from new_line, each showing an image loaded by Glide and
 * a headline in a condensed font. Each card's minimum width comes from the width given to the
 * constructor. Pages fill nearly the whole pager, so a strip of the next card shows when there is
 * more than one. A tap opens Seenew with the item's fields as extras, but only while init is 1.
 * getItemPosition returns POSITION_NONE, so every notifyDataSetChanged rebuilds all pages.
 */
package com.syretro.taxim.client.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syretro.taxim.client.Activity.Seenew;
import com.syretro.taxim.client.Model.News;
import com.syretro.taxim.client.R;

import java.util.List;

public class News_Adapter extends PagerAdapter {

    private Context ctx ;
    private List<News> news ;
    private LayoutInflater inflater ;
    /**
     * This is a width in pixels, set once in the constructor and used only for the card's minimum
     * width.
     */
    private int width ;
    private int height;
    /**
     * init starts at 0, so taps are ignored until setInit(1) is called. It can be switched at any
     * time, because the listener reads it at tap time.
     */
    private int init ;

    public News_Adapter(Context ctx, List<News> news, int width) {
        this.ctx = ctx;
        this.news = news;
        this.width = width;
    }


    public int getInit() {
        return init;
    }

    public void setInit(int init) {
        this.init = init;
    }

    @Override
    public int getCount() {
        return news.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup viewGroup, int position) {

        inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View v = inflater.inflate(R.layout.new_line, viewGroup, false);

        ImageView img_news = (ImageView) v.findViewById(R.id.img_new);
        TextView txt_title_head = (TextView) v.findViewById(R.id.txt_headline_new);

        LinearLayout linear = (LinearLayout) v.findViewById(R.id.card_new);

        Typeface helvetical = Typeface.createFromAsset(ctx.getAssets(), "fonts/century-gothic.ttf");

        Typeface helvetical_gold = Typeface.createFromAsset(ctx.getAssets(), "fonts/century-gothic-gold.ttf");

        Typeface helvetical_condenced = Typeface.createFromAsset(ctx.getAssets(),
                "fonts/HelveticaNeuecondenced.otf");

        txt_title_head.setTypeface(helvetical_condenced);


        try {
            // The card is at least 60 pixels narrower than the given width; for example, 1080
            // gives a minimum of 1020.
            linear.setMinimumWidth(width-60);

            // Only the last card gets 28-pixel side padding. Every page is freshly inflated, so
            // the other cards keep the padding from the layout.
            if (position == this.news.size()-1)
                linear.setPadding(28,0,28,0);



            // new_ins is final so the click listener below captures this page's own item.
            final News new_ins = this.news.get(position);

            Glide.with(ctx).load(new_ins.getImage()).centerCrop().into(img_news);

            txt_title_head.setText(new_ins.getHeadline());


            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The field is read when the tap happens, not when the page is built, so a
                        // later setInit call also affects pages already on screen.
                        if (init == 1) {
                            Intent intent = new Intent(ctx, Seenew.class);
                            intent.putExtra("titre", new_ins.getTitre());
                            intent.putExtra("headline", new_ins.getHeadline());
                            intent.putExtra("description", new_ins.getDescription());
                            intent.putExtra("statut", new_ins.getStatut());
                            intent.putExtra("date", new_ins.getDate());
                            intent.putExtra("image", new_ins.getImage());
                            ctx.startActivity(intent);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This line runs even if the setup above threw, so the pager still receives a page, partly
        // filled, for this position.
        viewGroup.addView(v);

        return v ;
    }

    @Override
    public float getPageWidth(int position) {

        // With one item the page takes 95% of the pager width. With two or more it takes 93%,
        // leaving 7% for the next card to show.
        float size = 0.95f ;

        if (news.size() > 1)
            size = 0.93f ;


        return size ;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that every existing page is stale, so all pages are
        // destroyed and rebuilt on each data change.
        return POSITION_NONE;

    }
}
