/*
 * Loads the next page of video search results for a VideoSearchFragment. On the background thread
 * it reads the page at the fragment's stored page token, posts that content to a remote service,
 * parses the returned JSON into VideoObject items and writes the following page token back onto
 * the fragment. On the UI thread it clears the loading flag, removes the last entry of the
 * fragment's list and appends the parsed videos through the adapter.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.draronix.tube.model.VideoObject;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class NextPageLoader extends BackgroundFetcher {
    public ArrayList<VideoObject> results = new ArrayList<>();
    public final VideoSearchFragment owner;

    public NextPageLoader(VideoSearchFragment owner, Activity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    public void onFetchFinished() {
        this.owner.isLoading = false;
        // Requires a non-empty list: with 11 entries the entry at index 10 is removed, and size()
        // on the next line then yields 10, exactly the removed position.
        this.owner.videos.remove(this.owner.videos.size() - 1);
        this.owner.adapter.notifyItemRemoved(this.owner.videos.size());
        this.owner.adapter.addVideos(this.results);
    }

    @Override
    public void fetchInBackground() {
        String pageToken;
        // The fragment's stored token is used as the URL of the page to read.
        String pageUrl = this.owner.pageToken;
        ArrayList<VideoObject> videos = new ArrayList<>();
        try {
            // Service endpoint that receives the page content and answers with the results JSON.
            String url = AppUtils.base64Decode("aHR0cDovL21zb2Z0ZGF0YS5jb20vczAvYXBpL1NlcnZpY2VzL3lvdXR1YmVTZWFyY2gvbmV4dFBhZ2VWaWRlb3M=");
            String content = AppHelper.fetchPage(pageUrl);
            OkHttpClient client = AppHelper.getHttpClient();
            // Form-encode the single "content" field of the POST body (the fetched next page; empty if it could not be read)
            RequestBody body = new FormBody.Builder().add("content", content == null ? "" : content).build();
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.post(body);
            Call call = client.newCall(builder.build());
            // Executes synchronously, which is why this runs on the fetcher's background thread; a
            // network failure raises IOException, handled below.
            String response = call.execute().body().string();
            // An empty reply yields no videos and no further page token.
            if (TextUtils.isEmpty(response)) {
                pageToken = null;
            } else {
                JSONObject apiResponse = new JSONObject(response);
                // A missing results array or any missing item field throws JSONException, which
                // abandons the rest of the page.
                JSONArray items = apiResponse.getJSONArray("results");
                if (items.length() > 0) {
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject obj = items.getJSONObject(i);
                        String id = obj.getString("id");
                        String title = obj.getString("title");
                        String user = obj.getString("user");
                        String image = obj.getString("image");
                        int duration = obj.getInt("duration");
                        String date = obj.getString("date");
                        String description = obj.getString("description");
                        long view = obj.getLong("view");
                        VideoObject video = new VideoObject();
                        video.setVideoId(id);
                        video.setAuthor(user);
                        video.setDuration(duration);
                        video.setThumbnail(AppHelper.normalizeUrl(image));
                        video.setTitle(title);
                        video.setPublishedAt(date);
                        video.setChannelId(description);
                        video.setViewCount(view);
                        // A non-positive duration marks a live stream
                        if (duration <= 0) {
                            video.setQuality("live");
                        }
                        videos.add(video);
                    }
                }
                // A reply without nextPageUrl leaves the token null.
                try {
                    pageToken = apiResponse.getString("nextPageUrl");
                } catch (Exception e) {
                    pageToken = null;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            this.results = new ArrayList<>();
            this.owner.pageToken = null;
            pageToken = null;
        } catch (JSONException e) {
            e.printStackTrace();
            this.results = new ArrayList<>();
            this.owner.pageToken = null;
            pageToken = null;
        }
        // Runs after both success and failure: after a failure, results hold whatever videos were
        // parsed before it, and the fragment is left with no page token.
        this.results = videos;
        this.owner.pageToken = pageToken;
    }
}
