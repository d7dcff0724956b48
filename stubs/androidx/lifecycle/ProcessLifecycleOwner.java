package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Stand-in for AndroidX's ProcessLifecycleOwner (minified g_2.v): the lifecycle of the app as a
 * whole, moved by real activity starts, resumes, pauses and stops. s is its registry (c_2).
 */
public class ProcessLifecycleOwner implements LifecycleOwner {
    public final c_2 s = new c_2(this);
    public int started;
    public int resumed;

    public static ProcessLifecycleOwner get() {
        return g_2.v;
    }

    public static void attach(Application app) {
        final ProcessLifecycleOwner owner = get();
        owner.started = 0;
        owner.resumed = 0;
        owner.s.moveTo(c_2.c_3.CREATED);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityStarted(Activity activity) {
                if (++owner.started == 1) {
                    owner.s.moveTo(c_2.c_3.STARTED);
                }
            }

            public void onActivityResumed(Activity activity) {
                if (++owner.resumed == 1) {
                    owner.s.moveTo(c_2.c_3.RESUMED);
                }
            }

            public void onActivityPaused(Activity activity) {
                if (--owner.resumed == 0) {
                    owner.s.moveTo(c_2.c_3.STARTED);
                }
            }

            public void onActivityStopped(Activity activity) {
                if (--owner.started == 0) {
                    owner.s.moveTo(c_2.c_3.CREATED);
                }
            }

            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Override
    public Lifecycle getLifecycle() {
        return s;
    }
}
