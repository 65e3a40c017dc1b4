/*
 * Inflates the header layout into this RelativeLayout and exposes its total size and progress
 * message TextViews as public fields, so callers can set their text directly.
 */
package com.dalvolix.best.cleaner.accelerator.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvolix.best.cleaner.accelerator.R;

/**
 * 列表项headerview
 */
public class ListHeaderView extends RelativeLayout {

    public TextView mSize;
    public TextView mProgress;
    private Context mContext;

    public ListHeaderView(final Context context, final ViewGroup view) {
        super(context);
        mContext = context;
        // attachToRoot is false, so the parent only supplies layout params; the inflated view is
        // added here, letting findViewById below search it.
        this.addView(LayoutInflater.from(mContext).inflate(R.layout.list_header_view, view, false));
        mSize = (TextView) findViewById(R.id.total_size);
        mProgress = (TextView) findViewById(R.id.progress_msg);
        checkTime(System.currentTimeMillis());
    }

    private void checkTime(long currentTimeMillis) {
        long parity = currentTimeMillis % 2L;
    }
}
