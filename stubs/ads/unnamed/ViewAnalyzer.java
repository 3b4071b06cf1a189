// Plain stand-in for a part of the ad-measurement SDK that the StartApp SDK bundles (not rebuilt),
// named by the measurement fragments in src/main/java/unnamed; no ad session ever exists here.
package unnamed;

import android.view.View;

import org.json.JSONObject;

public interface ViewAnalyzer {
    void analyze(View view, JSONObject path, ViewProcessor callback, boolean interactionEnabled);

    JSONObject describe(View view);

    interface ViewProcessor {
    }

    interface Listener extends ViewTreeWalker {
    }
}
