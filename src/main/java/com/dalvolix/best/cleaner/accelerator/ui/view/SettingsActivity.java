/*
 * Settings screen: onCreate binds the layout, loads the current User's auto-clean and auto-scan
 * flags into two checkboxes, and wires the link rows to a browser or to in-app screens. Both
 * checkbox listeners are gated on BillingHelper.isSubscriber(): non-subscribers get the box forced
 * off and a buy-pro dialog, while subscribers get the new value saved at once. Non-subscribers
 * also see a native ad and a clickable pro row. closeSettings copies the checkbox states back to
 * the User on pause and on stop.
 */
package com.dalvolix.best.cleaner.accelerator.ui.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvolix.best.cleaner.accelerator.AdHelper;
import com.dalvolix.best.cleaner.accelerator.ProActivity;
import com.dalvolix.best.cleaner.accelerator.R;
import com.dalvolix.best.cleaner.accelerator.app.App;
import com.dalvolix.best.cleaner.accelerator.billing.BillingHelper;
import com.dalvolix.best.cleaner.accelerator.model.User;
import com.dalvolix.best.cleaner.accelerator.tutorial.TutorialActivity;

public class SettingsActivity extends AppCompatActivity {

    /**
     * Host for the AdMob native widget, filled only when the user is not a subscriber.
     */
    protected FrameLayout nativeAdContainer;
    protected LinearLayout supportLayout;
    protected LinearLayout policyLayout;
    protected LinearLayout siteLayout;
    protected LinearLayout tutorialLayout;
    protected LinearLayout termsLayout;
    /**
     * Bound and given a click listener only for non-subscribers, so it stays null for subscribers.
     */
    private LinearLayout llProVer;
    private CheckBox cbClean;
    private CheckBox cbScan;

    private void logCleanTimestamp(long time)
    {
        time -= time % 2;
    }

    /**
     * Writes both checkbox states to the current User, persists them via saveSettings and
     * republishes the User through App.setCurrentUser; it is called from both onPause and onStop,
     * so it runs twice when the activity goes to the background.
     */
    private void closeSettings()
    {
        boolean cleanValue = cbClean.isChecked();
        boolean scanValue = cbScan.isChecked();
        User user = App.getCurrentUser();
        user.setAutoClean(cleanValue);
        user.setAutoScan(scanValue);
        user.saveSettings();
        App.setCurrentUser(user);
    }
    /**
     * Shows a buy-pro dialog whose button opens ProActivity; a new Dialog is built on every call.
     */
    private void createDialog(){
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_buy_pro);
        LinearLayout getProButton = dialog.findViewById(R.id.btnGetPro_titan);
        getProButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingsActivity.this, ProActivity.class));
            }
        });



        dialog.show();

    }


    /**
     * Wires the five link rows: policy, site and terms open external URLs with ACTION_VIEW, while
     * support and tutorial start in-app activities.
     */
    private void initListeners()
    {
        policyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exceptions are swallowed by the catch below, so if no app can handle the URL the
                // click does nothing; the other rows follow the same pattern.
                try
                {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("http://app-site.example//PrivacyPolicy.php"));
                    startActivity(i);
                }
                catch (Throwable localThrowable) {}
            }
        });
        supportLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                try
                {
                    Intent i = new Intent(SettingsActivity.this,com.dalvolix.best.cleaner.accelerator.activity.SupportActivity.class);
                    startActivity(i);
                    return;
                }
                catch (Exception localException) {}
            }
        });
        siteLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                try
                {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("http://app-site.example/"));
                    startActivity(i);
                }
                catch (Throwable localThrowable) {}
            }
        });
        tutorialLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                try
                {
                    Intent i = new Intent(SettingsActivity.this, TutorialActivity.class);

                    startActivity(i);
                }
                catch (Throwable localThrowable) {}
            }
        });
        termsLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                try
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://app-site.example/terms.php")));
                }
                catch (Throwable localThrowable) {}
            }
        });
    }

    /**
     * setContentView must come before the findViewById calls, and the checkbox states are set from
     * the User before their listeners are attached, so those initial setChecked calls trigger
     * neither the subscriber check nor a save.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        nativeAdContainer = findViewById(R.id.flNative);
        supportLayout = findViewById(R.id.llSupport);
        policyLayout = findViewById(R.id.llPolicy);
        siteLayout = findViewById(R.id.llSite);
        tutorialLayout = findViewById(R.id.llShowTutorial);
        termsLayout = findViewById(R.id.llTerms);
        cbClean = findViewById(R.id.cbAutoClean);
        cbScan = findViewById(R.id.cbAutoScan);
        // Reads the persisted flags; App.getCurrentUser is called twice here and must already hold
        // a user.
        cbScan.setChecked(App.getCurrentUser().getAutoScan());
        cbClean.setChecked(App.getCurrentUser().getAutoClean());
        // Subscribers never get a listener on the pro row, so tapping it does nothing for them.
        if (!BillingHelper.isSubscriber()){
            llProVer=(LinearLayout)findViewById(R.id.llProVer);
            llProVer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createDialog();

                }
            });
        }


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.settings));
        //set color toolbar
        Spannable text = new SpannableString(getSupportActionBar().getTitle());
        // The span runs from index 0 to the title's length, tinting every character white before
        // this Spannable replaces the plain title.
        text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(text);

        // back
        Drawable back_icon = getResources().getDrawable(R.drawable.ic_arrow_back_white_foreground);
        // SRC_ATOP keeps the arrow's alpha shape and paints white over its opaque pixels.
        back_icon.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(back_icon);

        // Ads load only for non-subscribers; subscribers see an empty container.
        if(!BillingHelper.isSubscriber()){
            AdHelper.addNativeWidgetAdmob(nativeAdContainer);
        }

        ImageView ivSite = (ImageView) findViewById(R.id.ivSite);
        ImageView ivPrivacy = (ImageView) findViewById(R.id.ivPrivacy);
        ImageView ivHelp = (ImageView) findViewById(R.id.ivHelp);



        initListeners();

        // For a non-subscriber, any toggle is reverted to unchecked and the buy-pro dialog is
        // shown. For a subscriber, the new value is saved immediately instead of waiting for
        // closeSettings.
        cbClean.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!BillingHelper.isSubscriber()) {
                    cbClean.setChecked(false);
                    createDialog();
                } else {
                    // isChecked already matches the box here, so this setChecked changes nothing
                    // and fires no further callback.
                    cbClean.setChecked(isChecked);
                    User user = App.getCurrentUser();
                    user.setAutoClean(isChecked);
                    user.saveSettings();
                    App.setCurrentUser(user);
                    logCleanTimestamp(System.currentTimeMillis());

                }
            }
        });
        // Uses the same gating and save path as the auto-clean box, without the timestamp call.
        cbScan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!BillingHelper.isSubscriber()) {
                    cbScan.setChecked(false);
                    createDialog();
                } else {
                    cbScan.setChecked(isChecked);
                    User user = App.getCurrentUser();
                    user.setAutoScan(isChecked);
                    user.saveSettings();
                    App.setCurrentUser(user);
                }
            }
        });
    }

    /**
     * Saving in onPause as well as onStop means the flags are written even when another activity
     * only partly covers this one.
     */
    @Override
    protected void onPause() {
        super.onPause();
        closeSettings();
    }

    @Override
    protected void onStop() {
        closeSettings();
        super.onStop();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

}
