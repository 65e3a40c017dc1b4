package com.dalvolix.best.cleaner.accelerator.TKbase;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

/**
 * Base of screens that close on Up and on a swipe to the right from the screen's left edge, so
 * that the swipes of a pager on the screen stay the pager's. The Up arrow is shown here; the
 * subclass handles it in onOptionsItemSelected.
 */
public class BaseSwipeBackActivity extends AppCompatActivity {

    /**
     * A swipe must move at least this far to the right, in dp, and more sideways than up or down.
     */
    private static final float SWIPE_MIN_DP = 100;
    /**
     * The swipe must start this close to the left edge, in dp.
     */
    private static final float EDGE_DP = 20;
    /**
     * These hold the window coordinates of the last touch-down, in pixels, until the matching up.
     */
    private float downX;
    private float downY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            float dy = Math.abs(event.getY() - downY);
            float density = getResources().getDisplayMetrics().density;
            // At density 2 the swipe must start within 40 px of the edge, move more than 200 px
            // right, and move sideways more than twice its vertical travel. dx 300 with dy 120
            // passes, since 300 > 240.
            if (downX <= EDGE_DP * density && dx > SWIPE_MIN_DP * density && dx > dy * 2) {
                finish();
            }
        }
        // The event is always passed on, so the views still get the whole gesture, including a
        // swipe that closes the screen.
        return super.dispatchTouchEvent(event);
    }
}
