package com.pelrevo.controlcenter;

import androidx.lifecycle.LifecycleObserver;

/**
 * Observer of the whole app's lifecycle that MyApp registers.
 */
public class ApplicationObserver implements LifecycleObserver {
}
