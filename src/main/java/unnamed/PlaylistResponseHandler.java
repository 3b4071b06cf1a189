/*
 * Turns one JSON page of playlist results into PlaylistObject entries and a next-page token, then
 * reports both to a PlaylistPageListener. Each entry of the "results" array supplies id, title,
 * user, image and videoCount, and the image URL is passed through AppHelper.normalizeUrl before it
 * is stored as the thumbnail.
 */
package unnamed;

import android.text.TextUtils;

import com.draronix.tube.model.PlaylistObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PlaylistResponseHandler implements ApiClient.ResultCallback {

    public final PlaylistPageListener listener;

    public PlaylistResponseHandler(PlaylistPageListener listener) {
        this.listener = listener;
    }

    /**
     * result must be a String or null, holding one page of playlists as JSON. onPlaylistsLoaded is
     * always called, with any playlists parsed before a JSON error and a null token when none is
     * found.
     */
    @Override
    public void onResult(ApiClient client, Exception err, Object result) {
        // A non-String result throws ClassCastException here, outside the try block, so the
        // listener is not called.
        String json = (String) result;
        ArrayList<PlaylistObject> playlists = new ArrayList<PlaylistObject>();
        String nextPageToken = null;
        try {

            if (!TextUtils.isEmpty(json)) {
                JSONObject obj = new JSONObject(json);
                // A missing "results" key throws JSONException, which is caught below and leaves
                // the list empty.
                JSONArray arr = obj.getJSONArray("results");

                if (arr.length() > 0) {
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject playlistObj = arr.getJSONObject(i);
                        // getString and getInt throw on a missing field, which ends the loop and
                        // keeps only the entries parsed before it.
                        String id = playlistObj.getString("id");
                        String name = playlistObj.getString("title");
                        String author = playlistObj.getString("user");
                        String thumb = playlistObj.getString("image");
                        int videoCount = playlistObj.getInt("videoCount");

                        PlaylistObject playlistObject = new PlaylistObject();
                        playlistObject.setYtId(id);
                        playlistObject.setAuthor(author);
                        playlistObject.setVideoCount(videoCount);
                        playlistObject.setThumbnail(AppHelper.normalizeUrl(thumb));
                        playlistObject.setName(name);

                        playlists.add(playlistObject);

                    }
                }

                // A separate try lets a page without "nextPageUrl" still deliver its playlists,
                // with a null token.
                try {

                    nextPageToken = obj.getString("nextPageUrl");

                } catch (Exception ignored) {

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        listener.onPlaylistsLoaded(playlists, nextPageToken);
    }
}
