/*
 * A RelativeLayout that fills itself from list_header_view and exposes its size and progress
 * TextViews as public fields for callers to set.
 */
package com.dalvolix.best.cleaner.accelerator.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvolix.best.cleaner.accelerator.R;

public class ListHeaderView
        extends RelativeLayout {
    public TextView mSize;
    public TextView mProgress;
    private Context mContext;

    public ListHeaderView(Context context, ViewGroup parent)
    {
        super(context);
        this.mContext = context;
        // With attachToRoot false, parent is used only to resolve layout params, and addView then
        // attaches the inflated tree to this view instead.
        addView(LayoutInflater.from(this.mContext).inflate(R.layout.list_header_view, parent, false));
        this.mSize = ((TextView)findViewById(R.id.total_size));
        this.mProgress = ((TextView)findViewById(R.id.progress_msg));
    }
}
