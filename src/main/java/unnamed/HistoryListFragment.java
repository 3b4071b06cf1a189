/*
 * Shows history videos read through the adapter's store and uses LocalListFragment for loading and
 * refresh. onCreateView attaches an ItemTouchHelper whose callback sends drags and swipes to
 * VideoListAdapter. clearAll and the row menu change rows in the video table and then send the
 * refresh-history broadcast, which reloads this page.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.draronix.tube.R;
import com.draronix.tube.model.VideoObject;

import java.util.ArrayList;

/**
 * The History page: played videos, newest first, reordered by drag and removed by swipe or menu.
 */
public class HistoryListFragment extends LocalListFragment<VideoObject> {
    public Activity activity;
    public VideoListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycleview_layout, container, false);
        activity = getActivity();
        adapter = new VideoListAdapter(activity);
        adapter.listener = new LocalVideoClickHandler(this);
        RecyclerView recyclerView = bindList(view, adapter, "action.tubepro.tubis.ACTION_REFRESH_HISTORY");
        // VideoListAdapter serves as the ItemTouchListener; the helper is attached to the
        // RecyclerView that bindList returns.
        new ItemTouchHelper(new ItemTouchCallback(adapter)).attachToRecyclerView(recyclerView);
        return view;
    }

    @Override
    public ArrayList<VideoObject> fetch() {
        return adapter.videoStore.dao.getHistory();
    }

    @Override
    public void show(ArrayList<VideoObject> videos) {
        adapter.videos = videos;
        adapter.notifyDataSetChanged();
    }

    /** Takes every video out of History (dislikes 0), keeping favourites and playlists. */
    public void clearAll() {
        // Works on the rows currently loaded in the adapter, with one update per video, before a
        // single refresh broadcast reloads the page.
        for (VideoObject video : adapter.videos) {
            video.setHistoryOrder(0);
            adapter.videoStore.dao.update(video);
        }
        activity.sendBroadcast(new Intent("action.tubepro.tubis.ACTION_REFRESH_HISTORY"));
    }
}
