/*
 * Reacts to any broadcast delivered to it by setting "ccenter_Recording" to true and stopping
 * ScreenRecordService.
 */
package com.pelrevo.controlcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Intent screenRecordService = new Intent(context, ScreenRecordService.class);
        SharedPreferences sdSharedPreferences = context.getSharedPreferences("ccenter_sharePref", Context.MODE_PRIVATE );
        SharedPreferences.Editor prefsEditor = sdSharedPreferences.edit();
        // The intent's action is never checked. commit() writes synchronously, so the flag is
        // stored before stopService() runs.
        prefsEditor.putBoolean("ccenter_Recording", true);
        prefsEditor.commit();
        context.stopService(screenRecordService);
    }
}
