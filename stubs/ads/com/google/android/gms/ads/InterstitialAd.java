// Plain no-fill stand-in for Google Mobile Ads: every load ends in a(3), no fill, posted
// on the main looper to the listener set at delivery time; show does nothing. Obfuscated names:
// a(String) setAdUnitId, a(AdListener) setAdListener, a(AdRequest) loadAd, b() isLoaded,
// c() isLoading, d() show.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    public AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void a(String adUnitId) {
        setAdUnitId(adUnitId);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void a(AdListener listener) {
        setAdListener(listener);
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(3); // ERROR_CODE_NO_FILL
                }
            }
        });
    }

    public void a(AdRequest request) {
        loadAd(request);
    }

    public boolean b() {
        return false;
    }

    public boolean c() {
        return false;
    }

    public void d() {
    }
}
