/*
 * Writes playlist-video links with one INSERT ... SELECT whose NOT EXISTS clause skips pairs
 * already stored, with the shared database opened and closed around it.
 */
package unnamed;

import android.content.Context;

/**
 * Links videos to own playlists in joinTable.
 */
public class JoinStore {
    public final Context context;

    public JoinStore(Context context) {
        this.context = context;
    }

    /** Inserts the link only when it is not stored yet. */
    public void insert(PlaylistJoin join) {
        AppHelper.openDb();
        // Each id is bound twice because the statement has four placeholders: two for the inserted
        // values and two for the existence check.
        AppHelper.getDatabase(context).execSQL("INSERT INTO joinTable SELECT ?, ? WHERE NOT EXISTS(SELECT * FROM joinTable WHERE playlistId = ? AND songId = ?)",
                new Object[]{join.playlistId, join.songId, join.playlistId, join.songId});
        AppHelper.closeDb();
    }
}
