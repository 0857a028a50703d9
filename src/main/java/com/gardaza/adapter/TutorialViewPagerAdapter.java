package com.gardaza.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.gardaza.tutorial.TutorialFirstFragment;
import com.gardaza.tutorial.TutorialSecondFragment;
import com.gardaza.tutorial.TutorialThirdFragment;

/**
 * The tutorial's three pages. Every page is made anew after notifyDataSetChanged, so that a
 * language change lays them out again in the new locale.
 */
public class TutorialViewPagerAdapter extends FragmentStatePagerAdapter {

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
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
