/*
 * Shows the wallpaper advice layout with one button that starts setting a wallpaper.
 */
package com.dalvolix.best.cleaner.accelerator.wallpaperadviser;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.dalvolix.best.cleaner.accelerator.R;

/**
 * A short wallpaper advice and a button that opens the system's wallpaper chooser.
 */
public class WallpaperAdviserActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_adviser);
        Button chooseButton = (Button) findViewById(R.id.btn_choose_wallpaper);
        chooseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // createChooser shows the list of apps that handle ACTION_SET_WALLPAPER every
                // time, under the wallpaper_adviser_choose title, even if the user chose a default
                // app before.
                startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), getString(R.string.wallpaper_adviser_choose)));
            }
        });
    }
}
