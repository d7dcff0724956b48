/*
 * Starts SidebarService when boot completes or when the custom restart action arrives, if the
 * stored toggle allows it and the app holds the overlay and write-settings grants. Both actions
 * read the same preferences file and run the same chain of checks, and any failure is caught and
 * dropped.
 */
package com.pelrevo.controlcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.pelrevo.controlcenter.sidebar.SidebarService;

public class PowerBroadReceiver extends BroadcastReceiver {
	public PowerBroadReceiver() {
		super();
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// Boot and the "com.pelrevo.restart" action run the same start-up checks.
		if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {
			SharedPreferences preferences = context.getSharedPreferences(
					"ccenter_sharePref", 0);
			// A missing key counts as enabled, so the service starts when the toggle has never
			// been stored.
			boolean enabled = preferences.getBoolean("ccenter_appToggle", true);
			if (enabled) {

				try {
					// && binds tighter than ||, so this reads as (API 23 or later and granted) or
					// below 23; older releases skip the grant check.
					if (Build.VERSION.SDK_INT >= 23 && Settings.canDrawOverlays(context) || Build.VERSION.SDK_INT < 23) {
						if (Build.VERSION.SDK_INT >= 23 && Settings.System.canWrite(context)
								|| Build.VERSION.SDK_INT < 23) {
							// From API 26 on, a start from a receiver in the background has to use
							// startForegroundService.
							if (Build.VERSION.SDK_INT >= 26) {
								context.startForegroundService(new Intent(context, SidebarService.class));
							} else {
								context.startService(new Intent(context, SidebarService.class));
							}
						}
					}
				} catch (Throwable ignore) {
					ignore.getMessage();
				}

			}
		} else if (intent.getAction().equalsIgnoreCase(
				"com.pelrevo.restart")) {
			SharedPreferences preferences = context.getSharedPreferences(
					"ccenter_sharePref", 0);
			boolean enabled = preferences.getBoolean("ccenter_appToggle", true);
			if (enabled) {
				try {
					if (Build.VERSION.SDK_INT >= 23 && Settings.canDrawOverlays(context) || Build.VERSION.SDK_INT < 23) {
						if (Build.VERSION.SDK_INT >= 23 && Settings.System.canWrite(context)
								|| Build.VERSION.SDK_INT < 23) {
							// Unlike the boot branch, a failed start here is caught by its own
							// handler before it can reach the outer Throwable catch.
							try {
								if (Build.VERSION.SDK_INT >= 26) {
									context.startForegroundService(new Intent(context, SidebarService.class));
								} else {
									context.startService(new Intent(context, SidebarService.class));
								}
							} catch (Exception e) {
							}
						}
					}
				} catch (Throwable ignore) {
					ignore.getMessage();
				}
			}
		}

	}
}
