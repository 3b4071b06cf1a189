/*
 * Handles a dialog button: it saves true under playerPrefs' hideLockScreenDialogKey with an
 * asynchronous apply and sets the service's oopsDialogShown flag back to false.
 */
package unnamed;

import android.content.DialogInterface;

import com.draronix.tube.player.PlayerServiceOnline;

public class DontShowAgainListener implements DialogInterface.OnClickListener {
    public final PlayerServiceOnline service;

    public DontShowAgainListener(PlayerServiceOnline playerServiceOnline) {
        this.service = playerServiceOnline;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AppSettings prefs = this.service.playerPrefs;
        prefs.preferences.edit().putBoolean(prefs.hideLockScreenDialogKey, true).apply();
        this.service.oopsDialogShown = false;
    }
}
