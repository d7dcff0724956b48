package com.pelrevo.controlcenter;

import android.service.notification.NotificationListenerService;

/**
 * The app's notification listener: its presence lets the user grant the notification access that
 * SplashScreen and Activity_Music check for.
 */
public class NotificationAccessService extends NotificationListenerService {
}
