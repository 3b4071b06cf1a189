/*
 * Mutable serializable holder for one long, printed as its decimal digits.
 */
package unnamed;

import java.io.Serializable;

public final class LongBox implements Serializable {

    public long value;

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
