/*
 * Shows how many device security issues remain, starting from DSPro.issueCount, and offers a row
 * for each one. The USB debugging and unknown sources rows open the system settings, the clipboard
 * row clears the clipboard after the user confirms, and the Wi-Fi row only updates its texts. The
 * debugging and unknown sources rows are shown only if their secure setting reads 1 when the
 * screen is created. When the user comes back from settings, onRestart re-reads each flagged
 * setting and, if it is now off, lowers count and hides the row. onStart then shows the new
 * number, and GreenShield switches to the green "solved" state once count reaches 0.
 */
package com.dalvolix.best.cleaner.accelerator.DS;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvolix.best.cleaner.accelerator.MainActivity;
import com.dalvolix.best.cleaner.accelerator.R;

public class EnableUnSources extends AppCompatActivity implements View.OnClickListener {

    Context context = this;

    TextView issuesSolvedText, greatWorkText, yesChangePassText, wifiPassChangedText;
    Animation fadeAnimation;

    LinearLayout wifiButton, clipboardButton, backButton, unknownSourcesLayout,
            usbDebugLayout;
    ImageView shieldImage, circleImage;
    TextView processingText;
    /**
     * Remaining issue count, seeded from DSPro.issueCount and only ever decremented, never below
     * zero.
     */
    int count;
    /**
     * True while the unknown sources row is counted as an open issue. onRestart rechecks the
     * setting only while this is set, and the recheck clears it, so this issue lowers count at
     * most once.
     */
    boolean unknownSourcesEnabled;
    /**
     * Same role as unknownSourcesEnabled, but for the USB debugging row and CheckDebugOnRest.
     */
    boolean debugEnabled;
    /**
     * Time of the last accepted click, in SystemClock.elapsedRealtime milliseconds. onClick drops
     * any click that comes less than 1000 ms after it, so a double tap opens settings or the
     * dialog only once.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enable_un_sources);

        processingText = (TextView) findViewById(R.id.txt_processing_enable_ds);
        issuesSolvedText = (TextView) findViewById(R.id.txt_issues_solved_ds);
        greatWorkText = (TextView) findViewById(R.id.txt_great_work_ds);


        shieldImage = (ImageView) findViewById(R.id.img_shield_enable_ds);
        // The screen starts in the red "issues" state; only GreenShield replaces these images.
        shieldImage.setImageResource(R.drawable.sheild_red_png);

        circleImage = (ImageView) findViewById(R.id.img_circle_enable_ds);
        circleImage.setImageResource(R.drawable.circle_of_red_sheild_png);
        fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_anim);
        circleImage.startAnimation(fadeAnimation);


        ////////////////////// Buttons \\\\\\\\\\\\\\\\\\\\\\\\\\\\
        clipboardButton = (LinearLayout) findViewById(R.id.btn_clipb_eus);
        wifiButton = (LinearLayout) findViewById(R.id.btn_wifi_eus);
        backButton = (LinearLayout) findViewById(R.id.btn_back_eus);
        unknownSourcesLayout = (LinearLayout) findViewById(R.id.btn_unon_src_eus);
        usbDebugLayout = (LinearLayout) findViewById(R.id.btn_usb_debug_eus);

        clipboardButton.setOnClickListener(this);
        wifiButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        unknownSourcesLayout.setOnClickListener(this);
        usbDebugLayout.setOnClickListener(this);

        // The clipboard row stays invisible unless a clipboard service is available, so
        // ClipBDialog is only reachable when there is something to clear.
        clipboardButton.setVisibility(View.INVISIBLE);
        Object service = getSystemService(CLIPBOARD_SERVICE);
        if (service != null) {
            clipboardButton.setVisibility(View.VISIBLE);
        }

        ////////////////////// Buttons \\\\\\\\\\\\\\\\\\\\\\\\\\\\


        count = DSPro.issueCount;
        // count + "" turns the int into text; the same is done again in onStart and after a
        // clipboard clean.
        processingText.setText(count + "");
        // These two checks only set row visibility and the flags read by onRestart; count is not
        // changed here.
        CheckDebug();
        CheckUnonSrc();

    }

    ////////////////////// Functions \\\\\\\\\\\\\\\\\\\\\\\\\\\\
    private void CheckDebug() {
        try {
            // The default of 0 means a missing setting is treated as off, which hides the row.
            if (Settings.Secure.getInt(getContentResolver(), Settings.Secure.ADB_ENABLED, 0) == 1) {
                debugEnabled = true;
                usbDebugLayout.setVisibility(View.VISIBLE);
            } else {
                debugEnabled = false;
                usbDebugLayout.setVisibility(View.GONE);
            }
        } catch (IllegalArgumentException e) {
            // On failure the flag keeps its earlier value, which is false on a fresh create, so
            // onRestart will not recheck this issue.
            Toast.makeText(this, "Caught an IllegalArgumentException...", Toast.LENGTH_LONG)
                    .show();
            e.printStackTrace();
            return;
        }
    }

    private void CheckUnonSrc() {
        try {
            if (Settings.Secure.getInt(getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 1) {

                unknownSourcesEnabled = true;
                unknownSourcesLayout.setVisibility(View.VISIBLE);
            } else {
                unknownSourcesEnabled = false;
                unknownSourcesLayout.setVisibility(View.GONE);
            }
        } catch (IllegalArgumentException e) {
            Toast.makeText(this, "Caught an IllegalArgumentException...", Toast.LENGTH_LONG)
                    .show();
            e.printStackTrace();
        }
    }

    /**
     * Runs from onRestart only while debugEnabled is true. If debugging is still on, the row
     * stays. If it is now off, count drops by one (never below 0), the flag is cleared and the row
     * hides. For example, count 2 becomes 1 after the user turns debugging off in the settings.
     */
    private void CheckDebugOnRest() {
        try {
            if (Settings.Secure.getInt(getContentResolver(), Settings.Secure.ADB_ENABLED, 0) == 1) {
                usbDebugLayout.setVisibility(View.VISIBLE);
            } else {
                if (count > 0) {
                    count--;
                }
                debugEnabled = false;
                usbDebugLayout.setVisibility(View.GONE);
            }
        } catch (IllegalArgumentException e) {
            Toast.makeText(this, "Caught an IllegalArgumentException...", Toast.LENGTH_LONG)
                    .show();
            e.printStackTrace();
        }
    }

    /**
     * Mirrors CheckDebugOnRest for the unknown sources setting and its row.
     */
    private void CheckUnonSrcOnRest() {
        try {
            if (Settings.Secure.getInt(getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 1) {

                unknownSourcesLayout.setVisibility(View.VISIBLE);
            } else {
                if (count > 0) {
                    count--;
                }
                unknownSourcesEnabled = false;
                unknownSourcesLayout.setVisibility(View.GONE);
            }
        } catch (IllegalArgumentException e) {
            Toast.makeText(this, "Caught an IllegalArgumentException...", Toast.LENGTH_LONG)
                    .show();
            e.printStackTrace();
        }
    }

    /**
     * Only asks for confirmation; all the work happens in ClipDialogListener when the positive
     * button is pressed.
     */
    private void ClipBDialog() {
        ClipDialogListener clipdialogListener = new ClipDialogListener();
        AlertDialog.Builder builder = new AlertDialog.Builder(EnableUnSources.this);
        builder.setMessage(getString(R.string.tx_keep_clipboard_titan))
                .setPositiveButton(getString(R.string.continue_a_titan), clipdialogListener)
                .setNegativeButton(getString(R.string.cancel), clipdialogListener).show();
    }

    /**
     * A non-static inner class, so it can update count and the views of this activity directly.
     */
    class ClipDialogListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {

                case DialogInterface.BUTTON_POSITIVE:
                    // count is lowered before GreenShield runs, so when 1 drops to 0 the shield
                    // turns green on the same click. Hiding the row afterwards stops a second
                    // decrement.
                    if (count > 0) {
                        count--;
                    }
                    processingText.setText(count + "");
                    clipboardButton.setVisibility(View.GONE);
                    GreenShield();
                    CleanClipB();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    break;
            }
        }
    }

    private void CleanClipB() {
        ClipboardManager maclip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (maclip != null) {
            // Replaces the primary clip with a plain-text clip holding a single space. The success
            // toast appears only when a clipboard manager was obtained.
            ClipData clip = ClipData.newPlainText("label", " ");
            maclip.setPrimaryClip(clip);
            Toast.makeText(this, getString(R.string.successfully_done),
                    Toast.LENGTH_LONG).show();
        }

    }

    private void backToMain() {
        Intent in = new Intent(this, MainActivity.class);
        // CLEAR_TOP brings an existing MainActivity to the front and closes any activities above
        // it. finish() then ends this screen.
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
        finish();

    }

    private void unonsource() {
        int unknownSourcesOff = 0;
        try {
            // This getInt has no default value, so it throws SettingNotFoundException when the
            // setting is missing, and the flag stays 0.
            if (Settings.Secure.getInt(getContentResolver(),
                    Settings.Secure.INSTALL_NON_MARKET_APPS) == 0) {
                unknownSourcesOff = 1;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        // Security settings open when the setting reads 1 or cannot be read. count is updated
        // later, in onRestart, when the user comes back.
        if (unknownSourcesOff == 0) {
            Intent i = new Intent(Settings.ACTION_SECURITY_SETTINGS);
//            launch security settings
            startActivity(i);

        }
    }

    /**
     * Opens developer settings whatever the current debugging state is; the result is checked in
     * onRestart.
     */
    private void SecuritySet() {
        Intent i = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
//      launch developer settings
        startActivity(i);

    }

    /**
     * Changes only the toast and the two Wi-Fi texts. It does not touch count or the shield, and
     * it looks up its views on every call.
     */
    private void WifiDothis() {
        Toast.makeText(this, "Great Work!!",
                Toast.LENGTH_LONG).show();
        wifiPassChangedText =
                (TextView) findViewById(R.id.tx_change_wifi_pass);
        yesChangePassText =
                (TextView) findViewById(R.id.txt_yes_i_change_pass);
        wifiPassChangedText.setText(getString(R.string.text_ds_pass_has_changed_titan));
        yesChangePassText.setText(getString(R.string.sd_txt_done));
    }

    private void GreenShield() {
        // Acts only when no issues remain. Nothing here turns the shield red again, so once it is
        // green it stays green.
        if (count == 0) {
            processingText.setVisibility(View.GONE);
            issuesSolvedText.setText(getString(R.string.text_ds_issues_are_solved_titan));
            greatWorkText.setText(getString(R.string.text_ds_great_work_titan));
            circleImage.setImageResource(R.drawable.circle_of_sheild_png);
            shieldImage.setImageResource(R.drawable.shield_green_png);
            usbDebugLayout.setVisibility(View.GONE);
            unknownSourcesLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (view.getId()) {
            case R.id.btn_wifi_eus:
                WifiDothis();
                break;
            case R.id.btn_back_eus:
                backToMain();
                break;
            case R.id.btn_unon_src_eus:
                unonsource();
                break;
            case R.id.btn_clipb_eus:
                ClipBDialog();
                break;
            case R.id.btn_usb_debug_eus:
                SecuritySet();
                break;

        }
    }

////////////////////// Functions \\\\\\\\\\\\\\\\\\\\\\\\\\\\

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to MainActivity through backToMain before the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToMain();
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Runs when the user comes back from a settings screen opened here, and rechecks only the
     * issues still flagged.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if (debugEnabled) {
            CheckDebugOnRest();
        }
        if (unknownSourcesEnabled) {
            CheckUnonSrcOnRest();
        }


    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs after onCreate and after every onRestart, so the count lowered in onRestart
        // is shown here and can trigger GreenShield.
        processingText.setText(count + "");
        GreenShield();
    }
}
