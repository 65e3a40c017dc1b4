package com.dalvolix.best.cleaner.accelerator.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Support: opens the mail composer to the support address with the feedback subject and body, and
 * closes.
 */
public class SupportActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ACTION_SENDTO with a mailto address lets only mail apps answer.
        Intent Email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "feedback@mail.example", null));
        Email.putExtra(Intent.EXTRA_SUBJECT, "Antivirus Booster Feedback");
        Email.putExtra(Intent.EXTRA_TEXT, "Your Feedback: ");
        // The chooser asks each time which mail app to use.
        startActivity(Intent.createChooser(Email, "Send Email from"));
        // The screen closes at once, so coming back from the mail app does not land here.
        finish();
    }
}
