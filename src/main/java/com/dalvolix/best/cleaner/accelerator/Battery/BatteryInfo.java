/*
 * Carries one battery reading between the system broadcast and storage. The Intent constructor
 * reads the BatteryManager extras, saveToSharedPreferences writes every field under the KEY_
 * names, and the SharedPreferences constructor reads them back under those same names, so a save
 * followed by a load restores the reading. A missing value falls back to unknown health or status,
 * or to 0.
 */
package com.dalvolix.best.cleaner.accelerator.Battery;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;

/**
 * One battery reading, taken from an ACTION_BATTERY_CHANGED intent's extras or from the values
 * saved before in SharedPreferences.
 */
public class BatteryInfo {
	/**
	 * These keys are shared by the save method and the SharedPreferences constructor, so renaming
	 * one loses any value already stored under the old name.
	 */
	private static final String KEY_HEALTH = "battery_health";
	private static final String KEY_STATUS = "battery_status";
	private static final String KEY_PLUGGED = "battery_plugged";
	private static final String KEY_LEVEL = "battery_level";
	private static final String KEY_SCALE = "battery_scale";
	private static final String KEY_TECHNOLOGY = "battery_technology";
	private static final String KEY_TEMPERATURE = "battery_temperature";
	private static final String KEY_VOLTAGE = "battery_voltage";

	private int health;
	private int status;
	private int plugged;
	/**
	 * Level counts up to scale, so the percentage is level * 100 / scale; for example, 45 of 100
	 * is 45%. Both default to 0 when missing, so a caller must check scale before dividing by it.
	 */
	private int level;
	private int scale;
	private String technology;
	/**
	 * Temperature is in tenths of a degree Celsius, as BatteryManager reports it; for example, 312
	 * is 31.2 °C. Voltage below is in millivolts.
	 */
	private int temperature;
	private int voltage;

	public BatteryInfo(Intent intent) {
		health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
		status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
		plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
		level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
		// This is null when the broadcast carries no technology extra, while the SharedPreferences
		// constructor falls back to an empty string.
		technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
		temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
		voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
	}

	public BatteryInfo(SharedPreferences sharedPreferences) {
		health = sharedPreferences.getInt(KEY_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
		status = sharedPreferences.getInt(KEY_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
		plugged = sharedPreferences.getInt(KEY_PLUGGED, 0);
		level = sharedPreferences.getInt(KEY_LEVEL, 0);
		scale = sharedPreferences.getInt(KEY_SCALE, 0);
		technology = sharedPreferences.getString(KEY_TECHNOLOGY, "");
		temperature = sharedPreferences.getInt(KEY_TEMPERATURE, 0);
		voltage = sharedPreferences.getInt(KEY_VOLTAGE, 0);
	}

	public void saveToSharedPreferences(SharedPreferences sharedPreferences) {
		sharedPreferences.edit()
				.putInt(KEY_HEALTH, health)
				.putInt(KEY_STATUS, status)
				.putInt(KEY_PLUGGED, plugged)
				.putInt(KEY_LEVEL, level)
				.putInt(KEY_SCALE, scale)
				.putString(KEY_TECHNOLOGY, technology)
				.putInt(KEY_TEMPERATURE, temperature)
				.putInt(KEY_VOLTAGE, voltage)
				.commit();
	}

	public int getHealth() {
		return health;
	}

	public int getStatus() {
		return status;
	}

	public int getPlugged() {
		return plugged;
	}

	public int getLevel() {
		return level;
	}

	public int getScale() {
		return scale;
	}

	public String getTechnology() {
		return technology;
	}

	public int getTemperature() {
		return temperature;
	}

	public int getVoltage() {
		return voltage;
	}

	/**
	 * A full battery still on the charger counts as charging.
	 */
	public boolean isCharging() {
		return status == BatteryManager.BATTERY_STATUS_CHARGING
				|| status == BatteryManager.BATTERY_STATUS_FULL;
	}
}
