/*
 * Maps a row position to its action on the SettingActivity. Positions outside 0 to 5 match no case
 * and do nothing. versionName is static so SettingAdapter can show the same text without an
 * instance.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.draronix.tube.ui.SettingActivity;

/**
 * What each settings row does, in SettingAdapter's order.
 */
public class SettingItemListener {
    public final SettingActivity activity;

    public SettingItemListener(SettingActivity activity) {
        this.activity = activity;
    }

    public static String versionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string when the package lookup fails, so the version row is blank
            // and the toast reads "Version ".
            return "";
        }
    }

    public void onItemClick(int position) {
        // One store link, built from the running package name, is used for both rating and
        // sharing.
        String storeLink = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        switch (position) {
            case 0:
                AppUtils.showPlayerSizeDialog(activity);
                break;
            case 1:
                activity.sendBroadcast(new Intent("action.tubepro.tubis.INTENT_SHOW_DIALOG_SLEEP_TIME"));
                break;
            case 2:
                AppUtils.sendFeedbackEmail(activity);
                break;
            case 3:
                AppUtils.openUrl(activity, storeLink);
                break;
            case 4:
                AppUtils.shareText(activity, storeLink);
                break;
            case 5:
                AppUtils.showToast(activity, "Version " + versionName(activity));
                break;
        }
    }
}
