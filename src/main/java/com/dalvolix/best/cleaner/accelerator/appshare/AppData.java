/*
 * An Application subclass that holds one PackageInfo through plain accessors; it is null until
 * set.
 */
package com.dalvolix.best.cleaner.accelerator.appshare;

import android.app.Application;
import android.content.pm.PackageInfo;

public class AppData extends Application {

    PackageInfo packageInfo;

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public void setPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }
}
