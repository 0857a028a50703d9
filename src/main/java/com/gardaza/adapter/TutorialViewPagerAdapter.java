package com.gardaza.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.preference.PreferenceManager;

import com.gardaza.tutorial.TutorialFirstFragment;
import com.gardaza.tutorial.TutorialSecondFragment;
import com.gardaza.tutorial.TutorialThirdFragment;

/**
 * The tutorial's three pages. Their ids follow the chosen locale, so that after a language change
 * the pages are made anew in it; the old ones stay attached to the activity.
 */
public class TutorialViewPagerAdapter extends FragmentPagerAdapter {

    private final Context context;

    public TutorialViewPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return TutorialFirstFragment.newInstance(context);
            case 1:
                return TutorialSecondFragment.newInstance(context);
            default:
                return TutorialThirdFragment.newInstance(context);
        }
    }

    @Override
    public long getItemId(int position) {
        return (PreferenceManager.getDefaultSharedPreferences(context).getString("locale", "") + position).hashCode();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
