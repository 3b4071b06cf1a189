/*
 * Handles the confirm button of the delete dialog. It removes the playlist from PlaylistStore and
 * then broadcasts the refresh action that MyPlaylistFragment listens for.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.draronix.tube.model.MyPlayListObject;

/**
 * Ok of the delete-playlist dialog: deletes the playlist with its video links.
 */
public class PlaylistDeleteListener implements DialogInterface.OnClickListener {
    public final PlaylistStore store;
    public final MyPlayListObject playlist;
    public final Context context;

    public PlaylistDeleteListener(PlaylistStore store, MyPlayListObject playlist, Context context) {
        this.store = store;
        this.playlist = playlist;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Deleting comes first, so the refetch started by the broadcast no longer sees the
        // playlist.
        store.delete(playlist);
        // The action string must match the one MyPlaylistFragment passes to bindList, or the tab
        // will not reload.
        context.sendBroadcast(new Intent("action.tubepro.tubis.ACTION_REFRESH_MYPLAYLIST"));
    }
}
