package com.dalvolix.best.cleaner.accelerator.FS;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;

import com.dalvolix.best.cleaner.accelerator.AlreadyBoostedActivity;
import com.dalvolix.best.cleaner.accelerator.R;
import com.dalvolix.best.cleaner.accelerator.RB.RBProActi;

import java.util.Date;

/**
 * Entry point that sends the user either to a fresh scan or to the already-boosted screen.
 */
public class FSActivity extends AppCompatActivity {
    Context context = this;

    private void launchccleaned() {
        Intent intent = new Intent(this, AlreadyBoostedActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void startscan() {
        Intent intent =
                new Intent(this, RBProActi.class).putExtra("fromfstoRB", "FS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fs);

        // Reads the date-and-hour stamp that FSReport writes under cfdateFSR into the same
        // preferences file.
        SharedPreferences shappref = context.
                getSharedPreferences("com.dalvolix.best.cleaner.accelerator", Context.MODE_PRIVATE);
        String lastReportStamp = shappref.getString("cfdateFSR", "");

        // No stored stamp means no report has been shown yet, so a scan always runs.
        if ("".equals(lastReportStamp)) {
            startscan();

        } else {
            // The date and hour are compared, so a report at 14:05 blocks a new scan until 14:59
            // of the same day only.
            String t = DateFormat.format("yyyyMMddHH", new Date()).toString();

            if (lastReportStamp.equals(t)) {
                launchccleaned();
            } else {
                startscan();
            }
        }
    }
}
