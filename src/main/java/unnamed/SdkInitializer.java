/*
 * Sets up the shared SdkClient when the version parsed from the app id matches the bundled one.
 * initialize stores the id, then compares the two parsed versions. On a match it marks the client
 * initialized and starts the tracker, ad configuration and view helpers, unless isReady says the
 * client is already set up. It returns false only on a version mismatch.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

public final class SdkInitializer {
    public static SdkClient sdk = new SdkClient();

    public static boolean isInitialized() {
        // Reads the flag that initialize sets before running the setup steps.
        return sdk.initialized;
    }

    public static boolean initialize(String appId, Context context) {
        SdkClient client = sdk;
        Context appContext = context.getApplicationContext();
        client.setAppId(appId);
        AppHelper.requireNonNull(appContext, "Application Context cannot be null");
        int sdkVersion = client.parseVersion("1.2.0-Startapp");
        int requestedVersion = client.parseVersion(appId);
        boolean validVersion = true;
        // Only activates when the requested version matches the bundled one
        if (sdkVersion == requestedVersion) {
            if (!client.isReady()) {
                client.initialized = true;
                SdkFactory factory = SdkFactory.getInstance();
                ProgressRatio ratio = factory.ratioProvider.create();
                factory.tracker = factory.builder.build(new Handler(), appContext, ratio, factory);
                AdConfigurator.instance.configure(appContext);
                ViewUtils.init(appContext);
                TrackerHolder.tracker.start(appContext);
            }
        } else {
            validVersion = false;
        }
        return validVersion;
    }
}
