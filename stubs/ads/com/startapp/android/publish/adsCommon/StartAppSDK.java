// Plain no-fill stand-in for the StartApp SDK (com.startapp.android.publish.adsCommon), which is
// not rebuilt: initialising does nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
