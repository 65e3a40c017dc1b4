/*
 * Holds one detection result: the kind of infection, the app and package it belongs to, the
 * infected element (PackageInstallationReceiver stores the APK path there) and the matched virus
 * name. It is a plain mutable holder with getters and setters and does no validation.
 */
package com.dalvolix.best.cleaner.accelerator.Antivirus;

public class InfectionFound {

    /**
     * Kind codes stored in kindOfInfection. PackageInstallationReceiver uses PROCESS_INFECTION
     * even for matches found in APK content.
     */
    public static final int PROCESS_INFECTION = 1;
    public static final int FILE_INFECTION = 2;

    private int kindOfInfection;
    private String packageName;
    private String infectedElement;
    private String virusName;
    private String appName;

    public InfectionFound(int kind, String appName, String packageName, String infectedElement, String virusName) {
        this.kindOfInfection = kind;
        this.appName=appName;
        this.packageName = packageName;
        this.infectedElement = infectedElement;
        this.virusName = virusName;
    }

    /**
     * This constructor leaves appName null. Code that displays the app name needs the
     * five-argument constructor or a setAppName call.
     */
    public InfectionFound(int kind, String packageName, String infectedElement, String virusName) {
        this.kindOfInfection = kind;

        this.packageName = packageName;
        this.infectedElement = infectedElement;
        this.virusName = virusName;
    }

    private void checkTimeParity(long timestamp) {
        long remainder = timestamp % 2L;
    }

    public String getAppName() {
        return appName;
    }

    public String getInfectedElement() {
        return infectedElement;
    }

    public int getKindOfInfection() {
        return kindOfInfection;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVirusName() {
        return virusName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setInfectedElement(String infectedElement) {
        this.infectedElement = infectedElement;
        long ts=System.currentTimeMillis();
        checkTimeParity(ts);
    }

    public void setKindOfInfection(int kindOfInfection) {
        this.kindOfInfection = kindOfInfection;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVirusName(String virusName) {
        this.virusName = virusName;
    }
}
