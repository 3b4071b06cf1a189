/*
 * Reads and writes single values in the private preferences file that BaseMainActivity also opens,
 * keyed by the public string fields below. Every getter returns a fixed default when its key was
 * never written. Every setter saves with apply, which updates the in-memory value at once and
 * writes the file in the background, so a read right after a write sees the new value. Instances
 * share no state beyond that file, so any number can be created.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences class: a thin wrapper over the shared file "MySharedPreferences". Four
 * state flags live here: app in foreground (setAppActive / isAppActive), player on
 * (keyStatePlayOnline: setActive / isPlayerRunning), a video is playing (keyStatePlaying:
 * getPlayingState) and expanded (1) or floating (0) (setScreenMode / getScreenMode).
 */
public class AppSettings {
    public SharedPreferences preferences;

    /**
     * The keys are public, non-final instance fields, so changing one affects only that instance's
     * reads and writes.
     */
    public String keyAppActive = "KEY_APP_ACTIVE";
    public String keyStatePlayOnline = "KEY_STATE_PLAY_ONLINE";
    public String keyStatePlaying = "KEY_STATE_PLAYING";
    public String keyScreenMode = "KEY_SCREEN_MODE";
    public String keyRepeatMode = "KEY_REPEAT_MODE";
    public String shuffleKey = "KEY_SHUFFLE";
    public String sizeKey = "KEY_PLAYER_SIZE";
    public String sleepTimerKey = "KEY_SLEEP_TIMER";
    public String autoCloseKey = "KEY_AUTO_CLOSE";
    public String historyCountKey = "KEY_COUNT_HISTORY";
    public String hideLockScreenDialogKey = "KEY_HIDE_LOCK_SCREEN_DIALOG";
    public String lockScreenCountKey = "KEY_LOCK_SCREEN_COUNT";
    public String keyAdsBackPlayer = "KEY_ADS_BACK_PLAYER";
    public String keyBannerAdsType = "KEY_BANNER_ADS_TYPE";
    public String keyInterstitialAdsType = "KEY_INTERSTITIAL_ADS_TYPE";
    public String keyFacebookBannerId = "KEY_FACEBOOK_BANNER_ID";
    public String keyFacebookInterstitialId = "KEY_FACEBOOK_INTERSTITIAL_ID";
    public String keyMenuType = "KEY_MENU_TYPE";
    public String keyLatestVersion = "KEY_LATEST_VERSION";
    public String keyDateDisplayMode = "KEY_DATE_DISPLAY_MODE";
    public String keySearchMode = "KEY_SEARCH_MODE";
    public String keySearchCount = "KEY_SEARCH_COUNT";
    public String searchIntervalKey = "KEY_SEARCH_INTERVAL";
    public String nextPlaylistIdKey = "KEY_NEXT_PLAYLIST_ID";

    public AppSettings(Context context) {
        // Every instance in the process reads the same file, since Android keeps one
        // SharedPreferences object per file name.
        preferences = context.getSharedPreferences("MySharedPreferences", Context.MODE_PRIVATE);
    }

    // The app is in the foreground.
    public void setAppActive(boolean active) {
        preferences.edit().putBoolean(keyAppActive, active).apply();
    }

    public boolean isAppActive() {
        // False until setAppActive has written the key.
        return preferences.getBoolean(keyAppActive, false);
    }

    // The player is on.
    public void setActive(boolean on) {
        // Stored as an int: true becomes 1 and false becomes 0.
        preferences.edit().putInt(keyStatePlayOnline, on ? 1 : 0).apply();
    }

    public boolean isPlayerRunning() {
        // Any positive stored value counts as on. A missing key reads as 0, which counts as off.
        return preferences.getInt(keyStatePlayOnline, 0) > 0;
    }

    // A video is playing.
    public int getPlayingState() {
        // Read-only here, and 0 when never written.
        return preferences.getInt(keyStatePlaying, 0);
    }

    // 1 expanded, 0 floating.
    public int getScreenMode() {
        // Defaults to 0, so the mode is floating when it was never set.
        return preferences.getInt(keyScreenMode, 0);
    }

    public void setScreenMode(int mode) {
        preferences.edit().putInt(keyScreenMode, mode).apply();
    }

    public int getRepeatMode() {
        return preferences.getInt(keyRepeatMode, 0);
    }

    public void setRepeatMode(int mode) {
        preferences.edit().putInt(keyRepeatMode, mode).apply();
    }

    public boolean isShuffle() {
        return preferences.getBoolean(shuffleKey, false);
    }

    public int getPlayerSize() {
        // Defaults to 1 when never written.
        return preferences.getInt(sizeKey, 1);
    }

    public int getSleepTimerMillis() {
        // Defaults to 1800000 ms, which is 30 minutes.
        return preferences.getInt(sleepTimerKey, 1800000);
    }

    public boolean isSleepTimerOn() {
        // Reads autoCloseKey, which serves here as the on/off switch for the sleep timer.
        return preferences.getBoolean(autoCloseKey, false);
    }

    public void setImagePlaying(String url) {
        // The key is a literal string rather than one of the fields above.
        preferences.edit().putString("KEY_IMAGE_PLAYING", url).apply();
    }

    public int getDateDisplayMode() {
        return preferences.getInt(keyDateDisplayMode, 0);
    }

    public int getMenuType() {
        return preferences.getInt(keyMenuType, 0);
    }

    public int getInterstitialAdsType() {
        return preferences.getInt(keyInterstitialAdsType, 3);
    }

    public String getFacebookInterstitialId() {
        return preferences.getString(keyFacebookInterstitialId, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
    }

    public void setAdsBackPlayerState(int state) {
        preferences.edit().putInt(keyAdsBackPlayer, state).apply();
    }

    public int getHistoryCount() {
        // Reads the literal key KEY_COUNT_HISTORY_SEARCH and defaults to 0.
        return preferences.getInt("KEY_COUNT_HISTORY_SEARCH", 0);
    }

    public int getSearchCount() {
        return preferences.getInt(keySearchCount, 0);
    }

    public void setSearchCount(int count) {
        preferences.edit().putInt(keySearchCount, count).apply();
    }

    public int getSearchMode() {
        // Defaults to 1 when never set, unlike most ints here, which default to 0.
        return preferences.getInt(keySearchMode, 1);
    }

    public int getNextPlaylistId() {
        // Defaults to 1, so the next playlist id is 1 when nothing was stored.
        return preferences.getInt(nextPlaylistIdKey, 1);
    }
}
