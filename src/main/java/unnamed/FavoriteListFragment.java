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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draronix.tube.R;
import com.draronix.tube.model.VideoObject;

import java.util.ArrayList;

/**
 * The Favorite page: favourite videos, newest first.
 */
public class FavoriteListFragment extends Fragment {
    public Context context;
    public ItemAdapter adapter;
    public FavoritesManager videoDatabase;
    public ProgressBar progressBar;
    public TextView emptyText;
    public BackgroundFetcher loadTask;

    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadVideos();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycleview_layout, container, false);
        context = getActivity();
        videoDatabase = new FavoritesManager(context);
        adapter = new ItemAdapter(getActivity());
        adapter.callback = new CallbackWrapper(this);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        progressBar = view.findViewById(R.id.progressBar);
        emptyText = view.findViewById(R.id.txt_empty);
        ContextCompat.registerReceiver(context, refreshReceiver, new IntentFilter("action.tubepro.tubis.ACTION_REFRESH_FAVORITE"), ContextCompat.RECEIVER_NOT_EXPORTED);
        loadVideos();
        return view;
    }

    @Override
    public void onDestroy() {
        context.unregisterReceiver(refreshReceiver);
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
        loadTask = new BackgroundFetcher((Activity) context) {
            ArrayList<VideoObject> videos;

            @Override
            public void fetchInBackground() {
                videos = videoDatabase.dao.getFavorites();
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
}
