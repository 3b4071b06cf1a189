/*
 * Forwards a click on SettingActivity's back control to its onBackPressed, so the control acts
 * exactly like the system Back key.
 */
package unnamed;

import android.view.View;

import com.draronix.tube.ui.SettingActivity;

public class BackButtonListener implements View.OnClickListener {
    public final SettingActivity activity;

    public BackButtonListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
