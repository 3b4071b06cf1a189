/*
 * Hosts the Tracks results list and runs a search for a typed query. onCreateView builds the
 * views, the adapter, the scroll listener and the click listener, then sets viewCreated. search
 * chooses by search mode between a SearchTask (mode 1) and a page fetched and parsed on the device
 * (mode 2), and shows the progress bar in place of the list. The public fields are shared state:
 * VideoScrollListener reads and writes videos, pageToken, isLoading, searchTask, itemCount and
 * lastVisibleItem.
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
import com.draronix.tube.model.VideoObject;

import java.util.ArrayList;

import okhttp3.Request;

public class VideoSearchFragment extends Fragment {

  // Views

  public RecyclerView resultsList;

  public TextView emptyText;

  public ProgressBar progressBar;

  public VideoAdapter adapter;

  public Activity activity;

  public ArrayList<VideoObject> videos;

  /**
   * Only one loader is kept; in mode 1 a new search or page load cancels it before replacing it.
   */
  public BackgroundFetcher searchTask;

  //pagination variables
  public int loadThreshold = 5;

  /**
   * Starts empty, so the first non-empty query differs from it and passes the check in search.
   */
  public String query = "";

  //Settings
  public AppSettings settings;

  /**
   * Set by VideoScrollListener when a page load starts; while it is true, no further page is
   * requested.
   */
  public boolean isLoading;

  /**
   * Address of the next results page; when empty or null, VideoScrollListener requests no further
   * page.
   */
  public String pageToken;

  public int lastVisibleItem;

  public int itemCount;

  public boolean viewCreated = false;

  /**
   * Replaces the fragment's list and returns the list that was passed in.
   */
  public static ArrayList setVideos(VideoSearchFragment fragment, ArrayList videos) {

    fragment.videos = videos;

    return videos;

  }

  @Nullable
  @Override

  public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.recycleview_layout, container, false);

    activity = getActivity();

    settings = new AppSettings(activity);

    adapter = new VideoAdapter(activity);

    // This list is separate from the adapter's videos, which are what the click listener plays
    // from.
    videos = new ArrayList<VideoObject>();

    resultsList = (RecyclerView) view.findViewById(R.id.recycler_view);

    resultsList.setHasFixedSize(true);

    LinearLayoutManager resultsListLayout = new LinearLayoutManager(activity);

    resultsList.setLayoutManager(resultsListLayout);

    // This reads back the same manager that was just set.
    resultsListLayout = (LinearLayoutManager) resultsList.getLayoutManager();

    resultsList.addOnScrollListener(new VideoScrollListener(this, resultsListLayout));

    adapter.listener = new VideoItemListener(this);

    resultsList.setAdapter(adapter);

    progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

    progressBar.setVisibility(View.GONE);

    emptyText = (TextView) view.findViewById(R.id.txt_empty);

    emptyText.setText("No result");

    // Set last, so that search() only touches views once they all exist.
    viewCreated = true;

    return view;

  }

  /**
   * A query equal to the previous one does nothing. this.query is updated before the mode checks.
   * So a repeated query is still skipped when the earlier call started no search, for example
   * before the view existed or with an empty query.
   */
  public void search(final String query) {

    if (!this.query.equals(query)) {

      this.query = query;

      // Mode 1 needs the views and a non-empty query; otherwise only this.query changes and no
      // search starts.
      if (settings.getSearchMode() == 1) {

        if (viewCreated && !TextUtils.isEmpty(query)) {

          // The previous task is cancelled first, so its results do not mix with the new query's.
          if (searchTask != null) {

            searchTask.cancel();

          }

          videos = new ArrayList<>();

          // The list and the empty text stay hidden while the progress bar shows, until results
          // arrive.
          emptyText.setVisibility(View.GONE);

          resultsList.setVisibility(View.GONE);

          progressBar.setVisibility(View.VISIBLE);

          searchTask = new SearchTask(this, activity, query);

          searchTask.start();

        }

      } else if (settings.getSearchMode() == 2) {

        emptyText.setVisibility(View.GONE);

        resultsList.setVisibility(View.GONE);

        progressBar.setVisibility(View.VISIBLE);

        // The query is URL-encoded so that spaces and symbols survive in the search_query
        // parameter.
        String encodedQuery = AppUtils.urlEncode(query);

        // ResultsListener is wrapped in SearchResultsCallback, and the same client and callback
        // are handed to both PlaylistRequest and ParseResultHandler.
        ResultsListener resultsListener = new ResultsListener(this);

        ApiClient apiClient = new ApiClient();

        JsSearchParser parser = new JsSearchParser(activity, 0);

        SearchResultsCallback callback = new SearchResultsCallback(resultsListener);

        ParseResultHandler resultCallback = new ParseResultHandler(apiClient, callback);

        PlaylistRequest playlistRequest = new PlaylistRequest(apiClient, callback, parser, resultCallback);

        Request request;

        try {

          Request.Builder builder = new Request.Builder();

          builder.url("https://www.youtube.com/results?search_query=" + encodedQuery);

          request = builder.build();

        } catch (Exception e) {

          e.printStackTrace();

          // If building the request throws, request is null, and execute still receives it.
          request = null;

        }

        // The first argument is null here, as in VideoScrollListener's mode 2 page loads.
        playlistRequest.execute(null, request);

      }

    }

  }

}
