// Plain stand-in for a part of the ad-measurement SDK that the StartApp SDK bundles (not rebuilt),
// named by the measurement fragments in src/main/java/unnamed; no ad session ever exists here.
package unnamed;

import android.content.Context;

public class TrackerHolder {
    public static final TrackerHolder tracker = new TrackerHolder();

    public void start(Context context) {
    }
}
