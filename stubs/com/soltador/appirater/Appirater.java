// Replacement for the maker's shared library (com.soltador.appirater), which no registry serves:
// asks the user to rate the app once it has been used for long enough.
package com.soltador.appirater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.soltador.common.Platform;

public class Appirater {

	public static final String PREFS = "appirater";
	public static final String FIRST_LAUNCH = "firstLaunch";
	public static final String REMIND_FROM = "remindFrom";
	private static final String LAUNCHES = "launches";
	private static final String DONT_SHOW = "dontShow";
	private static final long DAY = 24L * 60 * 60 * 1000;

	public static void appLaunched(final Activity activity, Platform platform, String appName,
			int daysUntilPrompt, int launchesUntilPrompt, int eventsUntilPrompt, int daysBeforeReminding,
			boolean testMode) {
		final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		long now = System.currentTimeMillis();
		long firstLaunch = prefs.getLong(FIRST_LAUNCH, now);
		int launches = prefs.getInt(LAUNCHES, 0) + 1;
		prefs.edit().putLong(FIRST_LAUNCH, firstLaunch).putInt(LAUNCHES, launches).commit();
		// No significant events are recorded here, so only a requirement of none (-1) is met.
		boolean due = !prefs.getBoolean(DONT_SHOW, false) && launches >= launchesUntilPrompt
				&& now - firstLaunch >= daysUntilPrompt * DAY && eventsUntilPrompt < 1
				&& now - prefs.getLong(REMIND_FROM, 0) >= daysBeforeReminding * DAY;
		if (!testMode && !due) {
			return;
		}
		final String store = platform == Platform.BLACKBERRY ? "appworld://content/" : "market://details?id=";
		new AlertDialog.Builder(activity).setTitle("Rate " + appName)
				.setMessage("If you enjoy using " + appName + ", would you mind taking a moment to rate it?")
				.setPositiveButton("Rate " + appName, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean(DONT_SHOW, true).commit();
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(store
								+ activity.getPackageName())));
					}
				}).setNeutralButton("Remind me later", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putLong(REMIND_FROM, System.currentTimeMillis()).commit();
					}
				}).setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean(DONT_SHOW, true).commit();
					}
				}).show();
	}
}
