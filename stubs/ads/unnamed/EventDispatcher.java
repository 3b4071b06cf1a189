// Plain stand-in for a part of the ad-measurement SDK that the StartApp SDK bundles (not rebuilt),
// named by the measurement fragments in src/main/java/unnamed; no ad session ever exists here.
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class EventDispatcher {
    public final Executor executor = Executors.newSingleThreadExecutor();

    public EventDispatcher(Poster poster) {
    }

    public void flush() {
    }
}
