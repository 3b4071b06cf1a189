/*
 * Turns a tap on a video row into playback of the whole list, starting at that row. Each
 * constructor copies the owning fragment's activity and adapter once. onItemClick therefore reads
 * the adapter's videos as they are at click time, ignores invalid taps, copies the list without
 * its null footer and passes it with the tapped position to AppUtils.playVideoList.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.draronix.tube.model.VideoObject;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A tapped video row plays the adapter's list from that row. The loading footer (a null entry)
 * is neither playable nor sent to the player.
 */
public class VideoItemListener implements VideoAdapter.OnVideoClickListener {
    public final Activity activity;
    public final VideoAdapter adapter;

    public VideoItemListener(VideoSearchFragment owner) {
        this.activity = owner.activity;
        this.adapter = owner.adapter;
    }

    public VideoItemListener(PlaylistVideosFragment owner) {
        this.activity = owner.activity;
        this.adapter = owner.adapter;
    }

    public VideoItemListener(PlaylistDetailFragment owner) {
        this.activity = owner.activity;
        this.adapter = owner.listAdapter;
    }

    public VideoItemListener(GenreTabFragment owner) {
        this.activity = owner.activity;
        this.adapter = owner.adapter;
    }

    @Override
    public void onItemClick(View v, int position) {
        if (position < 0 || adapter.videos.get(position) == null) {
            return;
        }
        // The player gets a copy, so removing the footer leaves the list the adapter shows
        // unchanged.
        ArrayList<VideoObject> videos = new ArrayList<>(adapter.videos);
        videos.removeAll(Collections.singleton(null));
        AppUtils.playVideoList(activity, videos, position);
    }
}
