// Plain no-fill stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not rebuilt:
// initialising does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
