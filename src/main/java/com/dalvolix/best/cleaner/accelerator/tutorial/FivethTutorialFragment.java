/*
 * Shows one static tutorial page: the fragment inflates a fixed layout and keeps no state of its
 * own.
 */
package com.dalvolix.best.cleaner.accelerator.tutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvolix.best.cleaner.accelerator.R;

public class FivethTutorialFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's host adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.tutorial_fragment_five, container, false);
    }
}
