// Plain stand-in for a part of the ad-measurement SDK that the StartApp SDK bundles (not rebuilt),
// named by the measurement fragments in src/main/java/unnamed; no ad session ever exists here.
package unnamed;

import android.view.View;

import org.json.JSONObject;

public class ViewFinder implements ViewAnalyzer {
    @Override
    public void analyze(View view, JSONObject path, ViewProcessor callback, boolean interactionEnabled) {
    }

    @Override
    public JSONObject describe(View view) {
        return new JSONObject();
    }
}
