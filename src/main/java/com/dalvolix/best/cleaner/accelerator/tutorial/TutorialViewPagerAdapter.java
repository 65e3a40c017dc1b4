/*
 * Gives a ViewPager the tutorial pages, creating a new fragment for each requested position.
 */
package com.dalvolix.best.cleaner.accelerator.tutorial;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The tutorial's six pages, FirstTutorialFragment at index 0 to SixthTutorialFragment at index 5.
 */
public class TutorialViewPagerAdapter extends FragmentPagerAdapter {

    public TutorialViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // Must match the switch in getItem, where positions 0 to 5 each have a page.
        return 6;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new FirstTutorialFragment();
            case 1:
                return new SecondTutorialFragment();
            case 2:
                return new ThreethTutorialFragment();
            case 3:
                return new FourthTutorialFragment();
            case 4:
                return new FivethTutorialFragment();
            // Position 5 ends up here, as would any position above it.
            default:
                return new SixthTutorialFragment();
        }
    }
}
