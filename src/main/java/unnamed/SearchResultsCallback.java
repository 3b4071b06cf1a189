/*
 * Turns one JSON page into VideoObjects and passes them to the listener on every call, including
 * after an error. err is never read. A null or empty result gives an empty list and a null
 * next-page URL. A JSONException stops parsing, but the list built so far is still delivered.
 */
package unnamed;

import android.text.TextUtils;

import com.draronix.tube.model.VideoObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The video twin of PlaylistResponseHandler: result is one page of videos as JSON (or null after
 * an error); the listener always gets the videos parsed so far and the next page's URL.
 */
public final class SearchResultsCallback implements ApiClient.ResultCallback {
    public final VideosListener listener;

    public SearchResultsCallback(VideosListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(ApiClient client, Exception err, Object result) {
        // A null result casts without error and is then handled as empty text.
        String json = (String) result;
        ArrayList<VideoObject> videos = new ArrayList<>();
        String nextPageUrl = null;
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONObject obj = new JSONObject(json);
                // Every key is required: a missing one ends the list, keeping the earlier items.
                JSONArray items = obj.getJSONArray("results");
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    VideoObject video = new VideoObject();
                    video.setVideoId(item.getString("id"));
                    video.setTitle(item.getString("title"));
                    video.setAuthor(item.getString("user"));
                    video.setThumbnail(AppHelper.normalizeUrl(item.getString("image")));
                    int duration = item.getInt("duration");
                    video.setDuration(duration);
                    video.setPublishedAt(item.getString("date"));
                    video.setChannelId(item.getString("description"));
                    video.setViewCount(item.getLong("view"));
                    // A zero or negative duration marks the video as live. For example, duration 0
                    // sets quality "live", while 245 leaves quality unset.
                    if (duration <= 0) {
                        video.setQuality("live");
                    }
                    videos.add(video);
                }
                // Reached only when every item parsed. A missing key throws before this line, so a
                // partly parsed page has no next URL and paging ends.
                nextPageUrl = obj.optString("nextPageUrl", null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        listener.onVideosLoaded(videos, nextPageUrl);
    }
}
