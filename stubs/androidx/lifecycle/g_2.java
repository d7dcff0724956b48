package androidx.lifecycle;

/**
 * Stand-in for ProcessLifecycleOwner's minified name: v is the one instance.
 */
public final class g_2 {
    public static final ProcessLifecycleOwner v = new ProcessLifecycleOwner();
}
