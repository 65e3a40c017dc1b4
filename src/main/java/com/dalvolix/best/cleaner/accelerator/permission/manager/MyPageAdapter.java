/*
 * Supplies the tab pages of PermissionActivity's ViewPager: position 0 is PermissionTabFragment
 * and position 1 is MyAppsTabFragment.
 */
package com.dalvolix.best.cleaner.accelerator.permission.manager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class MyPageAdapter extends FragmentPagerAdapter {

    private int numOfTabs;

    /**
     * numOfTabs is the TabLayout's tab count and sets how many pages the pager asks for.
     */
    public MyPageAdapter(FragmentManager fm, int numOfTabs) {
        super(fm);
        this.numOfTabs = numOfTabs;
    }

    private void checkParity(long timeStamp) {
        long res = timeStamp % 2;
    }

    @Override
    public int getCount() {
        return numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is made on each call; FragmentPagerAdapter calls this only when it holds
        // no fragment for that position yet.
        switch (position) {
            case 0:
                return new PermissionTabFragment();
            case 1:
                return new MyAppsTabFragment();
            default:
                return null;
        }
    }
}
