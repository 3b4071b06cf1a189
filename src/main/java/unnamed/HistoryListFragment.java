package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draronix.tube.R;
import com.draronix.tube.model.VideoObject;

import java.util.ArrayList;

/**
 * The History page: played videos, newest first, reordered by drag and removed by swipe or menu.
 */
public class HistoryListFragment extends Fragment {
    public Activity activity;
    public VideoListAdapter adapter;
    public ProgressBar progressBar;
    public TextView emptyText;
    public BackgroundFetcher loadTask;

    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadVideos();
        }
    };

    public static Activity activityOf(HistoryListFragment fragment) {
        return fragment.activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycleview_layout, container, false);
        activity = getActivity();
        adapter = new VideoListAdapter(activity);
        adapter.listener = new LocalVideoClickHandler(this);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        new ItemTouchHelper(new ItemTouchCallback(adapter)).attachToRecyclerView(recyclerView);
        progressBar = view.findViewById(R.id.progressBar);
        emptyText = view.findViewById(R.id.txt_empty);
        ContextCompat.registerReceiver(activity, refreshReceiver, new IntentFilter("action.tubepro.tubis.ACTION_REFRESH_HISTORY"), ContextCompat.RECEIVER_NOT_EXPORTED);
        loadVideos();
        return view;
    }

    @Override
    public void onDestroy() {
        activity.unregisterReceiver(refreshReceiver);
        if (loadTask != null) {
            loadTask.cancel();
        }
        super.onDestroy();
    }

    public void loadVideos() {
        if (loadTask != null) {
            loadTask.cancel();
        }
        progressBar.setVisibility(View.VISIBLE);
        loadTask = new BackgroundFetcher(activity) {
            ArrayList<VideoObject> videos;

            @Override
            public void fetchInBackground() {
                videos = adapter.videoStore.dao.getHistory();
            }

            @Override
            public void onFetchFinished() {
                progressBar.setVisibility(View.GONE);
                adapter.videos = videos;
                adapter.notifyDataSetChanged();
                emptyText.setVisibility(videos.size() > 0 ? View.GONE : View.VISIBLE);
            }
        };
        loadTask.start();
    }

    /** Takes every video out of History (dislikes 0), keeping favourites and playlists. */
    public void clearAll() {
        for (VideoObject video : adapter.videos) {
            video.setDislikes(0);
            adapter.videoStore.dao.update(video);
        }
        activity.sendBroadcast(new Intent("action.tubepro.tubis.ACTION_REFRESH_HISTORY"));
    }
}
