/*
 * Lists the applications held by App.getAppListWithPermission() in one RecyclerView, after passing
 * them to PermissionHelper.sortTitleWithPermission. onCreate finds the list view, gives it a
 * layout manager and styles the action bar title and back arrow white. Only then does it call
 * init, which needs recList to exist. Back and up both finish the screen.
 */
package com.dalvolix.best.cleaner.accelerator.permission.manager;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.dalvolix.best.cleaner.accelerator.R;
import com.dalvolix.best.cleaner.accelerator.app.App;

import java.util.List;

public class DetailActivity extends AppCompatActivity {

    public ApplicationItemAdapter applicationAdapter;
    private RecyclerView recList;
    private RecyclerView.LayoutManager layoutManager;

    private void checkParity(long timeStamp) {
        long res = timeStamp % 2;
    }

    private void init() {
        // The same list object goes to the helper and then to the adapter, so any reordering the
        // helper does in place shows in the rows; App's list must be set before this screen opens,
        // because PermissionActivity.onStop sets it to null.
        List<ApplicationItem> appListWithPermission = App.getAppListWithPermission().getList();
        PermissionHelper.sortTitleWithPermission(appListWithPermission, this);
        applicationAdapter = new ApplicationItemAdapter(appListWithPermission, this, new ApplicationItemAdapter.ApplicationItemListener() {
            @Override
            public void onApplicationItem(ApplicationItem item) {
                showApplicationDialog(item);
            }
        });
        recList.setAdapter(applicationAdapter);
    }

    private void showApplicationDialog(ApplicationItem item) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        recList = (RecyclerView) findViewById(R.id.rlDetail);
        recList.setLayoutManager(new LinearLayoutManager(this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SpannableString s = new SpannableString(getSupportActionBar().getTitle());
        // The span runs from index 0 to the full length, so the whole title turns white;
        // INCLUSIVE_INCLUSIVE also colors text inserted at either end.
        s.setSpan(new ForegroundColorSpan(Color.WHITE), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        getSupportActionBar().setTitle(s);


        Drawable arrow = getResources().getDrawable(R.drawable.ic_arrow_back_white_foreground);
        // SRC_ATOP keeps the arrow's shape and paints its visible pixels white.
        arrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(arrow);

        init();
        checkParity(System.currentTimeMillis());
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

}
