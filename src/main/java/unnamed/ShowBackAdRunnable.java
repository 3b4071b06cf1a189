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
        MainActivity a = activity;
        int type = a.settings.getInterstitialAdsType();
        if (type == 0) {
            a.showLoading();
            a.initStartAppAds();
        } else if (type == 1) {
            a.showLoading();
            if (a.facebookInterstitialAd != null) {
                a.facebookInterstitialAd.destroy();
            }
            a.facebookInterstitialAd = new InterstitialAd(a, a.settings.getFacebookInterstitialId());
            a.facebookInterstitialAd.setAdListener(new InterstitialAdHandler(a));
            a.facebookInterstitialAd.loadAd();
        } else if (type == 2) {
            a.showLoading();
            MobileAds.initialize(a, a.getString(R.string.admob_app_id));
            a.admobInterstitialAd = new com.google.android.gms.ads.InterstitialAd(a);
            a.admobInterstitialAd.setAdUnitId(a.getString(R.string.admob_unitid_interstitial));
            a.admobInterstitialAd.setAdListener(new AdmobInterstitialListener(a));
            a.requestAdmobInterstitial();
        }
    }
}
