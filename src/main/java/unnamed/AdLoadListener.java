/*
 * Bridges a StartAppAd load to a SearchFragment. If loading fails, nothing is shown and the
 * fragment's progress is hidden at once. If it succeeds, the ad is shown right away, and progress
 * is hidden once the ad is either displayed or fails to display.
 */
package unnamed;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class AdLoadListener implements AdEventListener {
    public final StartAppAd ad;
    public final SearchFragment owner;

    public AdLoadListener(SearchFragment searchFragment, StartAppAd startAppAd) {
        this.owner = searchFragment;
        this.ad = startAppAd;
    }

    @Override
    public void onFailedToReceiveAd(Ad ad) {
        SearchFragment.hideProgress(this.owner);
    }

    @Override
    public void onReceiveAd(Ad ad) {
        // Progress stays visible until the display outcome is known, so a click or a hide leaves
        // it untouched.
        this.ad.showAd(new AdDisplayListener() {
            @Override
            public void adClicked(Ad ad) {
            }

            @Override
            public void adDisplayed(Ad ad) {
                SearchFragment.hideProgress(AdLoadListener.this.owner);
            }

            @Override
            public void adHidden(Ad ad) {
            }

            @Override
            public void adNotDisplayed(Ad ad) {
                SearchFragment.hideProgress(AdLoadListener.this.owner);
            }
        });
    }
}
