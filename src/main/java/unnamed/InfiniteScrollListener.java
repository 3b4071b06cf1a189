/*
 * Drives paging for a PlaylistDetailFragment from RecyclerView scroll events. Every onScrolled
 * call copies the item count and last visible position into the host. When no load is in flight
 * and the end is within host.visibleThreshold rows, it sets host.loadingMore and asks for the next
 * page. Loading state, the item list, the next-page URL and the running task all live on the host
 * and are shared with it. Search mode 1 starts a PlaylistLoadThread; mode 2 builds an OkHttp
 * request for a PlaylistRequest.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import okhttp3.Request;

public class InfiniteScrollListener extends RecyclerView.OnScrollListener {

    public final PlaylistDetailFragment host;
    public final LinearLayoutManager layoutManager;

    public InfiniteScrollListener(PlaylistDetailFragment host, LinearLayoutManager layoutManager) {
        this.host = host;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        host.totalCount = layoutManager.getItemCount();
        host.lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        // Triggers when the remaining rows fit within the threshold: with 20 items, last visible
        // position 15 and threshold 5, 20 <= 20 starts a load. Setting loadingMore first makes the
        // following scroll events skip this block.
        if (!(host.loadingMore) && (host.totalCount <= (host.lastVisibleItem + host.visibleThreshold))) {
            host.loadingMore = true;

            if (host.settings.getSearchMode() == 1) {

                if (host.loadTask != null) {
                    host.loadTask.cancel();
                }

                // An empty next-page URL starts no load, and loadingMore stays true, so later
                // scrolls never retry.
                if (TextUtils.isEmpty(host.nextPageUrl)) {
                    host.loadingMore = true;
                } else {
                    host.items.add(null);
                    host.handler.post(new ItemInsertNotifier(host));
                    host.loadTask = new PlaylistLoadThread(host, host.activity);
                    host.loadTask.start();

                }
            } else if (host.settings.getSearchMode() == 2) {

                if (TextUtils.isEmpty(host.nextPageUrl)) {
                    host.loadingMore = true;
                } else {
                    host.items.add(null);

                    host.handler.post(new ItemInsertNotifier(host));

                    parseNextPage(host.nextPageUrl, host, host.activity);

                }
            }

        }
    }

    private void parseNextPage(String nextPageUrl, PlaylistDetailFragment host, Activity activity) {
        PlaylistCallback callback = new PlaylistCallback(host);
        ApiClient client = new ApiClient();
        PlaylistParser parser = new PlaylistParser(activity);
        SearchResultsCallback filter = new SearchResultsCallback(callback);
        ParseResultHandler resultCallback = new ParseResultHandler(client, filter);
        PlaylistRequest request = new PlaylistRequest(client, filter, parser, resultCallback);

        // If the builder rejects the URL and throws, the exception is passed to execute with a
        // null request instead of being rethrown.
        Exception error = null;
        Request httpRequest;
        try {
            if (nextPageUrl != null) {
                Request.Builder builder = new Request.Builder();
                builder.url(nextPageUrl);
                httpRequest = builder.build();
            } else {
                Request.Builder builder = new Request.Builder();
                builder.url("https://www.youtube.com/playlist?list=" + (String) null);
                httpRequest = builder.build();
            }
        } catch (Exception e) {
            e.printStackTrace();
            error = e;
            httpRequest = null;
        }
        request.execute(error, httpRequest);
    }
}
