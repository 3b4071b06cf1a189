// Plain stand-in for a part of the ad-measurement SDK that the StartApp SDK bundles (not rebuilt),
// named by the measurement fragments in src/main/java/unnamed; no ad session ever exists here.
package unnamed;

import android.view.View;

import org.json.JSONObject;

public interface ViewTreeWalker extends ViewAnalyzer.ViewProcessor {
    void processView(View view, ViewAnalyzer analyzer, JSONObject json);
}
