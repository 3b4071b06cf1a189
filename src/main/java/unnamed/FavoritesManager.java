/*
 * Wraps a VideoStore on the shared database; add places the store's saveVideo between
 * AppHelper.openDb and closeDb, so each write runs inside one open and close.
 */
package unnamed;

import android.content.Context;

import com.draronix.tube.model.VideoObject;

/**
 * Reaches the video table, which holds history, favourites and the videos of own playlists.
 */
public class FavoritesManager {
    public VideoStore dao;

    public FavoritesManager(Context context) {
        dao = new VideoStore(AppHelper.getDatabase(context), context);
    }

    /** Stores the video if it is not stored yet. */
    public void add(VideoObject video) {
        AppHelper.openDb();
        dao.saveVideo(video);
        AppHelper.closeDb();
    }
}
