/*
 * Drives a Facebook interstitial requested by SearchFragment. Once the ad loads, the progress is
 * hidden, a broadcast asks for the floating view to be hidden, and the ad is shown; dismissing it
 * broadcasts the matching request to show the view again. On error the interstitial is destroyed
 * and the progress hidden, so the search screen is not left waiting.
 */
package unnamed;

import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * The search screen's Facebook interstitial listener, the twin of InterstitialAdHandler.
 */
public class FacebookAdListener implements InterstitialAdListener {
    public final SearchFragment frag;

    public FacebookAdListener(SearchFragment frag) {
        this.frag = frag;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        SearchFragment.hideProgress(frag);
        frag.activity.sendBroadcast(new Intent("action.tubepro.tubis.INTENT_HIDE_FLOATING_FOR_SHOW_ADS"));
        frag.facebookInterstitial.show();
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        frag.activity.sendBroadcast(new Intent("action.tubepro.tubis.INTENT_SHOW_FLOATING_AFTER_ADS_CLOSE"));
    }

    @Override
    public void onError(Ad ad, AdError error) {
        frag.facebookInterstitial.destroy();
        SearchFragment.hideProgress(frag);
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
