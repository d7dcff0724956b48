/*
 * Shows one image full screen, plays the R.anim.picture animation on it and closes itself when the
 * animation ends. The image comes from the "image" extra: a file path when "isuri" is false or
 * absent, or a display name looked up in MediaStore when it is true.
 */
package com.pelrevo.controlcenter;

import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class ScreenCapture extends  Activity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = this.getWindow();
		if (Build.VERSION.SDK_INT >= 21) {

			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			// FLAG_SECURE keeps this window out of screenshots and off non-secure displays.
			window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
					WindowManager.LayoutParams.FLAG_SECURE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);

		} else {
			// Before API 21 the status bar colour cannot be set, so the status bar is made
			// translucent instead.
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.screencapture);
		ImageView im = findViewById(R.id.image_shower);
		boolean forUri;
		forUri = getIntent().getBooleanExtra("isuri", false);
		if(!forUri)
		{
			try {
				// decodeFile returns null instead of throwing when the file cannot be read, which
				// leaves the view empty; only an exception returns early, and that skips the
				// animation, so the activity then does not finish on its own.
				im.setImageBitmap(BitmapFactory.decodeFile(getIntent()
						.getStringExtra("image")));
			} catch (Exception e) {
				e.printStackTrace();
				Log.i("mediaexception", e.getMessage());
				return;
			}
		}
		else {
			try {
				final String uristring = getIntent().getStringExtra("image");
				String[] filePathColumn = {MediaStore.Images.Media.DATE_TAKEN,MediaStore.Images.ImageColumns._ID, MediaStore.Images.Media.MIME_TYPE,
						MediaStore.Images.Media.DATA };
				// Matches on display name with ".jpg" appended, e.g. an extra of "shot1" finds the
				// row named "shot1.jpg", and the first row's _ID becomes a content URI.
				Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, filePathColumn,MediaStore.Images.Media.DISPLAY_NAME+"=?",
						new String[]{uristring+".jpg"}, null);
				// With no matching row the reads below throw, the empty catch swallows it, and the
				// animation still runs over an empty view.
				cursor.moveToFirst();
				int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
				cursor.close();
				Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
				im.setImageURI(uri);

			} catch (Exception e) {
			}
		}

		try {
			Animation zoomin= AnimationUtils.loadAnimation(this, R.anim.picture);
			im.startAnimation(zoomin);

			zoomin.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Finishing when the animation ends is the only way this screen closes by
					// itself.
					finish();

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("mediaexception", e.getMessage());
		}


	}
}
