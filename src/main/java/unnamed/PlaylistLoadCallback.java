/*
 * Appends a fetched page of playlists to the search fragment's adapter and records the next page
 * URL for the following request.
 */
package unnamed;

import com.draronix.tube.model.PlaylistObject;

import java.util.ArrayList;

public class PlaylistLoadCallback implements PlaylistPageListener {
    public final PlaylistSearchFragment fragment;

    public PlaylistLoadCallback(PlaylistSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPlaylistsLoaded(ArrayList<PlaylistObject> playlists, String nextPageUrl) {
        fragment.nextPageUrl = nextPageUrl;
        fragment.loading = false;
        // The last entry is dropped before appending, and its removal is announced at the new
        // size, which is the old last index.
        fragment.playlists.remove(fragment.playlists.size() - 1);
        fragment.adapter.notifyItemRemoved(fragment.playlists.size());
        fragment.adapter.items.addAll(playlists);
        fragment.adapter.notifyDataSetChanged();
    }
}
