/*
 * Background task for mode 1 of playlist search. It fetches a results page, posts its text as the
 * form field content to a fixed endpoint, and keeps the reply in json. onFetchFinished hands that
 * json, null included, to a new PlaylistResponseHandler for the listener.
 */
package unnamed;

import android.app.Activity;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * Search mode 1 for playlists: fetches a playlist results page (the first one for a keyword, or
 * a next-page URL), posts its text as the form field content to the search API, and hands the
 * JSON to PlaylistResponseHandler for the listener.
 */
public class PlaylistSearchTask extends BackgroundFetcher {
    public final String url;
    public final PlaylistPageListener listener;
    public String json;

    public PlaylistSearchTask(PlaylistSearchFragment fragment, Activity activity, String keyword) {
        // AppUtils.urlEncode encodes the keyword, and "%2C+playlist" appends ", playlist" to it.
        this(activity, "https://www.youtube.com/results?search_query=" + AppUtils.urlEncode(keyword) + "%2C+playlist",
                new PlaylistResultListener(fragment));
    }

    public PlaylistSearchTask(Activity activity, String url, PlaylistPageListener listener) {
        super(activity);
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void fetchInBackground() {
        try {
            String page = AppHelper.fetchPage(url);
            // A null page skips the post, so json stays null.
            if (page != null) {
                Request.Builder builder = new Request.Builder();
                // The same endpoint is used for every page, unlike PlaylistLoadThread, which picks
                // between two.
                builder.url(AppUtils.base64Decode("aHR0cDovL21zb2Z0ZGF0YS5jb20vczAvYXBpL1NlcnZpY2VzL3lvdXR1YmVTZWFyY2gvc2VhcmNoVmlkZW9z"));
                builder.post(new FormBody.Builder().add("content", page).build());
                // Synchronous on the background thread; string() reads the whole reply.
                json = AppHelper.getHttpClient().newCall(builder.build()).execute().body().string();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFetchFinished() {
        // The first two arguments are null because there is no client and no error on this path.
        new PlaylistResponseHandler(listener).onResult(null, null, json);
    }
}
