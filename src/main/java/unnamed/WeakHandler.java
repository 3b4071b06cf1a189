/*
 * Base for handlers bound to the main looper. Subclasses read their owner through reference and
 * must allow for null once it is collected.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler that holds its owner weakly, so a pending message does not keep the owner alive.
 */
public abstract class WeakHandler<T> extends Handler {
    public final WeakReference<T> reference;

    public WeakHandler(T owner) {
        super(Looper.getMainLooper());
        reference = new WeakReference<>(owner);
    }
}
