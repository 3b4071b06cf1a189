/*
 * Lists the user's saved playlists on top of LocalListFragment. This class supplies fetch, which
 * reads every playlist from PlaylistStore, and show, which hands the list to the adapter. bindList
 * links the adapter to the refresh action that PlaylistDeleteListener broadcasts after a delete,
 * so the tab reloads when a playlist goes away.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draronix.tube.R;
import com.draronix.tube.model.MyPlayListObject;

import java.util.ArrayList;

/**
 * The My Playlist tab: the user's own playlists.
 */
public class MyPlaylistFragment extends LocalListFragment<MyPlayListObject> {
    public Activity activity;
    public MyPlaylistAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_playlist_fragment, container, false);
        // activity must be set before fetch runs, since the store is built from it.
        activity = getActivity();
        view.findViewById(R.id.btn_setting).setOnClickListener(new SettingsClickListener(this));
        adapter = new MyPlaylistAdapter(activity);
        adapter.callback = new HostCallback(this);
        bindList(view, adapter, "action.tubepro.tubis.ACTION_REFRESH_MYPLAYLIST");
        return view;
    }

    @Override
    public ArrayList<MyPlayListObject> fetch() {
        // A new store object is built on every fetch.
        return new PlaylistStore(activity).getAll();
    }

    @Override
    public void show(ArrayList<MyPlayListObject> playlists) {
        // The fetched list is used by reference, not copied.
        adapter.items = playlists;
        adapter.notifyDataSetChanged();
    }
}
