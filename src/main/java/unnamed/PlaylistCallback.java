/*
 * Runs when a page of a searched playlist has loaded. It edits PlaylistDetailFragment's items
 * list, which the adapter shares.
 */
package unnamed;

import android.view.View;

import com.draronix.tube.model.VideoObject;

import java.util.ArrayList;

/**
 * Puts a loaded page of a playlist into its page: the loading row goes, the videos are appended
 * and the next page's URL is kept.
 */
public class PlaylistCallback implements VideosListener {
    public final PlaylistDetailFragment host;

    public PlaylistCallback(PlaylistDetailFragment host) {
        this.host = host;
    }

    @Override
    public void onVideosLoaded(ArrayList<VideoObject> videos, String nextPageUrl) {
        host.loadingMore = false;
        // Relies on the last item being the null loading row added before the load; on an empty
        // list this index is -1 and remove throws.
        host.items.remove(host.items.size() - 1);
        // After the removal the new size is the old index. For example, [v1, v2, null] shrinks to
        // size 2, so position 2 is reported.
        host.listAdapter.notifyItemRemoved(host.items.size());
        host.items.addAll(videos);
        // A full refresh follows, because many rows may have been appended.
        host.listAdapter.notifyDataSetChanged();
        host.nextPageUrl = nextPageUrl;
        // An empty first page shows "No result"; when a later page is empty the earlier rows keep
        // the message hidden.
        host.emptyText.setVisibility(host.items.size() > 0 ? View.GONE : View.VISIBLE);
    }
}
