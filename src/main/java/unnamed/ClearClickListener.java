/*
 * Asks for confirmation, naming the playlist, before PlaylistVideosFragment.clearPlaylist runs;
 * Cancel only dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * The clear button of an own playlist's page: asks, then empties the playlist.
 */
public class ClearClickListener implements View.OnClickListener {
    public final PlaylistVideosFragment owner;

    public ClearClickListener(PlaylistVideosFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The playlist name is read at click time, so the message shows the current name of
        // owner.playlist.
        AlertDialog alert = AppUtils.createAlertDialogBuilder(owner.activity).setMessage("Do you want to clear all videos of " + owner.playlist.getName() + "?")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        owner.clearPlaylist();
                    }
                }).setNegativeButton("Cancel", new CancelClickListener()).create();
        // As in the Library clear-all dialog, the window type is set before show and the button
        // colours after it, since the buttons are created only when the dialog is shown.
        alert.getWindow().setType(AppUtils.getOverlayWindowType());
        alert.show();
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(AppUtils.getHighlightColor(owner.activity));
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(AppUtils.getHighlightColor(owner.activity));
    }
}
