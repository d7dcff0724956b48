package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Stand-in for AndroidX's ProcessLifecycleOwner: the lifecycle of the app as a whole, moved by
 * real activity starts, resumes, pauses and stops.
 */
public class ProcessLifecycleOwner implements LifecycleOwner {
    private static final ProcessLifecycleOwner instance = new ProcessLifecycleOwner();
    public final LifecycleRegistry registry = new LifecycleRegistry(this);
    public int started;
    public int resumed;

    public static ProcessLifecycleOwner get() {
        return instance;
    }

    public static void attach(Application app) {
        final ProcessLifecycleOwner owner = get();
        owner.started = 0;
        owner.resumed = 0;
        owner.registry.setCurrentState(Lifecycle.State.CREATED);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityStarted(Activity activity) {
                if (++owner.started == 1) {
                    owner.registry.setCurrentState(Lifecycle.State.STARTED);
                }
            }

            public void onActivityResumed(Activity activity) {
                if (++owner.resumed == 1) {
                    owner.registry.setCurrentState(Lifecycle.State.RESUMED);
                }
            }

            // Moves down at once, while AndroidX's ProcessLifecycleOwner waits about 700 ms before
            // dispatching pause and stop, so brief switches between activities go unseen.
            public void onActivityPaused(Activity activity) {
                if (--owner.resumed == 0) {
                    owner.registry.setCurrentState(Lifecycle.State.STARTED);
                }
            }

            public void onActivityStopped(Activity activity) {
                if (--owner.started == 0) {
                    owner.registry.setCurrentState(Lifecycle.State.CREATED);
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
        return registry;
    }
}
