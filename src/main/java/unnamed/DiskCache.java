/*
 * Closeable cache contract with a listener-driven process step and flush.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

public interface DiskCache extends Closeable {
    interface Listener {
    }

    boolean process(Listener listener) throws IOException;

    void flush() throws IOException;
}
