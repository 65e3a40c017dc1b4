/*
 * Lists PackageInfo entries for AppShareMain. Each row shows the app's icon and label, a tinted
 * background when its background flag is true, a checkbox, and an overflow menu. The menu's Open
 * item launches the app and its Share item sends a store link. Checked states live in a static
 * SparseBooleanArray keyed by list position, and each new adapter resets it. Checkbox clicks and
 * long presses on the label are forwarded to ListView.performItemClick, so the hosting list's
 * item-click listener handles selection.
 */
package com.dalvolix.best.cleaner.accelerator.appshare;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvolix.best.cleaner.accelerator.R;

import java.util.ArrayList;
import java.util.List;

public class ListAdapter extends ArrayAdapter {

    /**
     * A static map shared by all instances. Each constructor replaces it, so states from an
     * earlier adapter are lost.
     */
    static SparseBooleanArray checkedStates;

    PackageManager packageManager;

    List<PackageInfo> packages;
    List<Boolean> backgrounds;
    AppShareMain activity;

    APackageDetail packageDetail;

    ListView listView;

    int position;

    static List<String> actions = new ArrayList<String>();

    /**
     * Indexed by row position. Each entry holds the checkbox currently bound to that row, or null.
     */
    final List<CheckBox> checkBoxes = new ArrayList<CheckBox>();

    boolean checkable = false;

    public ListAdapter(Activity activity, List<PackageInfo> packages, PackageManager packageManager, List<Boolean> backgrounds) {
        // Resource 0 is passed because getView inflates its own layout. getCount and getItem read
        // packages, not ArrayAdapter's own storage.
        super(activity, 0);

        this.activity = (AppShareMain) activity;
        this.packages = packages;
        this.packageManager = packageManager;
        this.backgrounds = backgrounds;
        // Resets AppShareMain's static item list each time an adapter is built.
        AppShareMain.itemList = new ArrayList<>();
        packageDetail = new APackageDetail(this.packages, this.backgrounds);
        checkedStates = new SparseBooleanArray(this.packages.size());

        actions.add("Open");
        actions.add("Share");
    }

    public void checkable(boolean chk) {
        this.checkable = chk;
    }

    public List<CheckBox> getCheckbox() {
        return checkBoxes;
    }

    @Override
    public int getCount() {
        // Counts the packages list directly, because ArrayAdapter's internal list stays empty.
        return packages.size();
    }

    public Object getGroupPackage() {
        return packageDetail;
    }

    @Override
    public Object getItem(int position) {
        return packages.get(position);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        // ViewHolder pattern: a row is inflated only when no recycled view is offered, and its
        // child views are cached in the tag.
        LayoutInflater inflater = activity.getLayoutInflater();

        // The adapter must be attached to a ListView. The cast parent is kept for the click
        // forwarding below.
        listView = (ListView) parent;

        ViewHolder holder;

        if (view == null) {
            view = inflater.inflate(R.layout.apklist_item_app_share, null);
            holder = new ViewHolder();

            holder.title = (TextView) view
                    .findViewById(R.id.appname);
            holder.checkBox = (CheckBox) view.findViewById(R.id.select);
            holder.overflowButton = (ImageButton) view.findViewById(R.id.overflow_in_li);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final PackageInfo pInfo = (PackageInfo) getItem(position);

        // packageInfos is the same list as packages, so this equals position unless an identical
        // entry appears earlier, since indexOf returns the first match.
        int groupPosition = packageDetail.packageInfos.indexOf(pInfo);

        Drawable icon = packageManager.getApplicationIcon(pInfo.applicationInfo);

        final String name = packageManager
                .getApplicationLabel(pInfo.applicationInfo).toString();

        // applyDimension multiplies 60 by the display density, so a density of 2.0 gives 120 px.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, activity.getResources().getDisplayMetrics()); // icon size of 60dp
        icon.setBounds(0, 0, px, px);
        holder.title.setCompoundDrawables(icon, null, null, null);
        holder.title.setCompoundDrawablePadding(15); // to gap between the icon and name.

        holder.title.setText(name);
        holder.title.setTextColor(Color.BLACK);
        // Rows of packages with a running process are tinted; the others are white.
        view.setBackgroundColor(getContext().getResources().getColor(R.color.disable_tab_layout));
        holder.title.setPadding(10, 10, 10, 10);
        if (packageDetail.getBackground(groupPosition) == false) {
            view.setBackgroundColor(Color.WHITE);
        }

        // The tag gives CheckedChangeListener the row position to update.
        holder.checkBox.setTag(position);
        // One entry per position: the checkbox last bound to it, or null. A reused checkbox leaves
        // its old position.
        int oldPosition = checkBoxes.indexOf(holder.checkBox);
        if (oldPosition >= 0) {
            checkBoxes.set(oldPosition, null);
        }
        // Pads with nulls so the set below stays in range. For example, size 3 and groupPosition 5
        // adds three nulls, making the size 6.
        while (checkBoxes.size() <= groupPosition) {
            checkBoxes.add(null);
        }
        checkBoxes.set(groupPosition, holder.checkBox);

        // The saved state is restored before the listener is replaced. A listener left from a
        // recycled binding reads the tag, already updated above, so it only writes back this row's
        // own value.
        holder.checkBox.setChecked(checkedStates.get(position, false));
        holder.checkBox.setOnCheckedChangeListener(new CheckedChangeListener());
        this.position = position;
        // Returning true consumes the long press, so only the forwarded item click runs.
        holder.title.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                listView.performItemClick(view, position, 0);
                return true;
            }
        });
        this.position = position;
        // The toggle itself is recorded by CheckedChangeListener; this only tells the list that
        // the row was clicked.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listView.performItemClick(view, position, 0);
            }
        });


        this.position = position;
        // A final copy lets the anonymous listener reach this row's overflow button.
        final ViewHolder boundHolder = holder;
        holder.overflowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //creating a popup menu
                PopupMenu popup = new PopupMenu(activity, boundHolder.overflowButton);
                //inflating menu from xml resource
                popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
                //adding click listener
                popup.setOnMenuItemClickListener(new PopupItemClickListener());
                //displaying the popup
                popup.show();
            }

            class PopupItemClickListener implements PopupMenu.OnMenuItemClickListener {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    Toast.makeText(activity, "Processing " + item.getTitle(), Toast.LENGTH_SHORT).show();
                    int id = item.getItemId();
                    switch (id) {
                        case R.id.open:
                            // getLaunchIntentForPackage returns null for packages without a
                            // launcher activity, so Open does nothing for them.
                            Intent startActi = activity.getPackageManager().getLaunchIntentForPackage(pInfo.packageName);
                            if (startActi != null) {
                                activity.startActivity(startActi);
                            }
                            break;
                        case R.id.share:
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            // The shared text is the store details link built from the package
                            // name.
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + pInfo.packageName);
                            activity.startActivity(Intent.createChooser(shareIntent, "Share with"));
                            break;
                        default:
                            break;
                    }
                    // The toast shows for every item, and any item id is reported as handled.
                    return true;
                }
            }
        });

        return view;
    }

    /**
     * Keyed by list position, not by package, so states stay with positions if the list's order
     * changes.
     */
    public boolean isChecked(int position) {
        return checkedStates.get(position, false);
    }

    public void setChecked(int position, boolean isChecked) {
        checkedStates.put(position, isChecked);

    }

    /**
     * Caches one row's child views so a recycled row skips findViewById.
     */
    public class ViewHolder {

        TextView title;
        CheckBox checkBox;
        ImageView overflowButton;
    }

    class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The Integer tag set in getView is unboxed into the map key.
            checkedStates.put((Integer) buttonView.getTag(), isChecked);

        }
    }

}
