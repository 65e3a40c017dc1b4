/*
 * Shows one grid cell per permission category, with its title, icon and number of apps. Tapping a
 * cell with at least one app passes that category through App's setter and opens DetailActivity;
 * tapping an empty one shows a toast instead. swapData replaces the backing list and redraws every
 * cell.
 */
package com.dalvolix.best.cleaner.accelerator.permission.manager;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvolix.best.cleaner.accelerator.R;
import com.dalvolix.best.cleaner.accelerator.app.App;

import java.util.List;

public class PermissionItemAdapter extends RecyclerView.Adapter<PermissionItemAdapter.PermissionItemViewHolder> {

    private List<AppListWithPermission> items;
    private Context context;

    /**
     * The listener is stored when the adapter is built and is not called in this adapter's code.
     */
    private PermissionItemListener listener;

    public interface PermissionItemListener {

        void onPermissionItem(AppListWithPermission appListWithPermission);

    }

    public PermissionItemAdapter(List<AppListWithPermission> items, Context context, PermissionItemListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public PermissionItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.permission_list_item, parent, false);
        return new PermissionItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PermissionItemViewHolder holder, int position) {
        // Declared final so the click listener created below can capture this position's category.
        final AppListWithPermission appListWithPermission = items.get(position);
        holder.mainItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appListWithPermission.getList().size() >= 1) {
                    // The selected category is handed over through App's static setter rather than
                    // Intent extras. It is set before startActivity so it is already in place when
                    // DetailActivity launches.
                    App.setAppListWithPermission(appListWithPermission);
                    context.startActivity(new Intent(PermissionItemAdapter.this.context, DetailActivity.class));
                } else {
                    Toast.makeText(context, context.getString(R.string.no_apps_titan), Toast.LENGTH_SHORT).show();
                }

            }
        });
        holder.nameView.setText(appListWithPermission.getPermissionName());
        // Concatenating with "" passes a String; passing the int alone would call
        // TextView.setText(int), which treats the number as a string resource ID.
        holder.countView.setText(appListWithPermission.getList().size() + "");
        holder.imageView.setImageResource(appListWithPermission.getIconResId());
    }

    /**
     * This replaces the reference and refreshes every row, since the old and new lists are not
     * compared.
     */
    public void swapData(List<AppListWithPermission> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class PermissionItemViewHolder extends RecyclerView.ViewHolder {

        TextView countView;
        TextView nameView;
        ImageView imageView;
        LinearLayout mainItemLayout;

        /**
         * The four views are looked up once per holder, so binding a row only sets their contents.
         */
        PermissionItemViewHolder(View view) {
            super(view);
            countView = view.findViewById(R.id.tvPermissionCount);
            nameView = view.findViewById(R.id.tvPermissionName);
            imageView = view.findViewById(R.id.ivPermissionImage);
            mainItemLayout = view.findViewById(R.id.llMainPermissionItem);
        }
    }

}
