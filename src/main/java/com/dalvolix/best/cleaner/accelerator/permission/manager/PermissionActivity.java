/*
 * A screen with two tabs over a ViewPager that first loads the installed applications in the
 * background. onCreate styles the action bar, starts PrepareApplicationsTask, then sets up the
 * pager and tabs; the task keeps the pager hidden behind a progress bar until it ends. Results go
 * into public static lists that the tab fragments read through the static getters, so the results
 * outlive this instance. onStop clears App's list with permission, and onDestroy cancels the task.
 */
package com.dalvolix.best.cleaner.accelerator.permission.manager;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dalvolix.best.cleaner.accelerator.R;
import com.dalvolix.best.cleaner.accelerator.app.App;

import java.util.List;

public class PermissionActivity extends AppCompatActivity {

    /**
     * Permission groups that PermissionHelper builds from myappsItemsList in the background task.
     */
    public static List<AppListWithPermission> appListWithPermissionList;
    public static List<ApplicationItem> myappsItemsList;
    /**
     * Holds the loaded list once sorting has run.
     */
    public static List<ApplicationItem> myappsItemsListSorted;
    private PrepareApplicationsTask preparingTask;
    private ProgressBar pb;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private LinearLayout llProgressBar;

    public static List<AppListWithPermission> getAppListWithPermissionList() {
        return appListWithPermissionList;
    }

    public static List<ApplicationItem> getMyappsItemsListSorted() {
        return myappsItemsListSorted;
    }

    private void initAsyncTask() {
        preparingTask = new PrepareApplicationsTask();
        preparingTask.execute();
    }

    private void startPreparing() {
        // SRC_IN tints the spinning drawable while keeping its shape; the pager stays hidden until
        // stopPreparing runs.
        pb.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.progressBarSmall), PorterDuff.Mode.SRC_IN);
        pb.setVisibility(View.VISIBLE);
        llProgressBar.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
    }

    private void stopPreparing() {
        pb.setVisibility(View.GONE);
        llProgressBar.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);

        pb = (ProgressBar) findViewById(R.id.progBarTest_titan);
        viewPager = (ViewPager) findViewById(R.id.viewPager_titan);
        tabLayout = (TabLayout) findViewById(R.id.tablayout_titan);
        llProgressBar = (LinearLayout) findViewById(R.id.llProgressBar_titan);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SpannableString s = new SpannableString(getSupportActionBar().getTitle());
        s.setSpan(new ForegroundColorSpan(Color.WHITE), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(s);


        Drawable arrow = getResources().getDrawable(R.drawable.ic_arrow_back_white_foreground);
        arrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(arrow);

        initAsyncTask();

        // The tab count comes from the tabs declared in the layout, so it must be read after
        // setContentView; MyPageAdapter builds that many pages.
        final MyPageAdapter adapter = new MyPageAdapter(getSupportFragmentManager(), tabLayout.getTabCount());

        viewPager.setAdapter(adapter);

        // Syncing runs both ways: swiping to a page selects its tab, and tapping a tab moves the
        // pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops App's shared list each time this screen stops, so screens that read it later find
        // null until it is set again.
        App.setAppListWithPermission(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A load still running when the screen goes no longer updates its views.
        preparingTask.cancel(false);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }


    /**
     * A non-static inner class, so it can call startPreparing and stopPreparing on this activity;
     * onPreExecute and onPostExecute run on the main thread, before and after doInBackground.
     */
    class PrepareApplicationsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // get applications
            myappsItemsList = PermissionHelper.getApplicationList(getApplicationContext());
            // get App List With Permission
            appListWithPermissionList = PermissionHelper.getAppListWithPermissionList(myappsItemsList, getApplicationContext());
            // sort the application list
            List<ApplicationItem> items = myappsItemsList;
            // The permission groups above are built before this sort, from the list in load order;
            // items is the same object as myappsItemsList, so both static fields end up naming one
            // list, and any in-place reordering shows through both.
            PermissionHelper.sortTitleWithPermission(items, getApplicationContext());
            myappsItemsListSorted = items;

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            startPreparing();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            stopPreparing();
        }
    }


}
