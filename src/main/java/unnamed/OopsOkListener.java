/*
 * Dialog button listener that writes straight into PlayerServiceOnline's public oopsDialogShown
 * flag; it ignores which dialog and which button fired.
 */
package unnamed;

import android.content.DialogInterface;

import com.draronix.tube.player.PlayerServiceOnline;

/**
 * "Ok" of the screen-off notice: the notice may show again the next time.
 */
public class OopsOkListener implements DialogInterface.OnClickListener {
    public final PlayerServiceOnline service;

    public OopsOkListener(PlayerServiceOnline playerServiceOnline) {
        this.service = playerServiceOnline;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.service.oopsDialogShown = false;
    }
}
