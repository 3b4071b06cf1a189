/*
 * Runs a tracks-tab video search in the background. It downloads the YouTube results page for the
 * URL-encoded query and posts that HTML, as a form field named content, to a service URL decoded
 * at run time. It then parses the JSON reply into VideoObjects. fetchInBackground stores the list
 * and the next-page token on the fragment. onFetchFinished then gives the list to the adapter,
 * hides the progress bar, shows the results and shows or hides the empty text.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.draronix.tube.model.VideoObject;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchTask extends BackgroundFetcher
{
  public final String query;
  public final VideoSearchFragment tracksFragment;

  public SearchTask(VideoSearchFragment tracksFragment, Activity activity, String query)
  {
    super(activity);
    this.tracksFragment = tracksFragment;
    this.query = query;
  }

  @Override
  public void fetchInBackground()
  {

    // Encoding keeps spaces and symbols in the query intact inside the URL.
    String searchKeyword = AppUtils.urlEncode(this.query);
    String pageToken = null;
    ArrayList<VideoObject> videos = new ArrayList<>();
    try {
      String page = AppHelper.fetchPage("https://www.youtube.com/results?search_query="+searchKeyword);
      String url = AppUtils.base64Decode("aHR0cDovL21zb2Z0ZGF0YS5jb20vczAvYXBpL1NlcnZpY2VzL3lvdXR1YmVTZWFyY2gvc2VhcmNoVmlkZW9z");
      OkHttpClient client = AppHelper.getHttpClient();
      // With no page, no request is made, and an empty list and a null token are stored.
      if (page != null) {
        RequestBody body = new FormBody.Builder().add("content", page).build();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(body);
        Call call = client.newCall(builder.build());

        String json = null;
		try {
			// A network failure is only printed, so json stays null and parsing is skipped.
			json = call.execute().body().string();
		} catch (IOException e) {
			e.printStackTrace();
		}

        if (!TextUtils.isEmpty(json)) {
          // Each item must carry all eight fields with the right types. Otherwise a JSONException
          // ends the loop and is caught below, keeping only the items parsed before it and leaving
          // the token null.
          JSONObject apiResponse = new JSONObject(json);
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
              String des = obj.getString("description");
              long view = obj.getLong("view");

              VideoObject video = new VideoObject();
              video.setVideoId(id);
              video.setAuthor(user);
              video.setDuration(duration);
              video.setThumbnail(AppHelper.normalizeUrl(image));
              video.setTitle(title);
              video.setPublishedAt(date);
              // The description text is stored through setChannelId.
              video.setChannelId(des);
              video.setViewCount(view);
              // A duration of zero or less marks the video as live through its quality field.
              if (duration <= 0) {
                video.setQuality("live");
              }
              videos.add(video);
            }
          }
          // A missing nextPageUrl leaves the token null; the exception is swallowed so the parsed
          // list is still stored.
          try{
          pageToken = apiResponse.getString("nextPageUrl");
          } catch (Exception e){
          	 
          }
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    } catch (JSONException e) {
      e.printStackTrace();
    }

    // Runs after any failure too, so an error produces an empty list and a null token.
    VideoSearchFragment.setVideos(tracksFragment, videos);
    tracksFragment.pageToken = pageToken;
  }

  @Override
  public void onFetchFinished()
  {
    // Clears the loading flag, then shows the list, and shows the empty text only when no videos
    // came back.
    tracksFragment.isLoading = false;
    tracksFragment.adapter.videos = tracksFragment.videos;
    tracksFragment.adapter.notifyDataSetChanged();
    tracksFragment.progressBar.setVisibility(View.GONE);
    tracksFragment.resultsList.setVisibility(View.VISIBLE);
    if (tracksFragment.videos.size() > 0) {
      tracksFragment.emptyText.setVisibility(View.GONE);
    } else {
      tracksFragment.emptyText.setVisibility(View.VISIBLE);
    }
  }
}
