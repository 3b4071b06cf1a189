/*
 * Drives the app's screens under Robolectric and checks what each user action leads to: started
 * activities and services, sent broadcasts, dialogs, stored settings and the views' state. Every
 * test arranges flags through `AppSettings` before building a screen. It then acts through view
 * clicks, `onBackPressed` or broadcasts and reads the results back from the application shadow's
 * queues. The helpers idle the main looper after each action, so receivers and posted work have
 * run before the asserts. Tests also clear or drain those queues first, so that each check sees
 * only what the action under test produced.
 */
package com.draronix.tube;

import static com.draronix.tube.TestThreads.idle;
import static com.draronix.tube.TestThreads.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.draronix.tube.model.MyPlayListObject;
import com.draronix.tube.player.PlayerServiceOnline;
import com.draronix.tube.player.ServiceFloating;
import com.draronix.tube.ui.HomeActivity;
import com.draronix.tube.ui.SettingActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;


import unnamed.AppSettings;
import unnamed.AppUtils;
import unnamed.SleepTimerDialog;

/** The app shell: splash, main screen and tabs, Back, settings, version check, base-screen broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    /**
     * Runs after every test so that fetch threads started here post their results inside this test
     * rather than into the next test's setup.
     */
    @After
    public void settleThreads() throws InterruptedException {
        TestThreads.settle();
    }

    /**
     * Common prefix of every broadcast action the screens send and listen for; helpers append the
     * action name to it.
     */
    private static final String A = "action.tubepro.tubis.";
    /**
     * The store page that the rate, share and update actions are expected to open, compared as the
     * intent's data string.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.draronix.tube";
    private Application app;
    private AppSettings prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The screens read the same preferences that writes through `prefs.preferences` reach, so
        // a value committed before an activity is built steers its startup.
        prefs = new AppSettings(app);
        // the device's user has allowed drawing over other apps
        ShadowSettings.setCanDrawOverlays(true);
    }

    private void send(String action) {
        // Idling after the broadcast lets the registered receivers run before the caller asserts.
        app.sendBroadcast(new Intent(A + action));
        idle();
    }

    private void setInt(String key, int value) {
        // `commit` writes synchronously, so the value is already stored when the next activity is
        // built.
        prefs.preferences.edit().putInt(key, value).commit();
    }

    private MainActivity main(String version) {
        Intent i = new Intent(app, MainActivity.class);
        // With a null version the extra is left out entirely, so the screen sees no version at
        // all.
        if (version != null) i.putExtra("strVersionApp", version);
        MainActivity a = Robolectric.buildActivity(MainActivity.class, i).setup().get();
        idle();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        return a;
    }

    private static AlertDialog latestDialog() {
        // The cast assumes the latest dialog is an `AlertDialog`; when no dialog has been shown
        // yet the result is null.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    private boolean broadcastSent(String action) {
        // Scans every broadcast recorded since the last clear, not just the newest one, so a test
        // must clear the list before checking that a later action sent something.
        for (Intent i : shadowOf(app).getBroadcastIntents()) if ((A + action).equals(i.getAction())) return true;
        return false;
    }

    // index of the first start of that service, or -1
    private int started(Class<?> service) {
        java.util.List<Intent> all = shadowOf(app).getAllStartedServices();
        // The index records start order, so tests can compare two services. For example, floating
        // at 0 and player at 1 satisfies `player > floating`.
        for (int i = 0; i < all.size(); i++) if (service.getName().equals(all.get(i).getComponent().getClassName())) return i;
        return -1;
    }

    private static void click(AlertDialog d, int button) {
        d.getButton(button).performClick();
        idle();
    }

    private static PorterDuffColorFilter tint(int color) {
        // The expected tint: `PorterDuffColorFilter` compares equal by color and mode, so this
        // matches the filter the screen set on an icon.
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    private static <T> T find(View v, Class<T> type) {
        // Depth-first and pre-order, returning the first match; the root itself is checked before
        // its children.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    // The splash loads, then opens the main screen by itself with the installed version; the main screen
    // starts the dismiss overlay service and then the player service.
    @Test
    public void splashOpensMainScreenWhichStartsTheServices() throws Exception {
        setInt(prefs.keyStatePlayOnline, 1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Opening the splash does not mark the player as running, even with the online state set
        // to 1.
        assertFalse(prefs.isPlayerRunning());
        assertEquals(View.VISIBLE, home.progressBar.getVisibility());
        Intent[] next = new Intent[1];
        // The splash starts the main screen from another thread, so the test polls until the
        // started intent shows up.
        waitFor(() -> (next[0] = nextActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("1.0", next[0].getStringExtra("strVersionApp"));
        assertTrue(home.isFinishing());

        // Clearing first makes the indexes from `started()` reflect only the services the main
        // screen started.
        shadowOf(app).clearStartedServices();
        Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        int floating = started(ServiceFloating.class), player = started(PlayerServiceOnline.class);
        // Both services must have started, with the floating service strictly before the player.
        assertTrue(floating >= 0 && player > floating);
    }

    // Three pages (Search, HF, My Playlist) with the Genres tab hidden; a tab click or a swipe moves the
    // pager and the highlight; the circle image expands a running player.
    @Test
    public void bottomTabsSwitchPagesAndHighlight() {
        setInt(prefs.keyStatePlayOnline, 1);
        MainActivity a = main(null);
        // The theme color is what the selected icon is tinted with and what the circle image's
        // border takes.
        int theme = AppUtils.getThemeColor(a);
        assertEquals(View.GONE, a.tabTop.getVisibility());
        assertEquals(3, a.viewPager.getAdapter().getCount());
        assertEquals("Search", a.viewPager.getAdapter().getPageTitle(0));
        assertEquals("HF", a.viewPager.getAdapter().getPageTitle(1));
        assertEquals("My Playlist", a.viewPager.getAdapter().getPageTitle(2));
        assertTrue(a.labelSearch.isSelected());
        assertEquals(tint(theme), a.iconSearch.getColorFilter());

        a.tabHistory.performClick();
        assertEquals(1, a.viewPager.getCurrentItem());
        assertTrue(a.labelHistory.isSelected());
        assertFalse(a.labelSearch.isSelected());
        assertEquals(tint(theme), a.iconHistory.getColorFilter());

        // Setting the item simulates a swipe; idling delivers the page change that updates
        // `selectedTab` and the labels.
        a.viewPager.setCurrentItem(2);
        idle();
        assertEquals(2, a.selectedTab);
        assertTrue(a.labelYouMore.isSelected());
        assertFalse(a.labelHistory.isSelected());

        // The click only broadcasts to the player and clears every tab highlight, marking the
        // circle's border instead.
        a.circleImage.performClick();
        idle();
        assertTrue(broadcastSent("INTENT_CIRCLE_IMAGE_MENU_BOTTOM_CLICK"));
        assertFalse(a.labelYouMore.isSelected());
        assertEquals(theme, a.circleImage.getBorderColor());
    }

    // Back pops an open playlist page, then (no player) asks to rate: Ok opens the store page, Exit closes.
    @Test
    public void backPopsDetailThenShowsRateDialog() {
        // No player flags are set, so the last Back reaches the rate dialog instead of the home
        // screen.
        MainActivity a = main(null);
        Intent open = new Intent(A + "INTENT_GET_VIDEO_BY_MYPLAYLIST_ID");
        open.putExtra("playlistObject", new MyPlayListObject(1, "Mix", "", 0));
        app.sendBroadcast(open);
        idle();
        // The broadcast opens the playlist detail on top of the pager and pushes one back-stack
        // entry.
        assertTrue(a.myPlaylistDetailFragment.isVisible());
        assertEquals(1, a.getSupportFragmentManager().getBackStackEntryCount());

        a.onBackPressed();
        idle();
        assertEquals(0, a.getSupportFragmentManager().getBackStackEntryCount());
        // The first Back only pops that entry; no dialog is shown.
        assertNull(ShadowDialog.getLatestDialog());

        a.onBackPressed();
        AlertDialog rate = latestDialog();
        assertTrue(rate.isShowing());
        // The negative button is Ok: it opens the store page and leaves the screen open.
        click(rate, DialogInterface.BUTTON_NEGATIVE);
        Intent store = nextActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());
        assertFalse(a.isFinishing());

        a.onBackPressed();
        // The positive button is Exit and finishes the screen.
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
    }

    // The settings rows: player size (stored and broadcast), sleep timer, feedback mail, rate, share;
    // the back button closes the screen.
    @Test
    public void settingsRowsDoTheirActionsAndBackCloses() {
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().visible().get();
        idle();
        RecyclerView rv = s.findViewById(R.id.recycler_view);
        // Measuring and laying out by hand makes the list bind its rows; without it
        // `findViewHolderForAdapterPosition` would return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        assertEquals(6, rv.getAdapter().getItemCount());

        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        AlertDialog size = latestDialog();
        ListView list = find(size.getWindow().getDecorView(), ListView.class);
        // Picks list position 3; after the positive button, 3 is both stored and announced.
        list.performItemClick(null, 3, 3);
        click(size, DialogInterface.BUTTON_POSITIVE);
        assertEquals(3, prefs.getPlayerSize());
        assertTrue(broadcastSent("INTENT_PLAYER_SIZE_CHANGED"));

        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The sleep-timer row only broadcasts; the base screen's receiver is what shows the
        // dialog.
        assertTrue(broadcastSent("INTENT_SHOW_DIALOG_SLEEP_TIME"));

        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent mail = nextActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());

        rv.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(STORE, nextActivity().getDataString());
        rv.findViewHolderForAdapterPosition(4).itemView.performClick();
        // Sharing starts a chooser, so the text to share sits in the wrapped intent under
        // `EXTRA_INTENT`.
        Intent share = nextActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(STORE, share.getStringExtra(Intent.EXTRA_TEXT));

        s.findViewById(R.id.btn_back).performClick();
        assertTrue(s.isFinishing());
    }

    // A newer version stored in the settings, handed on by the splash, shows the notice; Update opens the
    // store page, Later dismisses.
    @Test
    public void versionCheckShowsNoticeWithUpdateAndLater() throws Exception {
        // Stores a latest version newer than the installed one that the splash hands on.
        prefs.preferences.edit().putString(prefs.keyLatestVersion, "2.0").commit();
        Robolectric.buildActivity(HomeActivity.class).setup();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextActivity()) != null);
        // Passes on the version the splash put in its intent, as the real start would.
        MainActivity a = main(next[0].getStringExtra("strVersionApp"));
        // The notice fragment is added asynchronously, so the test waits for its tag to appear.
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("notice") != null);
        DialogFragment notice = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("notice");
        AlertDialog dialog = (AlertDialog) notice.getDialog();
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent store = nextActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());

        // The same dialog object is still reachable after Update; Later removes the fragment.
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertNull(a.getSupportFragmentManager().findFragmentByTag("notice"));
    }

    // The base screen's broadcasts: rotate, lock orientation, full screen, sleep-timer dialog, close.
    @Test
    public void baseScreenBroadcastsRotateLockFullScreenSleepAndClose() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        idle();
        // The screen starts in portrait, so this request turns it to landscape.
        send("INTENT_CHANGE_FULL_SCREEN");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());

        send("INTENT_LOCK_SCREEN");
        assertTrue(a.isScreenLocked);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        // While locked, the full-screen request is refused with a toast and portrait stays.
        send("INTENT_CHANGE_FULL_SCREEN");
        assertEquals("In lock screen mode", ShadowToast.getTextOfLatestToast());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        send("INTENT_LOCK_SCREEN");
        // A second lock broadcast toggles the lock off and releases the orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, a.getRequestedOrientation());

        Intent full = new Intent(A + "INTENT_IS_SCREEN").putExtra("isScreen", true);
        app.sendBroadcast(full);
        idle();
        int fullscreen = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // The `isScreen` flag by itself does not set the full-screen window flag.
        assertEquals(0, a.getWindow().getAttributes().flags & fullscreen);
        RuntimeEnvironment.setQualifiers("+land");
        // A landscape configuration change is what applies full screen while the flag is set.
        c.configurationChange(new Configuration(app.getResources().getConfiguration()));
        assertEquals(fullscreen, a.getWindow().getAttributes().flags & fullscreen);
        send("INTENT_CHANGE_FULL_SCREEN"); // held in landscape: back to portrait
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());

        send("INTENT_SHOW_DIALOG_SLEEP_TIME");
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("dialog") instanceof SleepTimerDialog);

        send("INTENT_SLEEP_TIMER_CLOSE_APP");
        // Closing from the sleep timer stops the player service and finishes the screen.
        assertEquals(PlayerServiceOnline.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(a.isFinishing());
        send("ACTION_NOTIFICATION_CLOSE");
        // Each `getNextStoppedService` call consumes one entry, so this checks a second, separate
        // stop.
        assertEquals(PlayerServiceOnline.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // the settings screen's base takes the lock and the notification's close too
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The broadcast reaches every live base screen; only the settings screen's state is
        // checked here.
        send("INTENT_LOCK_SCREEN");
        assertTrue(s.isScreenLocked);
        send("ACTION_NOTIFICATION_CLOSE");
        assertTrue(s.isFinishing());
    }

    // Rule: menu type 1 puts Genres first and shifts every other tab by one.
    @Test
    public void menuTypeOneAddsGenresFirstAndShiftsTabs() {
        setInt(prefs.keyMenuType, 1);
        MainActivity a = main(null);
        assertEquals(View.VISIBLE, a.tabTop.getVisibility());
        assertEquals(4, a.viewPager.getAdapter().getCount());
        assertEquals("Genres", a.viewPager.getAdapter().getPageTitle(0));
        assertTrue(a.labelTop.isSelected());
        // Each entry is the page reached by the tab at the same index: Search, HF and My Playlist
        // shift up by one, and Genres sits at 0.
        int[] expected = {1, 2, 3, 0};
        View[] tabs = {a.tabSearch, a.tabHistory, a.tabYouMore, a.tabTop};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].performClick();
            assertEquals(expected[i], a.viewPager.getCurrentItem());
        }
        // The last click was on the Genres tab, so its icon carries the tint and the others lose
        // their highlight.
        assertEquals(tint(AppUtils.getThemeColor(a)), a.iconTop.getColorFilter());
        assertFalse(a.labelYouMore.isSelected());
    }

    // Rule: the splash waits for the Start button (or a tap) when KEY_AUTO_GO_HOME is not 1.
    @Test
    public void splashWaitsForStartWhenAutoGoHomeIsOff() throws Exception {
        // Stored under the literal key, which the splash reads on start.
        setInt("KEY_AUTO_GO_HOME", 0);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The splash becomes ready on another thread, so the test polls the flag.
        waitFor(() -> home.readyToEnter);
        assertEquals(View.VISIBLE, home.btnStart.getVisibility());
        assertEquals(View.GONE, home.progressBar.getVisibility());
        // Nothing is started until the user acts.
        assertNull(nextActivity());
        home.btnStart.performClick();
        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    // Rule: Back with a running player: home screen while a video plays, app closes when it is idle;
    // an expanded player (float state 1) is shrunk first, on the main screen and on the settings screen.
    @Test
    public void backFollowsPlayerAndFloatFlags() {
        setInt(prefs.keyStatePlayOnline, 1);
        setInt(prefs.keyStatePlaying, 1);
        MainActivity a = main(null);
        a.onBackPressed();
        // While a video plays, Back sends the user to the home screen and keeps the main screen
        // alive.
        assertTrue(nextActivity().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(a.isFinishing());

        // With playback idle the same Back closes the player by broadcast and finishes the screen.
        setInt(prefs.keyStatePlaying, 0);
        a.onBackPressed();
        idle();
        assertTrue(broadcastSent("ACTION_NOTIFICATION_CLOSE"));
        assertTrue(a.isFinishing());

        // Screen mode 1 marks an expanded player, which Back shrinks before doing anything else.
        prefs.setScreenMode(1);
        shadowOf(app).clearBroadcastIntents();
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        s.onBackPressed();
        assertTrue(broadcastSent("INTENT_FLOAT_SHOW"));
        assertFalse(s.isFinishing());
        MainActivity b = main(null);
        // Cleared after `main()` so that the startup broadcasts of the second main screen don't
        // count.
        shadowOf(app).clearBroadcastIntents();
        b.onBackPressed();
        idle();
        assertTrue(broadcastSent("INTENT_FLOAT_SHOW"));
        // Shrinking takes the place of the home and close paths, so no activity starts.
        assertNull(nextActivity());
        assertFalse(b.isFinishing());
    }

    // Rule: the app-in-foreground flag follows the screens (and the settings screen leaves the player flag
    // alone); without the overlay permission the main screen asks for it and starts the services once given.
    @Test
    public void foregroundFlagOverlayPermissionAndDefaults() {
        // The permission is turned off before the screen is built, so its startup takes the asking
        // path.
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(prefs.isAppActive());
        // Read directly rather than through `main()`, which would drain this request.
        Intent ask = nextActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        assertEquals(-1, started(ServiceFloating.class));
        ShadowSettings.setCanDrawOverlays(true);
        // Feeds the same request back as a result, now with the permission on, which lets the
        // screen start its services.
        shadowOf(c.get()).receiveResult(ask, android.app.Activity.RESULT_OK, null);
        assertTrue(started(ServiceFloating.class) >= 0);
        // Pausing clears the foreground flag.
        c.pause();
        assertFalse(prefs.isAppActive());

        Robolectric.buildActivity(SettingActivity.class).setup();
        assertTrue(prefs.isAppActive());
        // The settings screen sets the foreground flag again but leaves the player flag false.
        assertFalse(prefs.isPlayerRunning());
    }
}
