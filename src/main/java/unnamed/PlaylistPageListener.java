/*
 * Implemented by PlaylistResultListener, which receives pages from PlaylistSearchTask and from
 * mode-2 searches.
 */
package unnamed;

import com.draronix.tube.model.PlaylistObject;

import java.util.ArrayList;

/**
 * Receives one parsed page of playlists and the next page's URL (null on the last page).
 */
public interface PlaylistPageListener {
    void onPlaylistsLoaded(ArrayList<PlaylistObject> playlists, String nextPageUrl);
}
