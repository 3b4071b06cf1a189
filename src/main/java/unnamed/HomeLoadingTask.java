/*
 * fetchInBackground reads the installed version name, replaces it with the stored latest version
 * when one is saved, and then sleeps one second; onFetchFinished posts message 1 to HomeActivity.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.draronix.tube.ui.HomeActivity;

/**
 * The splash screen's loading step: a short pause, then the latest version name handed on to
 * MainActivity (as remote settings would store it; the installed one until then), then message 1.
 */
public class HomeLoadingTask extends BackgroundFetcher {
    public final HomeActivity host;

    public HomeLoadingTask(Activity activity, HomeActivity host) {
        super(activity);
        this.host = host;
    }

    @Override
    public void fetchInBackground() {
        try {
            String installed = host.getPackageManager().getPackageInfo(host.getPackageName(), 0).versionName;
            host.versionName = host.settings.preferences.getString(host.settings.keyLatestVersion, installed);
            Thread.sleep(1000);
        } catch (PackageManager.NameNotFoundException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFetchFinished() {
        host.postMessage(1);
    }
}
