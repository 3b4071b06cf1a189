/*
 * Shows playlists as swipeable tabs, one page per playlist. When the database already holds
 * genres, onCreateView reads the stored playlists and posts message 0 to the handler, which builds
 * the tabs. Otherwise it starts a PlaylistLoader instead. setupTabs creates a GenreTabFragment for
 * each playlist, wires the pager, tab strip and page listener, and asks the first tab to load its
 * videos. loadTask is cancelled in onDestroy so a pending load stops with the fragment.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.draronix.tube.R;
import com.draronix.tube.model.PlaylistObject;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class BrowserFragment extends Fragment {
    public Activity activity;
    public int selectedTab = -1;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TabPagerAdapter pagerAdapter;
    public ArrayList<PlaylistObject>
        playlists;
    public ItemStoreWrapper
        playlistStore;
    public BackgroundFetcher loadTask;
    /**
     * A Handler built without a Looper binds to the creating thread's looper; message 0 triggers
     * setupTabs, other values are ignored, and returning false leaves the message to the Handler's
     * own handleMessage as well.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            Bundle bundle = message.getData();
            if (bundle.getInt("message") == 0)
                setupTabs(BrowserFragment.this);
            return false;
        }
    });

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.browser_fragment, container, false);
        activity = getActivity();
        playlists = new ArrayList<>();
        playlistStore = new ItemStoreWrapper(activity);
        new PlaylistDao(AppHelper.getDatabase(activity));
        activity.getSharedPreferences("MySharedPreferences", Context.MODE_PRIVATE);
        AppHelper.getDatabase(activity);

        tabLayout = layout.findViewById(R.id.tab_layout);
        viewPager = layout.findViewById(R.id.viewpager);

        layout.findViewById(R.id.btn_setting).setOnClickListener(new SettingsClickListener(this));

        // A positive genre count is taken as proof that playlists are already stored, so no loader
        // is started.
        if (playlistStore.store.countGenres() > 0) {
            playlists = playlistStore.store.getAllPlaylists();
            sendMessage(0);
        }
        else {
            // Any earlier loader is cancelled first so only one PlaylistLoader runs for this
            // fragment.
            if (loadTask != null) {
                loadTask.cancel();
                loadTask = null;
            }
            loadTask = new PlaylistLoader(this, activity);
            loadTask.start();
        }
        return layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }
    }

    /**
     * The int travels under the key "message" in the data Bundle; posting it defers setupTabs to a
     * later pass of the handler's queue instead of running it inline.
     */
    public void sendMessage(int message) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("message", message);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * Builds one GenreTabFragment per playlist and passes it under "playlistObject". Each
     * tab is titled with the playlist's display name.
     */
    public static void setupTabs(BrowserFragment fragment) {
        fragment.pagerAdapter = new TabPagerAdapter(fragment.getChildFragmentManager());
        List<Fragment> items = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        if (fragment.playlists.size() > 0) {
            for (int i = 0; i < fragment.playlists.size(); i++) {
                PlaylistObject playlist = fragment.playlists.get(i);
                GenreTabFragment fr = new GenreTabFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("playlistObject", playlist);
                fr.setArguments(bundle);
                items.add(fr);
                titles.add(playlist.getDisplayName());
            }
        }

        fragment.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        fragment.pagerAdapter.fragments = items;
        fragment.pagerAdapter.titles = titles;
        fragment.viewPager.setAdapter(fragment.pagerAdapter);
        // The offscreen limit equals the tab count, so every tab fragment stays alive once created
        // and swiping back does not rebuild it.
        fragment.viewPager.setOffscreenPageLimit(fragment.pagerAdapter.getCount());
        fragment.viewPager.addOnPageChangeListener(new TabPageChangeListener(fragment, items));
        // autoRefresh is false, so the tab strip takes its tabs and titles from the adapter now
        // and does not rebuild them when the adapter later changes.
        fragment.tabLayout.setupWithViewPager(fragment.viewPager, false);
        ((GenreTabFragment) items.get(0)).loadVideos();
    }
}
