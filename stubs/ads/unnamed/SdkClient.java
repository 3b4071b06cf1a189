// Plain stand-in for a part of the ad-measurement SDK that the StartApp SDK bundles (not rebuilt),
// named by the measurement fragments in src/main/java/unnamed; no ad session ever exists here.
package unnamed;

public class SdkClient {
    public boolean initialized;

    public void setAppId(String appId) {
    }

    public int parseVersion(String version) {
        return 0;
    }

    public boolean isReady() {
        return initialized;
    }
}
