// Plain stand-in for a part of the ad-measurement SDK that the StartApp SDK bundles (not rebuilt),
// named by the measurement fragments in src/main/java/unnamed; no ad session ever exists here.
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class ViewState {
    public final HashMap<View, String> viewIds = new HashMap<>();
    public final HashMap<View, ArrayList<Integer>> viewOrders = new HashMap<>();
    public final HashSet<View> parentViews = new HashSet<>();
    public final HashSet<String> underlyingViews = new HashSet<>();
    public final HashSet<View> visitedViews = new HashSet<>();
    public boolean hasObstruction;

    public void prepare() {
    }

    public HashSet<String> parentViewIds() {
        return new HashSet<>();
    }

    public HashSet<String> underlyingViewIds() {
        return underlyingViews;
    }
}
