/*
 * Builds the page's list on LocalListFragment. onCreateView must prepare the store and the adapter
 * before bindList, because bindList starts the first background load, which calls fetch. fetch
 * reads favourites from the video table, and show puts them into ItemAdapter.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draronix.tube.R;
import com.draronix.tube.model.VideoObject;

import java.util.ArrayList;

/**
 * The Favorite page: favourite videos, newest first.
 */
public class FavoriteListFragment extends LocalListFragment<VideoObject> {
    public Context context;
    public ItemAdapter adapter;
    public FavoritesManager videoDatabase;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycleview_layout, container, false);
        context = getActivity();
        videoDatabase = new FavoritesManager(context);
        adapter = new ItemAdapter(getActivity());
        // ItemAdapter's row click casts this callback to CallbackWrapper, so it must be set before
        // any row can be tapped.
        adapter.callback = new CallbackWrapper(this);
        bindList(view, adapter, "action.tubepro.tubis.ACTION_REFRESH_FAVORITE");
        return view;
    }

    @Override
    public ArrayList<VideoObject> fetch() {
        return videoDatabase.dao.getFavorites();
    }

    @Override
    public void show(ArrayList<VideoObject> videos) {
        adapter.videos = videos;
        adapter.notifyDataSetChanged();
    }
}
