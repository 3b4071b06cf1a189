/*
 * Shows the videos of one playlist, passed in the fragment arguments under "playlistObject",
 * through a VideoAdapter in a vertical RecyclerView. onCreateView builds the view, wires the back
 * and clear buttons, starts the first load and registers a receiver for the playlist refresh
 * action. loadVideos reads the playlist's videos through the favourites DAO in a
 * BackgroundFetcher, then swaps the list into the adapter and toggles the empty text and clear
 * button. clearPlaylist deletes the playlist's join rows, rewrites the playlist entry and
 * broadcasts the refresh action, which this fragment's own receiver answers by loading again.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draronix.tube.R;
import com.draronix.tube.model.MyPlayListObject;
import com.draronix.tube.model.VideoObject;

import java.util.ArrayList;

@SuppressLint("LongLogTag")
public class PlaylistVideosFragment extends Fragment {
      
    /**
     * Current list given to the adapter; each load or clear replaces it with a new list rather
     * than changing it in place.
     */
    public ArrayList<VideoObject> videos;

    public MainFragmentCallback listener;
    public Activity activity;
    public VideoAdapter adapter;
    public PlaylistStore playlistManager;
    public FavoritesManager videoLoader;

    public DbHelper dbHelper;

    public ProgressBar progressBar;
    public TextView emptyText;
    public ImageView clearButton;
    public MyPlayListObject playlist;

    /**
     * Reloads whenever the refresh action arrives, including the one clearPlaylist sends after
     * deleting.
     */
    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("action.tubepro.tubis.ACTION_REFRESH_MYPLAYLIST")) {
                loadVideos();
            }
        }
    };

    public PlaylistVideosFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        final View rootView = layoutInflater.inflate(R.layout.fragment_toolbar_recycleview_layout, viewGroup, false);
        activity = getActivity();
        Bundle arguments = getArguments();
        if (arguments != null) {
            playlist = arguments.getParcelable("playlistObject");
        }
        videoLoader = new FavoritesManager(activity);
        playlistManager = new PlaylistStore(activity);
        dbHelper = new DbHelper(activity);
        adapter = new VideoAdapter(activity);
        videos = new ArrayList<>();

        final RecyclerView rview = rootView.findViewById(R.id.recycler_view);
        rview.setHasFixedSize(true);
        rview.setLayoutManager(new LinearLayoutManager(activity));
        adapter.listener = new VideoItemListener(this);
        rview.setAdapter(adapter);
        progressBar = rootView.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        emptyText = rootView.findViewById(R.id.txt_empty);
        emptyText.setText("No result");
        final TextView titleView = rootView.findViewById(R.id.txt_title);
        // playlist must have come from the arguments by this point, since its name is read for the
        // title.
        titleView.setText(playlist.getName());
        ImageView backView = rootView.findViewById(R.id.btn_back);
        backView.setOnClickListener(new BackClickListener(this));
        clearButton = rootView.findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(new ClearClickListener(this));
        loadVideos();
        // Register refresh receiver
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.tubepro.tubis.ACTION_REFRESH_MYPLAYLIST");
        // Registered on the activity rather than the fragment, and unregistered in onDestroy.
        activity.registerReceiver(refreshReceiver, filter);
        return rootView;
    }

    @Override
    public void onDestroy() {
        activity.unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    public final void clearPlaylist() {
        BackgroundFetcher removeTask = new BackgroundFetcher(activity) {
            @Override
            public void fetchInBackground() {
                DbHelper dbHelper = PlaylistVideosFragment.this.dbHelper;
                int playlistId = PlaylistVideosFragment.this.playlist.getPlaylistId();
                SQLiteDatabase db = AppHelper.openDatabase(dbHelper.helper);
                try {
                    // Removes every joinTable row for this playlist id; a failed delete is only
                    // printed, and the update and broadcast below still run.
                    db.delete("joinTable", "playlistId = " + playlistId, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The playlist entry keeps its id and is rewritten with two empty strings and 0 in
                // place of its other values.
                PlaylistVideosFragment.this.playlistManager.updatePlaylist(new MyPlayListObject(playlist.getPlaylistId(), "", "", 0));
                // Notify listeners that the playlist changed
                Intent intent = new Intent("action.tubepro.tubis.ACTION_REFRESH_MYPLAYLIST");
                // Any receiver registered for this action reloads, this fragment's included, so a
                // fresh load follows the clear.
                activity.sendBroadcast(intent);
            }

            @Override
            public void onFetchFinished() {
                // The list is set empty rather than reread, so size() is 0 and the else branch
                // always runs: empty text shown, clear button hidden.
                videos = new ArrayList<>();
                adapter.videos = videos;
                adapter.notifyDataSetChanged();
                if (videos.size() > 0) {
                    emptyText.setVisibility(View.GONE);
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    emptyText.setVisibility(View.VISIBLE);
                    clearButton.setVisibility(View.GONE);
                }
            }
        };
        removeTask.start();
    }

    /**
     * Holds the latest load so that the next loadVideos call can cancel it first.
     */
    public BackgroundFetcher loadTask;

    public final void loadVideos() {
        // Loads can overlap, for example a refresh broadcast arriving during the first load, so
        // the earlier task is cancelled before a new one is made.
        if (loadTask != null) {
            loadTask.cancel();
        }
        progressBar.setVisibility(View.VISIBLE);
        // Emptied while the task runs; the adapter keeps showing its old list until
        // onFetchFinished hands it the loaded one.
        videos = new ArrayList<>();
        loadTask = new BackgroundFetcher(activity) {
            ArrayList<VideoObject> loaded;

            @Override
            public void fetchInBackground() {
                // Kept by this task, so a cancelled earlier load cannot replace the newer list.
                loaded = videoLoader.dao.getPlaylistVideos(playlist.getPlaylistId());
            }

            @Override
            public void onFetchFinished() {
                videos = loaded;
                progressBar.setVisibility(View.GONE);
                adapter.videos = videos;
                adapter.notifyDataSetChanged();
                // Example: three videos found hides the empty text and shows the clear button;
                // zero videos shows "No result" and hides the button.
                if (videos.size() > 0) {
                    emptyText.setVisibility(View.GONE);
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    emptyText.setVisibility(View.VISIBLE);
                    clearButton.setVisibility(View.GONE);
                }
            }
        };
        loadTask.start();
    }
}
