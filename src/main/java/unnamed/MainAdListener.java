package unnamed;

import android.view.View;

import com.draronix.tube.MainActivity;
import com.google.android.gms.ads.AdListener;

/**
 * A failed load hides the ad layout, a loaded ad shows it, and closing does nothing.
 */
public class MainAdListener extends AdListener {
    public final MainActivity activity;

    public MainAdListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onAdFailedToLoad(int i) {
        activity.admobAdsLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        this.activity.admobAdsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdClosed() {

    }
}
