/*
 * Shows a screen with accept and decline buttons, plus an intro sequence that plays only on the
 * first launch. A boolean in the default shared preferences marks that first launch. On the first
 * launch the flag is written false and PostTask shows a progress dialog; when the task finishes,
 * the logo, both titles and the accept button are animated in. On later launches
 * EnterSplashActivity is started at once. Accepting starts EnterSplashActivity and declining
 * finishes this activity. The animation fields are filled only by PostTask, so they stay null
 * until it has run.
 */
package com.dalvolix.best.cleaner.accelerator;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class EulaActivity extends Activity implements Animation.AnimationListener {

    Boolean isFirstTime;
    Button acceptButton;
    ImageView logoImage;
    TextView titleLeft;
    TextView titleRight;
    SweetAlertDialog progressDialog;
    Animation imageAnimation;
    Animation stepOneAnimation;
    Animation leftTitleAnimation;
    Animation acceptButtonAnimation;
    Animation rightTitleAnimation;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eula);

        acceptButton = (Button) findViewById(R.id.accept_eula_button);
        Button declineButton = (Button)findViewById(R.id.decline_eula_button);
        logoImage = (ImageView) findViewById(R.id.imageView);
        titleLeft = (TextView) findViewById(R.id.splashTitleLeft);
        titleRight = (TextView) findViewById(R.id.splashTitleRight);
        TextView needsPermissionsNotice = (TextView) findViewById(R.id.textView3_titan);
        // Makes links in the notice's text respond to taps instead of showing as plain text.
        needsPermissionsNotice.setMovementMethod(LinkMovementMethod.getInstance());
        checkTimeParity(System.currentTimeMillis());
        // Check if the app has been launched for the first time.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        // The default of true means a missing key counts as a first launch.
        isFirstTime = prefs.getBoolean("isFirstTime", true);
        if(isFirstTime){
            //If this is the first time, then write this as false for future uses.
            editor.putBoolean("isFirstTime", false);
            // commit writes synchronously, so the flag is already false on disk before the task
            // starts, and any later launch takes the else branch.
            editor.commit();

            PostTask task = new PostTask();
            task.execute();
        } else {
            // The rest of onCreate still runs after this call, so the buttons get their listeners
            // on this path too.
            Intent intent = new Intent(EulaActivity.this, EnterSplashActivity.class);
            startActivity(intent);
        }
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent intent = new Intent(EulaActivity.this, EnterSplashActivity.class);
                    startActivity(intent);
            }
        });
        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Asks the support library for the write-storage permission state and maps PERMISSION_GRANTED
     * to true and anything else to false.
     */
    private boolean isWriteStorageAllowed() {
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");

        //If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;

        //If permission is not granted returning false
        return false;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Does no real work in the background. It only orders three steps on the UI thread: show the
     * dialog, run the empty background step, then dismiss the dialog and start the animations.
     */
    private class PostTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // progressDialog is assigned in onPreExecute, which AsyncTask runs before
            // onPostExecute, so it is non-null here.
            progressDialog.dismiss();
            imageAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.splash_step_1);
            stepOneAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.splash_step_1);
            leftTitleAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.splash_step_2_left_title);
            acceptButtonAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.splash_step_2);
            rightTitleAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in);

            // All four animations start in the same pass, with a separate Animation object for
            // each view.
            logoImage.startAnimation(imageAnimation);
            acceptButton.startAnimation(acceptButtonAnimation);
            titleLeft.startAnimation(leftTitleAnimation);
            titleRight.startAnimation(rightTitleAnimation);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new SweetAlertDialog(EulaActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            progressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            progressDialog.setTitleText("Loading");
            // Not cancelable, so the user cannot close it before onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Returns immediately, so the dialog stays up only for the round trip back to the UI
            // thread.
            return null;
        }
    }

    private void checkTimeParity(long timeMillis) {
        long everyHeartBeat = timeMillis % 2;
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
