/*
 * Runs on every scroll event and writes the list position into the fragment's shared fields
 * (itemCount, lastVisibleItem, loading, playlists, loadTask), which PlaylistLoadCallback works
 * with later. Search mode 1 loads the next page with a PlaylistSearchTask. Mode 2 fetches
 * nextPageUrl through ApiClient and parses it with JsSearchParser. Any other mode only sets
 * loading and returns.
 */
package unnamed;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import okhttp3.Request;

/**
 * The Playlists tab's paging: near the end of the list the next page (nextPageUrl) is
 * loaded behind a loading footer and appended by PlaylistLoadCallback. Without a next page,
 * loading stays set and paging stops.
 */
public class ScrollListener extends RecyclerView.OnScrollListener {
    public final PlaylistSearchFragment fragment;
    public final LinearLayoutManager layoutManager;

    public ScrollListener(PlaylistSearchFragment fragment, LinearLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        fragment.itemCount = layoutManager.getItemCount();
        fragment.lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        // Loading starts when the remaining rows are within loadThreshold. For example, with 20
        // items and a threshold of 5, last visible 15 gives 20 > 20, which is false, so the next
        // page is requested; at last visible 14 the method returns.
        if (fragment.loading || fragment.itemCount > fragment.lastVisibleItem + fragment.loadThreshold) {
            return;
        }
        fragment.loading = true;
        int mode = fragment.settings.getSearchMode();
        // In mode 1 a running task is cancelled before the next-page check, so it is cancelled
        // even when no next page follows.
        if (mode == 1 && fragment.loadTask != null) {
            fragment.loadTask.cancel();
        }
        if ((mode != 1 && mode != 2) || TextUtils.isEmpty(fragment.nextPageUrl)) {
            return;
        }
        // A null row is the loading footer. The adapter is notified through post, on a later pass,
        // because RecyclerView does not allow adapter changes inside a scroll callback.
        fragment.playlists.add(null);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                fragment.adapter.notifyItemInserted(fragment.playlists.size() - 1);
            }
        });
        PlaylistLoadCallback callback = new PlaylistLoadCallback(fragment);
        if (mode == 1) {
            fragment.loadTask = new PlaylistSearchTask(fragment.activity, fragment.nextPageUrl, callback);
            fragment.loadTask.start();
        } else {
            ApiClient client = new ApiClient();
            PlaylistResponseHandler handler = new PlaylistResponseHandler(callback);
            // If nextPageUrl is malformed, the builder throws, the trace is printed, and request
            // stays null.
            Request request = null;
            try {
                request = new Request.Builder().url(fragment.nextPageUrl).build();
            } catch (Exception e) {
                e.printStackTrace();
            }
            new PlaylistRequest(client, handler, new JsSearchParser(fragment.activity, 1), new ParseResultHandler(client, handler)).execute(null, request);
        }
    }
}
