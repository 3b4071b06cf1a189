// Plain no-fill stand-in for the Facebook Audience Network SDK: every load ends in
// onError(NO_FILL), posted on the main looper to the listener set at delivery time; show does nothing.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public InterstitialAdListener listener;

    /**
     * Ignores the placement ID, which the SDK's interstitial sends with each load request.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(InterstitialAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public boolean show() {
        return false;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
