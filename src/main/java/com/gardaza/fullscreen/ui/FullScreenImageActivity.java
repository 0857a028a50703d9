/*
 * Shows a hotel's images full screen in a ViewPager and advances them automatically. onCreate
 * reads the hotel JSON and start index from the intent, optionally locks portrait, and sets the
 * adapter. startAutoSlide only builds a Handler and a self-reposting Runnable; onResume and
 * onConfigurationChanged post it. onPause and the close button remove it.
 */
package com.gardaza.fullscreen.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.gardaza.R;
import com.gardaza.fullscreen.adapter.FullscreenImageSidePagerAdapter;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.product.model.HotelData;
import com.gardaza.product.model.HotelImage;
import com.gardaza.utils.Prop;

import java.util.ArrayList;

/**
 * Class displays images for a particular hotel in full screen and
 * slides them automatically, every 3 seconds by default.
 */

public class FullScreenImageActivity extends Activity {

    private ViewPager viewPagerFullScreen;
    private FullscreenImageSidePagerAdapter  fullscreenImageSidePagerAdapter;
    private ArrayList<HotelImage> imageUrlList;

    private int curPosition;
    private ImageView ivCloseFullScreen;
    private Runnable runnableObject;
    private Handler handler;
    /**
     * Default slide interval in milliseconds, replaced by the configured value only when that
     * value is positive.
     */
    private int timerPhotoSlide = 3000;

    //When true, the automatic sliding stops
    boolean stopSliding = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_fullscreen_image_slider);
        //Inflating Widget and Layout
        ivCloseFullScreen = (ImageView) findViewById(R.id.iv_close_fullscreen);
        viewPagerFullScreen = (ViewPager) findViewById(R.id.view_pager_fullscreen);
        // Must run before setViewPagerAdapter, which reads the imageUrlList and curPosition it
        // fills; without the extra the list stays null and no pager or sliding is set up.
        getIntentValues();
        setImageRotation();
        if (HomeFragmentActivity.defaultInstance() != null)
            HomeFragmentActivity.defaultInstance().setWakeUp(false);
        setViewPagerAdapter();
        setCloseBtnClickListener();

    }

    /**
     * Gets the intent values received from the calling screen
     */
    private void getIntentValues() {
        Intent intent = getIntent();
        if (intent != null && intent.getStringExtra("hoteldata") != null) {
            HotelData hotelDataObject = new Gson().fromJson(intent.getStringExtra("hoteldata"), HotelData.class);
            if (hotelDataObject != null && hotelDataObject.getImage() != null)
                imageUrlList = hotelDataObject.getImage();
            // Missing position defaults to the first image.
            curPosition = intent.getIntExtra("position", 0);
        }
    }

    /**
     * Sets image rotation according to configuration; if disabled it will
     * set screen orientation on portrait mode
     */

    private void setImageRotation() {
        if (!Prop.defaultInstance()
                .getConfigData(this).getGeneralConfigData().isPictureRotation()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Sets the view pager adapter and image slider time
     */

    private void setViewPagerAdapter() {
        if (imageUrlList != null && imageUrlList.size() > 0) {
                fullscreenImageSidePagerAdapter = new FullscreenImageSidePagerAdapter(this, imageUrlList, curPosition);
                viewPagerFullScreen.setAdapter(fullscreenImageSidePagerAdapter);
                viewPagerFullScreen.setCurrentItem(curPosition);
                int timer = Prop.defaultInstance()
                        .getConfigData(this).getGeneralConfigData().getTimerPhotoSlide();
                // A configured value of 0 or less keeps the 3000 ms default, e.g. timer 5000 gives
                // 5000, timer 0 keeps 3000.
                if(timer>0){
                    timerPhotoSlide=timer;
                }
        }
    }

    /**
     * Sets the click event on close btn
     */

    private void setCloseBtnClickListener() {
        ivCloseFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null) {
                    // Cancelling first stops a pending slide from firing while the activity
                    // finishes.
                    handler.removeCallbacks(runnableObject);
                }
                finish();
            }
        });
    }

    public void startAutoSlide(final int size) {
        handler = new Handler();
        runnableObject = new Runnable() {
            @Override
            public void run() {

                if (!stopSliding) {
                    // Wraps from the last page to the first: with 4 images, current 3 goes to 0,
                    // while current 1 smooth-scrolls to 2.
                    if (viewPagerFullScreen.getCurrentItem() == size - 1) {
                        viewPagerFullScreen.setCurrentItem(0);
                    } else {
                        viewPagerFullScreen.setCurrentItem(viewPagerFullScreen.getCurrentItem() + 1, true);
                    }
                    // Reposting itself keeps sliding until callbacks are removed.
                    handler.postDelayed(runnableObject, timerPhotoSlide);
                }
            }
        };
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A non-null handler means onResume already started sliding, which only happens with a
        // non-empty list, so imageUrlList is non-null here.
        if (handler != null && imageUrlList.size() > 0) {
            handler.removeCallbacks(runnableObject);
            stopSliding = false;
            startAutoSlide(imageUrlList.size());
            // The next slide comes a full interval after the configuration change.
            handler.postDelayed(runnableObject, timerPhotoSlide);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            // Removes only callbacks on the current handler; onResume then creates a new handler
            // and runnable.
            handler.removeCallbacks(runnableObject);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (imageUrlList != null && imageUrlList.size() > 0) {
            stopSliding = false;
            startAutoSlide(imageUrlList.size());
            // Each resume starts a fresh cycle, so the first slide comes one interval after
            // returning.
            handler.postDelayed(runnableObject, timerPhotoSlide);
        }

    }
}
