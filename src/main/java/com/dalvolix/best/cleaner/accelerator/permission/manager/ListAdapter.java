/*
 * Shows a list of String arrays as rows of title and count, with the title taken from index 0 and
 * the count text from index 1. A row is green when its title equals the R.string.normal_titan
 * resource and red otherwise. The list is held by reference, and swapData replaces it and redraws
 * every row.
 */
package com.dalvolix.best.cleaner.accelerator.permission.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvolix.best.cleaner.accelerator.R;

import java.util.List;

public class ListAdapter extends RecyclerView.Adapter<ListAdapter.PermissionItemViewHolder> {


    private List<String[]> items;
    private Context context;
    private PermissionItemListener listener;

    public ListAdapter(List<String[]> items, Context context, PermissionItemListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void swapData(List<String[]> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(PermissionItemViewHolder holder, int position) {

        // Each array needs at least two entries and a non-null title; an array of length 1 throws
        // ArrayIndexOutOfBoundsException at item[1].
        final String[] item = items.get(position);
        String countPermission = item[1];
        String titlePermission = item[0];
        holder.titleView.setText(titlePermission);
        holder.countView.setText(countPermission);
        // The resource string is looked up on each bind; for example, a row {"Camera", "3"} turns
        // red unless its title equals that resource exactly, case included.
        if (!titlePermission.equals(context.getResources().getString(R.string.normal_titan))) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.red));
            holder.countView.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.green));
            holder.countView.setTextColor(context.getResources().getColor(R.color.green));
        }
    }

    @Override
    public ListAdapter.PermissionItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.permission_count, parent, false);

        return new PermissionItemViewHolder(view);
    }


    public interface PermissionItemListener {
        void onPermissionItem(AppListWithPermission appListWithPermission);
    }

    //----------------------------------------------------------------  Holder  ----------------------------------------------------------------//
    public static class PermissionItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView countView;

        PermissionItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.titleCount);
            countView = (TextView) itemView.findViewById(R.id.permissionListCount);
        }
    }

}
