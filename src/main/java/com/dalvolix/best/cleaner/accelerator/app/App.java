/*
 * A multidex Application that holds process-wide statics: the application context, a Handler, a
 * lazily loaded User and a permission app list. onCreate sets these, so the static getters only
 * return them after it has run. It then installs a crash handler on the thread running onCreate.
 * For subscribers it turns on auto-scan and auto-clean once, guarded by a flag saved with the
 * user. addProBanner swaps a container's contents for the pro banner.
 */
package com.dalvolix.best.cleaner.accelerator.app;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvolix.best.cleaner.accelerator.ProActivity;
import com.dalvolix.best.cleaner.accelerator.R;
import com.dalvolix.best.cleaner.accelerator.billing.BillingHelper;
import com.dalvolix.best.cleaner.accelerator.model.User;
import com.dalvolix.best.cleaner.accelerator.permission.manager.AppListWithPermission;

public class App extends MultiDexApplication {

    /**
     * Created in onCreate on the main thread, so work posted to it runs on the UI thread.
     */
    private static Handler handler;
    private static App mInstance;
    private static Context context;
    private static User currentUser;
    private Context mContext;
    public static AppListWithPermission appListWithPermission;

    public static final String TAG = "App";

    /**
     * Adds the pro banner, which opens the pro screen when clicked.
     *
     * @param parent parent ViewGroup.
     */
    public static void addProBanner(final ViewGroup parent) {

        View inflate = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pro_banner, parent, false);

        // Clears whatever the parent held, so repeated calls leave a single banner.
        parent.removeAllViews();

        parent.addView(inflate);

        // The listener goes on the parent, not on the inflated banner.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // NEW_TASK is set because the parent's context may not be an Activity.
                Intent intent = new Intent(context, ProActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                parent.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        mInstance = this;
        handler = new Handler();
        mContext = this;
        MyCrashHandler crashHandler = MyCrashHandler.getInstance();
        // 注册crashHandler
        crashHandler.init(getApplicationContext());
        // This covers only the current (main) thread, not the default handler for other threads.
        Thread.currentThread().setUncaughtExceptionHandler(crashHandler);

        // The first getCurrentUser call loads the User from storage. Once
        // setDefaultSettingsFirstTime(true) is saved, later launches skip this block.
        if (BillingHelper.isSubscriber() && !getCurrentUser().isDefaultSettingsFirstTime()) {
            User user = App.getCurrentUser();
            user.setAutoScan(true);
            user.setAutoClean(true);
            user.setDefaultSettingsFirstTime(true);
            user.saveDefaultSettings();
            user.saveSettings();
        }
    }

    public static AppListWithPermission getAppListWithPermission() {
        return appListWithPermission;
    }

    public static void setAppListWithPermission(AppListWithPermission appListWithPermission) {
        App.appListWithPermission = appListWithPermission;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Lazy and unsynchronized: the first call creates and loads the User, and later calls return
     * the same object until setCurrentUser replaces it.
     */
    public static User getCurrentUser() {
        if (currentUser == null) {
            currentUser = new User();
            currentUser.load();
        }
        return currentUser;
    }

    public static Handler getUIHandler() {
        return handler;
    }

    public static void setCurrentUser(User currentUser) {
        App.currentUser = currentUser;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Saves the current user, loading it first if none exists yet.
     */
    public static void update() {
        currentUser = getCurrentUser();
        currentUser.save();

    }

}
