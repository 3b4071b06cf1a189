/*
 * Watches the results list scroll and starts loading the next page once the last visible row comes
 * within loadThreshold rows of the end. All counters and flags live in the owning
 * VideoSearchFragment, so this listener and the fragment share isLoading, pageToken, searchTask
 * and videos. Once isLoading is set here, every later scroll returns at the first check until
 * other code clears it.
 */
package unnamed;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import okhttp3.Request;

/**
 * The Tracks tab's paging: near the end of the list the next page (pageToken) is loaded behind a
 * loading footer, by NextPageLoader (search mode 1) or the device-side parser (mode 2). Without a
 * next page, isLoading stays set and paging stops.
 */
public class VideoScrollListener extends RecyclerView.OnScrollListener {
    public final VideoSearchFragment owner;
    public final LinearLayoutManager layoutManager;

    public VideoScrollListener(VideoSearchFragment owner, LinearLayoutManager layoutManager) {
        this.owner = owner;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        owner.itemCount = layoutManager.getItemCount();
        owner.lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        // With loadThreshold 5 and 20 items, a last visible position of 14 gives 20 > 19, so
        // nothing loads; at 15 the test 20 > 20 fails and a load starts.
        if (owner.isLoading || owner.itemCount > owner.lastVisibleItem + owner.loadThreshold) {
            return;
        }
        // This is set before any early return, so a missing mode or page token also blocks every
        // later callback.
        owner.isLoading = true;
        int mode = owner.settings.getSearchMode();
        if (mode == 1 && owner.searchTask != null) {
            owner.searchTask.cancel();
        }
        if ((mode != 1 && mode != 2) || TextUtils.isEmpty(owner.pageToken)) {
            return;
        }
        // The null item is the loading footer; adapter updates are not allowed inside a scroll
        // callback, so its insert is announced afterwards.
        owner.videos.add(null);
        recyclerView.post(new DeferredInsertRunnable(owner));
        if (mode == 1) {
            owner.searchTask = new NextPageLoader(owner, owner.activity);
            owner.searchTask.start();
        } else {
            ApiClient client = new ApiClient();
            SearchResultsCallback callback = new SearchResultsCallback(new VideoLoadCallback(owner));
            Request request = null;
            try {
                request = new Request.Builder().url(owner.pageToken).build();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Mode 2 fetches pageToken itself as a URL and parses the page on the device, and
            // VideoLoadCallback receives the parsed results.
            new PlaylistRequest(client, callback, new JsSearchParser(owner.activity, 0), new ParseResultHandler(client, callback)).execute(null, request);
        }
    }
}
