package unnamed;

import java.io.Serializable;

public final class LazyValue<T> implements Lazy<T>, Serializable {
    public volatile Object value;
    public final Object lock;
    public Initializer<? extends T> initializer;

    public LazyValue(Initializer initializer, Object obj, int i){
        // Bit 2 of the mask means no lock object was supplied
        if ((i & 2) != 0) {
            obj = null;
        }
        this.initializer = initializer;
        this.value = UninitializedValue.INSTANCE;
        // Without a supplied lock, this instance is the monitor.
        this.lock = obj == null ? this : obj;
    }

    public T getValue() {
        // The fast path reads the volatile field without locking. The check repeats under the lock
        // so only one thread runs the initializer.
        Object currentValue = this.value;
        if (currentValue != UninitializedValue.INSTANCE) {
            return (T) currentValue;
        }
        synchronized (this.lock) {
            Object lockedValue = this.value;
            if (lockedValue == UninitializedValue.INSTANCE) {
                Initializer<? extends T> initializer = this.initializer;
                lockedValue = initializer.create();
                this.value = lockedValue;
                // Dropping the initializer after use releases whatever it references.
                this.initializer = null;
            }
            return (T) lockedValue;
        }
    }

    @Override
    public String toString() {
        return this.value != UninitializedValue.INSTANCE ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
