// Plain stand-in for a part of the ad-measurement SDK that the StartApp SDK bundles (not rebuilt),
// named by the measurement fragments in src/main/java/unnamed; no ad session ever exists here.
package unnamed;

import android.content.Context;
import android.view.WindowManager;

import java.util.List;

import org.json.JSONObject;

public class ViewUtils {
    public static WindowManager windowManager;

    public static void init(Context context) {
    }

    public static float pxToDp(int px) {
        return px;
    }

    public static JSONObject createJson(int x, int y, int width, int height) {
        return new JSONObject();
    }

    public static void merge(JSONObject parent, JSONObject child) {
    }

    public static void merge(JSONObject json, String id) {
    }

    public static void merge(JSONObject json, List<Integer> orders) {
    }
}
