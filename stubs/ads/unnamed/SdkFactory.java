// Plain stand-in for a part of the ad-measurement SDK that the StartApp SDK bundles (not rebuilt),
// named by the measurement fragments in src/main/java/unnamed; no ad session ever exists here.
package unnamed;

import android.content.Context;
import android.os.Handler;

public class SdkFactory {
    public static final SdkFactory instance = new SdkFactory();
    public final RatioProvider ratioProvider = new RatioProvider();
    public final Builder builder = new Builder();
    public Object tracker;

    public static SdkFactory getInstance() {
        return instance;
    }

    public static class RatioProvider {
        public ProgressRatio create() {
            return new ProgressRatio();
        }
    }

    public static class Builder {
        public Object build(Handler handler, Context context, ProgressRatio ratio, SdkFactory factory) {
            return null;
        }
    }
}
