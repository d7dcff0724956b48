/*
 * Gates entry to MainActivity behind three grants: drawing overlays, writing system settings, and
 * the runtime storage and audio permissions in requiredPermissions. onCreate reads all three into
 * boolean flags and tries startMainIfReady at once. It then binds a row and a checkbox per grant,
 * and each one sends the user to the matching system screen or runtime request when that grant is
 * missing. Results come back through onActivityResult (codes 1 and 2) and
 * onRequestPermissionsResult (code 100), which refresh the flags, copy them into the checkboxes
 * through updateCheckBoxes and try startMainIfReady again. Skip opens a confirm dialog whose
 * buttons are handled by the two helper listeners.
 */
package com.pelrevo.controlcenter;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.controlcenter.helpers.OpenMainFromPermissionAltListener;
import app.controlcenter.helpers.OpenMainFromPermissionListener;

import java.util.ArrayList;

public class PermisionScreen extends AppCompatActivity {

	/**
	 * True only when every entry of requiredPermissions is granted; onCreate sets it either way,
	 * while the result callback can only raise it to true.
	 */
	public boolean storageGranted = false;
	/**
	 * Requested together under code 100, and only the entries not yet granted are included.
	 */
	public String[] requiredPermissions = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.RECORD_AUDIO};
	public static final int NO_REQUEST_CODE = 0;

	public CheckBox overlayCheckBox;
	public CheckBox settingsCheckBox;
	public CheckBox storageCheckBox;

	/**
	 * These hold the overlay and write-settings grants; they are set in onCreate and re-read
	 * whenever either settings screen returns.
	 */
	public boolean overlayGranted;
	public boolean writeSettingsGranted;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.permission_activity);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!canWriteSettings()) {
				writeSettingsGranted = false;
			} else {
				writeSettingsGranted = true;
			}
			if (!Settings.canDrawOverlays(PermisionScreen.this)) {
				overlayGranted = false;
			} else {
				overlayGranted = true;
			}
		} else {
			writeSettingsGranted = true;
			overlayGranted = true;
		}

		ArrayList<String> missingPermissions = new ArrayList<String>();
		for (String reqPermission : requiredPermissions) {
			if (ContextCompat.checkSelfPermission(this, reqPermission) != PackageManager.PERMISSION_GRANTED) {
				missingPermissions.add(reqPermission);
			}
		}

		// Check for any missing permissions
		if (missingPermissions.isEmpty()) {
			storageGranted = true;
		} else {
			storageGranted = false;
		}
		// Runs before any view is looked up and reads only the flags, so with all three grants in
		// place MainActivity is launched straight away.
		startMainIfReady();
		LinearLayout overlayRow = findViewById(R.id.lay_checkoverlay);
		LinearLayout settingsRow = findViewById(R.id.lay_changesetting);
		LinearLayout storageRow = findViewById(R.id.lay_storage);
		TextView skip = findViewById(R.id.tx_skip);
		skip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						PermisionScreen.this);
				alertDialogBuilder.setTitle("Permissions");

				// set dialog message
				alertDialogBuilder
						.setMessage(
								"Some of the features will not work. Are you sure you want to skip granting Permissions?")
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setPositiveButton("Yes", new OpenMainFromPermissionAltListener(PermisionScreen.this))
						.setNegativeButton("No", new OpenMainFromPermissionListener(PermisionScreen.this));
				alertDialogBuilder.show();
			}
		});

		overlayCheckBox = findViewById(R.id.per_checkoverlay);
		settingsCheckBox = findViewById(R.id.per_changesetting);
		storageCheckBox = findViewById(R.id.per_storage);
		// Runs before any checked-change listener is attached, so syncing the boxes here cannot
		// fire a request; later calls from the result callbacks do reach the listeners, where a
		// true state only re-checks and a false state returns.
		updateCheckBoxes();

		overlayRow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!overlayGranted) {
					Intent intent = new Intent(
							Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri
							.parse("package:" + getPackageName()));
					// Request code 1 makes onActivityResult re-read the flags when the overlay
					// screen returns.
					startActivityForResult(intent, 1);
				} else {
					Toast.makeText(PermisionScreen.this,
							"Permission is already granted", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		// Only the checked direction reacts, on all three boxes. Unchecking starts nothing.
		overlayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// A tap flips the box to checked before this runs; if the user then declines,
				// updateCheckBoxes in the result callback unchecks it again.
				if (isChecked) {
					if (!overlayGranted) {
						Intent intent = new Intent(
								Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri
								.parse("package:" + getPackageName()));
						startActivityForResult(intent, 1);
					} else {
						// Setting a box to the state it already has does not notify the listener
						// again, so this does not loop.
						overlayCheckBox.setChecked(true);
					}
				}
			}
		});
		settingsRow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!writeSettingsGranted) {
					Intent intent = new Intent(
							Settings.ACTION_MANAGE_WRITE_SETTINGS);
					intent.setData(Uri.parse("package:" + getPackageName()));
					// Request code 2 routes to the write-settings branch of onActivityResult.
					startActivityForResult(intent, 2);
				} else {
					Toast.makeText(PermisionScreen.this,
							"Permission is already granted", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		settingsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (!isChecked) {
					return;
				}
				if (!writeSettingsGranted) {
					Intent intent = new Intent(
							Settings.ACTION_MANAGE_WRITE_SETTINGS);
					intent.setData(Uri.parse("package:" + getPackageName()));
					startActivityForResult(intent, 2);
				} else {
					settingsCheckBox.setChecked(true);
				}
			}
		});
		storageRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!storageGranted) {
					// Shows the system prompt under code 100; the answer arrives in
					// onRequestPermissionsResult.
					requestMissingPermissions(PermisionScreen.this);

				} else {
					Toast.makeText(PermisionScreen.this,
							"Permission is already granted", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		storageCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (!isChecked) {
					return;
				}
				if (!storageGranted) {
					requestMissingPermissions(PermisionScreen.this);

				} else {
					storageCheckBox.setChecked(true);
				}
			}
		});
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		switch (requestCode) {
			// Only code 100, sent by requestMissingPermissions, is handled; any other code does
			// nothing.
			case 100: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0) {
					// Rechecks the whole list instead of reading grantResults, so grants made
					// earlier also count; e.g. with READ and WRITE already granted and
					// RECORD_AUDIO allowed now, the list ends empty and the flag turns true, while
					// a denial leaves the flag as it was.
					ArrayList<String> missingPermissions = new ArrayList<String>();
					for (String reqPermission : requiredPermissions) {
						if (ContextCompat.checkSelfPermission(this, reqPermission) != PackageManager.PERMISSION_GRANTED) {
							missingPermissions.add(reqPermission);
						}
					}

					// Check for any missing permissions
					if (missingPermissions.isEmpty()) {
						storageGranted = true;
					}
				}

				// Runs even after a cancelled request, so a box the user just checked is unchecked
				// again while its flag is still false.
				updateCheckBoxes();
				startMainIfReady();
			}
		}
	}

	/**
	 * Below API 23 no per-app toggle is queried and the answer is true; from 23 on it follows
	 * Settings.System.canWrite.
	 */
	public final boolean canWriteSettings() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (Settings.System.canWrite(this)) {
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}

	/**
	 * Asks only for the entries still missing; e.g. with READ granted, WRITE and RECORD_AUDIO go
	 * out in one prompt with code 100. When nothing is missing no prompt is shown, so
	 * onRequestPermissionsResult is not called and storageGranted stays as it is.
	 */
	public static void requestMissingPermissions(PermisionScreen screen) {

		ArrayList<String> missingPermissions = new ArrayList<String>();
		for (String reqPermission : screen.requiredPermissions) {
			if (ContextCompat.checkSelfPermission(screen, reqPermission) != PackageManager.PERMISSION_GRANTED) {
				missingPermissions.add(reqPermission);
			}
		}

		// Check for any missing permissions
		if (!missingPermissions.isEmpty()) {
			ActivityCompat.requestPermissions(screen,
					missingPermissions.toArray(new String[missingPermissions.size()]), 100);
		}
	}

	/**
	 * Calls startActivity each time all three flags hold, whether it is reached from onCreate or
	 * from a result callback.
	 */
	public void startMainIfReady() {
		if (writeSettingsGranted && (overlayGranted && storageGranted)) {
			Intent mainIntent = new Intent(this, MainActivity.class);
			startActivity(mainIntent);
		}
	}

	/**
	 * Needs the three checkbox fields to be bound first, as onCreate does before its first call.
	 */
	public void updateCheckBoxes() {
		if (!writeSettingsGranted) {
			settingsCheckBox.setChecked(false);
		} else {
			settingsCheckBox.setChecked(true);
		}

		if (!overlayGranted) {
			overlayCheckBox.setChecked(false);
		} else {
			overlayCheckBox.setChecked(true);
		}

		if (!storageGranted) {
			storageCheckBox.setChecked(false);
		} else {
			storageCheckBox.setChecked(true);
		}
	}

	@TargetApi(23)
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// Codes 1 and 2 run the same re-read of both special grants; below API 23 nothing is
			// re-read, so the flags keep the true values set in onCreate.
			case 1: {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (!Settings.canDrawOverlays(PermisionScreen.this)) {
						overlayGranted = false;
					} else {
						overlayGranted = true;
					}

					if (!canWriteSettings()) {
						writeSettingsGranted = false;
					} else {
						writeSettingsGranted = true;
					}
				}
				break;
			}
			case 2: {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (!Settings.canDrawOverlays(PermisionScreen.this)) {
						overlayGranted = false;
					} else {
						overlayGranted = true;
					}

					if (!canWriteSettings()) {
						writeSettingsGranted = false;
					} else {
						writeSettingsGranted = true;
					}
				}
				break;
			}
			// Any other code returns before the boxes are synced or MainActivity is tried.
			default:
				return;
		}
		updateCheckBoxes();
		startMainIfReady();
	}

	@Override
	public void onBackPressed() {
		Toast.makeText(this, "Press on Skip if you want to exit",
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
