/*
 * Shows the battery's status, plug type, health, level, scale, voltage, temperature, technology
 * and presence as text. onCreate fills the views first from a BatteryInfo read from the default
 * SharedPreferences. After that, each ACTION_BATTERY_CHANGED broadcast received between onResume
 * and onPause rebuilds them through updateView, while a second receiver, registered from onStart
 * to onStop, sets only the presence line. onCreate also starts MonitorService, and onDestroy stops
 * it again unless at least one BatteryWidget is placed. The home and saver buttons jump to
 * MainActivity or BSMain, clearing the activities above the target and finishing this one, and the
 * widget button shows a custom toast.
 */
package com.dalvolix.best.cleaner.accelerator.Battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvolix.best.cleaner.accelerator.BS.BSMain;
import com.dalvolix.best.cleaner.accelerator.MainActivity;
import com.dalvolix.best.cleaner.accelerator.R;

public class BatteryActivity extends AppCompatActivity {

    private TextView mStatusView;
    private TextView mPlugView;
    private TextView mHealthView;
    private TextView mLevelView;
    private TextView mScaleView;
    private TextView mTechnologyView;
    private TextView mTemperatureView;
    private TextView mVoltageView;


    private TextView mPresentView;
    /**
     * Static, so it is shared by every instance of this activity and keeps its last value after an
     * instance is destroyed; PresenceReceiver overwrites it on each battery broadcast it gets.
     */
    static boolean batteryPresent;

    /**
     * Registered in onResume and unregistered in onPause; unregisterReceiver needs the same object
     * that was registered, so one instance is created here and reused for every pair of calls.
     */
    private final BroadcastReceiver batteryChangeReceiver = new BatteryChangeReceiver();
    /**
     * Paired with onStart and onStop rather than onResume and onPause, so the presence line keeps
     * updating while the activity is visible but paused.
     */
    private BroadcastReceiver presenceReceiver = new PresenceReceiver();

    // Result is never used
    private void checkTimeParity(long timestamp) {
        long parity = timestamp % 2;
    }


    /**
     * Maps the BatteryManager health constant to a display string; any value not listed here falls
     * through to the Unknown string, the same as BATTERY_HEALTH_UNKNOWN.
     */
    private String getHealth(BatteryInfo status) {
        String health;
        switch (status.getHealth()) {
            case BatteryManager.BATTERY_HEALTH_DEAD:
                health = getString(R.string.batteryHealthDead_titan);
                break;
            case BatteryManager.BATTERY_HEALTH_GOOD:
                health = getString(R.string.batteryHealthGood_titan);
                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                health = getString(R.string.batteryHealthOverheat_titan);
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                health = getString(R.string.batteryHealthOverVoltage_titan);
                break;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                health = getString(R.string.batteryHealthUnspecifiedFailure_titan);
                break;
            case BatteryManager.BATTERY_HEALTH_UNKNOWN:
            default:
                health = getString(R.string.Unknown);
                break;
        }
        return health;
    }

    private String getLevel(BatteryInfo status) {
        // The raw level is shown with a percent sign without dividing by getScale, e.g. level 57
        // becomes "57%", so it reads as a true percentage only when the scale is 100.
        return status.getLevel() + "%";
    }

    private String getPlug(BatteryInfo status) {
        String plugType;
        // Only AC and USB have their own strings; any other plugged value, including zero for
        // unplugged or other charger kinds, shows the "none" string.
        switch (status.getPlugged()) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                plugType = getString(R.string.batteryPlugAC_titan);
                break;
            case BatteryManager.BATTERY_PLUGGED_USB:
                plugType = getString(R.string.batteryPlugUSB_titan);
                break;
            default:
                plugType = getString(R.string.batteryPlugNone_titan);
                break;
        }

        return plugType;
    }

    private String getScale(BatteryInfo status) {
        return String.valueOf(status.getScale());
    }

    private String getStatus(BatteryInfo status) {
        String statusString;

        switch (status.getStatus()) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                statusString = getString(R.string.batteryStatusCharging_titan);
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                statusString = getString(R.string.batteryStatusDischarging_titan);
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                statusString = getString(R.string.batteryStatusFull_titan);
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                statusString = getString(R.string.batteryStatusNotCharging_titan);
                break;

            case BatteryManager.BATTERY_STATUS_UNKNOWN:
            default:
                statusString = getString(R.string.Unknown);
                break;
        }

        return statusString;
    }

    private String getTechnology(BatteryInfo status) {
        return status.getTechnology();
    }

    private String getTemperature(BatteryInfo status) {
        // The stored value is divided by 10 as a float, e.g. 315 becomes 31.5 and is shown as
        // "31.5° C".
        float temp = ((float) status.getTemperature()) / 10;
        return temp + "\u00b0 C";
    }

    private String getVoltage(BatteryInfo status) {
        // Shown as the integer followed by the unit, e.g. 4200 becomes "4200mV".
        return status.getVoltage() + "mV";
    }

    /**
     * Needs all eight text views found first, so it may only run after the findViewById calls in
     * onCreate; the presence view is not touched here and is set only by PresenceReceiver.
     */
    private synchronized void updateView(BatteryInfo status) {
        mStatusView.setText(getStatus(status));
        mPlugView.setText(getPlug(status));
        mTemperatureView.setText(getTemperature(status));
        mHealthView.setText(getHealth(status));
        mLevelView.setText(getLevel(status));
        mScaleView.setText(getScale(status));
        mVoltageView.setText(getVoltage(status));
        mTechnologyView.setText(getTechnology(status));
   }

    LinearLayout homeButton;

    public void addListenerOnBtnHome() {

        homeButton = (LinearLayout) findViewById(R.id.btn_home_batteryinfo_titan);

        final Context context = this;

        homeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, MainActivity.class);
                // CLEAR_TOP removes any activities above an existing MainActivity in the task and
                // brings it forward; finish then closes this activity as well, in case it was not
                // above the target.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();


            }

        });

    }

    ImageButton saverButton;

    public void addListenerOnBtnSaverFRomBatteryMenu() {

        saverButton = (ImageButton) findViewById(R.id.battery_saver_btn_from_battery_info_titan);

        saverButton.setOnClickListener(new SaverButtonListener());

    }

    class SaverButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Same navigation pattern as the home button, but targeting BSMain: activities above
            // it are cleared and this activity finishes.
            Intent intent = new Intent(BatteryActivity.this, BSMain.class);
            //to clear all the activities on top of task stack
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


            startActivity(intent);
            finish();

        }

    }


    ImageButton widgetButton;

    public void addListenerOnBtnWidgetbig() {

        widgetButton = (ImageButton) findViewById(R.id.widget_btn_big_titan);

        widgetButton.setOnClickListener(new WidgetButtonListener());


    }

    class WidgetButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            // The listener is attached only to widgetButton, so in this activity the check always
            // passes; it guards against reuse on another view.
            if (view == widgetButton) {

                LayoutInflater inflater = getLayoutInflater();
                // Inflates the custom toast layout, passing the view with that id from the current
                // layout as the root for its layout parameters.
                View layout = inflater.inflate(R.layout.custom_toast_for_widget,
                        (ViewGroup) findViewById(R.id.custom_toast_layout_widget));

                Toast toast = new Toast(getApplicationContext());
                // Centres the toast horizontally with no offset; vertical placement is left to the
                // default.
                toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(layout);
                toast.show();
            }


        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery);

        // The entry animation plays on the main layout as soon as the content view is set.
        View mainLayout = findViewById(R.id.main_layout_batteryactivity_titan);
        Animation mainAnim = AnimationUtils.loadAnimation(BatteryActivity.this, R.anim.trans_main_layout);
        mainLayout.startAnimation(mainAnim);

        // Button lookups must follow setContentView, otherwise findViewById returns null and
        // setOnClickListener throws.
        addListenerOnBtnWidgetbig();

        checkTimeParity(System.currentTimeMillis());

        addListenerOnBtnSaverFRomBatteryMenu();
        addListenerOnBtnHome();


        // These fields must be assigned before updateView below, which writes to all of them
        // except mPresentView.
        mStatusView = (TextView)findViewById(R.id.state_titan);
        mPlugView = (TextView)findViewById(R.id.plug_titan);
        mLevelView = (TextView)findViewById(R.id.level_titan);
        mScaleView = (TextView)findViewById(R.id.scale_titan);
        mVoltageView = (TextView)findViewById(R.id.voltage_titan);
        mTemperatureView = (TextView)findViewById(R.id.temperature_titan);
        mTechnologyView = (TextView)findViewById(R.id.technology_titan);
        mHealthView = (TextView)findViewById(R.id.health_titan);
        mPresentView = (TextView)findViewById(R.id.present_titan);



        // Uses the status last saved by UpdateService, so the screen shows a reading before the
        // first live broadcast arrives.
        BatteryInfo status = new BatteryInfo(PreferenceManager.getDefaultSharedPreferences(this));
        updateView(status);

        // The service keeps running after this activity ends only if a widget exists; see
        // onDestroy.
        startService(new Intent(BatteryActivity.this, MonitorService.class));
        // Enable back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Wraps the current title in a span colouring every character white, then sets it back as
        // the title.
        Spannable text = new SpannableString(getSupportActionBar().getTitle());
        text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(text);

        // Update color of back button
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back_white_foreground);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

    }


    @Override
    public void onDestroy(){
        super.onDestroy();
        // Stops MonitorService only when no widget instance remains, since widgets rely on it for
        // updates.
        if(BatteryWidget.getNumberOfWidgets(this) == 0){
            stopService(new Intent(BatteryActivity.this, MonitorService.class));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Matches the registration in onResume; unregistering a receiver that was not registered
        // throws, so the two calls must stay paired.
        unregisterReceiver(batteryChangeReceiver);
    }


    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery intent to the receiver at once, replacing the saved values shown by onCreate.
        registerReceiver(batteryChangeReceiver, filter);
    }

    @Override
    public void onStart() {
        // Also a sticky broadcast, so the presence line is set right after registration rather
        // than waiting for the next change.
        registerReceiver(presenceReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        super.onStart();
    }

    @Override
    public void onStop() {
        unregisterReceiver(presenceReceiver);
        super.onStop();
    }
    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation just finishes this activity, returning to whatever is below it in the back
        // stack.
        finish();
        return true;
    }

    /**
     * BroadcastReceiver to receive event when battery change happen
     *
     */
    class BatteryChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The filter accepts only this action, so the check mainly keeps the handler from
            // parsing an unexpected intent.
            String action = intent.getAction();

            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                updateView(new BatteryInfo(intent));
            }
        }
    }

    class PresenceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getBoolean returns false when the present extra is missing, so the presence line
            // then reads as absent; a null extras bundle would throw here.
            batteryPresent = intent.getExtras().getBoolean(BatteryManager.EXTRA_PRESENT);
            if (batteryPresent)
                mPresentView.setText(getResources().getString(R.string.present_true_titan));
            else {
                checkTimeParity(System.currentTimeMillis());
                mPresentView.setText(getResources().getString(R.string.present_false_titan));
            }
        }
    }
}
