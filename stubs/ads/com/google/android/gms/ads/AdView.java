// Plain no-fill stand-in for Google Mobile Ads: an empty banner view that layouts can hold. Every
// load ends in onAdFailedToLoad(3), no fill, posted on the main looper to the listener set at
// delivery time.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdListener listener;

    /**
     * Reads no adSize or adUnitId attributes from the layout, which the SDK's AdView needs before
     * it can load.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(3); // ERROR_CODE_NO_FILL
                }
            }
        });
    }
}
