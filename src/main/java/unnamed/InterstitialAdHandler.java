/*
 * Reacts to interstitial ad events for the main activity. When an ad loads, it clears the loading
 * indicator, broadcasts a request to hide the floating UI and shows the ad. Dismissal broadcasts
 * that the floating UI may return, and a load error destroys the ad and clears the indicator.
 */
package unnamed;

import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.draronix.tube.MainActivity;

public class InterstitialAdHandler implements InterstitialAdListener {
    public final MainActivity activity;

    public InterstitialAdHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        MainActivity.dismissLoading(activity);
        activity.sendBroadcast(new Intent("action.tubepro.tubis.INTENT_HIDE_FLOATING_FOR_SHOW_ADS"));
        activity.facebookInterstitialAd.show();
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        activity.sendBroadcast(new Intent("action.tubepro.tubis.INTENT_SHOW_FLOATING_AFTER_ADS_CLOSE"));
    }

    @Override
    public void onError(Ad ad, AdError error) {
        activity.facebookInterstitialAd.destroy();
        MainActivity.dismissLoading(activity);
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
