package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.draronix.tube.ui.SettingActivity;

/**
 * Opens SettingActivity. host.getActivity() is the Intent context and must be non-null when the button
 * is clicked.
 */
public class SettingsClickListener implements View.OnClickListener {
    public final Fragment host;

    public SettingsClickListener(Fragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.startActivity(new Intent(host.getActivity(), SettingActivity.class));
    }
}
