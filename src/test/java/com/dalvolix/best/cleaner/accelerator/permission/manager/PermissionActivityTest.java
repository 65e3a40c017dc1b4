/*
 * Exercises PermissionActivity's two tabs against packages installed into Robolectric's shadow
 * package manager. setUp installs two apps that both request CAMERA, one of which also requests
 * READ_CONTACTS. It then makes paused AsyncTasks run inline and drains the main looper, so both
 * fragments hold their loaded lists before any test looks at them. The groups tab is checked for
 * per-group app counts and for opening DetailActivity, or showing a toast when a group is empty.
 * The apps tab is checked for its search filter, and PermissionHelper for an app whose label is a
 * styled CharSequence.
 */
package com.dalvolix.best.cleaner.accelerator.permission.manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvolix.best.cleaner.accelerator.R;
import com.dalvolix.best.cleaner.accelerator.app.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    /**
     * Built afresh in setUp for each test; fragment() searches this activity's support fragments.
     */
    private PermissionActivity activity;

    /**
     * Registers a package with its requested permissions, a non-localized label and a plain
     * ColorDrawable icon. The same package name is set on both PackageInfo and ApplicationInfo.
     */
    private static void install(String pkg, CharSequence label, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.requestedPermissions = permissions;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon(pkg, new ColorDrawable());
    }

    @Before
    public void setUp() {
        install("com.example.camera", "Camera Plus", Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS);
        install("com.example.notes", "Notes", Manifest.permission.CAMERA);
        // AsyncTasks now run on the thread that executes them, so the loading work finishes within
        // setupActivity and the idle call below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.setupActivity(PermissionActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first attached fragment of the given type, or fails with the type's simple name
     * if none is attached.
     */
    private <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /**
     * Nothing draws in this test, so scrolling alone does not bind the row. The manual measure and
     * a 1000 by 3000 layout create the holder that findViewHolderForAdapterPosition then returns.
     */
    private static RecyclerView.ViewHolder row(RecyclerView recycler, int position) {
        recycler.scrollToPosition(position);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 3000);
        return recycler.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void groupsTabCountsAppsAndOpensDetail() {
        RecyclerView grid = fragment(PermissionTabFragment.class).recyclerView;
        // The group grid holds ten entries.
        assertEquals(10, grid.getAdapter().getItemCount());

        // Index 8 is the camera group, asked for by both apps.
        RecyclerView.ViewHolder camera = row(grid, 8);
        assertEquals(activity.getString(R.string.camera_title_titan),
                ((TextView) camera.itemView.findViewById(R.id.tvPermissionName)).getText().toString());
        // Both installed apps ask for CAMERA, so the count reads 2, and DetailActivity, built from
        // the started intent, lists the same two apps.
        assertEquals("2", ((TextView) camera.itemView.findViewById(R.id.tvPermissionCount)).getText().toString());
        camera.itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        DetailActivity detailActivity = Robolectric.buildActivity(DetailActivity.class, detail).setup().get();
        assertEquals(2, detailActivity.applicationAdapter.getItemCount());

        // Index 9, the calendar group, has no app: it only says so.
        row(grid, 9).itemView.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.no_apps_titan), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appsTabShowsCountsAndFiltersAsUserTypes() {
        MyAppsTabFragment apps = fragment(MyAppsTabFragment.class);
        EditText search = apps.getView().findViewById(R.id.etSearch);
        // The unfiltered count, kept so the test can check that clearing the search restores it.
        int all = apps.applicationAdapter.getItemCount();

        // Upper-case input matches too.
        search.setText("Camera");
        // Only Camera Plus matches "Camera". Its row shows 2, for CAMERA and READ_CONTACTS.
        assertEquals(1, apps.applicationAdapter.getItemCount());
        RecyclerView.ViewHolder item = row(apps.appRecycler, 0);
        assertEquals("Camera Plus", ((TextView) item.itemView.findViewById(R.id.tvApplicationName)).getText().toString());
        assertEquals("2", ((TextView) item.itemView.findViewById(R.id.tvApplicationCountPermission)).getText().toString());

        // The filter also matches package names: both packages contain com.example, although
        // neither label does.
        search.setText("com.example");
        assertEquals(2, apps.applicationAdapter.getItemCount());
        search.setText("");
        assertEquals(all, apps.applicationAdapter.getItemCount());
    }

    @Test
    public void appWithStyledLabelIsListed() {
        // A SpannableString label must still come back from getApplicationName as the plain string
        // Styled.
        install("com.example.styled", new SpannableString("Styled"), Manifest.permission.CAMERA);
        boolean listed = false;
        for (ApplicationItem item : PermissionHelper.getApplicationList(activity)) {
            // The |= keeps listed true once any item has matched.
            listed |= item.getApplicationName().equals("Styled");
        }
        assertTrue(listed);
    }
}
