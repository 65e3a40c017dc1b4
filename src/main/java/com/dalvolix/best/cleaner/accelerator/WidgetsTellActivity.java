/*
 * Shows the widget explanation screen. onCreate styles the action bar before inflating the layout:
 * the title is recoloured white and a white-tinted back arrow is set. It then attaches one click
 * listener to each of the two image buttons, which must happen after setContentView so that
 * findViewById finds them. The booster path builds a legacy launcher shortcut broadcast aimed at
 * RBWidgetActivity; the cleaner path inflates a custom layout into a Toast. The up button acts as
 * back.
 */
package com.dalvolix.best.cleaner.accelerator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalvolix.best.cleaner.accelerator.Rbwidget.RBWidgetActivity;

/**
 * Screen explaining the home-screen widgets; the booster button asks the launcher for the
 * quick-boost shortcut, the cleaner button shows a centred long toast when tapped.
 */
public class WidgetsTellActivity extends AppCompatActivity {
    ImageView boosterButton;
    ImageView cleanerButton;

    /**
     * Inflates the custom toast layout and shows it as a long toast, centred horizontally.
     * findViewById returns null when no view with that id is in the current layout; in that case
     * the layout is inflated with no parent.
     */
    private void CleanerWidgetToast() {
        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams")
        View layout = inflater.inflate(R.layout.custom_toast_for_widget_cleaner, (ViewGroup) findViewById(R.id.custom_toast_layout_widget_cleaner));

        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Used by the cleaner button to show the cleaner widget toast.
     */
    class WidgetToastClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            CleanerWidgetToast();
        }
    }

    private void checkTimeParity(long timestamp) {
        long remainder = timestamp % 2L;
    }

    /**
     * Forwards a click to this activity's createShortcut.
     */
    class ShortcutClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            createShortcut();

        }
    }


    private void createShortcut() {
        // Exactly API 26 sends nothing. Every other level sends the INSTALL_SHORTCUT broadcast,
        // and whether a shortcut appears depends on the launcher handling it.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            // Stub! Do nothing
        } else {
            Intent shortcutIntent;
            final Context context = this;

            shortcutIntent = new Intent(context,RBWidgetActivity.class);
            // The raw flag value is set on the intent that the launcher fires when the shortcut is
            // tapped.
            shortcutIntent.addFlags(8392704);

            Intent addIntent = new Intent();
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,shortcutIntent);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,getString(R.string.quick_boost_titan));
            // The icon is passed as a package-and-resource reference, so the launcher loads the
            // image itself.
            Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(context,R.mipmap.ic_rbs_shortss);
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,iconResource);
            addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");

            context.sendBroadcast(addIntent);
        }
    }

    /**
     * Must run after setContentView; otherwise findViewById returns null and setOnClickListener
     * throws.
     */
    public void addListenerOnBtnWidgetbooster() {
        boosterButton = findViewById(R.id.btn_booster_widget_tell);
        boosterButton.setOnClickListener(new ShortcutClickListener());
    }

    public void addListenerOnBtnWidgetcleaner() {
        cleanerButton = findViewById(R.id.btn_cleaner_widget_tell);
        cleanerButton.setOnClickListener(new WidgetToastClickListener());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The action bar is used before setContentView. getSupportActionBar() returns null when
        // the theme has no action bar, and this call would then throw.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Spannable text = new SpannableString(getSupportActionBar().getTitle());
        // Wrapping the current title in a span renders it white without changing the theme.
        text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(text);
        Drawable upArrow;
        upArrow = getResources().getDrawable(R.drawable.ic_arrow_back_white_foreground);
        // SRC_ATOP recolours the arrow's opaque pixels white and keeps its transparent areas.
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        setContentView(R.layout.activity_widgets_tell);

        addListenerOnBtnWidgetbooster();
        addListenerOnBtnWidgetcleaner();

        checkTimeParity(System.currentTimeMillis());
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like back, returning to the previous screen rather than a declared parent;
        // returning true marks the event as handled.
        super.onBackPressed();
        return true;
    }
}
