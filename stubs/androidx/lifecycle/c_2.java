package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AndroidX's lifecycle registry under its minified name: b_4 is the current state
 * (c_3 the states); observers that take events are told of each step.
 */
public class c_2 extends Lifecycle {
    public enum c_3 { DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED }

    public c_3 b_4 = c_3.INITIALIZED;
    public final LifecycleOwner owner;
    public final List<LifecycleObserver> observers = new ArrayList<>();

    public c_2(LifecycleOwner owner) {
        this.owner = owner;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        observers.add(observer);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return State.valueOf(b_4.name());
    }

    public void moveTo(c_3 target) {
        while (b_4 != target) {
            State current = getCurrentState();
            Event event = target.compareTo(b_4) > 0 ? Event.upFrom(current) : Event.downFrom(current);
            b_4 = c_3.valueOf(event.getTargetState().name());
            for (LifecycleObserver observer : new ArrayList<>(observers)) {
                if (observer instanceof LifecycleEventObserver) {
                    ((LifecycleEventObserver) observer).onStateChanged(owner, event);
                }
            }
        }
    }
}
