/*
 * Handles one interstitial load started by the owning SearchFragment, using its activity and
 * adMobInterstitial. Both ends of the load, loaded and failed, hide the progress first. Only the
 * loaded path sends the hide broadcast, and onAdClosed sends the matching show-again broadcast.
 */
package unnamed;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

/**
 * Hides the floating player by broadcast before the interstitial is shown in onAdLoaded, and shows
 * it again from onAdClosed. A failed load only hides the progress.
 */
public class SearchAdmobInterstitialListener extends AdListener {
    public final SearchFragment owner;

    public SearchAdmobInterstitialListener(SearchFragment fragment) {
        this.owner= fragment;
    }

    @Override
    public void onAdClosed() {
        this.owner.activity.sendBroadcast(new Intent("action.tubepro.tubis.INTENT_SHOW_FLOATING_AFTER_ADS_CLOSE"));
    }

    @Override
    public void onAdLoaded() {
        SearchFragment.hideProgress(this.owner);
        this.owner.activity.sendBroadcast(new Intent("action.tubepro.tubis.INTENT_HIDE_FLOATING_FOR_SHOW_ADS"));
        // Progress is hidden and the hide broadcast sent before this call.
        this.owner.adMobInterstitial.show();
    }

    @Override
    public void onAdFailedToLoad(int i) {
        // The error code i is ignored. The floating player was not hidden on this path, so no
        // broadcast is sent.
        SearchFragment.hideProgress(this.owner);
    }
}
