/*
 * Loads one genre playlist's videos into a list and picks the loading path by search mode.
 * loadRequested and loadStarted link the two entry points: onCreateView replays a request made
 * earlier, and loadVideos fetches only once the views exist and only the first time. Results come
 * back through PlaylistVideosCallback.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draronix.tube.R;
import com.draronix.tube.model.PlaylistObject;
import com.draronix.tube.model.VideoObject;

import java.util.ArrayList;

import okhttp3.Request;

/**
 * One genre tab of BrowserFragment: the first page of the genre's playlist. loadVideos may be
 * called before the views exist; the load then starts when they do, and runs only once.
 */
public class GenreTabFragment extends Fragment {
    public Activity activity;
    public PlaylistObject playlist;
    public VideoAdapter adapter;
    public ProgressBar progressBar;
    public View emptyView;
    /**
     * Set by every loadVideos call, even one made before the views exist, so that onCreateView
     * knows to start the load.
     */
    public boolean loadRequested;
    /**
     * Set once the fetch starts, and this class never clears it, so each fragment fetches its
     * playlist once.
     */
    public boolean loadStarted;
    public ArrayList<VideoObject> videos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycleview_layout, container, false);
        activity = getActivity();
        playlist = getArguments().getParcelable("playlistObject");
        adapter = new VideoAdapter(activity);
        adapter.videos = videos;
        adapter.listener = new VideoItemListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        emptyView = view.findViewById(R.id.txt_empty);
        emptyView.setVisibility(View.GONE);
        if (loadRequested) {
            loadVideos();
        }
        return view;
    }

    public void loadVideos() {
        loadRequested = true;
        // A null adapter means onCreateView has not run yet, so progressBar is not found either;
        // returning here keeps the request for later.
        if (adapter == null || loadStarted) {
            return;
        }
        loadStarted = true;
        progressBar.setVisibility(View.VISIBLE);
        String url = "https://www.youtube.com/playlist?list=" + playlist.getYtId();
        PlaylistVideosCallback callback = new PlaylistVideosCallback(this);
        // Search mode 1 loads the page on a PlaylistLoadThread. Any other mode fetches it with
        // ApiClient, parses it with PlaylistParser and passes the results through
        // SearchResultsCallback.
        if (new AppSettings(activity).getSearchMode() == 1) {
            new PlaylistLoadThread(callback, activity, url, true).start();
        } else {
            ApiClient client = new ApiClient();
            SearchResultsCallback filter = new SearchResultsCallback(callback);
            new PlaylistRequest(client, filter, new PlaylistParser(activity), new ParseResultHandler(client, filter))
                    .execute(null, new Request.Builder().url(url).build());
        }
    }
}
