package com.dalvolix.best.cleaner.accelerator.CD;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;

import com.dalvolix.best.cleaner.accelerator.AlreadyBoostedActivity;
import com.dalvolix.best.cleaner.accelerator.RB.RBActivity;

import java.util.Date;

/**
 * CPU cooler: cools by stopping the background processes, then saves the date and hour that
 * TwoFragment checks ("yyyyMMddHH" under CDdatelabel) and shows the already-boosted screen.
 */
public class CDMain extends RBActivity {

    /**
     * Only the last step changes. RBActivity.onCreate still stops the processes before this runs
     * and finishes after it.
     */
    @Override
    protected void showResult() {
        // The format matches the hour that BsOptActi stores, to the hour.
        String hour = DateFormat.format("yyyyMMddHH", new Date()).toString();
        getSharedPreferences("com.dalvolix.best.cleaner.accelerator", Context.MODE_PRIVATE)
                .edit().putString("CDdatelabel", hour).commit();
        startActivity(new Intent(this, AlreadyBoostedActivity.class));
    }
}
