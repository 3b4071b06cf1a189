/*
 * Takes a loaded list of videos for a GenreTabFragment, gives it to the fragment's VideoAdapter
 * and refreshes it, hides the progress bar, and shows the empty view only when the list has no
 * entries.
 */
package unnamed;

import android.view.View;

import com.draronix.tube.model.VideoObject;

import java.util.ArrayList;

public class PlaylistVideosCallback implements VideosListener {

    public final GenreTabFragment parent;

    public PlaylistVideosCallback(GenreTabFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onVideosLoaded(ArrayList<VideoObject> videos, String nextPageToken) {
        VideoAdapter adapter = parent.adapter;
        adapter.videos = videos;
        adapter.notifyDataSetChanged();

        parent.progressBar.setVisibility(View.GONE);

        if (videos.size() > 0) {
            parent.emptyView.setVisibility(View.GONE);
        } else {
            parent.emptyView.setVisibility(View.VISIBLE);
        }

        // The adapter and the fragment now share one list instance.
        parent.videos = videos;
    }
}
