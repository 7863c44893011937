/*
 * Provides a shared Lifecycle that reports RESUMED forever. addObserver drives an observer through
 * onCreate, onStart and onResume at once and never sends later events, so removeObserver has
 * nothing to undo. The single instance and a LifecycleOwner that returns it are static fields.
 */
package app.request;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/** A [Lifecycle] that is always in the resumed state. */
public final class GlobalLifecycle extends Lifecycle {

    public static final Lifecycle getInstance() {
        return GlobalLifecycle.instance;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        // Only a DefaultLifecycleObserver is accepted; any other observer type throws
        // IllegalArgumentException rather than being ignored.
        if (observer instanceof DefaultLifecycleObserver) {
            LifecycleOwner provider = GlobalLifecycle.ownerProvider;
            ((DefaultLifecycleObserver) observer).onCreate(provider);
            ((DefaultLifecycleObserver) observer).onStart(provider);
            ((DefaultLifecycleObserver) observer).onResume(provider);
        } else {
            String message = observer + " must implement androidx.lifecycle.DefaultLifecycleObserver.";
            throw new IllegalArgumentException(message);
        }
    }

    @Override
    public Lifecycle.State getCurrentState() {
        return Lifecycle.State.RESUMED;
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
    }

    @Override
    public String toString() {
        return "coil.request.GlobalLifecycle";
    }

    public static final GlobalLifecycle instance = new GlobalLifecycle();
    public static final LifecycleOwner ownerProvider = () -> {
        return GlobalLifecycle.getInstance();
    };
}
