package unnamed;

import android.content.Intent;
import android.view.View;

import com.draronix.tube.ui.SettingActivity;

/**
 * Opens SettingActivity. host.activity is the Intent context and must be non-null when the button
 * is clicked.
 */
public class SettingsClickListener implements View.OnClickListener {
    public final MyPlaylistFragment host;

    public SettingsClickListener(MyPlaylistFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        MyPlaylistFragment host = this.host;
        host.startActivity(new Intent(host.activity, SettingActivity.class));
    }
}
