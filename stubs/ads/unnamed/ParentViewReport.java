// Plain stand-in for a part of the ad-measurement SDK that the StartApp SDK bundles (not rebuilt),
// named by the measurement fragments in src/main/java/unnamed; no ad session ever exists here.
package unnamed;

import java.util.HashSet;

import org.json.JSONObject;

public class ParentViewReport implements Runnable {
    public ParentViewReport(EventDispatcher dispatcher, HashSet<String> ids, JSONObject state, double time) {
    }

    @Override
    public void run() {
    }
}
