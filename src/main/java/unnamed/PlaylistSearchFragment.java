/*
 * Shows playlist search results. search decides the path from the current search mode. Mode 1 runs
 * a PlaylistSearchTask after canSearch is set. Mode 2 sends a PlaylistRequest whose JsSearchParser
 * output reaches PlaylistResultListener through PlaylistResponseHandler. Both paths hide the list
 * and the empty text and show the spinner until results arrive. ScrollListener and
 * PlaylistResultClickListener get this fragment and use its public fields.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draronix.tube.R;
import com.draronix.tube.model.PlaylistObject;

import java.net.URLEncoder;
import java.util.ArrayList;

import okhttp3.Request;

/**
 * Searches playlists. Search type 1 runs a background task; type 2 fetches the search results page
 * over HTTP.
 */
public class PlaylistSearchFragment extends Fragment {
    /**
     * Only mode-1 searches store their task here.
     */
    public BackgroundFetcher loadTask;

    /**
     * loading, lastVisibleItem, itemCount and this threshold of 5 are not read in this class
     * itself; the ScrollListener receives this fragment.
     */
    public int loadThreshold = 5;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public ArrayList<PlaylistObject> playlists;
    public PlaylistListAdapter adapter;

    public boolean loading;
    public int lastVisibleItem;
    public int itemCount;
    /**
     * False until onCreateView finishes.
     */
    public boolean canSearch = false;
    public AppSettings settings;
    public Activity activity;
    /**
     * Starts empty, so a first search for "" matches it and does nothing.
     */
    public String query = "";
    public String nextPageUrl;
    public TextView emptyText;

    /**
     * Replaces the result list and returns the same list.
     */
    public static ArrayList setPlaylists(PlaylistSearchFragment fragment, ArrayList playlists) {
        fragment.playlists = playlists;
        return playlists;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,  @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.recycleview_layout, container, false);
        activity = getActivity();
        settings = new AppSettings(activity);
        adapter = new PlaylistListAdapter(activity);
        // Starts empty, not null, so the click listener can index it from the first result.
        playlists = new ArrayList<>();
        recyclerView = layout.findViewById(R.id.recycler_view);
        // Declares that item changes do not change the list's own size.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // This reads back the manager set just above, so it is the same object as layoutManager.
        LinearLayoutManager layoutManager1 = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new ScrollListener(this, layoutManager1));
        // Set before setAdapter; Holder reads it at click time anyway.
        adapter.listener = new PlaylistResultClickListener(this);
        recyclerView.setAdapter(adapter);
        progressBar = layout.findViewById(R.id.progressBar);
        // Hidden until a search starts.
        progressBar.setVisibility(View.GONE);

        emptyText = layout.findViewById(R.id.txt_empty);
        // Only the text is set here; search decides when it is visible.
        emptyText.setText("No result");

        // Type-1 searches wait for this flag because they touch the views created above.
        canSearch = true;
        return layout;
    }

    /**
     * Must run after onCreateView: settings is only set there, so an earlier call throws at
     * getSearchMode, after query has already changed.
     */
    public void search(String keyword) {
        // Repeating the current keyword does nothing. query is updated before the type checks, so
        // a skipped search (empty keyword, views not ready, other type) still blocks the same word
        // later.
        if (!query.equals(keyword)) {
            query = keyword;
            // The mode is read again on every call, so changing the setting affects the next new
            // keyword.
            if (settings.getSearchMode() == 1) {
                if (canSearch && !TextUtils.isEmpty(keyword)) {
                    // The previous task is cancelled before a new one replaces it.
                    if (loadTask != null) {
                        loadTask.cancel();
                    }
                    // Each new search starts from an empty list.
                    playlists = new ArrayList<>();
                    emptyText.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    // The spinner shows and the list and empty text hide until results arrive.
                    progressBar.setVisibility(View.VISIBLE);
                    // The task gets the keyword, not query, though both are equal here.
                    loadTask = new PlaylistSearchTask(this, activity, keyword);
                    loadTask.start();
                }
            } else if (settings.getSearchMode() == 2) {
                emptyText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                // Result path: the parser output goes through ParseResultHandler to
                // PlaylistResponseHandler and on to this listener.
                PlaylistResultListener handler = new PlaylistResultListener(this);
                ApiClient client = new ApiClient();
                JsSearchParser searchParser = new JsSearchParser(activity, 1);
                PlaylistResponseHandler resultForwarder = new PlaylistResponseHandler(handler);
                ParseResultHandler callback = new ParseResultHandler(client, resultForwarder);
                PlaylistRequest request = new PlaylistRequest(client, resultForwarder, searchParser, callback);

                // A failure while building the URL is not thrown here. It is handed to execute
                // together with a null request.
                Request httpRequest = null;
                Exception exception = null;
                try {
                    Request.Builder builder = new Request.Builder();
                    // Appends ", playlist" to the query. For example, "lofi beats" becomes
                    // search_query=lofi+beats%2C+playlist.
                    builder.url("https://www.youtube.com/results?search_query=" + URLEncoder.encode(keyword, "UTF-8") + "%2C+playlist");
                    httpRequest = builder.build();
                } catch (Exception e) {
                    exception = e;
                }
                // A null request with an error is reported on the main thread without any network
                // call.
                request.execute(exception, httpRequest);
            }
        }
    }
}
