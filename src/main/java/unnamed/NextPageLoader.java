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
    public final SearchResultsFragment2 owner;

    public NextPageLoader(SearchResultsFragment2 searchResultsFragment2, Activity activity) {
        super(activity);
        this.owner = searchResultsFragment2;
    }

    @Override
    public void onFetchFinished() {
        SearchResultsFragment2 searchResultsFragment2 = this.owner;
        searchResultsFragment2.isLoading = false;
        searchResultsFragment2.videos.remove(searchResultsFragment2.videos.size() - 1);
        this.owner.adapter.notifyItemRemoved(this.owner.videos.size());
        this.owner.adapter.addVideos(this.results);
    }

    @Override
    public void fetchInBackground() {
        String str;
        String str2 = this.owner.pageToken;
        ArrayList<VideoObject> arrayList = new ArrayList<>();
        try {
            String url = AppUtils.base64Decode("aHR0cDovL21zb2Z0ZGF0YS5jb20vczAvYXBpL1NlcnZpY2VzL3lvdXR1YmVTZWFyY2gvbmV4dFBhZ2VWaWRlb3M=");
            String content = AppHelper.fetchPage(str2);
            OkHttpClient client = AppHelper.getHttpClient();
            // Form-encode the single "content" field of the POST body (the fetched next page; empty if it could not be read)
            RequestBody body = new FormBody.Builder().add("content", content == null ? "" : content).build();
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.post(body);
            Call call = client.newCall(builder.build());
            String response = call.execute().body().string();
            if (TextUtils.isEmpty(response)) {
                str = null;
            } else {
                JSONObject jSONObject = new JSONObject(response);
                JSONArray jSONArray = jSONObject.getJSONArray("results");
                if (jSONArray.length() > 0) {
                    for (int i = 0; i < jSONArray.length(); i++) {
                        JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                        String string = jSONObject2.getString("id");
                        String string2 = jSONObject2.getString("title");
                        String string3 = jSONObject2.getString("user");
                        String string4 = jSONObject2.getString("image");
                        int i2 = jSONObject2.getInt("duration");
                        String string5 = jSONObject2.getString("date");
                        String string6 = jSONObject2.getString("description");
                        long j = jSONObject2.getLong("view");
                        VideoObject videoObject = new VideoObject();
                        videoObject.setTitle(string);
                        videoObject.setDescription(string3);
                        videoObject.setViewCount(i2);
                        videoObject.setThumbnail(AppHelper.normalizeUrl(string4));
                        videoObject.setId(string2);
                        videoObject.setPublishedAt(string5);
                        videoObject.setChannelId(string6);
                        videoObject.setDuration(j);
                        // A non-positive duration marks a live stream
                        if (i2 <= 0) {
                            videoObject.setQuality("live");
                        }
                        arrayList.add(videoObject);
                    }
                }
                try {
                    str = jSONObject.getString("nextPageUrl");
                } catch (Exception e) {
                    str = null;
                }
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            this.results = new ArrayList<>();
            this.owner.pageToken = null;
            str = null;
        } catch (JSONException e3) {
            e3.printStackTrace();
            this.results = new ArrayList<>();
            this.owner.pageToken = null;
            str = null;
        }
        this.results = arrayList;
        this.owner.pageToken = str;
    }
}
