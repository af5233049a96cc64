/*
 * Keeps one shared instance that wraps the app's default SharedPreferences, used for boolean flags
 * and a launch counter. getInstance must be called first, because it supplies the Context that
 * getPreferences uses on first access before caching the result.
 */
package com.soltador.homeremedies.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

public class UserPreferences {

	private static UserPreferences instance;

	private Context context;

	private SharedPreferences preferences;

	private UserPreferences() {
		
	}

	private UserPreferences setContext(Context context) {
		this.context = context;
		return this;
	}

	/**
	 * Creates the instance once. Each call replaces the stored Context, but a preferences object
	 * already cached is kept.
	 */
	public static UserPreferences getInstance(Context context) {
		if (instance == null) {
			instance = new UserPreferences();
		}
		instance.setContext(context);
		return instance;
	}

	private SharedPreferences getPreferences() {
		if (preferences == null) {
			try {
				preferences = PreferenceManager
						.getDefaultSharedPreferences(context);
			} catch (Exception e) {

			}
		}
		return preferences;
	}

	public void updatePreference(String key, boolean value) {
		SharedPreferences p = getPreferences();
		Editor edit = p.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}

	public int getLaunchCount() {
		SharedPreferences pref = getPreferences();
		return pref.getInt(KEYS.LAUNCH_COUNT, 0);
	}
	
	/**
	 * Reads the count and then writes count+1, so successive calls go 0 -> 1 -> 2. Returns whether
	 * commit succeeded.
	 */
	public boolean incrementLaunchCount(){
		int count = getLaunchCount();
		SharedPreferences pref = getPreferences();
		Editor edit = pref.edit();
		edit.putInt(KEYS.LAUNCH_COUNT, count+1);
		return edit.commit();
	}

	public static class KEYS {
		public static final String LAUNCH_COUNT ="launchCount";
	}

}
