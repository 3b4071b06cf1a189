/*
 * Gives Kotlin property references value semantics; every subclass must also be a TypedKeyValue,
 * since all three overrides cast this to it.
 */
package unnamed;

import kotlin.jvm.internal.CallableReference;
import kotlin.reflect.KCallable;
import kotlin.reflect.KProperty;

public abstract class PropertyImpl extends CallableReference {
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (other instanceof PropertyImpl) {
            CallableReference otherRef = (PropertyImpl) other;
            TypedKeyValue self = (TypedKeyValue) this;
            TypedKeyValue that = (TypedKeyValue) otherRef;
            // Equal when config, key, value and bound receiver all match.
            if (!self.config.equals(that.config)) {
                return false;
            } else if (!self.key.equals(that.key)) {
                return false;
            } else if (!self.value.equals(that.value)) {
                return false;
            } else {
                return java.util.Objects.equals(this.getBoundReceiver(), otherRef.getBoundReceiver());
            }
        } else if (other instanceof KProperty) {
            // Other KProperty kinds are compared with the reflected property from compute().
            return other.equals(this.compute());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        TypedKeyValue self = (TypedKeyValue) this;
        // For hash codes 1, 2, 3 this gives 31, then (2+31)*31=1023, then 1026; the receiver is
        // left out, which equals still allows.
        int result = self.config.hashCode() * 31;
        result = (self.key.hashCode() + result) * 31;
        return self.value.hashCode() + result;
    }

    @Override
    public String toString() {
        KCallable reflected = this.compute();
        // compute() returns this when reflection is unavailable, so a fallback text with the key
        // is built.
        if (reflected != this) {
            return reflected.toString();
        } else {
            return Strings.appendBoth(Strings.builderOf("property "), ((TypedKeyValue) this).key, " (Kotlin reflection is not available)");
        }
    }
}
