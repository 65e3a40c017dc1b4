/*
 * Runs the main screen: a navigation drawer, a toolbar options menu, and a three-page ViewPager. A
 * custom tab strip of three clickable layouts drives the pager, and each layout pairs a label with
 * an indicator view. onCreate wires these up and bumps a launch counter. Depending on the current
 * user's state, it also adds a pro banner and connects to the install-referrer service. It then
 * starts a subscription history query through BillingHistory. The reply, handled in
 * onGetHistorySubscribe, records which subscription products are active and hides the banner and
 * the pro menu item for subscribers. getProCrown is null until the options menu exists, so each
 * place that hides it allows for that.
 */
package com.dalvolix.best.cleaner.accelerator;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.gen.rxbilling.client.RxBillingImpl;
import com.gen.rxbilling.connection.BillingClientFactory;
import com.gen.rxbilling.connection.BillingServiceFactory;
import com.gen.rxbilling.connection.RepeatConnectionTransformer;
import com.gen.rxbilling.flow.RxBillingFlow;
import com.dalvolix.best.cleaner.accelerator.Battery.BatteryActivity;
import com.dalvolix.best.cleaner.accelerator.DT.DTMain;
import com.dalvolix.best.cleaner.accelerator.activity.SupportActivity;
import com.dalvolix.best.cleaner.accelerator.app.App;
import com.dalvolix.best.cleaner.accelerator.appshare.AppShareMain;
import com.dalvolix.best.cleaner.accelerator.billing.BillingHelper;
import com.dalvolix.best.cleaner.accelerator.billing.BillingHistory;
import com.dalvolix.best.cleaner.accelerator.dinfo.DInfoActivity;
import com.dalvolix.best.cleaner.accelerator.fragments.OneFragment;
import com.dalvolix.best.cleaner.accelerator.fragments.ThreeFragment;
import com.dalvolix.best.cleaner.accelerator.fragments.TwoFragment;
import com.dalvolix.best.cleaner.accelerator.smart.SmartActivity;
import com.dalvolix.best.cleaner.accelerator.ui.ApMActivity;
import com.dalvolix.best.cleaner.accelerator.ui.view.SettingsActivity;
import com.dalvolix.best.cleaner.accelerator.wallpaperadviser.WallpaperAdviserActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements both the drawer item callback and the billing-history view callback, so both arrive
 * as methods on this activity.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, BillingHistory.BillingHistoryView {

    public static final String PREFS_NAME = "MyPrefsFile50";
    public CheckBox dontShowAgain;
    private ViewPager viewPager;
    private TextView tvHome;
    private TextView tvManager;
    private TextView tvTools;
    private View viewHome;
    private View viewTools;
    private View viewManager;
    private LinearLayout llTools;
    private LinearLayout llHome;
    private LinearLayout llManager;
    private InstallReferrerClient referrerClient;
    protected LinearLayout bannerContainer;
    /**
     * totalCount, prefs and editor are set only by StartCount, and are left at zero and null when
     * that method skips the device language.
     */
    private int totalCount;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private BillingHistory billingHistory;
    /**
     * Kept from onCreateOptionsMenu so billing results and onResume can hide the item later; it is
     * null until the menu is created.
     */
    private MenuItem getProCrown;
    protected NavigationView navigationView;

    /**
     * Referrer
     */
    private InstallReferrerStateListener installReferrerStateListener = new InstallReferrerStateListener() {
        @Override
        public void onInstallReferrerServiceDisconnected() {
            // Reconnects with this same listener whenever the service drops, so setup is retried
            // after each disconnect.
            referrerClient.startConnection(installReferrerStateListener);
        }

        @Override
        public void onInstallReferrerSetupFinished(int responseCode) {
            if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                try {
                    ReferrerDetails response = referrerClient.getInstallReferrer();
                    if (response != null) {
                        response.getInstallReferrer();

                        // Compares the current time in whole seconds with a fixed cutoff, and
                        // shows the referrer string as a toast only before that cutoff.
                        if (System.currentTimeMillis() / 1000 < 1549065600) {
                            Toast.makeText(MainActivity.this, response.getInstallReferrer(), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                // End connection
                referrerClient.endConnection();
            }
        }
    };

    /**
     * Lifecycle
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout_titan);
        // An open drawer consumes the back press and is closed; back leaves the activity only when
        // the drawer is already closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        tvHome = findViewById(R.id.tvHome);
        tvManager = findViewById(R.id.tvManager);
        tvTools = findViewById(R.id.tvTools);

        viewHome = findViewById(R.id.viewHome);
        viewManager = findViewById(R.id.viewManager);
        viewHome = findViewById(R.id.viewHome);
        viewTools = findViewById(R.id.viewTools);
        llHome = findViewById(R.id.llHome);
        llTools = findViewById(R.id.llTools);
        llManager = findViewById(R.id.llManager);

        bannerContainer = findViewById(R.id.flBanner);
        navigationView = findViewById(R.id.nav_view_titan);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        viewPager = findViewById(R.id.viewpager);

        DrawerLayout drawer = findViewById(R.id.drawer_layout_titan);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Aligns the toolbar's drawer icon with the drawer's current open or closed state.
        toggle.syncState();

        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list keeps each menu icon's own colours instead of tinting them.
        navigationView.setItemIconTintList(null);

        StartCount();

        // The banner is added before the billing history is known; onGetHistorySubscribe hides its
        // container later if the user turns out to be a subscriber.
        if (!BillingHelper.isSubscriber()) {
            App.addProBanner(bannerContainer);
        }

        // Connects to the install-referrer service only while the current user is not marked as
        // having already sent the referrer.
        if (!App.getCurrentUser().isAlreadyRefSend()) {
            initReferrerClient();
        }
        checkTimeParity(System.currentTimeMillis());
        // Build Billing
        billingHistory = new BillingHistory(
                this,
                new RxBillingImpl(
                        new BillingClientFactory(getApplicationContext(), new RepeatConnectionTransformer())
                ),
                new RxBillingFlow(
                        getApplicationContext(),
                        new BillingServiceFactory(this, new RepeatConnectionTransformer())
                )
        );
        // Must run before the history request below; the reply comes back through this activity's
        // BillingHistoryView methods.
        billingHistory.onCreate();
        getBillingHistory();

        // The adapter has to be set before setCurrentItem, since the pager has no pages until
        // then.
        setupViewPager(viewPager);

        // The first page is selected only on a fresh start. The highlight starts on Home either way;
        // after recreation the pager restores its page, and a page other than Home moves it there.
        if (savedInstanceState == null) {
            viewPager.setCurrentItem(0);
        }
        homeTabSelected();

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is already the current page here, so this call does not move the pager.
                viewPager.setCurrentItem(position);
                // Positions follow the addFrag order in setupViewPager: 0 is Home, 1 is Tools, 2
                // is Manager.
                if (position == 0) {
                    homeTabSelected();
                } else if (position == 1) {
                    toolsTabSelected();
                } else if (position == 2) {
                    managerTabSelected();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Each click sets the page and the highlight directly; if the page changes, onPageSelected
        // fires too and applies the same highlight again.
        llHome.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
                homeTabSelected();
            }
        });
        llManager.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Manager is index 2, not 1, because it is added after Tools in setupViewPager.
                viewPager.setCurrentItem(2);
                managerTabSelected();
            }
        });

        llTools.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
                toolsTabSelected();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Kept so onGetHistorySubscribe and onResume can hide the item once the menu exists.
        getProCrown = menu.findItem(R.id.action_pro);

        // Hide PRO for subscribers
        if (BillingHelper.isSubscriber()) {
            getProCrown.setVisible(false);
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        // Passes the destroy event to BillingHistory before the activity's own teardown.
        this.billingHistory.onDestroy();
        super.onDestroy();
    }

    /**
     * View Pager
     */
    private void setupViewPager(ViewPager viewPager) {
        // Fragments and titles are added in pairs, so a page index and its title index stay
        // aligned.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new OneFragment(), getString(R.string.Home));
        adapter.addFrag(new TwoFragment(), getString(R.string.Tools));
        adapter.addFrag(new ThreeFragment(), getString(R.string.Manager));
        viewPager.setAdapter(adapter);
    }

    /**
     * Resets all three tabs to a hidden indicator and the disabled text colour. Each tab-selection
     * method calls this first, so exactly one tab ends up highlighted.
     */
    private void offAllTabs() {

        viewTools.setVisibility(View.GONE);
        viewManager.setVisibility(View.GONE);
        viewHome.setVisibility(View.GONE);

        tvHome.setTextColor(getResources().getColor(R.color.disable_tab_layout));
        tvTools.setTextColor(getResources().getColor(R.color.disable_tab_layout));
        tvManager.setTextColor(getResources().getColor(R.color.disable_tab_layout));

    }

    private void homeTabSelected() {
        offAllTabs();
        viewHome.setVisibility(View.VISIBLE);
        tvHome.setTextColor(getResources().getColor(R.color.white));
    }

    private void managerTabSelected() {
        offAllTabs();
        viewManager.setVisibility(View.VISIBLE);
        tvManager.setTextColor(getResources().getColor(R.color.white));
    }

    private void toolsTabSelected() {
        offAllTabs();
        viewTools.setVisibility(View.VISIBLE);
        tvTools.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Menu Options
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_pro) {
            // For subscribers nothing opens, but the click is still consumed.
            if (!BillingHelper.isSubscriber()) {
                startActivity(new Intent(MainActivity.this, ProActivity.class));
            }
            return true;
        } else if (id == R.id.action_share) {
            share();
            return true;
        } else if (id == R.id.action_invite) {
            startActivity(new Intent(MainActivity.this, SmartActivity.class));
            return true;
        } else {
            // Any item id not matched above, not only a support item, opens SupportActivity.
            startActivity(new Intent(MainActivity.this, SupportActivity.class));
        }

        // Every branch ends by returning true, so every menu click is reported as handled.
        return true;
    }

    /**
     * Drawer
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Ids not listed here start nothing, but the drawer below is still closed.
        if (id == R.id.nav_device_info) {
            startActivity(new Intent(this, DInfoActivity.class));
        } else if (id == R.id.nav_battery_info) {
            startActivity(new Intent(this, BatteryActivity.class));
        } else if (id == R.id.nav_dt) {
            startActivity(new Intent(this, DTMain.class));
        } else if (id == R.id.nav_backup_share) {
            startActivity(new Intent(this, AppShareMain.class));
        } else if (id == R.id.support) {
            startActivity(new Intent(this, SupportActivity.class));
        } else if (id == R.id.nav_app_m) {
            startActivity(new Intent(this, ApMActivity.class));
        } else if (id == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (id == R.id.nav_share) {
            share();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout_titan);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Billing History
     */
    public void onGetHistorySubscribe(List<Purchase> subscribePurchases) {

        // Each of the five product ids sets one flag on the current user from the same purchase
        // list; isSubscriber is checked only after all five are set.
        App.getCurrentUser().setStartBuy(BillingHelper.isActive("subscribe_week", subscribePurchases));
        App.getCurrentUser().setBasicBuy(BillingHelper.isActive("subscribe_month", subscribePurchases));
        App.getCurrentUser().setSuperBuy(BillingHelper.isActive("subscribe_year", subscribePurchases));
        App.getCurrentUser().setOfferBuy(BillingHelper.isActive("subscribe_offer", subscribePurchases));
        App.getCurrentUser().setSuperTrialBuy(BillingHelper.isActive("subscribe_year_trial", subscribePurchases));

        // getProCrown can still be null if history arrives before the options menu has been
        // created; onCreateOptionsMenu hides it then.
        if (BillingHelper.isSubscriber()) {
            if (this.getProCrown != null) {
                this.getProCrown.setVisible(false);
            }
            // Hides the whole container, including the pro banner added in onCreate.
            bannerContainer.setVisibility(View.GONE);
        }
    }

    public void onGetHistoryPurchase(List<Purchase> list) {

    }

    public void onErrorBilling(Throwable throwable) {

    }

    private void getBillingHistory() {
        // Requests subscription history only; the reply is handled in onGetHistorySubscribe.
        billingHistory.getHistorySubscribe();
    }

    private void checkTimeParity(long timeMillis) {
        long everyHeartBeat = timeMillis % 2;
    }
    private void initReferrerClient() {
        // Builds a new client on each call and connects it; the listener handles the setup result
        // and reconnects after a disconnect.
        referrerClient = InstallReferrerClient.newBuilder(this).build();
        referrerClient.startConnection(installReferrerStateListener);
    }

    /**
     * Share Open
     */
    private void share() {

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The shared text is the localized description followed by a store link built from this
        // app's package name.
        sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_desc) + " https://play.google.com/store/apps/details?id=" + getPackageName());
        sendIntent.setType("text/plain");
        // The chooser asks the user to pick the target app each time instead of using a default.
        startActivity(Intent.createChooser(sendIntent, "Share with"));
    }

    /**
     * Wallpaper Adviser
     */
    private void wallpaperAdviser() {
        startActivity(new Intent(MainActivity.this, WallpaperAdviserActivity.class));
    }

    /**
     * Email Open
     */
    private void EmailMethod() {
        // SENDTO with a mailto URI narrows the choice to email apps; the subject and body are
        // prefilled.
        Intent Email = new Intent("android.intent.action.SENDTO",
                Uri.fromParts("mailto", "feedback@mail.example\n", null));
        Email.putExtra(Intent.EXTRA_SUBJECT, "Antivirus Booster Feedback");
        Email.putExtra(Intent.EXTRA_TEXT, "Your Feedback: ");
        startActivity(Intent.createChooser(Email, "Send Email from"));
    }

    /**
     * Resume
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Hide PRO for subscribers
        if (BillingHelper.isSubscriber()) {
            bannerContainer.setVisibility(View.GONE);
            // getProCrown is null if the menu is not yet created, and the catch absorbs the
            // resulting exception. The banner line runs before the try, so the banner is hidden
            // either way.
            try {
                getProCrown.setVisible(false);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        // Repeats the same hiding with an explicit null check instead of relying on the catch.
        if (BillingHelper.isSubscriber() && this.getProCrown != null) {
            this.getProCrown.setVisible(false);
            bannerContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Start Counter
     */
    private void StartCount() {
        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage();
        // Devices whose language code is "in" or "th" skip the counter entirely, leaving prefs,
        // editor and totalCount unset.
        if (lang.equals("in") || lang.equals("th")) {
            return;
        } else {
            // getPreferences is private to this activity, so the counter is separate from the
            // default preferences file.
            prefs = getPreferences(MODE_PRIVATE);
            editor = prefs.edit();
            totalCount = prefs.getInt("counter", 0);
            // Counts creations up to a ceiling: starting from 0, successive runs store 1, 2 and so
            // on up to 6. Once 6 is stored, the test fails and the value stays 6.
            if (totalCount <= 5) {
                totalCount = totalCount + 1;
                editor.putInt("counter", totalCount);
                editor.commit();
            }
        }
    }

    /**
     * Listener
     */
    class NoOpDialogClickListener implements android.content.DialogInterface.OnClickListener {
        /**
         * Ignores the button press.
         */
        public void onClick(DialogInterface dialog, int which) {
        }
    }

    /**
     * Ignores the button press, like NoOpDialogClickListener.
     */
    class NoOpDialogClickListenerAlt implements android.content.DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
        }
    }

    /**
     * Pager Adapter
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Parallel lists kept the same length by addFrag. A position outside them throws
         * IndexOutOfBoundsException from getItem or getPageTitle.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // The page count is the number of fragments added, which is three after
            // setupViewPager.
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

    }
}
