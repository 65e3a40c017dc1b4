/*
 * Shows the permission categories as a three-column grid. When its view is created, it finds the
 * RecyclerView and init attaches a PermissionItemAdapter built over the list from
 * PermissionActivity's static getter. init must run after recyclerView is assigned, because it
 * sets the layout manager and adapter on it.
 */
package com.dalvolix.best.cleaner.accelerator.permission.manager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.dalvolix.best.cleaner.accelerator.R;

import java.util.List;

public class PermissionTabFragment extends Fragment {

    protected RecyclerView recyclerView;
    public PermissionItemAdapter adapter;

    List<AppListWithPermission> appListWithPermissions;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_permission_tab, parent, false);
        ButterKnife.bind(this, view);
        // The RecyclerView is looked up explicitly after ButterKnife binding, and init below
        // relies on this field being set.
        recyclerView = view.findViewById(R.id.rlRecycler);

        init();
        return view;
    }

    private void init() {
        PermissionActivity permissionActivity = (PermissionActivity) getActivity();
        // The categories come from a static getter on PermissionActivity, not from fragment
        // arguments or the activity instance.
        appListWithPermissions = PermissionActivity.getAppListWithPermissionList();
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The adapter's listener forwards a category to showPermissionDialog, while cell clicks in
        // the adapter open DetailActivity directly.
        adapter = new PermissionItemAdapter(appListWithPermissions, getContext(), permission -> showPermissionDialog(permission));
        recyclerView.setAdapter(adapter);
    }

    private void showPermissionDialog(AppListWithPermission appListWithPermission) {

    }


}
