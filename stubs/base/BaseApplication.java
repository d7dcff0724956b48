package base;

import android.app.Application;

import androidx.lifecycle.ProcessLifecycleOwner;

/**
 * Stand-in for an outside application base. It does what AndroidX's start-up does for the app:
 * attaches the process lifecycle to the activities.
 */
public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ProcessLifecycleOwner.attach(this);
    }
}
