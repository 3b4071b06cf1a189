/*
 * Runs the library screens end to end under Robolectric. Tests build MainActivity, drive rows,
 * popup menus and dialogs through the helpers, and use waitFor until asynchronous loads show the
 * expected ids. Tests that need network results start StandInServer and set the tube.server system
 * property to its origin, together with a search mode preference. tearDown stops the server and
 * clears the property, so later tests start without it. Two tests check storage rules directly on
 * PlaylistStore, JoinStore, AddVideoToPlaylistListener and VideoStore.
 */
package com.draronix.tube;

import static com.draronix.tube.TestThreads.idle;
import static com.draronix.tube.TestThreads.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.draronix.tube.model.MyPlayListObject;
import com.draronix.tube.model.PlaylistObject;
import com.draronix.tube.model.VideoObject;
import com.draronix.tube.player.PlayerServiceOnline;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StandInServer;
import unnamed.AddVideoToPlaylistListener;
import unnamed.AppHelper;
import unnamed.AppSettings;
import unnamed.AppUtils;
import unnamed.FavoritesManager;
import unnamed.HistoryListFragment;
import unnamed.ItemTouchCallback;
import unnamed.JoinStore;
import unnamed.PlaylistDetailFragment;
import unnamed.GenreTabFragment;
import unnamed.PlaylistJoin;
import unnamed.PlaylistStore;
import unnamed.SizeAdapter;
import unnamed.VideoStore;

/** The library: history, favourites, own playlists, playlist pages of search results, genres, share. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    @After
    public void settleThreads() throws InterruptedException {
        TestThreads.settle();
    }

    private static final String A = "action.tubepro.tubis.";
    private Application app;
    private AppSettings prefs;
    private StandInServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = new AppSettings(app);
        // Overlay permission is granted up front for every test.
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
        System.clearProperty("tube.server");
    }

    private MainActivity main() {
        // setup takes the activity through create, start and resume before idle runs the work they
        // queued.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return a;
    }

    private void useServer(int searchMode) throws Exception {
        server = StandInServer.start();
        // Each test calls this before building the activity, so the property and the search mode
        // are in place when it starts.
        System.setProperty("tube.server", server.origin());
        prefs.preferences.edit().putInt(prefs.keySearchMode, searchMode).commit();
    }

    /**
     * Every test video has the same author, length and view count; only the id and the title
     * differ.
     */
    private static VideoObject video(String id) {
        VideoObject v = new VideoObject();
        v.setVideoId(id);
        v.setTitle("Song " + id);
        v.setAuthor("Channel");
        v.setDuration(200);
        v.setViewCount(1234);
        return v;
    }

    private static ArrayList<VideoObject> videos(String... ids) {
        ArrayList<VideoObject> list = new ArrayList<>();
        for (String id : ids) list.add(video(id));
        return list;
    }

    /** The video ids of a list, in order, null entries as "…". */
    private static String ids(List<VideoObject> list) {
        StringBuilder s = new StringBuilder();
        for (VideoObject v : list) s.append(v == null ? "…" : v.getVideoId()).append(' ');
        return s.toString().trim();
    }

    private static RecyclerView.ViewHolder row(View root, int position) {
        // A RecyclerView binds no view holders until it is measured and laid out, so the list gets
        // a fixed 1080 by 4000 frame. findViewHolderForAdapterPosition returns null for rows
        // outside it.
        RecyclerView rv = root.findViewById(R.id.recycler_view);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position);
    }

    /** Opens a row's ⋮ menu and picks the item. */
    private static void menu(View root, int position, int item) {
        // The row's option button builds the PopupMenu. Its click listener is then called directly
        // with the chosen item, with the same effect as tapping it.
        row(root, position).itemView.findViewById(R.id.btn_option).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        idle();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    private static <T> T find(View v, Class<T> type) {
        // Searches depth first, the view itself and then each child in order, and returns the
        // first match or null.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    /** Types the name into the open name dialog and presses Ok. */
    private static void name(String text) {
        find(dialog().getWindow().getDecorView(), EditText.class).setText(text);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    private static ArrayList<VideoObject> playlistVideos(int playlistId) {
        // Reads through a fresh FavoritesManager's store, so the result reflects the database
        // rather than any screen's list.
        return new FavoritesManager(RuntimeEnvironment.getApplication()).dao.getPlaylistVideos(playlistId);
    }

    private MainActivity playThree() throws InterruptedException {
        MainActivity a = main();
        Robolectric.buildService(PlayerServiceOnline.class).create();
        ArrayList<VideoObject> list = videos("a1", "b2", "c3");
        // Playing a1, b2 and c3 in turn leaves history newest first as c3 b2 a1; every test that
        // uses this helper starts from that order.
        for (int i = 0; i < 3; i++) {
            AppUtils.playVideoList(a, list, i);
            idle();
        }
        HistoryListFragment h = a.libraryFragment.historyFragment;
        waitFor(() -> h.adapter.videos != null && ids(h.adapter.videos).equals("c3 b2 a1"));
        return a;
    }

    // Played videos are listed in History newest first; the menu removes one; a drag reorders and the order
    // is kept on reload; Clear all (History tab) empties it.
    @Test
    public void historyListsPlaysMenuRemovesDragReordersClearEmpties() throws Exception {
        MainActivity a = playThree();
        HistoryListFragment h = a.libraryFragment.historyFragment;
        View root = h.getView();
        // Row 1 is b2, so c3 and a1 remain.
        menu(root, 1, R.id.menu_delete_video);
        waitFor(() -> ids(h.adapter.videos).equals("c3 a1"));

        RecyclerView rv = root.findViewById(R.id.recycler_view);
        // Moving row 0 onto row 1 swaps c3 and a1 in the adapter at once; the reload below checks
        // that the order was saved.
        new ItemTouchCallback(h.adapter).onMove(rv, row(root, 0), row(root, 1));
        assertEquals("a1 c3", ids(h.adapter.videos));
        // load rereads the database, so the same order afterwards proves the drag was stored.
        h.load();
        waitFor(() -> ids(h.adapter.videos).equals("a1 c3"));

        // With the History tab selected, Clear all asks for confirmation before it empties
        // history.
        a.libraryFragment.getView().findViewById(R.id.btn_clear_all).performClick();
        assertTrue(dialog().isShowing());
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> h.adapter.videos.isEmpty() && h.emptyText.getVisibility() == View.VISIBLE);
    }

    // "Add to favorite" from a row menu lists the video under Favorite (newest first); Clear all on the
    // Favorite tab empties it and leaves History alone.
    @Test
    public void favoritesAddedFromMenuAndClearedAll() throws Exception {
        MainActivity a = playThree();
        View history = a.libraryFragment.historyFragment.getView();
        // Rows 2 and 0 are a1 and c3; c3 is added last, so it is listed first.
        menu(history, 2, R.id.menu_add_favorite);
        menu(history, 0, R.id.menu_add_favorite);
        unnamed.FavoriteListFragment f = a.libraryFragment.favoriteFragment;
        waitFor(() -> f.adapter.videos != null && ids(f.adapter.videos).equals("c3 a1"));

        a.libraryFragment.tabLayout.getTabAt(1).select();
        idle();
        assertEquals(1, a.libraryFragment.selectedTab);
        a.libraryFragment.getView().findViewById(R.id.btn_clear_all).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> f.adapter.videos.isEmpty());
        assertEquals("c3 b2 a1", ids(a.libraryFragment.historyFragment.adapter.videos));
    }

    // Add to Playlist with no playlist names a new one holding the video; the same video again is refused;
    // rename refuses an empty or taken name; the row opens the playlist's videos; Clear empties it; Delete removes it.
    @Test
    public void ownPlaylistsCreateAddRenameOpenClearDelete() throws Exception {
        MainActivity a = playThree();
        View history = a.libraryFragment.historyFragment.getView();
        // No playlist exists yet, so the menu opens the name dialog instead of a choice list.
        menu(history, 0, R.id.menu_add_playlist);
        name("Road");
        assertEquals("Add Song c3 to Playlist Road successed", ShadowToast.getTextOfLatestToast());
        // Row 0 is c3 again, now offered a choice list with Road at index 0.
        menu(history, 0, R.id.menu_add_playlist);
        ListView choices = find(dialog().getWindow().getDecorView(), ListView.class);
        shadowOf(choices).performItemClick(0);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Video already exists in Playlist Road", ShadowToast.getTextOfLatestToast());
        // Row 1 is b2, and it joins Road, so the playlist holds two videos.
        menu(history, 1, R.id.menu_add_playlist);
        shadowOf(find(dialog().getWindow().getDecorView(), ListView.class)).performItemClick(0);
        press(DialogInterface.BUTTON_POSITIVE);

        unnamed.MyPlaylistFragment mine = a.myPlaylistFragment;
        View root = mine.getView();
        // The playlist list loads asynchronously, so the test waits for one entry that counts two
        // videos.
        waitFor(() -> mine.adapter.items.size() == 1 && mine.adapter.items.get(0).getCount() == 2);
        menu(root, 0, R.id.menu_rename);
        name("");
        assertEquals("Invalid playlist name", ShadowToast.getTextOfLatestToast());
        menu(root, 0, R.id.menu_rename);
        name("Road");
        assertEquals("Playlist Road already existed. Please try again", ShadowToast.getTextOfLatestToast());
        menu(root, 0, R.id.menu_rename);
        name("Trip");
        waitFor(() -> mine.adapter.items.get(0).getName().equals("Trip"));

        // A row tap opens the playlist page, which lists videos in the order they joined: c3, then
        // b2.
        row(root, 0).itemView.performClick();
        idle();
        unnamed.PlaylistVideosFragment page = a.myPlaylistDetailFragment;
        assertTrue(page.isVisible());
        waitFor(() -> ids(page.adapter.videos).equals("c3 b2"));
        page.getView().findViewById(R.id.btn_clear).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // Clearing also resets the count shown on the playlist list to 0.
        waitFor(() -> page.adapter.videos.isEmpty() && mine.adapter.items.get(0).getCount() == 0);
        page.getView().findViewById(R.id.btn_back).performClick();
        idle();
        // Back pops the playlist page, which leaves the back stack empty.
        assertEquals(0, a.getSupportFragmentManager().getBackStackEntryCount());

        menu(root, 0, R.id.menu_delete);
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> mine.adapter.items.isEmpty() && mine.emptyText.getVisibility() == View.VISIBLE);
    }

    /**
     * Shared by both search modes: the same ids, order and title are expected whichever path loads
     * the pages.
     */
    private void openSearchPlaylistAndScroll() throws Exception {
        MainActivity a = main();
        PlaylistObject p = new PlaylistObject();
        p.setYtId("PLlofimusic01");
        p.setName("Lofi Music Beats");
        AppUtils.requestPlaylistVideos(a, p);
        idle();
        PlaylistDetailFragment page = a.playlistDetailFragment;
        assertTrue(page.isVisible());
        // At least eight rows and no null footer mean the first page has finished loading.
        waitFor(() -> page.items.size() >= 8 && !page.items.contains(null));
        // Lays out the list first, so scrollBy has rows to move past and the paging listener sees
        // the end approach.
        row(page.getView(), 0);
        ((RecyclerView) page.getView().findViewById(R.id.recycler_view)).scrollBy(0, 3000);
        waitFor(() -> page.items.size() == 10 && !page.items.contains(null));
        assertEquals("vid00000001 vid00000002 vid00000003 vid00000018 vid00000017 vid00000016 vid00000020 vid00000028 "
                + "vid00000004 vid00000005", ids(page.items));
        assertEquals("Lofi Music Beats", ((android.widget.TextView) page.getView().findViewById(R.id.txt_title)).getText().toString());
        // A null nextPageUrl after the second page means no further page exists.
        assertNull(page.nextPageUrl);
    }

    // In search mode 1 a playlist of the search results opens as a page with its videos from the server (posted to
    // the search API) and loads its next page on scroll.
    @Test
    public void playlistPageLoadsVideosAndNextPageMode1() throws Exception {
        useServer(1);
        openSearchPlaylistAndScroll();
    }

    // In search mode 2 the same, the pages parsed by the asset script (the WebView's part done by Rhino).
    @Test
    @Config(shadows = RhinoWebView.class)
    public void playlistPageLoadsVideosAndNextPageMode2() throws Exception {
        useServer(2);
        openSearchPlaylistAndScroll();
    }

    // With menu type 1 the Genres tab shows a tab per genre playlist; each tab loads its playlist's videos.
    @Test
    public void genresShowATabPerGenreEachLoadingItsVideos() throws Exception {
        useServer(1);
        // Menu type 1 makes Genres the first page of the main pager.
        prefs.preferences.edit().putInt(prefs.keyMenuType, 1).commit();
        MainActivity a = main();
        assertEquals("Genres", a.viewPager.getAdapter().getPageTitle(0));
        unnamed.BrowserFragment genres = a.genresFragment;
        // Tabs appear only once the genre list has loaded; six are expected, with Jazz fourth.
        waitFor(() -> genres.tabLayout.getTabCount() == 6);
        assertEquals("Jazz", genres.tabLayout.getTabAt(3).getText().toString());
        ViewPager pager = genres.viewPager;
        GenreTabFragment first = (GenreTabFragment) genres.pagerAdapter.getItem(0);
        // The first tab is the current page, so it loads its eight videos without being selected.
        waitFor(() -> first.adapter != null && first.adapter.videos != null && first.adapter.videos.size() == 8);
        GenreTabFragment classical = (GenreTabFragment) genres.pagerAdapter.getItem(2);
        // A tab two pages away from the current one has not loaded yet; selecting it starts its
        // load.
        assertNull(classical.adapter.videos);
        pager.setCurrentItem(2);
        waitFor(() -> classical.adapter.videos != null && ids(classical.adapter.videos).equals("vid00000006 vid00000007"));
    }

    // Share from a row menu starts a chooser with the video's watch link.
    @Test
    public void shareStartsChooserWithWatchLink() throws Exception {
        MainActivity a = playThree();
        menu(a.libraryFragment.historyFragment.getView(), 0, R.id.menu_share);
        Intent chooser;
        // Other activities started earlier are skipped until the chooser intent turns up.
        do chooser = shadowOf(app).getNextStartedActivity(); while (!Intent.ACTION_CHOOSER.equals(chooser.getAction()));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Row 0 is c3, so the shared text ends with its id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("watch?v=c3"));
    }

    // Rules: a video joins a playlist once; the playlist count and cover follow what is added, a rename keeps
    // them and a clear resets the count; deleting a playlist removes its links.
    @Test
    public void joinDuplicatesCountsAndCovers() {
        PlaylistStore store = new PlaylistStore(app);
        store.add(new MyPlayListObject(4, "Mix", "", 0));
        VideoObject x = video("x1"), y = video("y2");
        x.setThumbnail("http://img/x1");
        y.setThumbnail("http://img/y2");
        // x is added twice. The second add must be refused, so the count stays 2 and the cover
        // follows the last accepted video, y2.
        for (VideoObject v : Arrays.asList(x, y, x)) {
            SizeAdapter choice = new SizeAdapter(app, new String[]{"Mix"});
            choice.selectedIndex = 0;
            // selectedIndex 0 selects Mix, as ticking it in the dialog would.
            new AddVideoToPlaylistListener(choice, store.getAll(), app, v).onClick(null, 0);
        }
        MyPlayListObject mix = store.getAll().get(0);
        assertEquals(2, mix.getCount());
        assertEquals("http://img/y2", mix.getImage());
        assertEquals("x1 y2", ids(playlistVideos(4)));
        // A direct JoinStore insert of a link that already exists adds no second row either.
        new JoinStore(app).insert(new PlaylistJoin(4, "y2"));
        assertEquals("x1 y2", ids(playlistVideos(4)));
        // With no index selected, the listener refuses and shows a toast.
        SizeAdapter none = new SizeAdapter(app, new String[]{"Mix"});
        new AddVideoToPlaylistListener(none, store.getAll(), app, y).onClick(null, 0);
        assertEquals("No item selected, Please try again!", ShadowToast.getTextOfLatestToast());

        assertTrue(store.exists("Mix"));
        assertFalse(store.exists("mix2"));
        store.delete(mix);
        assertTrue(store.getAll().isEmpty());
        // Deleting the playlist also removes its join rows, so no videos are listed for id 4.
        assertTrue(playlistVideos(4).isEmpty());
    }

    // Rule: favourite order (likes) and history order (dislikes) are written apart: replaying a favourite keeps
    // it a favourite.
    @Test
    public void favouriteAndHistoryOrdersKeptApart() {
        VideoStore dao = new FavoritesManager(app).dao;
        // No favourite exists yet, so this one gets favourite order 1.
        AppHelper.addToFavorites(app, video("v1"));
        VideoObject replay = video("v1");
        replay.setHistoryOrder(9);
        // Of the order columns, update writes only dislikes, so likes keeps 1.
        dao.update(replay); // as the player records a play
        assertEquals(1, dao.getFavorites().get(0).getFavoriteOrder());
        assertEquals(9, dao.getHistory().get(0).getHistoryOrder());
    }
}
