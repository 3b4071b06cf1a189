/*
 * Runs the floating video player end to end under Robolectric. startApp opens MainActivity,
 * answers its overlay-permission request and builds by hand the two services it then asks to
 * start. The tests tap the player's views and call the JsBridge callbacks themselves, in the order
 * the page would send them. Each check reads back what the player did: the last "javascript:" URL
 * sent to its WebView (js()), the drawable resource of a button (icon()), values in AppSettings,
 * notification 101, and the broadcasts recorded by the shadow application. play() and ready() keep
 * the needed order: the list reaches the player first, then onPlayerReady, and only then does a
 * loadVideo command follow.
 */
package com.draronix.tube;

import static com.draronix.tube.TestThreads.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.draronix.tube.model.VideoObject;
import com.draronix.tube.player.PlayerServiceOnline;
import com.draronix.tube.player.ServiceFloating;
import com.draronix.tube.ui.SettingActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppSettings;
import unnamed.AppUtils;
import unnamed.FavoritesManager;
import unnamed.HistoryListFragment;
import unnamed.SleepTimerDialog;

/**
 * The floating player as MainActivity starts it. The page (res/raw/player) cannot play here, so the
 * tests read the "javascript:" calls the service hands its WebView and answer as the page would,
 * through the JsBridge registered as PlayerJavaInterface.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    @After
    public void settleThreads() throws InterruptedException {
        TestThreads.settle();
    }

    /**
     * Prefix of the app's broadcast action names; last() is compared against this prefix plus the
     * action.
     */
    private static final String A = "action.tubepro.tubis.";
    private Application app;
    private AppSettings prefs;
    private MainActivity main;
    private ServiceFloating floating;
    private PlayerServiceOnline player;
    /**
     * The object the page script would call; tests invoke its onPlayerReady, onPlayerStateChanged
     * and onCurrentTimeChanged directly to play the page's part.
     */
    private PlayerServiceOnline.JsBridge page;

    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = new AppSettings(app);
        // setup() runs the activity through create, start and resume, and during that MainActivity
        // queues the overlay-permission screen that is read just below.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity asks for drawing over other apps; the user allows it and comes back
        Intent ask = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        // Granted before the result is delivered, so MainActivity already sees the permission when
        // it handles the user's return.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(main).receiveResult(ask, android.app.Activity.RESULT_OK, null);
        // the system creates the services it was asked for: the dismiss overlay now, the player ~1.5 s later
        for (int i = 0; i < 100 && player == null; i++) {
            idle();
            // Robolectric does not create started services by itself, so every queued start intent
            // is drained here and its service is built, created and given onStartCommand.
            for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) {
                if (s.getComponent().getClassName().equals(ServiceFloating.class.getName())) {
                    floating = Robolectric.buildService(ServiceFloating.class, s).create().startCommand(0, 1).get();
                } else if (player == null) {
                    // Only the first player intent creates the service; further player starts seen
                    // in the same or later rounds are not built.
                    player = Robolectric.buildService(PlayerServiceOnline.class, s).create().startCommand(0, 2).get();
                }
            }
            Thread.sleep(50);
        }
        // The cast checks that the object registered under the name the page uses is the service's
        // JsBridge.
        page = (PlayerServiceOnline.JsBridge) shadowOf(player.webView).getJavascriptInterface("PlayerJavaInterface");
    }

    /**
     * Advances the main looper's clock by ms and runs every task that falls due, with no real
     * waiting, for example delayed posts or a countdown's ticks.
     */
    private static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The player sends every command as a "javascript:" URL to its WebView, so the last loaded URL
     * is the most recent command.
     */
    private String js() {
        return shadowOf(player.webView).getLastLoadedUrl();
    }

    /**
     * The exact command expected when the player starts a video: load("vid1") gives
     * javascript:loadVideo("vid1");.
     */
    private static String load(String id) {
        return "javascript:loadVideo(\"" + id + "\");";
    }

    /**
     * Button state is compared by the resource id its current drawable was created from, not by
     * pixels.
     */
    private static int icon(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /**
     * For example, videos(3) gives vid0, vid1 and vid2, titled Song 0 to 2 and by Channel 0 to 2;
     * the tests identify rows and commands by these.
     */
    private static ArrayList<VideoObject> videos(int count) {
        ArrayList<VideoObject> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            VideoObject v = new VideoObject();
            v.setVideoId("vid" + i);
            v.setTitle("Song " + i);
            v.setAuthor("Channel " + i);
            list.add(v);
        }
        return list;
    }

    /** What a tap on a row of a video list does (AppUtils.playVideoList), then the page reports ready. */
    private void play(int count, int position) {
        AppUtils.playVideoList(main, videos(count), position);
        ready();
    }

    /**
     * The idle before lets the start queued by playVideoList reach the service. The idle after
     * runs the work that onPlayerReady posts, such as the loadVideo command.
     */
    private void ready() {
        idle();
        page.onPlayerReady();
        idle();
    }

    /** The notification is built on a thread; waits until it shows the title. */
    private Notification notification(String title) throws InterruptedException {
        // Polls up to 100 times at 30 ms, about 3 s, and matches on the title rather than on
        // presence alone, because the notification of an earlier video may still be posted under
        // the same id.
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 100; i++) {
            Notification n = shadowOf(nm).getNotification(101);
            if (n != null && title.equals(n.extras.getString(Notification.EXTRA_TITLE))) return n;
            Thread.sleep(30);
        }
        throw new AssertionError("no notification " + title);
    }

    private void touch(View v, int action, float x, float y) {
        // A single-pointer event stamped with the current uptime. The idle afterwards runs
        // whatever the touch handler posted.
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
        idle();
    }

    private void itemMenu(View row, int choice) {
        // Opens the row's option popup. The click below picks entry number choice in that popup's
        // ListView, so choice is a position in the menu.
        row.findViewById(R.id.btn_option).performClick();
        ((ListView) shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(null, choice, choice);
        idle();
    }

    @Test
    public void tapOnVideoShowsWindowLoadsPageListsRecordsAndNotifies() throws Exception {
        FavoritesManager store = new FavoritesManager(app);
        ArrayList<VideoObject> watched = videos(3);
        // History order 1, 2, 3 makes the History list newest first: vid2, vid1, vid0.
        for (int i = 0; i < 3; i++) { // watched before, so listed in History: vid2 vid1 vid0
            watched.get(i).setHistoryOrder(i + 1);
            store.add(watched.get(i));
        }
        prefs.preferences.edit().putInt(prefs.historyCountKey, 4).apply();
        HistoryListFragment history = main.libraryFragment.historyFragment;
        history.load();
        // Waits up to 60 rounds of 50 ms until all three rows reach the adapter; the later row
        // lookup needs them.
        for (int i = 0; i < 60 && history.adapter.getItemCount() < 3; i++) {
            Thread.sleep(50);
            idle();
        }
        RecyclerView rows = history.getView().findViewById(R.id.recycler_view);
        // With no window, the RecyclerView has no size until it is measured and laid out; this
        // 1080 by 2000 pass binds the view holders so position 1 can be found.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 2000);
        // Row 1 of the history list is vid1.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        ready();
        assertEquals(View.VISIBLE, player.rootLayout.getVisibility());
        // The markup given to loadDataWithBaseURL names the bridge, so the page can call back into
        // the service.
        assertTrue(shadowOf(player.webView).getLastLoadDataWithBaseURL().data.contains("PlayerJavaInterface"));
        assertEquals(load("vid1"), js());
        // The player's related list holds the whole tapped list in history order (vid2, vid1,
        // vid0) with the tapped index 1 selected.
        assertEquals(3, player.listRelated.getAdapter().getCount());
        assertEquals(1, player.relatedAdapter.selectedIndex);
        assertEquals("vid2", player.relatedAdapter.items.get(0).getVideoId());
        assertEquals("Song 1", player.txtTitlePortrait.getText().toString());
        assertEquals("Channel 1", player.txtAuthorPortrait.getText().toString());
        // Playing a video moves it to the top of the stored history.
        assertEquals("vid1", new FavoritesManager(app).dao.getHistory().get(0).getVideoId());
        assertTrue(prefs.isPlayerRunning());
        notification("Song 1");

        // a client binding to the running player keeps its one window and its one receiver, for the app's broadcasts only
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        int shown = windows.getViews().size();
        // Binding a client must not add a second overlay, so the window count is compared before
        // and after.
        player.onBind(new Intent(app, PlayerServiceOnline.class));
        assertEquals(shown, windows.getViews().size());
        List<Integer> flags = new ArrayList<>();
        // Collects every registration of the player's action receiver; the assertion below
        // requires exactly one, registered as RECEIVER_NOT_EXPORTED.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.broadcastReceiver == player.actionReceiver) flags.add(w.flags);
        }
        assertEquals(Collections.singletonList(Context.RECEIVER_NOT_EXPORTED), flags);
    }

    @Test
    public void controls() {
        // Starts at index 2, the last of vid0 to vid2, so next and repeat behave at the end of the
        // list.
        play(3, 2);
        // State 1 is playing: the button shows pause and a playing state of 1 is stored. State 2
        // shows play and stores 0.
        page.onPlayerStateChanged(1);
        idle();
        assertEquals(R.drawable.ic_pause, icon(player.btnPausePlayer));
        assertEquals(1, prefs.getPlayingState());
        // Each control comes as a pair (for example btnPausePlayer and btnPausePlayer2), and the
        // test uses both views to show that they drive the same action.
        player.btnPausePlayer.performClick();
        assertEquals("javascript:pauseVideo();", js());
        page.onPlayerStateChanged(2);
        idle();
        assertEquals(R.drawable.ic_play, icon(player.btnPausePlayer2));
        assertEquals(0, prefs.getPlayingState());
        player.btnPausePlayer2.performClick();
        assertEquals("javascript:playVideo();", js());

        player.btnNextPlayer.performClick(); // the last one, repeat off: nothing
        assertEquals("javascript:playVideo();", js());
        // The repeat button cycles through three modes: 0 (off), 1 (one, ic_repeat_selected_one),
        // 2 (all, ic_repeat_selected), then back to 0.
        player.btnRepeat.performClick(); // repeat one: next plays the same video again
        assertEquals(1, prefs.getRepeatMode());
        assertEquals(R.drawable.ic_repeat_selected_one, icon(player.btnRepeat2));
        player.btnNextPlayer.performClick();
        assertEquals(load("vid2"), js());
        player.btnRepeat2.performClick(); // repeat all: next wraps to the first, previous back to the last
        assertEquals(R.drawable.ic_repeat_selected, icon(player.btnRepeat));
        player.btnNextPlayer2.performClick();
        assertEquals(load("vid0"), js());
        player.btnPrevPlayer.performClick();
        assertEquals(load("vid2"), js());
        player.btnRepeat.performClick();
        assertEquals(0, prefs.getRepeatMode());
        assertEquals(R.drawable.ic_repeat, icon(player.btnRepeat));
        player.btnShuffle.performClick();
        assertTrue(prefs.isShuffle());
        assertEquals(R.drawable.ic_shuffle_selected, icon(player.btnShuffle2));
        player.btnShuffle2.performClick();
        assertFalse(prefs.isShuffle());

        // One press switches the label to HD and sends setQuality with a numeric quality and true.
        player.btnQuality.performClick();
        assertEquals("HD", player.btnQuality2.getText().toString());
        assertTrue(js(), js().matches("javascript:setQuality\\(\"\\d+\", true\\);"));

        // Reports 300 s as the total length, so the seek bar's maximum becomes 300000 and the
        // 65000 set below is not cut down to a smaller maximum.
        page.onCurrentTimeChanged(10, 300);
        idle();
        player.seekBarPlayer.setProgress(65000);
        // The seek bar counts milliseconds and the page takes whole seconds: 65000 ms becomes
        // seekTo(65), shown as 01:05.
        player.onStopTrackingTouch(player.seekBarPlayer); // the user lets go of the seek bar
        assertEquals("javascript:seekTo(65)", js());
        assertEquals("01:05", player.txtCurrentTime2.getText().toString());

        // Locking changes the icon and broadcasts the prefix plus INTENT_LOCK_SCREEN as the latest
        // broadcast.
        player.btnLockScreen.performClick();
        assertEquals(R.drawable.ic_lock_on_active, icon(player.btnLockScreen));
        assertEquals(A + "INTENT_LOCK_SCREEN", last());
        player.btnLockScreen.performClick();
        assertEquals(R.drawable.ic_lock_off_normal, icon(player.btnLockScreen));

        main.findViewById(R.id.img_circle_menu_bottom).performClick(); // the bottom bar's disc opens the full player
        idle();
        // Screen mode 1 is the full player with the bottom container visible; mode 0 is the
        // floating window with it gone.
        assertEquals(1, prefs.getScreenMode());
        assertEquals(View.VISIBLE, player.containerBottom.getVisibility());
        player.btnFullPlayer.performClick(); // in portrait: the screen turns to landscape
        idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        player.btnBackPlayer2.performClick(); // back to the floating window
        idle();
        assertEquals(0, prefs.getScreenMode());
        assertEquals(View.GONE, player.containerBottom.getVisibility());

        // Closing hides the window, sends stopVideo and clears the running flag.
        player.btnClosePlayer2.performClick();
        idle();
        assertEquals(View.GONE, player.rootLayout.getVisibility());
        assertEquals("javascript:stopVideo();", js());
        assertFalse(prefs.isPlayerRunning());
    }

    private String last() {
        // Action of the most recent broadcast; with none sent, get(-1) throws.
        java.util.List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1).getAction();
    }

    @Test
    public void dragOntoTopOpensFullPlayerOntoBottomCloses() {
        play(2, 0);
        // Moving by the full display height from y = 50 carries the finger past the top edge
        // (minus h) or the bottom edge (plus h).
        int h = app.getResources().getDisplayMetrics().heightPixels;
        int focus = app.getResources().getColor(R.color.floating_bg_focus);
        touch(player.viewTouch, MotionEvent.ACTION_DOWN, 50, 50);
        // Touching down on the player shows ServiceFloating's dismiss overlay with its top and
        // bottom targets.
        assertEquals(View.VISIBLE, floating.dismissView.getVisibility());
        touch(player.viewTouch, MotionEvent.ACTION_MOVE, 50, 50 - h);
        // Hovering over a target paints it with the focus colour.
        assertEquals(focus, ((ColorDrawable) floating.topView.getBackground()).getColor());
        // Lets 500 ms of main-looper time pass before the finger lifts.
        later(500);
        touch(player.viewTouch, MotionEvent.ACTION_UP, 50, 50 - h);
        // A drop on the top target hides the overlay and switches to full screen (mode 1).
        assertEquals(View.GONE, floating.dismissView.getVisibility());
        assertTrue(player.isFullscreen);
        assertEquals(1, prefs.getScreenMode());

        // Goes back to the floating window before the second drag, toward the bottom.
        player.btnBackPlayer2.performClick();
        idle();
        touch(player.viewTouch, MotionEvent.ACTION_DOWN, 50, 50);
        touch(player.viewTouch, MotionEvent.ACTION_MOVE, 50, 50 + h);
        assertEquals(focus, ((ColorDrawable) floating.bottomView.getBackground()).getColor());
        later(500);
        touch(player.viewTouch, MotionEvent.ACTION_UP, 50, 50 + h);
        // A drop on the bottom target closes the player.
        assertEquals(View.GONE, player.rootLayout.getVisibility());
        assertFalse(prefs.isPlayerRunning());
    }

    @Test
    public void notificationCloseButtonClosesPlayerAndApp() throws Exception {
        play(2, 0);
        Notification n = notification("Song 0");
        // The notification's RemoteViews are inflated into a real view so its close button can be
        // clicked; the click must hide the player and finish MainActivity.
        View shown = n.contentView.apply(app, new FrameLayout(app));
        shown.findViewById(R.id.btnClose).performClick();
        idle();
        assertEquals(View.GONE, player.rootLayout.getVisibility());
        assertTrue(main.isFinishing());
    }

    @Test
    public void sleepTimerDialogSwitchCountdownAndClose() throws Exception {
        play(2, 0);
        player.rootLayout.findViewById(R.id.btn_sleep_time_player).performClick();
        idle();
        // The player's sleep button makes MainActivity show a SleepTimerDialog under the tag
        // "dialog".
        SleepTimerDialog dialog = (SleepTimerDialog) main.getSupportFragmentManager().findFragmentByTag("dialog");
        View dial = dialog.timerSeekBar;
        // The touch lands just beyond the dial's right edge at half its height.
        touch(dial, MotionEvent.ACTION_DOWN, dial.getWidth() + 10, dial.getHeight() / 2f); // a quarter turn: 30 min
        touch(dial, MotionEvent.ACTION_UP, dial.getWidth() + 10, dial.getHeight() / 2f);
        // 30 minutes is 30 × 60000 = 1800000 ms.
        assertEquals(1800000, prefs.getSleepTimerMillis());
        assertEquals("30:00", dialog.minuteText.getText().toString());

        dialog.timerSwitch.performClick();
        idle();
        assertTrue(prefs.isSleepTimerOn());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("about 30 minutes"));
        later(2000); // the countdown reaches the dialog each second
        // Two one-second ticks take 1800000 - 2 × 1000 = 1798000 ms, shown as 29:58.
        assertEquals(1798000, prefs.getSleepTimerMillis());
        assertEquals("29:58", dialog.minuteText.getText().toString());
        dialog.timerSwitch.performClick(); // off: the countdown ends
        idle();
        // Switching off ends the player's countdown.
        assertFalse(player.sleepTimerActive);

        prefs.preferences.edit().putInt(prefs.sleepTimerKey, 1200).apply(); // a short time, not to wait long
        dialog.timerSwitch.performClick();
        idle();
        // Waits up to 40 rounds of 100 ms in real time, idling each round, for the short timer to
        // run out.
        for (int i = 0; i < 40 && !main.isFinishing(); i++) {
            Thread.sleep(100);
            idle();
        }
        // When time runs out, MainActivity finishes, the player service stops itself and the timer
        // setting is switched off.
        assertTrue(main.isFinishing());
        assertTrue(shadowOf(player).isStoppedBySelf());
        assertFalse(prefs.isSleepTimerOn());
    }

    @Test
    public void itemMenuShareAndSettings() throws Exception {
        play(2, 0);
        // Opens the full player, whose related list and item menus are tested here.
        main.findViewById(R.id.img_circle_menu_bottom).performClick();
        idle();
        // Builds the view for row 1 (vid1) straight from the adapter; no layout pass is needed for
        // its menu.
        View row = player.relatedAdapter.getView(1, null, player.listRelated);
        itemMenu(row, 0); // Add to favorite
        assertEquals("vid1", new FavoritesManager(app).dao.getFavorites().get(0).getVideoId());
        // Keeps the latest dialog so the assertion below proves that a new chooser dialog opened.
        Dialog before = ShadowDialog.getLatestDialog();
        itemMenu(row, 1); // Add to Playlist: MainActivity opens the chooser
        assertNotSame(before, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        itemMenu(row, 2); // Share
        assertShared("vid1");
        // The player's own share button shares the current video, vid0, not the row's video.
        player.rootLayout.findViewById(R.id.btn_share_player).performClick();
        assertShared("vid0");
        player.rootLayout.findViewById(R.id.btn_setting_player).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private void assertShared(String id) {
        // Sharing starts a chooser that wraps a send intent whose text ends with the video's watch
        // address.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("watch?v=" + id));
    }

    @Test
    public void screenOffWhilePlayingPausesAndShowsNoticeUntilDismissedForGood() throws Exception {
        play(2, 0);
        // The player must be in the playing state, or screen-off does not pause it.
        page.onPlayerStateChanged(1);
        idle();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertEquals("javascript:pauseVideo();", js());
        // Besides pausing, screen-off posts notification 101 titled with the lock-screen message
        // and shows an alert dialog.
        notification(app.getString(R.string.oops_lock_screen_message));
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // Ok: shows again next time
        idle();
        page.onPlayerStateChanged(1);
        idle();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        // Because Ok was chosen, the next screen-off shows a new dialog.
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(notice, again);
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // Don't show again
        idle();
        page.onPlayerStateChanged(1);
        idle();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        // After "Don't show again" no new dialog appears; the latest is still the one answered.
        assertSame(again, ShadowAlertDialog.getLatestAlertDialog());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        player.btnNextPlayer.performClick(); // after screen-on the notification names the video again
        ready();
        notification("Song 1");
    }

    // Rules: a video that ends plays the next; the time texts follow the page's callbacks (not before the first
    // second; hours once the video is that long).
    @Test
    public void endedVideoPlaysNextAndTimeTextsFollowThePage() {
        play(3, 0);
        // State 0 is ended: the next video in the list, vid1, is loaded.
        page.onPlayerStateChanged(0); // ended: the next one plays
        idle();
        assertEquals(load("vid1"), js());

        // With a current time of 0, the total-time text stays at 00:00 even though a length of 200
        // was reported.
        page.onCurrentTimeChanged(0, 200); // not before the first second
        idle();
        assertEquals("00:00", player.txtTotalTime.getText().toString());
        // 75 s shows as 01:15. 3725 s is 1 h 2 min 5 s, so it shows as 1:02:05 with the hour
        // added, and the seek bar's maximum is 3725 × 1000 ms.
        page.onCurrentTimeChanged(75, 3725);
        idle();
        assertEquals("01:15", player.txtCurrentTime.getText().toString());
        assertEquals("1:02:05", player.txtTotalTime2.getText().toString());
        assertEquals(3725000, player.seekBarPlayer.getMax());
    }
}
