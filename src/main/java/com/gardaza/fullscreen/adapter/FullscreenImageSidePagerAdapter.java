/*
 * Feeds a ViewPager with one page per HotelImage in the list: each call to instantiateItem
 * inflates a fresh slide layout, loads that image's URL through GlideTools into the slide's
 * ImageView with a default drawable and progress wheel, and returns the page view itself as the
 * page key, so isViewFromObject can match pages by identity.
 */
package com.gardaza.fullscreen.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gardaza.R;
import com.gardaza.api.GlideTools;
import com.gardaza.product.model.HotelImage;
import com.gardaza.widget.ProgressWheel;

import java.util.ArrayList;

public class FullscreenImageSidePagerAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<HotelImage> imageUrlList;
    private int curPosition;
    private LayoutInflater layoutInflater;
    /**
     * These three fields are overwritten on every instantiateItem call, so they only ever refer to
     * the most recently created page.
     */
    private View view;
    private ImageView imageSlideView;
    private ProgressWheel progressWheel;

    public FullscreenImageSidePagerAdapter(Context context, ArrayList<HotelImage> imageUrlList, int curPosition) {
        this.context = context;
        this.imageUrlList = imageUrlList;
        this.curPosition = curPosition;
        layoutInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return imageUrlList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        view = layoutInflater.inflate(R.layout.hotel_image_slide_view, null,
                false);
        imageSlideView = (ImageView) view.findViewById(R.id.iv_hotel_slide);
        progressWheel = (ProgressWheel) view.findViewById(R.id.progress_wheel);

        // An empty URL skips loading entirely and leaves the ImageView as the layout defines it.
        if (!imageUrlList.get(position).getUrl().equals("")) {
          GlideTools.INSTANCE.loadBitmap(context, imageUrlList.get(position).getUrl(), imageSlideView, R.drawable.gardaza_default_img, progressWheel,true);
        }

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the inflated slide root to be a RelativeLayout; any other root type
        // throws ClassCastException here.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
