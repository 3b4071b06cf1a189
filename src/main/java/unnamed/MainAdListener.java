package unnamed;

import android.view.View;

import com.draronix.tube.MainActivity;
import com.google.android.gms.ads.AdListener;

/**
 * a(int) hides the ad layout, d() shows it, and a() does nothing.
 */
public class MainAdListener extends AdListener {
    public final MainActivity activity;

    public MainAdListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void a(int i) {
        activity.admobAdsLayout.setVisibility(View.GONE);
    }

    @Override
    public void d() {
        this.activity.admobAdsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void a() {

    }
}
