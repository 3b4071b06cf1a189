/*
 * Ad callbacks that hand the screen between MainActivity's floating player and an interstitial ad,
 * using broadcasts and MainActivity.dismissLoading.
 */
package unnamed;

import android.content.Intent;

import com.draronix.tube.MainActivity;
import com.google.android.gms.ads.AdListener;

/**
 * MainActivity's twin of SearchAdmobInterstitialListener: onAdLoaded closes the loading dialog,
 * hides the floating player by broadcast and shows the ad; onAdClosed shows the player again. A
 * failed load only closes the loading dialog.
 */
public class AdmobInterstitialListener extends AdListener {
    public final MainActivity activity;

    public AdmobInterstitialListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.sendBroadcast(new Intent("action.tubepro.tubis.INTENT_SHOW_FLOATING_AFTER_ADS_CLOSE"));
    }

    @Override
    public void onAdLoaded() {
        // The loading dialog is dismissed and the floating player hidden before show, so the ad
        // appears over neither. show uses the ad held in activity.admobInterstitialAd.
        MainActivity.dismissLoading(activity);
        activity.sendBroadcast(new Intent("action.tubepro.tubis.INTENT_HIDE_FLOATING_FOR_SHOW_ADS"));
        activity.admobInterstitialAd.show();
    }

    @Override
    public void onAdFailedToLoad(int i) {
        MainActivity.dismissLoading(activity);
    }
}
