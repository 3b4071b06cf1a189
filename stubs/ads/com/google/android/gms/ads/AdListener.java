// Plain no-fill stand-in for Google Mobile Ads: the listener, with the obfuscated names the code
// overrides (a() closed, d() loaded, a(int) failed). The stand-in ads only ever call a(int), which
// hands on to onAdFailedToLoad(int).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void d() {
    }

    public void a(int errorCode) {
        onAdFailedToLoad(errorCode);
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
