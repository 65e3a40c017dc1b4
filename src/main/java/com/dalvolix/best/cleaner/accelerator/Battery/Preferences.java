/*
 * Wraps a named, private SharedPreferences file with typed getters and setters for int, boolean
 * and String values; each getter returns the given default when the key is absent.
 */
package com.dalvolix.best.cleaner.accelerator.Battery;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {
	private SharedPreferences sharedPreferences;
	
	public Preferences(String name, Context context) {
		sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);		
	}	
	
	public int getValue(String key, int defaultValue) {
		return sharedPreferences.getInt(key, defaultValue);
	}

	public void setValue(String key, int value) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		// commit writes synchronously and blocks the calling thread until the write finishes;
		// every setter opens its own editor, so each call is a separate write.
		editor.commit();
	}
	
	public boolean getValue(String key, boolean defaultValue) {
		return sharedPreferences.getBoolean(key, defaultValue);
	}

	public String getValue(String key, String defaultValue) {
		return sharedPreferences.getString(key, defaultValue);
	}
	
	public void setValue(String key, boolean value) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public void setValue(String key, String value) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
}
