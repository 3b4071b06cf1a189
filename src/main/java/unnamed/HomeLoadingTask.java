package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.draronix.tube.ui.HomeActivity;

/**
 * The splash screen's loading step: a short pause, then the version name handed on to
 * MainActivity (the installed one; no address for remote settings exists), then message 1.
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
            host.versionName = host.getPackageManager().getPackageInfo(host.getPackageName(), 0).versionName;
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
