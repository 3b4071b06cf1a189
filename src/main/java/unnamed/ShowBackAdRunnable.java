/*
 * Reads the interstitial type from settings on each run, shows the loading dialog, and starts that
 * network's load. Any type other than 0, 1 or 2 does nothing and shows no dialog. New ad objects
 * are stored on the activity and replace the earlier ones.
 */
package unnamed;

import com.draronix.tube.MainActivity;
import com.draronix.tube.R;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * The back-player ad. It runs while the player is on, so unlike MainActivity.loadInterstitialAd it
 * has no player check; otherwise it loads the interstitial of the same type (0 StartApp,
 * 1 Facebook, 2 AdMob) with the same listeners, which close the loading dialog.
 */
public class ShowBackAdRunnable implements Runnable {
    public final MainActivity activity;

    public ShowBackAdRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int type = activity.settings.getInterstitialAdsType();
        if (type == 0) {
            activity.showLoading();
            activity.initStartAppAds();
        } else if (type == 1) {
            activity.showLoading();
            if (activity.facebookInterstitialAd != null) {
                // The previous Facebook ad is destroyed before the field is overwritten, so the
                // old instance is released first.
                activity.facebookInterstitialAd.destroy();
            }
            activity.facebookInterstitialAd = new InterstitialAd(activity, activity.settings.getFacebookInterstitialId());
            activity.facebookInterstitialAd.setAdListener(new InterstitialAdHandler(activity));
            activity.facebookInterstitialAd.loadAd();
        } else if (type == 2) {
            activity.showLoading();
            // MobileAds is initialized on every run before the ad is built. The load request
            // itself goes through activity.requestAdmobInterstitial.
            MobileAds.initialize(activity, activity.getString(R.string.admob_app_id));
            activity.admobInterstitialAd = new com.google.android.gms.ads.InterstitialAd(activity);
            activity.admobInterstitialAd.setAdUnitId(activity.getString(R.string.admob_unitid_interstitial));
            activity.admobInterstitialAd.setAdListener(new AdmobInterstitialListener(activity));
            activity.requestAdmobInterstitial();
        }
    }
}
