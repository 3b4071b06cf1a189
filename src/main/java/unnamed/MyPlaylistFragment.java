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
import com.draronix.tube.model.MyPlayListObject;

import java.util.ArrayList;

/**
 * The My Playlist tab: the user's own playlists.
 */
public class MyPlaylistFragment extends Fragment {
    public Activity activity;
    public PlaylistHolder adapter;
    public ProgressBar progressBar;
    public TextView emptyText;
    public BackgroundFetcher loadTask;

    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadPlaylists();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_playlist_fragment, container, false);
        activity = getActivity();
        view.findViewById(R.id.btn_setting).setOnClickListener(new SettingsClickListener(this));
        adapter = new PlaylistHolder(activity);
        adapter.callback = new HostCallback(this);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        progressBar = view.findViewById(R.id.progressBar);
        emptyText = view.findViewById(R.id.txt_empty);
        ContextCompat.registerReceiver(activity, refreshReceiver, new IntentFilter("action.tubepro.tubis.ACTION_REFRESH_MYPLAYLIST"), ContextCompat.RECEIVER_NOT_EXPORTED);
        loadPlaylists();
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

    public void loadPlaylists() {
        if (loadTask != null) {
            loadTask.cancel();
        }
        progressBar.setVisibility(View.VISIBLE);
        loadTask = new BackgroundFetcher(activity) {
            ArrayList<MyPlayListObject> playlists;

            @Override
            public void fetchInBackground() {
                playlists = new PlaylistStore(activity).getAll();
            }

            @Override
            public void onFetchFinished() {
                progressBar.setVisibility(View.GONE);
                adapter.items = playlists;
                adapter.notifyDataSetChanged();
                emptyText.setVisibility(playlists.size() > 0 ? View.GONE : View.VISIBLE);
            }
        };
        loadTask.start();
    }
}
