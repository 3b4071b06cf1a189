/*
 * Background task that loads the bundled genre list into BrowserFragment's playlistStore. It then
 * reads back every stored playlist into fragment.playlists, and after the fetch it asks the
 * fragment to build its tabs if any were found.
 */
package unnamed;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the genre table from the genre list shipped with the app (assets/genres.json: id and
 * title of each genre's playlist), then lets BrowserFragment build its tabs.
 */
public class PlaylistLoader extends BackgroundFetcher {
    public final BrowserFragment fragment;

    public PlaylistLoader(BrowserFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public void fetchInBackground() {
        try {
            JSONArray genres = new JSONArray(AppUtils.readAssetFile(context, "genres.json"));
            for (int i = 0; i < genres.length(); i++) {
                JSONObject genre = genres.getJSONObject(i);
                // Each genre is saved as a KeyValuePair of its id and title.
                fragment.playlistStore.save(new KeyValuePair(genre.getString("id"), genre.getString("title")));
            }
        } catch (JSONException e) {
            // A bad entry stops the loop there; genres saved before it remain stored.
            e.printStackTrace();
        }
        // Read after the saves and even after a JSON error, so the list holds whatever the store
        // now has.
        fragment.playlists = fragment.playlistStore.store.getAllPlaylists();
    }

    @Override
    public void onFetchFinished() {
        // With no playlists no message is sent, and the tabs are not built.
        if (fragment.playlists.size() > 0) {
            fragment.sendMessage(0);
        }
    }
}
