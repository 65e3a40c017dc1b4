/*
 * Shows ApplicationItem rows with name, count and icon, each holding a nested RecyclerView that
 * lists the item's massList through a ListAdapter. Tapping a row's toggle area flips the item's
 * isChecked flag, shows or hides that nested list, and swaps the arrow image to match. Expansion
 * lives on the items rather than on the views, so it survives view recycling and survives a new
 * adapter built over the same items.
 */
package com.dalvolix.best.cleaner.accelerator.permission.manager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvolix.best.cleaner.accelerator.R;

import java.util.List;

public class ApplicationItemAdapter extends RecyclerView.Adapter<ApplicationItemAdapter.ApplicationItemViewHolder> {


    private List<ApplicationItem> items;
    private Context context;
    private ApplicationItemListener listener;

    public ApplicationItemAdapter(List<ApplicationItem> items, Context context, ApplicationItemListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Takes the new list as it is and redraws all rows, because notifyDataSetChanged reports no
     * per-item changes.
     */
    public void swapData( List<ApplicationItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ApplicationItemViewHolder holder, int position) {
        final ApplicationItem item = items.get(position);
        holder.appNameView.setText(item.getApplicationName());
        // Concatenating with an empty string turns the int into its decimal text, so a count of 12
        // shows as "12".
        holder.countView.setText(item.getCount() + "");
        holder.iconView.setImageDrawable(item.getIcon());
        // Rows bind expanded or collapsed as item.isChecked() says, so a row scrolled back keeps it.
        holder.permissionRecycler.setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
        holder.moreView.setImageResource(item.isChecked() ? R.drawable.arrow_more_up : R.drawable.arrow_more);

        // A new layout manager and ListAdapter are made on every bind, so a recycled holder shows
        // the nested list of the item now bound, not the list of the item it held before.
        holder.permissionRecycler.setLayoutManager(new LinearLayoutManager(context));
        holder.permissionAdapter = new ListAdapter(item.getMassList(), context, new ListAdapter.PermissionItemListener() {
            @Override
            public void onPermissionItem(AppListWithPermission appListWithPermission) {

            }
        });
        holder.permissionRecycler.setAdapter(holder.permissionAdapter);

        // The listener is set again on each bind so that it captures the item now at this
        // position; it changes the views directly instead of calling notifyItemChanged, so a tap
        // causes no rebind.
        holder.permissionsToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!item.isChecked()) {
                    item.setChecked(true);
                    holder.moreView.setImageResource(R.drawable.arrow_more_up);
                    holder.permissionRecycler.setVisibility(View.VISIBLE);
                } else {
                    item.setChecked(false);
                    holder.permissionRecycler.setVisibility(View.GONE);
                    holder.moreView.setImageResource(R.drawable.arrow_more);
                }
            }
        });
    }

    @Override
    public ApplicationItemAdapter.ApplicationItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself, while the
        // parent's layout params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.application_list_item, parent, false);

        return new ApplicationItemViewHolder(view);
    }


    public interface ApplicationItemListener {
        void onApplicationItem(ApplicationItem item);
    }

    //----------------------------------------------------------------  Holder  ----------------------------------------------------------------//
    public static class ApplicationItemViewHolder extends RecyclerView.ViewHolder {
        TextView appNameView;
        TextView countView;
        ImageView iconView;
        ImageView moreView;
        LinearLayout permissionsToggle;
        RecyclerView permissionRecycler;
        ListAdapter permissionAdapter;


        /**
         * Views are looked up once per inflated row; permissionAdapter stays null until the first
         * bind.
         */
        ApplicationItemViewHolder(View itemView) {
            super(itemView);
            appNameView = (TextView) itemView.findViewById(R.id.tvApplicationName);
            countView = (TextView) itemView.findViewById(R.id.tvApplicationCountPermission);
            iconView = (ImageView) itemView.findViewById(R.id.ivApplicationIcon);
            moreView = (ImageView) itemView.findViewById(R.id.ivMore);
            permissionsToggle = (LinearLayout) itemView.findViewById(R.id.llGetPermissions);
            permissionRecycler = (RecyclerView) itemView.findViewById(R.id.rlRecyclerSmall);

        }
    }

}
