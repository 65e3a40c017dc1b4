/*
 * Carries the label, package name, APK path and version name of one installed app while
 * PackageInstallationReceiver scans it. getPathOfAPK supplies the file that is opened for content
 * matching, and the name fields are copied into each InfectionFound. All fields are mutable and
 * unchecked.
 */
package com.dalvolix.best.cleaner.accelerator.Antivirus;

public class PackageToScan {
    private String appName;
    private String packageName;
    private String pathOfAPK;
    private String version;

    public PackageToScan(String appName, String packageName, String pathOfAPK, String version) {
        this.appName = appName;
        this.packageName = packageName;
        this.pathOfAPK = pathOfAPK;
        this.version = version;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPathOfAPK() {
        return pathOfAPK;
    }

    public String getVersion() {
        return version;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPathOfAPK(String pathOfAPK) {
        this.pathOfAPK = pathOfAPK;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
