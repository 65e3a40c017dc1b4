/*
 * The second tab of the permission screen lists the applications from PermissionActivity's static
 * sorted list and filters them through a search box. The list is read once in onCreateView, before
 * init builds the first adapter over it. Each tap on the search button and each text change runs
 * makeSearch on the trimmed text and installs a new ApplicationItemAdapter over the result; only
 * the button also hides the keyboard. Filtering always starts from the full list, so deleting
 * characters brings items back.
 */
package com.dalvolix.best.cleaner.accelerator.permission.manager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalvolix.best.cleaner.accelerator.R;

import java.util.ArrayList;
import java.util.List;

public class MyAppsTabFragment extends Fragment {


    public ApplicationItemAdapter applicationAdapter;
    protected RecyclerView appRecycler;
    protected EditText searchInput;
    private ImageView searchButton;
    private EditText getSearchEdit;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * The full, unfiltered list; search results go into new lists and are never written back here.
     */
    private List<ApplicationItem> myappsItemsList;

    /**
     * Android recreates fragments through this public no-argument constructor, so it must stay.
     */
    public MyAppsTabFragment() {
    }

    private void checkParity(long timeStamp) {
        long res = timeStamp % 2;
    }

    private void init() {
        // Needs myappsItemsList and appRecycler set first; it wires the recycler to a new layout
        // manager and to an adapter over the full list.
        layoutManager = new LinearLayoutManager(getContext());
        applicationAdapter = new ApplicationItemAdapter(myappsItemsList, getContext(), new ApplicationItemAdapter.ApplicationItemListener() {
            @Override
            public void onApplicationItem(ApplicationItem item) {
                showApplicationDialog(item);
            }
        });
        appRecycler.setLayoutManager(layoutManager);
        appRecycler.setAdapter(applicationAdapter);
    }

    private void showApplicationDialog(ApplicationItem item) {
    }

    /**
     * Keeps items whose lower-cased package or name contains the lower-cased query. An empty
     * query matches every item.
     */
    private List<ApplicationItem> makeSearch(String search, List<ApplicationItem> myappsItemsListSorted) {
        // Matching is a substring test, not a prefix test: the query "MAP" becomes "map" and
        // matches a name such as "Photo Maps", as well as a package that contains "map" anywhere.
        // Results keep the input order.
        List<ApplicationItem> list = new ArrayList<>();
        search = search.toLowerCase();
        for (ApplicationItem item : myappsItemsListSorted) {
            if (item.getApplicationPackage().toLowerCase().contains(search) || item.getApplicationName().toLowerCase().contains(search))
                list.add(item);
        }

        return list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_my_apps_tab, container, false);

        searchInput = (EditText) rootView.findViewById(R.id.etSearch);
        appRecycler = (RecyclerView) rootView.findViewById(R.id.rlRecycler);
        searchButton = (ImageView) rootView.findViewById(R.id.ivSearch);

        checkParity(System.currentTimeMillis());
        PermissionActivity activity = (PermissionActivity) getActivity();

        // This is the static field that PermissionActivity's background task fills with its sorted
        // result.
        myappsItemsList = PermissionActivity.getMyappsItemsListSorted();
        init();

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String text = searchInput.getText().toString();
                // When nothing is loaded, the tap does nothing and the current rows stay.
                if (!myappsItemsList.isEmpty()) {
                    List<ApplicationItem> list = makeSearch(text.trim(), myappsItemsList);

                    // A new adapter replaces the old one on each search; rows stay expanded through
                    // their items' flags.
                    applicationAdapter = new ApplicationItemAdapter(list, getContext(), new ApplicationItemAdapter.ApplicationItemListener() {
                        @Override
                        public void onApplicationItem(ApplicationItem item) {
                            showApplicationDialog(item);
                        }
                    });
                    appRecycler.setAdapter(applicationAdapter);
                    PermissionHelper.hideKeyboard(getActivity());
                }
            }
        });


        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Runs on every keystroke, including ones that leave the trimmed text unchanged,
                // such as a trailing space; each time, a new adapter replaces the old one.
                if (!myappsItemsList.isEmpty()) {
                    String text = searchInput.getText().toString();
                    List<ApplicationItem> list = makeSearch(text.trim(), myappsItemsList);

                    applicationAdapter = new ApplicationItemAdapter(list, getContext(), new ApplicationItemAdapter.ApplicationItemListener() {
                        @Override
                        public void onApplicationItem(ApplicationItem item) {
                            showApplicationDialog(item);
                        }
                    });
                    appRecycler.setAdapter(applicationAdapter);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        return rootView;
    }


}
