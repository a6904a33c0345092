/*
 * Shows News items as new_item rows with a title, a headline and a center-cropped image loaded by
 * Glide. The inflater is fetched once, and a row handed back for reuse is filled again rather than
 * inflated. A new Glide request on that reused ImageView replaces the earlier one. Four font files
 * are read from assets on every call, and two of them are applied.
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
import com.syretro.taxim.client.Model.News;
import com.syretro.taxim.client.R;

import java.util.ArrayList;
import java.util.List;

public class News_Line_Adapter extends BaseAdapter {

    private Context ctx ;
    private LayoutInflater inflater ;
    /**
     * This empty list is replaced by the constructor's argument, so the adapter always uses the
     * list it was given.
     */
    private List<News> news = new ArrayList<>();

    public News_Line_Adapter(Context ctx, List<News> news) {
        this.ctx = ctx;
        this.news = news;
    }

    @Override
    public int getCount() {
        return news.size();
    }

    @Override
    public Object getItem(int i) {
        return news.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (inflater == null)
            inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (view == null)
            view = inflater.inflate(R.layout.new_item, null);

        final TextView titre_new = (TextView) view.findViewById(R.id.txt_titre_new);
        final TextView head_titre_new = (TextView) view.findViewById(R.id.txt_headline_new);

        final ImageView img_news = (ImageView) view.findViewById(R.id.img_news);

        Typeface helvetical_light = Typeface.createFromAsset(ctx.getAssets(), "fonts/century-gothic.ttf");
        Typeface helvetical_medium = Typeface.createFromAsset(ctx.getAssets(), "fonts/century-gothic-gold.ttf");

        // The condensed face is applied to the title and the medium-weight face to the headline.
        Typeface helvetica_condenced = Typeface.createFromAsset(ctx.getAssets(), "fonts/HelveticaNeuecondenced.otf");
        Typeface helvetica_light = Typeface.createFromAsset(ctx.getAssets(), "fonts/HelveticaNeueLTStd_Md.otf");

        titre_new.setTypeface(helvetica_condenced);
        head_titre_new.setTypeface(helvetica_light);

        // The item is read by position, so the position must lie within the list.
        final News new_ins = this.news.get(i);

        // The image address is loaded exactly as stored, with no base link prepended.
        Glide.with(ctx).load(new_ins.getImage()).centerCrop().into(img_news);

        titre_new.setText(new_ins.getTitre());
        head_titre_new.setText(new_ins.getHeadline());

        return view;
    }
}
