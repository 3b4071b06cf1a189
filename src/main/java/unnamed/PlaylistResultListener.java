/*
 * Applies a loaded page of playlists to the search fragment. It replaces the fragment's list and
 * next-page token, clears the loading flag and refreshes the adapter. It then swaps the progress
 * bar for the list and shows the empty message only when no playlists came back.
 */
package unnamed;

import android.view.View;

import com.draronix.tube.model.PlaylistObject;

import java.util.ArrayList;

public class PlaylistResultListener implements PlaylistPageListener {
    public final PlaylistSearchFragment controller;

    public PlaylistResultListener(PlaylistSearchFragment controller) {
        this.controller = controller;
    }

    @Override
    public void onPlaylistsLoaded(ArrayList<PlaylistObject> playlists, String pageToken) {
        controller.playlists = playlists;
        controller.nextPageUrl = pageToken;
        controller.loading = false;
        controller.adapter.items = controller.playlists;
        controller.adapter.notifyDataSetChanged();
        controller.progressBar.setVisibility(View.GONE);
        controller.recyclerView.setVisibility(View.VISIBLE);
        if (controller.playlists.size() > 0) {
            controller.emptyText.setVisibility(View.GONE);
        } else {
            controller.emptyText.setVisibility(View.VISIBLE);
        }
    }
}
