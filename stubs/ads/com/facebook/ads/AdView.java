// Plain no-fill stand-in for the Facebook Audience Network SDK: an empty banner view. Every load
// ends in onError(NO_FILL), posted on the main looper to the listener set at delivery time.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

public class AdView extends LinearLayout implements Ad {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public AdListener listener;

    /**
     * Ignores the placement ID and size, which the SDK's AdView uses to request and lay out the
     * banner.
     */
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(AdView.this, AdError.NO_FILL);
                }
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
