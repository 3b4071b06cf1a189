/*
 * Thread-safe lazy holder: the value starts as an uninitialized sentinel. The first getValue call
 * runs the initializer under a lock, stores the result and drops the initializer; later calls read
 * the volatile field without locking.
 */
package unnamed;

import java.io.Serializable;

import kotlin.Lazy;
import kotlin.UNINITIALIZED_VALUE;
import kotlin.jvm.functions.Function0;

public final class LazyValue<T> implements Lazy<T>, Serializable {
    public volatile Object value;
    public final Object lock;
    public Function0<? extends T> initializer;

    public LazyValue(Function0 initializer, Object lock, int mask){
        // Bit 2 of the mask means no lock object was supplied
        if ((mask & 2) != 0) {
            lock = null;
        }
        this.initializer = initializer;
        this.value = UNINITIALIZED_VALUE.INSTANCE;
        // With no lock supplied, the holder itself is the monitor.
        this.lock = lock == null ? this : lock;
    }

    public T getValue() {
        Object currentValue = this.value;
        if (currentValue != UNINITIALIZED_VALUE.INSTANCE) {
            return (T) currentValue;
        }
        synchronized (this.lock) {
            // Rechecked inside the lock so that two racing threads run the initializer only once.
            Object lockedValue = this.value;
            if (lockedValue == UNINITIALIZED_VALUE.INSTANCE) {
                Function0<? extends T> initializer = this.initializer;
                lockedValue = initializer.invoke();
                this.value = lockedValue;
                // Clearing the initializer lets anything it captured be garbage collected.
                this.initializer = null;
            }
            return (T) lockedValue;
        }
    }

    public boolean isInitialized() {
        return this.value != UNINITIALIZED_VALUE.INSTANCE;
    }

    @Override
    public String toString() {
        return this.value != UNINITIALIZED_VALUE.INSTANCE ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
