package com.dalvolix.best.cleaner.accelerator.DS;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;

/**
 * Security check opened from the agent's notification: counts the issues EnableUnSources can fix
 * into issueCount, then hands over to that screen.
 */
public class DSPro extends AppCompatActivity {

    /**
     * Issues found by the last check: USB debugging on, unknown sources allowed, text on the
     * clipboard.
     */
    public static int issueCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The count is static, so it is reset on each check; otherwise issues would pile up over
        // several opens.
        issueCount = 0;
        // A setting that cannot be read counts as off, through the default 0.
        if (Settings.Secure.getInt(getContentResolver(), Settings.Secure.ADB_ENABLED, 0) == 1) {
            issueCount++;
        }
        if (Settings.Secure.getInt(getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 1) {
            issueCount++;
        }
        // EnableUnSources clears the clipboard by writing a single space, so blank text is no issue.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (clipboard != null && clipboard.hasPrimaryClip()) {
            ClipData clip = clipboard.getPrimaryClip();
            // coerceToText also turns URI and intent clips into text. Text of only whitespace
            // counts as empty.
            if (clip.getItemCount() > 0 && clip.getItemAt(0).coerceToText(this).toString().trim().length() > 0) {
                issueCount++;
            }
        }
        // issueCount is complete before EnableUnSources starts and reads it. Finishing keeps this
        // screen out of the back stack.
        startActivity(new Intent(this, EnableUnSources.class));
        finish();
    }
}
