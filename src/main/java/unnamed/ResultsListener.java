/*
 * Copies one loaded page into the owning fragment's state and then refreshes its views. The list
 * and next-page token are stored, isLoading is cleared so paging can start again, and the adapter
 * is pointed at that same list before notifyDataSetChanged.
 */
package unnamed;

import android.view.View;

import com.draronix.tube.model.VideoObject;

import java.util.ArrayList;

/**
 * Shows the first page of a device-parsed video search, as SearchTask.onFetchFinished does.
 */
public class ResultsListener implements VideosListener {
    public final VideoSearchFragment owner;

    public ResultsListener(VideoSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onVideosLoaded(ArrayList<VideoObject> videos, String nextPageUrl) {
        owner.videos = videos;
        owner.pageToken = nextPageUrl;
        owner.isLoading = false;
        owner.adapter.videos = owner.videos;
        owner.adapter.notifyDataSetChanged();
        owner.progressBar.setVisibility(View.GONE);
        owner.resultsList.setVisibility(View.VISIBLE);
        // An empty page leaves the list visible and shows the empty text as well.
        owner.emptyText.setVisibility(owner.videos.size() > 0 ? View.GONE : View.VISIBLE);
    }
}
