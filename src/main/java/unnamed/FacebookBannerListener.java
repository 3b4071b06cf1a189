/*
 * Receives the banner ad callbacks for MainActivity and maps them onto the visibility of
 * facebookAdsLayout; clicks and impressions need no response.
 */
package unnamed;

import android.view.View;

import com.draronix.tube.MainActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

/**
 * The Facebook twin of MainAdListener: an error hides the Facebook banner layout, a loaded banner
 * shows it.
 */
public class FacebookBannerListener implements AdListener {
    public final MainActivity activity;

    public FacebookBannerListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // GONE rather than INVISIBLE, so the layout of the failed banner takes no room in its
        // parent.
        activity.facebookAdsLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        activity.facebookAdsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
