package unnamed;

import android.view.View;

/**
 * Despite its name, the Playlists tab's row click: it asks MainActivity (by broadcast) to open
 * the tapped playlist's page.
 */
public class LoadMoreListener implements PlaylistListAdapter.OnItemClickListener {
    public final SearchResultsFragment fragment;

    public LoadMoreListener(SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View v, int position) {
        if (position >= 0 && fragment.playlists.get(position) != null) {
            AppUtils.requestPlaylistVideos(fragment.activity, fragment.playlists.get(position));
        }
    }
}
