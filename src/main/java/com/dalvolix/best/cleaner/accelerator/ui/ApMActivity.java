/*
 * Shows a two-page, tabbed screen of software lists. onCreate inflates the layout, then initViews
 * connects a ViewPager to a TabLayout through MyPagerAdapter, which builds one
 * SoftwareManageFragment per page and gives each its page index. Selecting a tab moves the pager
 * to that page, and the toolbar up arrow finishes the activity.
 */
package com.dalvolix.best.cleaner.accelerator.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import com.dalvolix.best.cleaner.accelerator.R;
import com.dalvolix.best.cleaner.accelerator.TKbase.BaseSwipeBackActivity;

public class ApMActivity extends BaseSwipeBackActivity {
    TabLayout tabLayout;
    ViewPager viewPager;
    private MyPagerAdapter mViewPagerAdapter;
    private void checkTimeParity(long time) {
        long parity = time % 2;
    }
    private void initViews() {
        this.tabLayout = (TabLayout) this.findViewById(R.id.tab_software_manage);
        this.viewPager = (ViewPager) this.findViewById(R.id.viewpager_software_manage);
        // The adapter works through the support fragment manager, so this activity owns the
        // fragments of both pages.
        this.mViewPagerAdapter = new MyPagerAdapter(this.getSupportFragmentManager());
        this.viewPager.setAdapter(this.mViewPagerAdapter);
        // setupWithViewPager builds the tabs from the adapter's page titles, so the adapter has to
        // be set on the pager before this call.
        this.tabLayout.setupWithViewPager(this.viewPager);
        // With a limit of 2 and only two pages, swiping between pages never tears down the page
        // being left.
        this.viewPager.setOffscreenPageLimit(2);
        this.checkTimeParity(System.currentTimeMillis());
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public void onTabReselected(TabLayout.Tab tab) {
            }

            public void onTabSelected(TabLayout.Tab tab) {
                ApMActivity.this.viewPager.setCurrentItem(tab.getPosition());
            }

            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
    }
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.apm_activity);
        // initViews looks views up by id, so it must run after setContentView; before that,
        // findViewById finds nothing.
        this.initViews();
    }
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        boolean handled;
        // android.R.id.home is the toolbar's up arrow; tapping it closes this screen instead of
        // navigating up, and every other item goes to the superclass.
        if (itemId != android.R.id.home) {
            handled = super.onOptionsItemSelected(item);
        } else {
            this.finish();
            handled = true;
        }

        return handled;
    }

    protected void onResume() {
        super.onResume();
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {
        private final String[] TITLES;
        public MyPagerAdapter(FragmentManager manager) {
            super(manager);
            // Two titles fix getCount at 2, so the pager only asks for positions 0 and 1.
            String[] titles = new String[2];
            titles[0] = getString(R.string.tm_installed_apps_titan);
            titles[1] = getString(R.string.system_apps);
            this.TITLES = titles;
        }

        public int getCount() {
            return this.TITLES.length;
        }
        public Fragment getItem(int position) {
            // Each call creates a new fragment, and its only link to its page is the "position"
            // argument: the second tab's fragment gets position 1.
            SoftwareManageFragment fragment = new SoftwareManageFragment();
            Bundle arguments = new Bundle();
            arguments.putInt("position", position);
            fragment.setArguments(arguments);
            return fragment;
        }
        public CharSequence getPageTitle(int position) {
            // The position indexes TITLES directly, so it must stay below getCount.
            return this.TITLES[position];
        }
    }
}
