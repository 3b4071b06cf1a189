/*
 * Background task for mode 1 of a playlist's page. fetchInBackground runs first and may leave json
 * null. onFetchFinished then passes json to a new SearchResultsCallback wrapping the listener. The
 * short constructor builds a later-page task from the host's nextPageUrl.
 */
package unnamed;

import android.app.Activity;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * Search mode 1 for a playlist page: fetches the page and posts it to the search API, as the
 * search tab does (the first page to its first-page address, later pages to its next-page one).
 * The answer is parsed like the search results and handed to the listener.
 */
public class PlaylistLoadThread extends BackgroundFetcher {
    public final VideosListener listener;
    public final String pageUrl;
    public final boolean firstPage;
    /**
     * Stays null if any step of the fetch throws an IOException.
     */
    public String json;

    public PlaylistLoadThread(PlaylistDetailFragment host, Activity activity) {
        // Later pages: the URL comes from the host's stored nextPageUrl, and firstPage is false.
        this(new PlaylistCallback(host), activity, host.nextPageUrl, false);
    }

    public PlaylistLoadThread(VideosListener listener, Activity activity, String pageUrl, boolean firstPage) {
        super(activity);
        this.listener = listener;
        this.pageUrl = pageUrl;
        this.firstPage = firstPage;
    }

    @Override
    public void fetchInBackground() {
        try {
            String page = AppHelper.fetchPage(pageUrl);
            // firstPage alone picks which of the two endpoint strings is decoded.
            String url = AppUtils.base64Decode(firstPage ? "aHR0cDovL21zb2Z0ZGF0YS5jb20vczAvYXBpL1NlcnZpY2VzL3lvdXR1YmVTZWFyY2gvc2VhcmNoVmlkZW9z"
                    : "aHR0cDovL21zb2Z0ZGF0YS5jb20vczAvYXBpL1NlcnZpY2VzL3lvdXR1YmVTZWFyY2gvbmV4dFBhZ2VWaWRlb3M=");
            // A failed fetch still posts, with an empty content value.
            FormBody body = new FormBody.Builder().add("content", page == null ? "" : page).build();
            // Runs synchronously on the background thread; string() reads the whole body.
            json = AppHelper.getHttpClient().newCall(new Request.Builder().url(url).post(body).build()).execute().body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFetchFinished() {
        // json goes on unchanged, even when null.
        new SearchResultsCallback(listener).onResult(null, null, json);
    }
}
