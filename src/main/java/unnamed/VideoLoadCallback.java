/*
 * Appends a loaded page of search results to the fragment, stores the next page token and clears
 * the loading flag.
 */
package unnamed;

import com.draronix.tube.model.VideoObject;

import java.util.ArrayList;

public class VideoLoadCallback implements VideosListener {
    public final VideoSearchFragment owner;

    public VideoLoadCallback(VideoSearchFragment owner) {
        this.owner= owner;
    }

    @Override
    public void onVideosLoaded(ArrayList<VideoObject> videos, String nextPageToken) {
        this.owner.pageToken = nextPageToken;
        this.owner.isLoading = false;
        // Drops the last entry of owner.videos, which must be non-empty; the notify index equals
        // the new size.
        this.owner.videos.remove(this.owner.videos.size() - 1);
        this.owner.adapter.notifyItemRemoved(this.owner.videos.size());
        this.owner.adapter.videos.addAll(videos);
        this.owner.adapter.notifyDataSetChanged();
    }
}
