/*
 * Abstract async task base holding a JSON object, a threshold and its own copy of the key set, so
 * later edits to the caller's set don't reach it.
 */
package unnamed;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class ModelConfig extends AsyncCallbackTask {
    public final HashSet<String> keys;
    public final JSONObject json;
    public final double threshold;

    public ModelConfig(AsyncCallbackTask.Host host, HashSet<String> keys, JSONObject json, double threshold) {
        super(host);
        this.keys = new HashSet<>(keys);
        this.json = json;
        this.threshold = threshold;
    }
}
