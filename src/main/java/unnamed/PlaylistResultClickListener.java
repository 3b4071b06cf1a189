/*
 * Opens a result row's playlist through AppUtils.requestPlaylistVideos, using the fragment's
 * activity and its playlists list.
 */
package unnamed;

import android.view.View;

/**
 * The Playlists tab's row click: it asks MainActivity (by broadcast) to open the tapped
 * playlist's page.
 */
public class PlaylistResultClickListener implements PlaylistListAdapter.OnItemClickListener {
    public final PlaylistSearchFragment fragment;

    public PlaylistResultClickListener(PlaylistSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View v, int position) {
        // Skips -1 (no position) and the null loading footer.
        if (position >= 0 && fragment.playlists.get(position) != null) {
            AppUtils.requestPlaylistVideos(fragment.activity, fragment.playlists.get(position));
        }
    }
}
