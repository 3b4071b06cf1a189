/*
 * Tests search as MainActivity shows it. One server is started for the whole class, and its origin
 * reaches the app through the tube.server system property. RhinoWebView is installed as the
 * WebView shadow, so search mode 2, which goes through the page script, can return results. Each
 * test first stores the search mode, reopens MainActivity, types into SearchFragment and then uses
 * waitFor to alternate real sleeps with looper time until the fetched results appear.
 */
package com.draronix.tube;

import static com.draronix.tube.TestThreads.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draronix.tube.model.PlaylistObject;
import com.draronix.tube.model.VideoObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StandInServer;
import unnamed.AppSettings;
import unnamed.PlaylistResponseHandler;
import unnamed.SearchFragment;
import unnamed.SearchHistoryItem;
import unnamed.SearchResultsCallback;
import unnamed.PlaylistSearchFragment;
import unnamed.VideoSearchFragment;

/** Search through SearchFragment as MainActivity shows it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RhinoWebView.class)
public class SearchTest {
    @After
    public void settleThreads() throws InterruptedException {
        TestThreads.settle();
    }

    private static StandInServer server;
    private AppSettings prefs;
    private ActivityController<MainActivity> screen;
    private MainActivity main;
    private SearchFragment f;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        // Set before any activity is built and cleared once all tests are done.
        System.setProperty("tube.server", server.origin());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("tube.server");
        server.stop();
    }

    @Before
    public void setUp() {
        // Granted before any activity opens, so MainActivity starts with the overlay permission
        // already in place.
        ShadowSettings.setCanDrawOverlays(true);
        prefs = new AppSettings(RuntimeEnvironment.getApplication());
    }

    private void open(int searchMode) {
        // commit rather than apply writes the mode at once, before the new MainActivity reads it
        // during setup.
        prefs.preferences.edit().putInt(prefs.keySearchMode, searchMode).commit();
        // Takes the previous activity down through pause, stop and destroy, so tests that loop
        // over both modes never keep two MainActivity instances alive.
        if (screen != null) screen.pause().stop().destroy();
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        idle();
        f = main.searchFragment;
    }

    /** Lets the fetch threads run and the main looper (frames included) catch up. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of a 40 ms sleep plus 20 ms of looper time, about 8 s of real time. The
        // assertion after the loop makes a timeout fail instead of letting the test go on.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    private void search(String keyword) {
        // The text is set first so the search-key handler that onEditorAction triggers reads this
        // keyword.
        f.searchInput.setText(keyword);
        f.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row not laid out, which would throw
        // here, so the tests wait for the holder before reading it.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private List<String> history() {
        List<String> names = new ArrayList<>();
        // Names in adapter order, which the tests expect newest first.
        for (SearchHistoryItem item : f.historyAdapter.items) names.add(item.name);
        return names;
    }

    // Typing fetches suggestions; a tapped one is searched (and its fetch does not bring the list back);
    // the clear button empties the box and hides itself and the suggestions.
    @Test
    public void typingShowsSuggestionsThatCanBeSearchedAndClearingHidesThem() throws Exception {
        open(1);
        RecyclerView list = main.findViewById(R.id.recycler_view_suggestion);
        // The clear button is hidden while the box is empty and appears with the first typed text.
        assertEquals(View.GONE, f.clearButton.getVisibility());
        f.searchInput.setText("lofi");
        assertEquals(View.VISIBLE, f.clearButton.getVisibility());
        // Waits for all four suggestions fetched for "lofi" to be laid out as rows.
        waitFor(() -> list.getChildCount() == 4);
        assertEquals("Lofi Music Beats to Study", text(list, 0, R.id.txt_suggestion));

        // Tapping a suggestion puts it in the box and runs it as the video query; the suggestion
        // list is emptied and the fetch this causes does not fill it again.
        row(list, 2).performClick();
        assertEquals("Lofi Radio Live", f.searchInput.getText().toString());
        assertEquals("Lofi Radio Live", f.tracksFragment.query);
        waitFor(() -> f.tracksFragment.videos.size() > 0);
        assertEquals("Lofi Radio Live", f.tracksFragment.videos.get(0).getTitle());
        assertEquals(0, f.suggestionAdapter.getItemCount());

        f.searchInput.setText("pia");
        waitFor(() -> f.suggestionAdapter.getItemCount() > 0);
        f.clearButton.performClick();
        assertEquals("", f.searchInput.getText().toString());
        assertEquals(View.GONE, f.clearButton.getVisibility());
        assertEquals(0, f.suggestionAdapter.getItemCount());
    }

    // A keyword lists the matching videos with title, channel, views and length (live: dot and LIVE), through
    // the search API (mode 1) and through the page script (mode 2); an empty keyword changes nothing.
    @Test
    public void keywordListsMatchingVideosInBothSearchModes() throws Exception {
        // Runs the same checks through search mode 1 and then mode 2, reopening MainActivity for
        // each.
        for (int mode = 1; mode <= 2; mode++) {
            open(mode);
            VideoSearchFragment t = f.tracksFragment;
            search("lofi");
            // The progress bar shows right after submitting, before any result arrives.
            assertEquals(View.VISIBLE, t.progressBar.getVisibility());
            RecyclerView list = t.resultsList;
            waitFor(() -> list.getVisibility() == View.VISIBLE && t.adapter.getItemCount() == 3 && list.getChildCount() > 0);
            assertEquals(View.GONE, t.progressBar.getVisibility());
            assertEquals(View.GONE, t.emptyText.getVisibility());
            assertEquals("Lofi Music Beats to Study", text(list, 0, R.id.txt_name));
            assertEquals("Quiet Room", text(list, 0, R.id.txt_author));
            assertEquals("1.5M views", text(list, 0, R.id.txt_view));
            assertEquals("1:00:00", text(list, 0, R.id.txt_duration));
            // The live dot is hidden for a video that is not live.
            assertEquals(View.GONE, row(list, 0).findViewById(R.id.img_dot).getVisibility());
            // Scrolls so that row 2, the live video, is bound before it is read.
            list.scrollToPosition(2);
            waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);
            assertEquals("LIVE", text(list, 2, R.id.txt_duration));
            assertEquals("12K views", text(list, 2, R.id.txt_view));
            assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.img_dot).getVisibility());
            assertEquals("vid00000003", t.videos.get(2).getVideoId());

            // An empty submit leaves the query, the three results and the history unchanged;
            // history holds only "lofi".
            search("");
            idle();
            assertEquals("lofi", t.query);
            assertEquals(3, t.videos.size());
            waitFor(() -> history().equals(Arrays.asList("lofi")));
        }
    }

    // Near the end of the list the next page is appended behind a loading footer, until there is none.
    @Test
    public void scrollingToTheEndAppendsPagesUntilTheLast() throws Exception {
        for (int mode = 1; mode <= 2; mode++) {
            open(mode);
            VideoSearchFragment t = f.tracksFragment;
            search("music");
            // Null entries in videos are loading footers, so the page counts only once no footer
            // remains. Pages come in 8s here: 8, then 16, then 20.
            waitFor(() -> t.videos.size() >= 8 && !t.videos.contains(null));
            t.resultsList.scrollToPosition(7);
            waitFor(() -> t.videos.size() == 16 && !t.videos.contains(null));
            // After the second page, the next-page token points to page 3; after the last page it
            // is null.
            assertTrue(t.pageToken.contains("page=3"));
            t.resultsList.scrollToPosition(15);
            waitFor(() -> t.videos.size() == 20 && !t.videos.contains(null));
            assertEquals(20, t.adapter.getItemCount());
            assertNull(t.pageToken);
            // Scrolling to the end with no token left sets isLoading but appends nothing; the list
            // stays at 20.
            t.resultsList.scrollToPosition(19);
            waitFor(() -> t.isLoading);
            assertEquals(20, t.videos.size());
        }
    }

    // Each search is recorded; the history lists newest first without repeats; a tapped entry is searched
    // again and moves to the top; Clear empties it.
    @Test
    public void searchHistoryIsRecordedListedNewestFirstRepeatedAndCleared() throws Exception {
        open(1);
        // Three searches with one repeat give two entries, with the repeated "piano" on top.
        search("piano");
        search("jazz");
        search("piano");
        main.findViewById(R.id.btn_history_search).performClick();
        assertEquals(View.VISIBLE, f.historyLayout.getVisibility());
        RecyclerView list = main.findViewById(R.id.recycler_view_history_search);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("piano", text(list, 0, R.id.txt_history));
        assertEquals("jazz", text(list, 1, R.id.txt_history));

        // Tapping an entry hides the history, searches it again and moves it to the top.
        row(list, 1).performClick();
        assertEquals(View.GONE, f.historyLayout.getVisibility());
        assertEquals("jazz", f.searchInput.getText().toString());
        assertEquals("jazz", f.tracksFragment.query);
        waitFor(() -> history().equals(Arrays.asList("jazz", "piano")));

        main.findViewById(R.id.txt_clear).performClick();
        waitFor(() -> history().isEmpty());
    }

    // The Playlists tab lists matching playlists, appends the next page near the end, and a tapped one opens
    // its playlist page in MainActivity (by the broadcast), in both search modes.
    @Test
    public void playlistsTabListsPagesAndOpensAPlaylist() throws Exception {
        for (int mode = 1; mode <= 2; mode++) {
            open(mode);
            // Item 1 of the pager is the Playlists tab.
            f.viewPager.setCurrentItem(1);
            PlaylistSearchFragment p = f.playlistsFragment;
            search("music");
            waitFor(() -> p.recyclerView.getChildCount() > 0);
            RecyclerView list = p.recyclerView;
            assertEquals("Lofi Music Beats", text(list, 0, R.id.txt_name));
            assertEquals("Quiet Room", text(list, 0, R.id.txt_author));
            assertEquals("10 videos", text(list, 0, R.id.txt_video_count));
            // Scrolling near the end loads the second and last page, giving 10 playlists and no
            // next-page URL.
            list.scrollToPosition(7);
            waitFor(() -> p.playlists.size() == 10 && !p.playlists.contains(null));
            assertNull(p.nextPageUrl);
            // A search made on the Playlists tab leaves the videos tab's query empty.
            assertEquals("", f.tracksFragment.query);
            list.scrollToPosition(0);
            waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);

            row(list, 0).performClick();
            idle();
            boolean sent = false;
            // Scans every broadcast; the last one with the playlist action decides whether it
            // carried the tapped playlist.
            for (Intent i : shadowOf(main.getApplication()).getBroadcastIntents()) {
                if ("action.tubepro.tubis.INTENT_GET_VIDEO_BY_PLAYLIST_ID".equals(i.getAction())) {
                    sent = "PLlofimusic01".equals(((PlaylistObject) i.getParcelableExtra("playlistObject")).getYtId());
                }
            }
            assertTrue(sent);
            assertTrue(main.playlistDetailFragment.isAdded());
        }
    }

    // Switching tabs runs the last submitted query (not an empty one) in the tab that comes into view.
    @Test
    public void switchingTabsRunsTheQueryInTheOtherTab() throws Exception {
        open(1);
        search("jazz");
        waitFor(() -> f.tracksFragment.videos.size() == 2);
        // The Playlists tab runs no query until it comes into view; then it runs "jazz".
        assertEquals("", f.playlistsFragment.query);
        f.viewPager.setCurrentItem(1);
        waitFor(() -> f.playlistsFragment.playlists.size() == 1);
        assertEquals("Jazz Music Evenings", f.playlistsFragment.playlists.get(0).getDisplayName());

        search("rock");
        waitFor(() -> f.playlistsFragment.playlists.size() == 1
                && "Rock Music Classics".equals(f.playlistsFragment.playlists.get(0).getDisplayName()));
        // A search made on the Playlists tab reaches the videos tab only when that tab is shown
        // again.
        assertEquals("jazz", f.tracksFragment.query);
        f.viewPager.setCurrentItem(0);
        assertEquals("rock", f.tracksFragment.query);
        waitFor(() -> f.tracksFragment.videos.size() == 2);
        search(""); // an empty submit keeps the query the other tab runs
        f.viewPager.setCurrentItem(1);
        assertEquals("rock", f.playlistsFragment.query);
    }

    // Every Nth search (here 2) loads an interstitial of the chosen type behind the loading dialog; the
    // stand-ins answer "no ad" and the dialog closes.
    @Test
    public void everyNthSearchTriesTheChosenInterstitial() {
        open(1);
        // With an interval of 2 and types 0 to 2, each round submits a pair of searches.
        prefs.preferences.edit().putInt(prefs.searchIntervalKey, 2).commit();
        for (int type = 0; type < 3; type++) {
            prefs.preferences.edit().putInt(prefs.keyInterstitialAdsType, type).commit();
            search("a" + type);
            // In each pair, the first search shows the loading dialog while the interstitial
            // loads; 250 ms of looper time is enough for the "no ad" answer to close it, and the
            // second search shows no dialog.
            assertTrue("type " + type, f.progressDialog.isShowing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            assertFalse("type " + type, f.progressDialog.isShowing());
            search("b" + type);
            assertFalse(f.progressDialog.isShowing());
        }
        // Three pairs make six counted searches.
        assertEquals(6, prefs.getSearchCount());
    }

    // Rules: result JSON with a missing key keeps the items before it and drops the next page; live and
    // protocol-relative thumbnails; no result at all (a failed request) gives an empty page.
    @Test
    public void resultJsonWithMissingKeysKeepsEarlierItems() {
        // The JSON is written with single quotes and turned into double quotes before it is
        // parsed.
        String ok = "{'id':'v1','title':'T','user':'U','image':'//i/1.jpg','duration':0,'date':'d','description':'x','view':5}";
        List<Object> got = new ArrayList<>();
        // The second result lacks keys, so parsing stops there: only v1 is kept and the next-page
        // URL is dropped.
        new SearchResultsCallback((videos, next) -> { got.add(videos); got.add(next); })
                .onResult(null, null, ("{'results':[" + ok + ",{'id':'v2','title':'T2'}],'nextPageUrl':'http://n'}").replace('\'', '"'));
        List<VideoObject> videos = (List<VideoObject>) got.get(0);
        assertEquals(1, videos.size());
        // A duration of 0 marks the video as live, and the protocol-relative "//i/1.jpg" gets an
        // https: prefix.
        assertEquals("live", videos.get(0).getQuality());
        assertEquals("https://i/1.jpg", videos.get(0).getThumbnail());
        assertEquals(5, videos.get(0).getViewCount());
        assertNull(got.get(1));

        // got fills in call order (indexes 0 and 1, then 2 and 3, then 4 and 5), which depends on
        // each onResult calling back before it returns.
        new PlaylistResponseHandler((lists, next) -> { got.add(lists); got.add(next); })
                .onResult(null, null, "{\"results\":[{\"id\":\"p\",\"title\":\"P\",\"user\":\"U\",\"image\":\"i\"}],\"nextPageUrl\":\"n\"}");
        // No playlist is kept from this item, and the next-page URL is dropped with it.
        assertTrue(((List<?>) got.get(2)).isEmpty());
        assertNull(got.get(3));

        // A failed request with no body still calls back, with an empty list and a null next page.
        new SearchResultsCallback((v, next) -> { got.add(v); got.add(next); }).onResult(null, new Exception("Canceled"), null);
        assertTrue(((List<?>) got.get(4)).isEmpty());
        assertNull(got.get(5));
    }

    // Rules: a next page that fails (here a 404 through the script pipeline) removes its footer and ends paging;
    // a later scroll adds no footer.
    @Test
    public void failedNextPageRemovesTheFooterAndStopsPaging() throws Exception {
        open(2);
        VideoSearchFragment t = f.tracksFragment;
        search("music");
        waitFor(() -> t.videos.size() >= 8 && !t.videos.contains(null));
        t.resultsList.scrollToPosition(7);
        waitFor(() -> t.videos.size() == 16 && !t.videos.contains(null));
        // Points the next page at a path that fails, so the next scroll loads a failing page.
        t.pageToken = server.origin() + "/gone";
        t.resultsList.scrollToPosition(15);
        // the footer came and went: the failure took the footer, not a video, off the list
        waitFor(() -> t.pageToken == null);
        // The list is back to its 16 videos, with no footer and no load in progress.
        assertEquals(16, t.videos.size());
        assertFalse(t.videos.contains(null) || t.isLoading);
        // Scrolls away and back to the end. Paging has ended, so isLoading turns true but no null
        // footer is added.
        t.resultsList.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        t.resultsList.scrollToPosition(15);
        waitFor(() -> t.isLoading);
        assertFalse(t.videos.contains(null));
    }
}
