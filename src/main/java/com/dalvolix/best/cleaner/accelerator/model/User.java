/*
 * Holds the user's flags and counters in memory and mirrors them to the default SharedPreferences
 * of App.getContext(). load() reads every field at once, but writes are split. save() stores
 * alreadyRefSend, the five buy flags, offerShow and firstLaunch, and separate save methods store
 * the settings pair, the default-settings flag, install time, rateUsClicked, timeToClean and
 * tutorial state. Setters change only the in-memory field, so a value survives a restart only
 * after its matching save method runs.
 */
package com.dalvolix.best.cleaner.accelerator.model;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dalvolix.best.cleaner.accelerator.app.App;

public class User {

    /**
     * Each key constant is written by exactly one save method and read by load(). Renaming one
     * leaves any value already stored under the old key unread.
     */
    private static final String ALREADY_REF_SEND = "ALREADY_REF_SEND";

    private static final String START_BUY = "START_BUY";

    private static final String BASIC_BUY = "BASIC_BUY";

    private static final String SUPER_BUY = "SUPER_BUY";

    private static final String OFFER_BUY = "OFFER_BUY";

    private static final String SUPER_TRIAL_BUY = "SUPER_TRIAL_BUY";

    private static final String auto_clean = "auto_clean";

    private static final String auto_scan = "auto_scan";

    /**
     * Until load() runs, every field holds its Java default of false or 0. That differs from
     * load()'s defaults for firstLaunch (true) and installTime (the current time).
     */
    private boolean alreadyRefSend;
    private boolean isDefaultSettingsFirstTime;
    private boolean startBuy;

    private static final String IS_FIRST_TIME_SETTINGS_DEFAULT = "is_first_time_settings_default";

    private static final String IS_OFFER_SHOW = "IS_OFFER_SHOW";
    private boolean offerShow;

    private static final String FIRST_LAUNCH = "FIRST_LAUNCH";

    private boolean basicBuy;
    private boolean superBuy;
    private boolean offerBuy;
    private boolean superTrialBuy;

    private static final String TIME_TO_CLEAN = "time_to_clean";
    private long timeToClean;

    private static final String IS_TUTORIAL_FINISHED = "is_tutorial_finished";
    private boolean isTutorialFinished;

    private static final String RATE_US_CLICKED = "RATE_US_CLICKED";
    private int rateUsClicked;
    private long installTime;

    private static final String INSTALL_TIME = "INSTALL_TIME";

    public boolean getAutoClean() {
        return autoClean;
    }

    public boolean getAutoScan() {
        return autoScan;
    }

    private boolean autoClean;
    private boolean autoScan;

    public long getInstallTime() {
        return installTime;
    }

    public int getRateUsClicked() {
        return rateUsClicked;
    }

    public long getTimeToClean() {
        return timeToClean;
    }

    public boolean isAlreadyRefSend() {
        return alreadyRefSend;
    }

    public boolean isBasicBuy() {
        return basicBuy;
    }

    public boolean isDefaultSettingsFirstTime() {
        return isDefaultSettingsFirstTime;
    }

    public boolean isFirstLaunch() {
        return firstLaunch;
    }

    private boolean firstLaunch;

    public boolean isOfferBuy() {
        return offerBuy;
    }

    public boolean isOfferShow() {
        return offerShow;
    }

    public boolean isStartBuy() {
        return startBuy;
    }

    public boolean isSuperBuy() {
        return superBuy;
    }

    public boolean isSuperTrialBuy() {
        return superTrialBuy;
    }

    public boolean isTutorialFinished() {
        return isTutorialFinished;
    }

    /**
     * Overwrites every field, discarding setter changes that were not saved. Keys never written
     * fall back to false or 0, except firstLaunch, which defaults to true, so a fresh install
     * reports a first launch.
     */
    public void load() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        alreadyRefSend = preferences.getBoolean(ALREADY_REF_SEND, false);
        startBuy = preferences.getBoolean(START_BUY, false);
        basicBuy = preferences.getBoolean(BASIC_BUY, false);
        superBuy = preferences.getBoolean(SUPER_BUY, false);
        offerBuy = preferences.getBoolean(OFFER_BUY, false);
        offerShow = preferences.getBoolean(IS_OFFER_SHOW, false);
        superTrialBuy = preferences.getBoolean(SUPER_TRIAL_BUY, false);
        autoClean = preferences.getBoolean(auto_clean, false);
        autoScan = preferences.getBoolean(auto_scan, false);
        isDefaultSettingsFirstTime = preferences.getBoolean(IS_FIRST_TIME_SETTINGS_DEFAULT, false);
        timeToClean = preferences.getLong(TIME_TO_CLEAN, 0);
        isTutorialFinished = preferences.getBoolean(IS_TUTORIAL_FINISHED, false);
        firstLaunch = preferences.getBoolean(FIRST_LAUNCH, true);
        rateUsClicked = preferences.getInt(RATE_US_CLICKED, 0);
        // While INSTALL_TIME has never been saved, each load() yields a new current time. The
        // value only stays fixed once saveInstalledTime() has stored it.
        installTime = preferences.getLong(INSTALL_TIME, System.currentTimeMillis());
    }

    /**
     * Leaves autoClean, autoScan, isDefaultSettingsFirstTime, timeToClean, isTutorialFinished,
     * rateUsClicked and installTime untouched; those need their own save methods. apply() updates
     * the in-memory preferences at once and writes to disk in the background.
     */
    public void save() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit();
        editor.putBoolean(ALREADY_REF_SEND, alreadyRefSend);
        editor.putBoolean(START_BUY, startBuy);
        editor.putBoolean(BASIC_BUY, basicBuy);
        editor.putBoolean(SUPER_BUY, superBuy);
        editor.putBoolean(OFFER_BUY, offerBuy);
        editor.putBoolean(SUPER_TRIAL_BUY, superTrialBuy);
        editor.putBoolean(IS_OFFER_SHOW, offerShow);
        editor.putBoolean(FIRST_LAUNCH, firstLaunch);
        editor.apply();
    }

    /**
     * Persists only isDefaultSettingsFirstTime, which load() reads with a default of false.
     */
    public void saveDefaultSettings() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit();
        editor.putBoolean(IS_FIRST_TIME_SETTINGS_DEFAULT, isDefaultSettingsFirstTime);
        editor.apply();
    }

    /**
     * Call after setting installTime to pin it. Until then, load() reports the time of each load
     * instead.
     */
    public void saveInstalledTime() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit();
        editor.putLong(INSTALL_TIME, installTime);
        editor.apply();
    }

    /**
     * Until this has stored a value, load() returns 0 for rateUsClicked.
     */
    public void saveRateUsClicked() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit();
        editor.putInt(RATE_US_CLICKED, rateUsClicked);
        editor.apply();
    }

    /**
     * Both settings flags go into one edit, so they are stored together.
     */
    public void saveSettings() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit();
        editor.putBoolean(auto_clean, autoClean);
        editor.putBoolean(auto_scan, autoScan);
        editor.apply();
    }

    /**
     * Stores timeToClean as given; this class does no unit conversion, and load() returns 0 until
     * it is saved.
     */
    public void saveTimeToClean() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit();
        editor.putLong(TIME_TO_CLEAN, timeToClean);
        editor.apply();
    }

    /**
     * Persists only the tutorial flag, which load() reads with a default of false.
     */
    public void saveTutorialFinished() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit();
        editor.putBoolean(IS_TUTORIAL_FINISHED, isTutorialFinished);
        editor.apply();
    }

    public void setAlreadyRefSend(boolean alreadyRefSend) {
        this.alreadyRefSend = alreadyRefSend;
    }

    public void setAutoClean(boolean autoClean) {
        this.autoClean = autoClean;
    }

    public void setAutoScan(boolean autoScan) {
        this.autoScan = autoScan;
    }

    public void setBasicBuy(boolean basicBuy) {
        this.basicBuy = basicBuy;
    }

    public void setDefaultSettingsFirstTime(boolean defaultSettingsFirstTime) {
        isDefaultSettingsFirstTime = defaultSettingsFirstTime;
    }

    /**
     * Like every setter here, this changes memory only; save() must run for firstLaunch to
     * persist.
     */
    public void setFirstLaunch(boolean firstLaunch) {
        this.firstLaunch = firstLaunch;
    }

    /**
     * Not persisted until saveInstalledTime() runs, and a later load() before that replaces it
     * with the current time.
     */
    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    public void setOfferBuy(boolean offerBuy) {
        this.offerBuy = offerBuy;
    }

    public void setOfferShow(boolean offerShow) {
        this.offerShow = offerShow;
    }

    public void setRateUsClicked(int rateUsClicked) {
        this.rateUsClicked = rateUsClicked;
    }

    public void setStartBuy(boolean startBuy) {
        this.startBuy = startBuy;
    }

    public void setSuperBuy(boolean superBuy) {
        this.superBuy = superBuy;
    }

    public void setSuperTrialBuy(boolean superTrialBuy) {
        this.superTrialBuy = superTrialBuy;
    }

    public void setTimeToClean(long timeToClean) {
        this.timeToClean = timeToClean;
    }

    public void setTutorialFinished(boolean tutorialFinished) {
        isTutorialFinished = tutorialFinished;
    }
}
