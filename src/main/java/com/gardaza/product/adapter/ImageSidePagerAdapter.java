/*
 * Supplies a ViewPager with one page per HotelImage. Each page inflates the slide layout and
 * starts a GlideTools load of the image URL into its ImageView, with a progress wheel. Tapping a
 * page opens a full-screen image screen. The tap serialises the whole image list to JSON inside a
 * HotelData and sends it with the tapped position, so that screen can show every image starting
 * from the same index.
 */
package com.gardaza.product.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.gardaza.R;
import com.gardaza.api.GlideTools;
import com.gardaza.fullscreen.ui.FullScreenImageActivity;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.product.model.HotelData;
import com.gardaza.product.model.HotelImage;
import com.gardaza.widget.ProgressWheel;

import java.util.ArrayList;

public class ImageSidePagerAdapter extends PagerAdapter {

    private LayoutInflater layoutInflater;
    private Context context;
    private ArrayList<HotelImage> imageUrlList;
    /**
     * These hold only the views of the page instantiated last, because each instantiateItem call
     * overwrites them; the click handler uses its own view parameter instead.
     */
    private View view;
    private ImageView imageSlideView;
    private ProgressWheel progressWheel;


    public ImageSidePagerAdapter(Context context, ArrayList<HotelImage> imageUrlList) {
        this.context = context;
        this.imageUrlList = imageUrlList;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return imageUrlList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        view = layoutInflater.inflate(R.layout.hotel_image_slide_view, null, false);

        imageSlideView = (ImageView) view.findViewById(R.id.iv_hotel_slide) ;
        progressWheel = (ProgressWheel) view.findViewById(R.id.progress_wheel);

        // A null or empty URL skips loading, and the slide stays blank.
        if (imageUrlList.get(position).getUrl() !=null && !imageUrlList.get(position).getUrl().equals("")){
            GlideTools.INSTANCE.loadBitmap(context,
                    imageUrlList.get(position).getUrl(), imageSlideView, 0, progressWheel, false);
        }

        container.addView(view);

        /*Image Listener*/
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Built at tap time, so the JSON holds the list's contents at that moment;
                // position is this page's captured index.
                HotelData images=new HotelData();
                images.setImage(imageUrlList);
                String hotelJson=new Gson().toJson(images);
                Intent intent=new Intent(HomeFragmentActivity.defaultInstance(), FullScreenImageActivity.class);
                intent.putExtra("position",position);
                intent.putExtra("hoteldata",hotelJson);
                context.startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast needs the root of hotel_image_slide_view to be a RelativeLayout; any other root
        // type throws ClassCastException here.
        container.removeView((RelativeLayout) object);
    }


}
