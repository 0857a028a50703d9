/*
 * Runs a three-page tutorial pager and publishes the running activity through a static reference,
 * so the page fragments can reach its pager, indicator, preferences editor and locale. onCreate
 * stores the static reference, resolves the locale, looks up the views, attaches the adapter, and
 * then wires the indicator, the page listener and the skip link. The locale is worked out once and
 * cached. The editor obtained during that first lookup is the one fragments later use to save a
 * chosen locale. Swiping is switched on only while page 1 is shown. navHome passes the launch
 * extras on to the home screen and closes this activity.
 */
package com.gardaza.tutorial;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.gardaza.R;
import com.gardaza.adapter.TutorialViewPagerAdapter;
import com.gardaza.home.ui.HomeFragmentActivity;
import com.gardaza.utils.Prop;
import com.gardaza.widget.CirclePageIndicator;
import com.gardaza.widget.TutorialViewPager;

import java.util.Locale;

public class TutorialActivity extends FragmentActivity{

    private TutorialViewPagerAdapter PagerAdapter;
    private TutorialViewPager viewPager;
    private CirclePageIndicator pageIndicator;
    /**
     * An empty string means the locale has not been worked out yet; getLocale fills it in on first
     * use.
     */
    private String locale = "";
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Holds a value only between onCreate and onDestroy, so defaultInstance returns null outside
     * that window.
     */
    private static TutorialActivity rootInstance;
    private TextView tvSkipGeoLocation;
    Bundle bundle;

    public static TutorialActivity defaultInstance() {
        return rootInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_tutorial);
        bundle = getIntent().getExtras();
        // Set before the adapter exists because the fragments call defaultInstance while building
        // their views.
        rootInstance = this;
        // Must run before the adapter is created: the fragments read getLocale and getEditor, and
        // this first call is what assigns the editor.
        locale = getLocale();
        objectCreation();
        PagerAdapter = new TutorialViewPagerAdapter(getSupportFragmentManager(), getApplicationContext());
        // Page 0 is shown first and swiping stays off there; onPageSelected turns it on only for
        // page 1.
        viewPager.setPagingEnabled(false);
        viewPager.setAdapter(PagerAdapter);
        // ORing the flag keeps the existing paint flags and adds underlining.
        tvSkipGeoLocation.setPaintFlags(tvSkipGeoLocation.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        pageIndicator.setViewPager(viewPager);
        initPageIndicator();
        initViewPagerListener();
        initSkipGeoLocationListener();
    }

    /**
     * The first call reads the "locale" preference. If it is empty, the call uses the device
     * default, but only when it is one of six accepted codes; otherwise it uses fr_FR. For
     * example, an en_US device gets fr_FR. A device-derived value is not written back to
     * preferences. Later calls, or calls after setLocale, return the cached field without reading
     * preferences.
     */
    public String getLocale() {
        if(locale.equals("")) {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            locale = sharedPreferences.getString("locale", "");
            editor = sharedPreferences.edit();
            // got from phone
            if(locale.equals("")) {
                locale = Locale.getDefault().toString();
                if(locale.equals("fr_FR") || locale.equals("es_ES") || locale.equals("fr_BE")
                        || locale.equals("nl_BE") || locale.equals("nl_NL") || locale.equals("it_IT")) {
                    // valide
                } else {
                    locale = "fr_FR";
                }
            }
        }
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    private void objectCreation() {
        viewPager = (TutorialViewPager)findViewById(R.id.viewpager);
        tvSkipGeoLocation = (TextView) findViewById(R.id.tv_skip_geolocation);
        pageIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
    }

    private void initPageIndicator() {
        // Sizes are given in dp and converted to pixels: on a density of 2.0 the radius is 8 px
        // and the extra spacing is 16 px.
        final float density = getResources().getDisplayMetrics().density;
        //Set circle indicator radius
        pageIndicator.setRadius(4 * density);
        pageIndicator.setPageColor(getResources().getColor(R.color.light_white));
        pageIndicator.setFillColor(getResources().getColor(R.color.white));
        // A colour of 0 is fully transparent ARGB, so the circles have no visible outline.
        pageIndicator.setStrokeColor(0);
        viewPager.setCurrentItem(0);
        pageIndicator.setOnClickListener(null);
        pageIndicator.setExtraSpacing(8 * density);
    }

    private void initViewPagerListener() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each case re-applies the selected page to both the pager and the indicator and
                // sets the swipe state, which is enabled only on page 1.
                switch (position) {
                    case 0: {
                        viewPager.setPagingEnabled(false);
                        viewPager.setCurrentItem(0);
                        pageIndicator.setCurrentItem(0);
                    }
                    break;
                    case 1: {
                        viewPager.setPagingEnabled(true);
                        viewPager.setCurrentItem(1);
                        pageIndicator.setCurrentItem(1);
                        // The skip link is labelled here rather than in onCreate so that it uses
                        // whatever locale page 0 has just stored.
                        tvSkipGeoLocation.setText(Prop.defaultInstance().getSingleDynamicWord(locale, TutorialActivity.defaultInstance()).getTutorialTwo().getPlus_tard());
                    }
                    break;
                    case 2: {
                        viewPager.setPagingEnabled(false);
                        viewPager.setCurrentItem(2);
                        pageIndicator.setCurrentItem(2);
                    }
                    break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the reference makes later defaultInstance calls return null instead of this
        // destroyed activity.
        rootInstance = null;
    }

    private void initSkipGeoLocationListener() {
        tvSkipGeoLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the static instance and moves the indicator separately, the same
                // way the accept button on page 1 does.
                TutorialActivity.defaultInstance().getviewPager().setCurrentItem(2);
                TutorialActivity.defaultInstance().getpageIndicator().setCurrentItem(2);
            }
        });
    }

    /**
     * Forwards the extras this activity was launched with. overridePendingTransition(0, 0)
     * suppresses the transition animation, and finish removes the tutorial from the back stack.
     */
    public void navHome() {
        Intent intent = new Intent(this,HomeFragmentActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    public TutorialViewPager getviewPager() {
        return viewPager;
    }

    public void setviewPager(TutorialViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public CirclePageIndicator getpageIndicator() {
        return pageIndicator;
    }

    public void setmIndicator(CirclePageIndicator mIndicator) {
        this.pageIndicator = mIndicator;
    }

    public SharedPreferences.Editor getEditor() {
        return editor;
    }

    public TutorialViewPagerAdapter getPagerAdapter() {
        return PagerAdapter;
    }

    public void setPagerAdapter(TutorialViewPagerAdapter pagerAdapter) {
        this.PagerAdapter = pagerAdapter;
    }
}
