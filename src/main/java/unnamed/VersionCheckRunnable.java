/*
 * The comparison runs on the calling thread, and only the dialog is posted to the UI thread. A
 * null or empty appVersion, or a failed package lookup, shows nothing. Any mismatch, newer or
 * older, shows the notice.
 */
package unnamed;

import android.content.pm.PackageManager;

import com.draronix.tube.MainActivity;

/**
 * Compares the version handed from the splash screen with the installed one and, when they
 * differ, shows the update notice on the UI thread.
 */
public class VersionCheckRunnable implements Runnable {
    public final MainActivity activity;

    public VersionCheckRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String installed;
        try {
            installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        final String latest = activity.appVersion;
        // Uses plain string equality, so "1.2" and "1.2.0" count as different.
        if (latest == null || latest.length() == 0 || latest.equals(installed)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked on the UI thread because the activity may be finishing, or have saved
                // its state, by the time this runs. Showing a DialogFragment after state is saved
                // throws.
                if (activity.isFinishing() || activity.getSupportFragmentManager().isStateSaved()) {
                    return;
                }
                NoticeDialog dialog = new NoticeDialog();
                dialog.appPackage = activity.getPackageName();
                dialog.show(activity.getSupportFragmentManager(), "notice");
            }
        });
    }
}
