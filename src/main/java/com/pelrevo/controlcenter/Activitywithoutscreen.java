/*
 * Opens the system screen-capture consent dialog as soon as it is created and closes itself once
 * the answer arrives.
 */
package com.pelrevo.controlcenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;

import com.pelrevo.controlcenter.sidebar.SidebarService;

/**
 * Screenless step that asks for screen capture and keeps a granted result in SidebarService for
 * the screenshot and recording slots.
 */
public class Activitywithoutscreen extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        startActivityForResult(manager.createScreenCaptureIntent(), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an accepted request with data is stored. A refusal leaves any earlier grant in the
        // static fields untouched, and the activity finishes in every case.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            SidebarService.projectionResultCode = resultCode;
            SidebarService.projectionIntent = data;
        }
        finish();
    }
}
