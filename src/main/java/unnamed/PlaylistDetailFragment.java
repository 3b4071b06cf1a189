/*
 * Shows the videos of one playlist, taken from the "playlistObject" argument, and loads them page
 * by page. items is shared with the VideoAdapter. A trailing null in it marks a load in progress,
 * and PlaylistCallback removes it, appends each page and stores nextPageUrl. The first page comes
 * from a PlaylistLoadThread in search mode 1 and from a PlaylistRequest through ApiClient
 * otherwise. In both cases the answer reaches a PlaylistCallback, and InfiniteScrollListener
 * receives this fragment for the later pages.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draronix.tube.R;
import com.draronix.tube.model.PlaylistObject;
import com.draronix.tube.model.VideoObject;

import java.util.ArrayList;

import okhttp3.Request;

/**
 * The page of a playlist found by search: its videos, a page at a time as the list scrolls
 * (InfiniteScrollListener). A null item is the loading row.
 */
public class PlaylistDetailFragment extends Fragment {
    /**
     * Must be set by the host before the back button is pressed; it is never assigned in this
     * class.
     */
    public MainFragmentCallback listener;
    public Activity activity;
    public PlaylistObject playlist;
    public AppSettings settings;
    public ArrayList<VideoObject> items = new ArrayList<>();
    public VideoAdapter listAdapter;
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Assigned only on the mode-1 path, so it stays null otherwise.
     */
    public BackgroundFetcher loadTask;
    public String nextPageUrl;
    public TextView emptyText;
    /**
     * totalCount, lastVisibleItem and visibleThreshold (5) are not read in this class itself; the
     * scroll listener receives this fragment.
     */
    public int totalCount;
    public int lastVisibleItem;
    public int visibleThreshold = 5;
    /**
     * True while a page is in flight; PlaylistCallback clears it.
     */
    public boolean loadingMore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_toolbar_recycleview_layout, container, false);
        activity = getActivity();
        // The arguments must hold "playlistObject", otherwise playlist is null and the next line
        // throws.
        playlist = getArguments().getParcelable("playlistObject");
        settings = new AppSettings(activity);
        ((TextView) view.findViewById(R.id.txt_title)).setText(playlist.getDisplayName());
        view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.popFragmentFirst();
            }
        });
        // This page has no clear button and no spinner; the null loading row in the list shows
        // progress instead.
        view.findViewById(R.id.btn_clear).setVisibility(View.GONE);
        view.findViewById(R.id.progressBar).setVisibility(View.GONE);
        emptyText = view.findViewById(R.id.txt_empty);
        emptyText.setText("No result");
        emptyText.setVisibility(View.GONE);
        listAdapter = new VideoAdapter(activity);
        // The adapter holds this same list, so changes made through items show after a notify
        // call.
        listAdapter.videos = items;
        listAdapter.listener = new VideoItemListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(listAdapter);
        recyclerView.addOnScrollListener(new InfiniteScrollListener(this, layoutManager));
        // The first page loads like a later one: behind the loading row, from the playlist's URL.
        loadingMore = true;
        items.add(null);
        nextPageUrl = "https://www.youtube.com/playlist?list=" + playlist.getYtId();
        if (settings.getSearchMode() == 1) {
            // true marks the first page, so PlaylistLoadThread picks its first-page address.
            loadTask = new PlaylistLoadThread(new PlaylistCallback(this), activity, nextPageUrl, true);
            loadTask.start();
        } else {
            // Every other mode parses on the device: SearchResultsCallback wraps the
            // PlaylistCallback, and PlaylistParser turns the response into results.
            ApiClient client = new ApiClient();
            SearchResultsCallback filter = new SearchResultsCallback(new PlaylistCallback(this));
            new PlaylistRequest(client, filter, new PlaylistParser(activity), new ParseResultHandler(client, filter))
                    .execute(null, new Request.Builder().url(nextPageUrl).build());
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // Cancels the mode-1 thread, if there is one, before the fragment goes away.
        if (loadTask != null) {
            loadTask.cancel();
        }
        super.onDestroy();
    }
}
