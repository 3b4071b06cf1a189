/*
 * Runs a video player as a floating overlay window that exists outside any activity, with playback
 * done by a JavaScript player page inside a WebView. App broadcasts give it a playlist and a
 * position. playVideoAt then updates the controls, the history and the related list, and tells the
 * page to load the video once the page has reported that it is ready. Page callbacks arrive
 * through JsBridge on a WebView thread and are posted as messages to handler or uiHandler, which
 * update the play state, time, seek bars and notification on the main thread. updateLayoutMode
 * switches the one window between a draggable floating box and expanded portrait or landscape
 * layouts. initViews must run before anything else.
 */
package com.draronix.tube.player;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.draronix.tube.MainActivity;
import com.draronix.tube.R;
import com.draronix.tube.model.VideoObject;
import com.draronix.tube.ui.SettingActivity;
import com.draronix.tube.utils.HardwareReceiver;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import unnamed.DontShowAgainListener;
import unnamed.AppHelper;
import unnamed.AppSettings;
import unnamed.AppUtils;
import unnamed.FavoritesManager;
import unnamed.NotificationHelper;
import unnamed.OopsOkListener;
import unnamed.PlaylistItemClickListener;
import unnamed.SleepTimerTicker;
import unnamed.WeakHandler;

/**
 * Acts as its own click, seek-bar, touch and hardware-key listener, so one onClick and one onTouch
 * serve the controls of both the portrait and the landscape layouts by switching on the view id.
 */
public class PlayerServiceOnline extends Service
		implements
			View.OnClickListener,
			SeekBar.OnSeekBarChangeListener,
			View.OnTouchListener, HardwareReceiver.HardwareListener {
	/**
	 * Holds the service weakly. Message 1 hides the controls and is re-armed with a delay wherever
	 * auto-hide is wanted. Message 4 plays the next video, and message 9 loads the current video
	 * once the page is ready.
	 */
	public final Handler handler = new PlayerHandler(this);
	/**
	 * Only the latest sleep timer thread is kept here; an earlier one is stopped through its
	 * task's cancelled flag, not through this reference.
	 */
	public Thread sleepTimerThread;
	public ProgressBar progressBarPlayer;
	public SeekBar seekBarPlayer, seekBarPlayer2;
	public ImageView btnNextPlayer, btnShuffle, btnShuffle2, btnPausePlayer, btnPausePlayer2, btnLockScreen, btnFullPlayer, btnFullPlayer2,
			btnPrevPlayer, btnPrevPlayer2, btnNextPlayer2, btnRepeat, btnRepeat2, btnClosePlayer2, btnBackPlayer2;
	public TextView txtCurrentTime, txtTotalTime, txtCurrentTime2, txtTotalTime2, txtTitleLandscape, txtTitlePortrait, txtAuthorPortrait;
	public WebView webView;
	public View viewBlack, viewTouch, viewToolbarPlayer,
			layoutControlPortrait, layoutControlLandscape, containerBottom;
	/**
	 * Start from the default drag size in initViews, then updateLayoutMode replaces them with the
	 * size picked by the player-size preference each time it enters the floating layout.
	 */
	public int floatWidth = 0, floatHeight = 0;
	/**
	 * The only window params object for rootLayout. Resizing, dragging, centring on close and the
	 * expanded offset all change its fields and then push it back with
	 * windowManager.updateViewLayout.
	 */
	public WindowManager.LayoutParams layoutParams;
	/**
	 * onTouch points this at layoutParams on every event, so drag changes act on the same object
	 * the window uses.
	 */
	public WindowManager.LayoutParams dragLayoutParams = layoutParams;
	/**
	 * isPlaying changes only in setPlayingState, which follows the state reports from the page.
	 * isPlayerReady is set by JsBridge.onPlayerReady and decides whether playVideoAt can load a
	 * video at once.
	 */
	public boolean isPlaying = false, isPlayerReady = false, isScreenLocked = false, oopsDialogShown = false;
	/**
	 * Replaced whole by the play-click broadcast, and the same list object is handed to
	 * relatedAdapter.items, so both index the same entries.
	 */
	public ArrayList<VideoObject> videoList = new ArrayList<>();
	public AppSettings playerPrefs;
	public DisplayMetrics displayMetrics;
	/**
	 * Volatile because JsBridge.onCurrentTimeChanged reads it on the WebView's JavaScript thread
	 * while the main thread writes it.
	 */
	public volatile VideoObject currentVideo = null;
	public LinearLayout rootLayout, layoutRootPlayer;
	public WindowManager windowManager;
	public NotificationHelper notificationHelper;
	public boolean videoLoaded = false;
	public boolean screenOff = false;
	public boolean initialized = false;
	public Context appContext;
	/**
	 * expandedState and floatingState are the two values this class writes to the screen-mode
	 * preference. The float-show broadcast acts only when the stored mode is above floatingState.
	 */
	public int expandedState = 1;
	public int currentIndex = 0;
	public LayoutInflater layoutInflater;
	public FavoritesManager historyManager;
	public Button btnQuality, btnQuality2;
	public HardwareReceiver hardwareReceiver;
	public final Handler mainHandler = new Handler();
	public RelativeLayout containerPlayer;
	public RelatedVideoAdapter relatedAdapter;
	public ListView listRelated;
	public int floatingState = 0;
	public boolean isFloating = false;
	public SleepTimerTask sleepTimerTask;
	/**
	 * Total duration in milliseconds from the last time update. It is also used as the seek bars'
	 * maximum.
	 */
	public int totalTime = 1000;
	public int sleepTimerMillis = 0;
	/**
	 * savedFloatX and savedFloatY keep the floating position while the window is expanded and are
	 * written back when the floating layout returns. They are also refreshed at the end of every
	 * floating drag.
	 */
	public int touchStartX, touchStartY, savedFloatY = 0, savedFloatX = 0;
	public long lastTouchTime;
	public float touchStartRawX, touchStartRawY;
	public boolean sleepTimerActive = false;
	public boolean controlsVisible = true;
	/**
	 * Delay in milliseconds before message 1 hides the landscape controls. The repeat and shuffle
	 * buttons use a shorter 3000 ms instead.
	 */
	public int controlsHideDelay = 5000;
	public boolean isFullscreen = false;
	public boolean autoPlayPending = false;
	public PopupWindow popupWindow;
	/**
	 * Set while dragging into the top or bottom zone and acted on only at ACTION_UP, where they
	 * expand or close the player and are then cleared.
	 */
	public boolean movedToTop = false, movedToBottom = false;
	public boolean isHdQuality = false;
	public Random random = new Random();
	/**
	 * Set by loadVideo before the page is told to load. Time callbacks whose current video id does
	 * not match it are dropped, so updates from the previous video can't move the new seek bars.
	 */
	public volatile String loadedVideoKey = null;
	/**
	 * Records that the ads broadcast hid and paused the player, so the matching close broadcast
	 * resumes playback only in that case.
	 */
	public boolean pausedForAds = false;
	/**
	 * Builds the JavaScript call with Locale.US so the number is written with ASCII digits
	 * whatever the device locale is.
	 */
	public void seekToSeconds(int seconds) {
		webView.loadUrl(String.format(Locale.US, "javascript:seekTo(%d)", seconds));
	}
	/**
	 * Integer division drops the fraction, so 65999 ms seeks to second 65.
	 */
	public void seekToMillis(int millis) {
		seekToSeconds(millis / 1000);
	}
	/**
	 * Only one step past either end counts as wrapping: -1 becomes the last index and size becomes
	 * 0, and only when repeat mode is 2. Otherwise out-of-range calls return without changing
	 * anything. For example, with 5 videos and repeat mode 2, index 5 plays index 0.
	 */
	public void playVideoAt(int index) {
		if (index < 0) {
			if (playerPrefs.getRepeatMode() == 2) {
				currentIndex = videoList.size() - 1;
				playVideoAt(currentIndex);
			}
			return;
		}
		if (index == videoList.size()) {
			if (playerPrefs.getRepeatMode() == 2) {
				currentIndex = 0;
				playVideoAt(currentIndex);
			}
			return;
		}
		// currentVideo and currentIndex must be set before recordHistory, because it reads the
		// video back through getCurrentVideo.
		currentVideo = videoList.get(index);
		currentIndex = index;
		recordHistory();
		VideoObject video = currentVideo;
		RelatedVideoAdapter adapter = relatedAdapter;
		// The highlight is found by video id in the adapter's items rather than by index.
		// indexOfVideo gives 0 when the id is missing, which highlights the first row.
		adapter.selectedIndex = indexOfVideo(video.getVideoId());
		adapter.notifyDataSetChanged();
		scrollToVideo(video.getVideoId());
		playerPrefs.setImagePlaying(currentVideo.getThumbnail());
		// Tells the rest of the app which video is now playing, with the whole VideoObject as a
		// parcelable extra.
		Intent intent = new Intent("action.tubepro.tubis.INTENT_PLAY_NEW_VIDEO");
		intent.putExtra("videoObject", currentVideo);
		sendBroadcast(intent);
		txtTitlePortrait.setText(currentVideo.getTitle());
		txtTitleLandscape.setText(currentVideo.getTitle());
		txtAuthorPortrait.setText(currentVideo.getAuthor());
		// Clears both time labels and both seek bars so nothing from the previous video shows
		// until the page sends its first time update.
		txtCurrentTime.setText("00:00");
		txtTotalTime.setText("00:00");
		txtCurrentTime2.setText("00:00");
		txtTotalTime2.setText("00:00");
		seekBarPlayer.setProgress(0);
		seekBarPlayer2.setProgress(0);
		// Shows the play icon until the page reports a playing state, which setPlayingState then
		// turns into the pause icon.
		btnPausePlayer.setImageResource(R.drawable.ic_play);
		btnPausePlayer2.setImageResource(R.drawable.ic_play);
		if (isHdQuality) {
			btnQuality.setText("HD");
			btnQuality2.setText("HD");
		} else {
			btnQuality.setText("SD");
			btnQuality2.setText("SD");
		}
		updateControlsState();
		if (!isScreenLocked) {
			btnLockScreen.setImageResource(R.drawable.ic_lock_off_normal);
		} else {
			btnLockScreen.setImageResource(R.drawable.ic_lock_on_active);
		}
		// In landscape the auto-hide timer is restarted. In portrait any pending hide is
		// cancelled, because the portrait controls are not auto-hidden.
		if (appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, controlsHideDelay);
		} else {
			handler.removeMessages(1);
		}
		// If the page is not ready yet, nothing is loaded here. Handler message 9 loads
		// getCurrentVideo later, once JsBridge.onPlayerReady fires.
		if (isPlayerReady) {
			stopVideoPlayback();
			VideoObject playing = currentVideo;
			if (playing != null) {
				loadVideo(playing.getVideoId());
			}
		}
		// Setting videoLoaded allows updateNotificationState to post a notification; closePlayer
		// clears it again.
		videoLoaded = true;
		updateNotificationState();
	}
	/**
	 * Repeat mode 1 replays the current index. Shuffle picks a uniform random index in [0, size),
	 * which may be the same video. Otherwise it steps back, so from index 0 it asks for -1, which
	 * wraps to the last video only in repeat mode 2.
	 */
	public void playPrevious() {
		if (videoList == null || videoList.size() <= 0) return;
		if (playerPrefs.getRepeatMode() == 1) {
			playVideoAt(currentIndex);
		} else if (playerPrefs.isShuffle()) {
			currentIndex = random.nextInt(videoList.size());
			playVideoAt(currentIndex);
		} else {
			playVideoAt(currentIndex - 1);
		}
	}
	/**
	 * Same choice as playPrevious but steps forward. With 5 videos at index 4 it asks for 5:
	 * repeat mode 2 wraps to 0, and the other modes leave playback where it is.
	 */
	public void playNext() {
		if (videoList == null || videoList.size() <= 0) return;
		if (playerPrefs.getRepeatMode() == 1) {
			playVideoAt(currentIndex);
		} else if (playerPrefs.isShuffle()) {
			currentIndex = random.nextInt(videoList.size());
			playVideoAt(currentIndex);
		} else {
			playVideoAt(currentIndex + 1);
		}
	}
	/**
	 * A soft close only hides the window and keeps the service and its WebView alive for the next
	 * play request. A hard close stops the playback and the service. In both cases the window goes
	 * back to the centre at 0,0, so the next show does not start from the old drag position.
	 */
	public final void closePlayer(boolean soft) {
		playerPrefs.preferences.edit().putString("KEY_IMAGE_PLAYING", "").apply();
		sendBroadcast(new Intent("action.tubepro.tubis.INTENT_STOP_VIDEO_PLAYING"));
		videoLoaded = false;
		currentVideo = null;
		WindowManager.LayoutParams params = layoutParams;
		params.gravity = Gravity.CENTER;
		params.x = 0;
		params.y = 0;
		windowManager.updateViewLayout(rootLayout, params);
		if (soft) {
			rootLayout.setVisibility(View.GONE);
		} else {
			stopAndStopSelf();
		}
		playerPrefs.setActive(false);
		stopPlayback();
		cancelNotification();
	}
	/**
	 * Returns an empty VideoObject instead of null when the list is empty or currentIndex is past
	 * its end, so recordHistory and message 9 can call getters on it. Inside that range it returns
	 * currentVideo as it is.
	 */
	public VideoObject getCurrentVideo() {
		if (videoList != null && videoList.size() > 0 && currentIndex < videoList.size()) {
			return currentVideo;
		}
		return new VideoObject();
	}

	/**
	 * Removes the player notification by the id passed to the notification manager here, as on
	 * every close path.
	 */
	public void cancelNotification() {
		notificationHelper.notificationManager.cancel(101);
	}

	public Context currentContext() {
		return getApplicationContext();
	}
	public final void refreshColors() {
	}
	public final void resetControls() {
	}
	public void stopPlayback() {
		stopVideoPlayback();
	}
	/**
	 * Sorts the app's broadcasts by action string. Some actions in the filter, such as seek-bar
	 * update, volume change and favourite refresh, have no branch here and do nothing.
	 */
	public BroadcastReceiver actionReceiver = new BroadcastReceiver() {
		@SuppressLint("LongLogTag")
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("action.tubepro.tubis.INTENT_ITEM_VIDEO_CLICKED_PLAY".equals(action)) {
				if (playerPrefs.isAppActive()) {
					playerPrefs.setActive(true);
				}
				// Until onPlayerReady fires, every play request reloads the player page from the
				// raw resource. If reading fails, an empty page is loaded, and it never reports
				// ready.
				if (!isPlayerReady) {
					String html;
					try {
						InputStream raw = getResources().openRawResource(R.raw.player);
						BufferedReader reader = new BufferedReader(new InputStreamReader(raw, "utf-8"));
						StringBuilder content = new StringBuilder();
						String line;
						while ((line = reader.readLine()) != null) {
							content.append(line).append("\n");
						}
						raw.close();
						html = content.toString();
					} catch (Exception e) {
						e.printStackTrace();
						html = "";
					}

					// The HTML is loaded with a fixed base URL, so the page runs under that origin
					// and not a blank one.
					webView.loadDataWithBaseURL("https://www.youtube.com", html, "text/html", "utf-8", null);
				}
				// Shows the window and swaps in the new list before playVideoAt, because
				// playVideoAt reads videoList and the adapter's items by index.
				if (currentContext() != null) {
					rootLayout.setVisibility(View.VISIBLE);
					videoList = intent.getParcelableArrayListExtra("videoLists");
					int videoPosition = intent.getIntExtra("videoPosition", 0);
					if (relatedAdapter != null) {
						relatedAdapter.items = videoList;
						relatedAdapter.notifyDataSetChanged();
					}
					playVideoAt(videoPosition);
					// Runs after playVideoAt so the layout reflects the current isFullscreen mode
					// with the new title already set.
					updateLayoutMode();
				}
			}
			else if ("action.tubepro.tubis.INTENT_CIRCLE_IMAGE_MENU_BOTTOM_CLICK".equals(action)) {
				if (!isFullscreen) {
					isFullscreen = true;
					sendBroadcast(new Intent("action.tubepro.tubis.INTENT_CHANGE_STATUSBAR_COLOR"));
					updateLayoutMode();
				}
			}
			else if ("action.tubepro.tubis.INTENT_FLOAT_SHOW".equals(action)) {
				 // Works the same way as the player's back button. In landscape with auto-rotate
				 // on and no screen lock, it drops to floating and asks for the screen to rotate
				 // back. Otherwise it only asks the host for full screen. In portrait it drops
				 // straight to floating.
				 if (playerPrefs.getScreenMode() > floatingState) {
					if (currentContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						if (AppUtils.isAutoRotateOn(getApplicationContext()) && !isScreenLocked) {
							playerPrefs.setScreenMode(floatingState);
							isFullscreen = false;
							sendBroadcast(new Intent("action.tubepro.tubis.INTENT_CHANGE_STATUSBAR_COLOR"));
							sendBroadcast(new Intent("action.tubepro.tubis.INTENT_BACK_ROTATE_SCREEN"));
							updateLayoutMode();
						} else {
							sendFullScreenIntent(true);
						}
						sendBroadcast(new Intent("action.tubepro.tubis.INTENT_SHOW_ADS_BACK_PLAYER"));
					} else {
						playerPrefs.setScreenMode(floatingState);
						isFullscreen = false;
						sendBroadcast(new Intent("action.tubepro.tubis.INTENT_CHANGE_STATUSBAR_COLOR"));
						updateLayoutMode();
					}
				 }
			}
			else if ("action.tubepro.tubis.notification.play.pause".equals(action)) {
				togglePlayPause();
			}
			else if ("action.tubepro.tubis.ACTION_NOTIFICATION_CLOSE".equals(action)) {
				closePlayer(playerPrefs.isAppActive());
			}
			else if (action.equals("android.intent.action.SCREEN_ON")) {
				screenOff = false;
			}
			else if (action.equals("android.intent.action.SCREEN_OFF")) {
				if (playerPrefs.preferences.getInt(playerPrefs.lockScreenCountKey, 0) <= 0) {
					if (isPlaying) {
						screenOff = true;
						if (!playerPrefs.preferences.getBoolean(playerPrefs.hideLockScreenDialogKey, false) && !oopsDialogShown) {
							oopsDialogShown = true;
							AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(appContext,
									R.style.AppCompatAlertDialogDark));
							builder.setTitle("Oops");
							builder.setCancelable(false);
							builder.setMessage(getResources().getString(R.string.oops_lock_screen_message));
							builder.setNegativeButton("Don't show again", new DontShowAgainListener(PlayerServiceOnline.this));
							builder.setPositiveButton("Ok", new OopsOkListener(PlayerServiceOnline.this));
							AlertDialog alertDialog = builder.create();
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
								alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
							} else {
								alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
							}
							alertDialog.show();
						}
						pauseVideo();
						updateNotificationState();
					}
				}
				// The progress bar is shown on every screen-off, even when the branch above did
				// nothing.
				progressBarPlayer.setVisibility(View.VISIBLE);
			}
			else if ("action.tubepro.tubis.ACTION_PLAY_THIS_POSITION".equals(action)) {
				currentIndex = intent.getIntExtra("videoPosition", 0);
				playVideoAt(currentIndex);
			}
			else if (action.equals("action.tubepro.tubis.INTENT_SLEEP_TIMER_END")) {
				cancelSleepTimer();
			}
			else if (action.equals("action.tubepro.tubis.INTENT_SLEEP_TIMER_CLOSE_APP")) {
				closePlayer(false);
			}
			else if (action.equals("action.tubepro.tubis.INTENT_SLEEP_TIMER_START")) {
				if (sleepTimerTask != null) {
					sleepTimerTask.cancelled = true;
					sleepTimerTask = null;
				}
				// Removes every pending callback on mainHandler, including an earlier
				// SleepTimerTicker, before posting the new one.
				mainHandler.removeCallbacksAndMessages(null);
				sleepTimerActive = true;
				sleepTimerMillis = playerPrefs.getSleepTimerMillis();
				Toast.makeText(getApplicationContext(), "The app will auto close in about "
						+ toMinutes(sleepTimerMillis) +
						" minutes from now!", Toast.LENGTH_SHORT).show();
				mainHandler.postDelayed(new SleepTimerTicker(PlayerServiceOnline.this), 1000);
				int millis = playerPrefs.getSleepTimerMillis();
				// Timers of one second or less start no closing thread; only the ticker is posted.
				if (millis > 1000) {
					sleepTimerTask = new SleepTimerTask(millis);
					sleepTimerThread = new Thread(sleepTimerTask);
					sleepTimerThread.start();
				}
			}
			else if ("action.tubepro.tubis.INTENT_CHANGE_COLOR_STYLE".equals(action)) {
				refreshColors();
			}
			else if ("action.tubepro.tubis.INTENT_PLAYER_SIZE_CHANGED".equals(action)) {
				updateLayoutMode();
			}
			else if ("action.tubepro.tubis.INTENT_SHOW_FLOATING_AFTER_ADS_CLOSE".equals(action)) {
				if (pausedForAds) {
					if (currentVideo != null) {
						playVideo();
						rootLayout.setVisibility(View.VISIBLE);
					}
				}
				pausedForAds = false;
			}
			else if("action.tubepro.tubis.INTENT_HIDE_FLOATING_FOR_SHOW_ADS".equals(action)){
				if (currentVideo != null) {
					pauseVideo();
				}
				pausedForAds = true;
				rootLayout.setVisibility(View.GONE);
			}
		}
	};
	/**
	 * Each playback command is a call into the player page, so it does nothing until the page has
	 * loaded and defined these functions.
	 */
	public void playVideo() {
		webView.loadUrl("javascript:playVideo();");
	}
	public void pauseVideo() {
		webView.loadUrl("javascript:pauseVideo();");
	}
	public void stopVideo() {
		webView.loadUrl("javascript:stopVideo();");
	}
	/**
	 * Only landscape has auto-hiding controls. In portrait this just sets the flag, and no hide is
	 * scheduled.
	 */
	public void showControls() {
		controlsVisible = true;
		if (currentContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			layoutControlLandscape.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.fragment_animation_fade_in);
			animation.setDuration(300);
			layoutControlLandscape.setAnimation(animation);
			layoutControlLandscape.animate();
			animation.start();
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, controlsHideDelay);
		}
	}
	/**
	 * The settings popup is dismissed whatever the orientation, so hiding the controls never
	 * leaves it floating alone.
	 */
	public void hideControls() {
		controlsVisible = false;
		if (currentContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (layoutControlLandscape.getVisibility() == View.VISIBLE) {
				layoutControlLandscape.setVisibility(View.GONE);
				Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.fragment_animation_fade_out);
				animation1.setDuration(300);
				layoutControlLandscape.setAnimation(animation1);
				layoutControlLandscape.animate();
				animation1.start();
			}
		}
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
	/**
	 * Must run exactly once before any other method, which onCreate and onBind ensure. Helpers and
	 * the hardware receiver come first, then the overlay window is created and added while hidden,
	 * then the views are found and wired. Receivers are registered last, once every view their
	 * branches touch exists.
	 */
	public final void initViews() {
		appContext = getApplicationContext();
		notificationHelper = new NotificationHelper(this);
		playerPrefs = new AppSettings(this);
		historyManager = new FavoritesManager(this);
		if (hardwareReceiver == null) {
			hardwareReceiver = new HardwareReceiver(this);
			hardwareReceiver.setListener(this);
			hardwareReceiver.register();
		}
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The window type is TYPE_PHONE before Android O and TYPE_APPLICATION_OVERLAY after.
		// Not-focusable plus not-touch-modal lets touches outside the player reach the apps
		// underneath, and show-when-locked keeps it above the lock screen.
		layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, Build.VERSION.SDK_INT < Build.VERSION_CODES.O ?
				WindowManager.LayoutParams.TYPE_PHONE : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				PixelFormat.TRANSLUCENT);
		rootLayout = (LinearLayout) layoutInflater.inflate(R.layout.player_layout_online, null);
		layoutRootPlayer = (LinearLayout) rootLayout.findViewById(R.id.layout_root_player);
		layoutRootPlayer.setOnClickListener(this);
		rootLayout.setVisibility(View.GONE);
		// The root view is added to the window manager only here and removed only in onDestroy.
		// Showing and hiding it is done through visibility alone.
		windowManager.addView(rootLayout, layoutParams);
		containerBottom = rootLayout.findViewById(R.id.container_bottom);
		viewToolbarPlayer = rootLayout.findViewById(R.id.view_toolbar_player);
		layoutControlPortrait = rootLayout.findViewById(R.id.layout_player_control_portrait);
		layoutControlLandscape = rootLayout.findViewById(R.id.layout_player_control_landscape);
		viewBlack = rootLayout.findViewById(R.id.view_black);

		containerPlayer = (RelativeLayout) rootLayout.findViewById(R.id.containerPlayer);
		progressBarPlayer = (ProgressBar) rootLayout.findViewById(R.id.progressBarPlayer);
		progressBarPlayer.setVisibility(View.VISIBLE);
		btnBackPlayer2 = (ImageView) rootLayout.findViewById(R.id.btn_back_player2);
		btnLockScreen = (ImageView) rootLayout.findViewById(R.id.btn_lock_screen);
		btnFullPlayer = (ImageView) rootLayout.findViewById(R.id.btn_full_player);
		btnFullPlayer2 = (ImageView) rootLayout.findViewById(R.id.btn_full_player2);
		btnRepeat = (ImageView) rootLayout.findViewById(R.id.btn_repeat);
		btnShuffle = (ImageView) rootLayout.findViewById(R.id.btn_shuffle);
		btnRepeat2 = (ImageView) rootLayout.findViewById(R.id.btn_repeat2);
		btnShuffle2 = (ImageView) rootLayout.findViewById(R.id.btn_shuffle2);
		btnQuality = (Button) rootLayout.findViewById(R.id.btn_quality);
		btnQuality2 = (Button) rootLayout.findViewById(R.id.btn_quality2);
		btnClosePlayer2 = (ImageView) rootLayout.findViewById(R.id.btn_close_player2);
		btnBackPlayer2.setOnClickListener(this);
		btnRepeat.setOnClickListener(this);
		btnShuffle.setOnClickListener(this);
		btnRepeat2.setOnClickListener(this);
		btnShuffle2.setOnClickListener(this);
		btnQuality.setOnClickListener(this);
		btnQuality2.setOnClickListener(this);
		btnFullPlayer.setOnClickListener(this);
		btnFullPlayer2.setOnClickListener(this);
		btnClosePlayer2.setOnClickListener(this);
		btnPrevPlayer = (ImageView) rootLayout.findViewById(R.id.btn_prev_player);
		btnPrevPlayer.setOnClickListener(this);
		btnNextPlayer = (ImageView) rootLayout.findViewById(R.id.btn_next_player);
		btnNextPlayer.setOnClickListener(this);
		btnPrevPlayer2 = (ImageView) rootLayout.findViewById(R.id.btn_prev_player2);
		btnPrevPlayer2.setOnClickListener(this);
		btnNextPlayer2 = (ImageView) rootLayout.findViewById(R.id.btn_next_player2);
		btnNextPlayer2.setOnClickListener(this);
		btnPausePlayer = (ImageView) rootLayout.findViewById(R.id.btn_pause_play_player);
		btnPausePlayer2 = (ImageView) rootLayout.findViewById(R.id.btn_pause_play_player2);
		btnPausePlayer2.setOnClickListener(this);
		btnPausePlayer.setOnClickListener(this);
		btnLockScreen.setOnClickListener(this);
		rootLayout.findViewById(R.id.btn_share_player).setOnClickListener(this);
		rootLayout.findViewById(R.id.btn_setting_player).setOnClickListener(this);
		rootLayout.findViewById(R.id.btn_sleep_time_player).setOnClickListener(this);
		seekBarPlayer = (SeekBar) rootLayout.findViewById(R.id.seekbar_player);
		seekBarPlayer.setOnSeekBarChangeListener(this);
		seekBarPlayer2 = (SeekBar) rootLayout.findViewById(R.id.seekbar_player2);
		seekBarPlayer2.setOnSeekBarChangeListener(this);
		txtCurrentTime = (TextView) rootLayout.findViewById(R.id.txt_current_time);
		txtTotalTime = (TextView) rootLayout.findViewById(R.id.txt_total_time);
		txtCurrentTime2 = (TextView) rootLayout.findViewById(R.id.txt_current_time2);
		txtTotalTime2 = (TextView) rootLayout.findViewById(R.id.txt_total_time2);
		txtTitlePortrait = (TextView) rootLayout.findViewById(R.id.txt_title_portrait);
		txtTitleLandscape = (TextView) rootLayout.findViewById(R.id.txt_title_landscape);
		txtAuthorPortrait = (TextView) rootLayout.findViewById(R.id.txt_author_portrait);
		floatWidth = this.getResources().getDimensionPixelSize(R.dimen.floating_drag_width);
		floatHeight = this.getResources().getDimensionPixelSize(R.dimen.floating_drag_height);
		viewTouch = rootLayout.findViewById(R.id.viewTouch);
		webView = (WebView) rootLayout.findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		// JavaScript must be on for every javascript: call this class makes. Playback without a
		// user gesture lets playVideo start the video from code.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setMediaPlaybackRequiresUserGesture(false);
		webSettings.setDomStorageEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setDisplayZoomControls(false);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webView.setWebViewClient(new PlayerWebViewClient());
		// The page must call back through the name PlayerJavaInterface. Those calls run on a
		// WebView background thread, which is why JsBridge only sets flags and posts messages.
		webView.addJavascriptInterface(new JsBridge(this), "PlayerJavaInterface");
		webView.setWebChromeClient(new PlayerWebChromeClient());
		viewTouch.setOnClickListener(this);
		// viewTouch gets both listeners. Because onTouch always returns false, the click listener
		// still receives taps.
		viewTouch.setOnTouchListener(this);
		initPopup();
		listRelated = (ListView) rootLayout.findViewById(R.id.lv_related);
		relatedAdapter = new RelatedVideoAdapter(appContext);
		listRelated.setAdapter(relatedAdapter);
		listRelated.setOnItemClickListener(new PlaylistItemClickListener(PlayerServiceOnline.this));
		registerReceivers();
		initialized = true;
	}
	public void initPopup() {
		popupWindow = createPopupWindow();
	}
	/**
	 * Broadcasts the current isFullscreen value first, then builds one of three layouts: landscape
	 * expanded (full display), portrait expanded (full width with a 16:9 player), or floating.
	 * Each one also writes the matching screen-mode preference.
	 */
	public final void updateLayoutMode() {
		DisplayMetrics currentMetrics = getApplicationContext().getResources().getDisplayMetrics();
		displayMetrics = currentMetrics;
		int windowWidth;
		int windowHeight;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutRootPlayer.getLayoutParams();
		Intent intent = new Intent("action.tubepro.tubis.INTENT_IS_SCREEN");
		intent.putExtra("isScreen", isFullscreen);
		sendBroadcast(intent);
		if (isFullscreen) {
			isFloating = false;
			try {
				params.width = ViewGroup.LayoutParams.MATCH_PARENT;
				params.height = ViewGroup.LayoutParams.MATCH_PARENT;
				params.setMargins(0, 0, 0, 0);
				playerPrefs.setScreenMode(expandedState);
				// Landscape expanded fills the whole display, shows the landscape controls and
				// starts the auto-hide timer.
				if (currentContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					windowWidth = currentMetrics.widthPixels;
					windowHeight = currentMetrics.heightPixels;
					resizeWindow(windowWidth, windowHeight);
					handler.removeMessages(1);
					handler.sendEmptyMessageDelayed(1, controlsHideDelay);
					ViewGroup.LayoutParams windowParams = containerPlayer.getLayoutParams();
					windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
					windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
					containerPlayer.setLayoutParams(windowParams);
					showControls();
					containerBottom.setVisibility(View.GONE);
					viewToolbarPlayer.setVisibility(View.GONE);
					layoutControlPortrait.setVisibility(View.GONE);
					layoutControlLandscape.setVisibility(View.VISIBLE);
					return;
				} else {
					// The real display size, including system bars, comes from getRealSize through
					// reflection. If that call fails, width and height stay 0.
					Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
					DisplayMetrics outMetrics = new DisplayMetrics();
					display.getMetrics(outMetrics);
					int realWidth = 0, realHeight = 0;
					// Real screen size including system decorations
					try {
						Point point = new Point();
						Display.class.getMethod("getRealSize", Point.class).invoke(display, point);
						realWidth = point.x;
						realHeight = point.y;
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					windowWidth = realWidth;
					windowHeight = realHeight;
					hideControls();
					// The window height is the real height minus the status bar, minus the
					// navigation bar when the system defines that dimension, minus the app's
					// bottom menu height.
					windowHeight -= AppUtils.getStatusBarHeight(currentContext());
					Context ctx = currentContext();
					Resources resources = ctx.getResources();
					int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
					if (id > 0) {
						windowHeight -= resources.getDimensionPixelSize(id);
					}
					windowHeight -= appContext.getResources().getDimensionPixelOffset(R.dimen.menu_bottom_height);
					resizeWindow(windowWidth, windowHeight);
					ViewGroup.LayoutParams lp = containerPlayer.getLayoutParams();
					// The player is given a 16:9 height from the width using integer maths: 1080
					// px wide gives 1080 * 720 / 1280 = 607.
					lp.height = windowWidth * 720 / 1280;
					lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
					containerPlayer.setLayoutParams(lp);
					// Keeps the floating position before moving the window to a fixed offset for
					// the expanded layout. The floating branch writes it back.
					savedFloatX = layoutParams.x;
					savedFloatY = layoutParams.y;
					layoutParams.x = 0;
					layoutParams.y = -100;
					windowManager.updateViewLayout(rootLayout, layoutParams);
					containerBottom.setVisibility(View.VISIBLE);
					viewToolbarPlayer.setVisibility(View.VISIBLE);
					layoutControlPortrait.setVisibility(View.VISIBLE);
					layoutControlLandscape.setVisibility(View.GONE);
					sendBroadcast(new Intent("action.tubepro.tubis.INTENT_FORCUS_CIRCLE_IMAGE_MENU_BOTTOM"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			isFloating = true;
			hideControls();
			playerPrefs.setScreenMode(floatingState);
			resizeWindow(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
			controlsVisible = false;
			handler.removeMessages(1);
			ViewGroup.LayoutParams lp = containerPlayer.getLayoutParams();
			lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			containerPlayer.setLayoutParams(lp);
			if (playerPrefs.getPlayerSize() == 0) {
				floatWidth = getResources().getDimensionPixelSize(R.dimen.floating_drag_width_small);
				floatHeight = getResources().getDimensionPixelSize(R.dimen.floating_drag_height_small);
			} else if (playerPrefs.getPlayerSize() == 1) {
				floatWidth = getResources().getDimensionPixelSize(R.dimen.floating_drag_width);
				floatHeight = getResources().getDimensionPixelSize(R.dimen.floating_drag_height);
			} else if (playerPrefs.getPlayerSize() == 2) {
				floatWidth = getResources().getDimensionPixelSize(R.dimen.floating_drag_width_medium);
				floatHeight = getResources().getDimensionPixelSize(R.dimen.floating_drag_height_medium);
			} else if (playerPrefs.getPlayerSize() == 3) {
				floatWidth = getResources().getDimensionPixelSize(R.dimen.floating_drag_width_large);
				floatHeight = getResources().getDimensionPixelSize(R.dimen.floating_drag_height_large);
			}
			// A new LayoutParams object replaces the one the expanded branch filled in, which
			// drops its MATCH_PARENT size and zero margins.
			LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(floatWidth, floatHeight);
			layoutRootPlayer.setLayoutParams(rootParams);
			layoutParams.x = savedFloatX;
			layoutParams.y = savedFloatY;
			windowManager.updateViewLayout(rootLayout, layoutParams);
			containerBottom.setVisibility(View.GONE);
			viewToolbarPlayer.setVisibility(View.GONE);
			layoutControlPortrait.setVisibility(View.GONE);
			layoutControlLandscape.setVisibility(View.GONE);
			sendBroadcast(new Intent("action.tubepro.tubis.INTENT_UNFORCUS_CIRCLE_IMAGE_MENU_BOTTOM"));
		}
	}
	/**
	 * Changes the shared layoutParams in place, so the next drag or move keeps the new width and
	 * height.
	 */
	public final void resizeWindow(int width, int height) {
		WindowManager.LayoutParams params = layoutParams;
		params.width = width;
		params.height = height;
		windowManager.updateViewLayout(rootLayout, params);
	}
	public final void sendFullScreenIntent(boolean full) {
		Intent intent = new Intent("action.tubepro.tubis.INTENT_CHANGE_FULL_SCREEN");
		intent.putExtra("full", full);
		sendBroadcast(intent);
	}
	/**
	 * Converts using the screen's physical horizontal dpi, not its density. At an xdpi of 320 the
	 * factor is 2, so 80 dp becomes 160 px.
	 */
	public int dpToPx(int dp) {
		return Math.round(getApplicationContext().getResources().getDisplayMetrics().xdpi / 160.0F * dp);
	}
	@Override
	public IBinder onBind(Intent arg0) {
		// onCreate has already called initViews, so the flag stops a second window and a second
		// set of receivers from being created.
		if (!initialized) initViews();
		return binder;
	}
	/**
	 * The binder exposes no methods; a bound client receives only this object.
	 */
	public PlayerBinder binder = new PlayerBinder();
	public class PlayerBinder extends Binder {
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// Same branching as the float-show broadcast, so the back button and that broadcast
			// leave the player in the same state.
			case R.id.btn_back_player2:
				if (currentContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					if (AppUtils.isAutoRotateOn(this) && !isScreenLocked) {
						playerPrefs.setScreenMode(floatingState);
						isFullscreen = false;
						sendBroadcast(new Intent("action.tubepro.tubis.INTENT_CHANGE_STATUSBAR_COLOR"));
						sendBroadcast(new Intent("action.tubepro.tubis.INTENT_BACK_ROTATE_SCREEN"));
						updateLayoutMode();
					} else {
						sendFullScreenIntent(true);
					}
					sendBroadcast(new Intent("action.tubepro.tubis.INTENT_SHOW_ADS_BACK_PLAYER"));
				} else {
					playerPrefs.setScreenMode(floatingState);
					isFullscreen = false;
					sendBroadcast(new Intent("action.tubepro.tubis.INTENT_CHANGE_STATUSBAR_COLOR"));
					updateLayoutMode();
				}
				break;
			// Drops to the floating layout before starting the share.
			case R.id.btn_share_player:
				playerPrefs.setScreenMode(floatingState);
				isFullscreen = false;
				sendBroadcast(new Intent("action.tubepro.tubis.INTENT_CHANGE_STATUSBAR_COLOR"));
				updateLayoutMode();
				AppUtils.shareVideo(appContext, currentVideo);
				break;
			case R.id.btn_setting_player:
				playerPrefs.setScreenMode(floatingState);
				isFullscreen = false;
				sendBroadcast(new Intent("action.tubepro.tubis.INTENT_CHANGE_STATUSBAR_COLOR"));
				updateLayoutMode();
				Intent intent = new Intent(currentContext(), SettingActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				getApplicationContext().startActivity(intent);
				break;
			// In landscape, with auto-rotate on and no lock, this returns to floating with a
			// rotate-back request; otherwise it requests full screen. In portrait it always sends
			// a full-screen request with false.
			case R.id.btn_full_player:
			case R.id.btn_full_player2:
				if (currentContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					if (AppUtils.isAutoRotateOn(this) && !isScreenLocked) {
						playerPrefs.setScreenMode(floatingState);
						isFullscreen = false;
						sendBroadcast(new Intent("action.tubepro.tubis.INTENT_BACK_ROTATE_SCREEN"));
						updateLayoutMode();
					} else {
						sendFullScreenIntent(true);
					}
				} else {
					sendFullScreenIntent(false);
				}
				break;
			// In landscape the screen lock is released first, then the player closes softly, and
			// the re-layout is posted 100 ms later instead of running now. In portrait no
			// re-layout is done.
			case R.id.btn_close_player2:
				if (currentContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					if (isScreenLocked) {
						sendBroadcast(new Intent("action.tubepro.tubis.INTENT_LOCK_SCREEN"));
						isScreenLocked = false;
						btnLockScreen.setImageResource(R.drawable.ic_lock_off_normal);
					}
					closePlayer(true);
					sendFullScreenIntent(false);
					playerPrefs.setScreenMode(floatingState);
					isFullscreen = false;
					sendBroadcast(new Intent("action.tubepro.tubis.INTENT_CHANGE_STATUSBAR_COLOR"));
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							updateLayoutMode();
						}
					}, 100);
				} else {
					closePlayer(true);
					playerPrefs.setScreenMode(floatingState);
					sendBroadcast(new Intent("action.tubepro.tubis.INTENT_CHANGE_STATUSBAR_COLOR"));
					isFullscreen = false;
				}
				break;
			case R.id.btn_next_player:
			case R.id.btn_next_player2:
				playNext();
				break;
			case R.id.btn_prev_player:
			case R.id.btn_prev_player2:
				playPrevious();
				break;
			case R.id.btn_pause_play_player:
			case R.id.btn_pause_play_player2:
				togglePlayPause();
				break;
			case R.id.btn_lock_screen:
				sendBroadcast(new Intent("action.tubepro.tubis.INTENT_LOCK_SCREEN"));
				if (!isScreenLocked) {
					isScreenLocked = true;
					btnLockScreen.setImageResource(R.drawable.ic_lock_on_active);
				} else {
					isScreenLocked = false;
					btnLockScreen.setImageResource(R.drawable.ic_lock_off_normal);
				}
				break;
			// Each press restarts the control auto-hide timer with a 3000 ms delay before the
			// repeat mode changes.
			case R.id.btn_repeat:
			case R.id.btn_repeat2:
				handler.removeMessages(1);
				handler.sendEmptyMessageDelayed(1, 3000);
				// Cycles repeat modes 2 -> 0 -> 1 -> 2
				if (playerPrefs.getRepeatMode() == 2) {
					playerPrefs.setRepeatMode(0);
				} else if (playerPrefs.getRepeatMode() == 1) {
					playerPrefs.setRepeatMode(2);
				} else {
					playerPrefs.setRepeatMode(1);
				}
				updateControlsState();
				break;
			case R.id.btn_shuffle:
			case R.id.btn_shuffle2:
				handler.removeMessages(1);
				handler.sendEmptyMessageDelayed(1, 3000);
				// Writes the shuffle preference straight through its key, then repaints both
				// shuffle buttons from the stored value.
				if (playerPrefs.isShuffle()) {
					playerPrefs.preferences.edit().putBoolean(playerPrefs.shuffleKey, false).apply();
				} else {
					playerPrefs.preferences.edit().putBoolean(playerPrefs.shuffleKey, true).apply();
				}
				updateControlsState();
				break;
			case R.id.btn_sleep_time_player:
				sendBroadcast(new Intent("action.tubepro.tubis.INTENT_SHOW_DIALOG_SLEEP_TIME"));
				break;
			// Both quality labels flip together, and the new choice is sent to the page at once.
			case R.id.btn_quality:
			case R.id.btn_quality2:
				if (isHdQuality) {
					btnQuality.setText("SD");
					btnQuality2.setText("SD");
					isHdQuality = false;
				} else {
					btnQuality.setText("HD");
					btnQuality2.setText("HD");
					isHdQuality = true;
				}
				setQuality(isHdQuality);
				break;
			default:
				break;
		}
	}
	/**
	 * Passes the screen width as a quoted string next to the HD flag. A 1080 px screen in HD gives
	 * setQuality("1080", true).
	 */
	public void setQuality(boolean isHD) {
		int widthPixels = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
		webView.loadUrl(String.format(Locale.US, "javascript:setQuality(\"%s\", %b);", widthPixels,
				isHD));
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}
	/**
	 * Seek-bar progress is in milliseconds, because message 8 sets both bars' maximum from
	 * milliseconds. Both bars and both labels are synced, and the spinner shows until the page
	 * reports playing.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		switch (seekBar.getId()) {
			case R.id.seekbar_player:
			case R.id.seekbar_player2:
				txtCurrentTime.setText(AppHelper.formatTime(seekBar.getProgress()));
				txtCurrentTime2.setText(AppHelper.formatTime(seekBar.getProgress()));
				seekToMillis(seekBar.getProgress());
				seekBarPlayer.setProgress(seekBar.getProgress());
				seekBarPlayer2.setProgress(seekBar.getProgress());
				progressBarPlayer.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Configuration changes can come before initViews has built the views, so the layout is
		// updated only after initialization.
		if (initialized) {
			updateLayoutMode();
		}
	}
	@Override
	public void onCreate() {
		super.onCreate();
		initViews();
	}
	@Override
	public void onDestroy() {
		// closePlayer(false) hides the player, stops playback and cancels the notification before
		// the receiver, the window view and the hardware listener are torn down.
		super.onDestroy();
		closePlayer(false);
		try {
			if (actionReceiver != null) {
				unregisterReceiver(actionReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (rootLayout != null) {
			windowManager.removeView(rootLayout);
		}
		stopService(new Intent(this, ServiceFloating.class));
		playerPrefs.setActive(false);
		cancelNotification();
		hardwareReceiver.unregister();
		hardwareReceiver = null;
		mainHandler.removeCallbacksAndMessages(null);
	}
	public class PlayerWebChromeClient extends WebChromeClient {
		public PlayerWebChromeClient() {
		}
		@Override
		public Bitmap getDefaultVideoPoster() {

			Bitmap result = null;
			try {
				result = super.getDefaultVideoPoster();
			} catch (Exception e) {
			}

			if (result == null) {
				result = Bitmap.createBitmap(2, 1, Bitmap.Config.RGB_565);
				return result;
			}
			return result;
		}
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			super.onShowCustomView(view, callback);
		}
	}
	public class PlayerWebViewClient extends WebViewClient {
		public PlayerWebViewClient() {
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}
	/**
	 * ACTION_DOWN records the start time, window position and raw finger position. ACTION_MOVE
	 * drags only in floating mode. ACTION_UP toggles the controls when expanded, or acts on the
	 * drag zones and taps when floating.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		dragLayoutParams = layoutParams;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastTouchTime = System.currentTimeMillis();
				if (!isFullscreen) {
					sendBroadcast(new Intent("action.tubepro.tubis.INTENT_SHOW_DELETE_FLOATING"));
				}
				touchStartX = dragLayoutParams.x;
				touchStartY = dragLayoutParams.y;
				touchStartRawX = event.getRawX();
				touchStartRawY = event.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				if (isFullscreen) {
					if (!controlsVisible) {
						showControls();
					} else {
						hideControls();
					}
				} else {
					sendBroadcast(new Intent("action.tubepro.tubis.INTENT_HIDDEN_DELETE_FLOATING"));
					savedFloatX = dragLayoutParams.x;
					savedFloatY = dragLayoutParams.y;
					if (movedToTop) {
						isFullscreen = true;
						sendBroadcast(new Intent("action.tubepro.tubis.INTENT_CHANGE_STATUSBAR_COLOR"));
						updateLayoutMode();
						launchMainActivity();
						movedToTop = false;
					}
					if (movedToBottom) {
						closePlayer(playerPrefs.isAppActive());
						movedToBottom = false;
					}
					// A short tap opens the full screen player
					long duration = System.currentTimeMillis() - lastTouchTime;
					// The duration is measured from ACTION_DOWN, so any press shorter than 200 ms
					// counts as a tap, even if the finger moved a little.
					if (duration < 200) {
						isFullscreen = true;
						sendBroadcast(new Intent("action.tubepro.tubis.INTENT_CHANGE_STATUSBAR_COLOR"));
						updateLayoutMode();
						launchMainActivity();
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (isFloating) {
					// The new position is the start position plus the raw finger offset. If the
					// window started at x 50 and the finger moved 30 px right, x becomes 80.
					int x = (int) (event.getRawX() - touchStartRawX);
					int y = (int) (event.getRawY() - touchStartRawY);
					dragLayoutParams.x = touchStartX + x;
					dragLayoutParams.y = touchStartY + y;
					windowManager.updateViewLayout(rootLayout, dragLayoutParams);
					// The edge offset is half the display height minus half the touched view's
					// height. With a 2000 px display and a 300 px view it is 850. At an xdpi of
					// 320 the bottom zone starts at y 690 (850 - 160), and the top zone at y -730
					// (-(850 - 120)).
					int edgeOffset = displayMetrics.heightPixels / 2 - v.getHeight() / 2;
					if (dragLayoutParams.y > 0 && dragLayoutParams.y >= edgeOffset - dpToPx(80)) {
						// The snapped y is written after updateViewLayout, so it shows on the next
						// drag update or layout push.
						dragLayoutParams.y = edgeOffset;
						if (!isFullscreen) {
							sendBroadcast(new Intent("action.tubepro.tubis.INTENT_MOVE_TO_FLOATING_BOTTOM"));
							movedToBottom = true;
						}
					} else if (dragLayoutParams.y > 0 && dragLayoutParams.y < edgeOffset - dpToPx(80)) {
						if (!isFullscreen) {
							sendBroadcast(new Intent("action.tubepro.tubis.INTENT_REMOVE_TO_FLOATING_BOTTOM"));
							movedToBottom = false;
						}
					} else if (dragLayoutParams.y < 0 && dragLayoutParams.y <= -(edgeOffset - dpToPx(60))) {
						if (!isFullscreen) {
							sendBroadcast(new Intent("action.tubepro.tubis.INTENT_MOVE_TO_FLOATING_TOP"));
							movedToTop = true;
						}
					} else if (dragLayoutParams.y < 0 && dragLayoutParams.y > -(edgeOffset - dpToPx(60))) {
						if (!isFullscreen) {
							sendBroadcast(new Intent("action.tubepro.tubis.INTENT_REMOVE_TO_FLOATING_TOP"));
							movedToTop = false;
						}
					}
				}
				break;
		}
		return false;
	}
	/**
	 * Opens the main activity only when the preference says the app is not already active.
	 */
	public final void launchMainActivity() {
		if (!playerPrefs.isAppActive()) {
			Intent appIntent = new Intent(this, MainActivity.class);
			appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			getApplicationContext().startActivity(appIntent);
		}
	}
	/**
	 * The choice follows isPlaying, which changes only when the page reports a state. Two quick
	 * taps can therefore send the same command twice.
	 */
	public void togglePlayPause() {
		if (isPlaying) {
			pauseVideo();
		} else {
			playVideo();
		}
	}
	@Override
	public void onRecentsPressed() {
		// When the stored playing state is zero or less, the player collapses and closes. Because
		// the app was just marked active, closePlayer(true) hides it softly. Either way the app is
		// marked inactive at the end.
		if (playerPrefs.getPlayingState() <= 0) {
			playerPrefs.setAppActive(true);
			playerPrefs.setScreenMode(floatingState);
			isFullscreen = false;
			sendBroadcast(new Intent("action.tubepro.tubis.INTENT_CHANGE_STATUSBAR_COLOR"));
			updateLayoutMode();
			closePlayer(playerPrefs.isAppActive());
		} else {
			playerPrefs.setAppActive(true);
			playerPrefs.setScreenMode(floatingState);
			isFullscreen = false;
			sendBroadcast(new Intent("action.tubepro.tubis.INTENT_CHANGE_STATUSBAR_COLOR"));
			updateLayoutMode();
		}
		playerPrefs.setAppActive(false);
	}
	@Override
	public void onHomePressed() {
		// Same sequence as onRecentsPressed: collapse to floating, close softly if nothing is
		// playing, then mark the app inactive.
		if (playerPrefs.getPlayingState() <= 0) {
			playerPrefs.setAppActive(true);
			playerPrefs.setScreenMode(floatingState);
			isFullscreen = false;
			sendBroadcast(new Intent("action.tubepro.tubis.INTENT_CHANGE_STATUSBAR_COLOR"));
			updateLayoutMode();
			closePlayer(playerPrefs.isAppActive());
		} else {
			playerPrefs.setAppActive(true);
			playerPrefs.setScreenMode(floatingState);
			isFullscreen = false;
			sendBroadcast(new Intent("action.tubepro.tubis.INTENT_CHANGE_STATUSBAR_COLOR"));
			updateLayoutMode();
		}
		playerPrefs.setAppActive(false);
	}
	/**
	 * Holding the service weakly lets a delayed message run after the service is gone without
	 * keeping it alive; such a message is simply ignored.
	 */
	public static class PlayerHandler extends WeakHandler<PlayerServiceOnline> {
		public PlayerHandler(PlayerServiceOnline owner) {
			super(owner);
		}
		
		@Override
		public void handleMessage(Message msg) {
			PlayerServiceOnline service = reference.get();
			if (service == null) return;
			switch (msg.what) {
			case 6:
				Toast.makeText(service.appContext, "Video error. Player will auto play next video!", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				service.hideControls();
				break;
			case 2:
				service.resetControls();
				service.autoPlayPending = false;
				break;
			case 5:
				break;
			case 4:
				service.playNext();
				break;
			case 9:
				// Player page is ready: load the current video
				service.viewBlack.setVisibility(View.GONE);
				// getCurrentVideo returns an empty VideoObject when the list is empty, so that
				// case stops at the isEmpty check and loads nothing.
				if (service.getCurrentVideo() != null && !TextUtils.isEmpty(service.getCurrentVideo().getVideoId())) {
					service.loadVideo(service.getCurrentVideo().getVideoId());
				}
				break;
			}
		}
	}
	/**
	 * Only flags the task; its thread is not interrupted and exits on its own after sleeping.
	 * sleepTimerActive is cleared only when a task existed.
	 */
	public void cancelSleepTimer() {
		if (sleepTimerTask != null) {
			sleepTimerTask.cancelled = true;
			sleepTimerTask = null;
			sleepTimerActive = false;
		}
	}
	/**
	 * Rounds down to whole minutes: 150000 ms gives 2.
	 */
	public int toMinutes(int millis) {
		return millis / 60000;
	}
	/**
	 * Zero and negative timers are ignored; they are neither saved nor broadcast.
	 */
	public final void saveSleepTimer(int timer) {
		if (timer > 0) {
			playerPrefs.preferences.edit().putInt(playerPrefs.sleepTimerKey, timer).apply();
			Intent intent = new Intent("action.tubepro.tubis.INTENT_TIMER_SENDER");
			intent.putExtra("timer", timer);
			sendBroadcast(intent);
		}
	}
	/**
	 * The receiver is registered as not exported, so it gets broadcasts from this app and from the
	 * system actions in the filter, but not from other apps.
	 */
	public void registerReceivers() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.tubepro.tubis.ACTION_UPDATE_SEEKBAR");
		intentFilter.addAction("action.tubepro.tubis.INTENT_ITEM_VIDEO_CLICKED_PLAY");
		intentFilter.addAction("action.tubepro.tubis.INTENT_CIRCLE_IMAGE_MENU_BOTTOM_CLICK");
		intentFilter.addAction("action.tubepro.tubis.INTENT_FLOAT_SHOW");
		intentFilter.addAction("action.tubepro.tubis.notification.play.pause");
		intentFilter.addAction("action.tubepro.tubis.ACTION_NOTIFICATION_CLOSE");
		intentFilter.addAction("action.tubepro.tubis.INTENT_VOLUME_CHANGE");
		intentFilter.addAction("action.tubepro.tubis.ACTION_PLAY_THIS_POSITION");
		intentFilter.addAction("action.tubepro.tubis.INTENT_SLEEP_TIMER_END");
		intentFilter.addAction("action.tubepro.tubis.INTENT_SLEEP_TIMER_START");
		intentFilter.addAction("action.tubepro.tubis.INTENT_SLEEP_TIMER_CLOSE_APP");
		intentFilter.addAction("action.tubepro.tubis.INTENT_PLAYER_SIZE_CHANGED");
		intentFilter.addAction("action.tubepro.tubis.INTENT_CHANGE_COLOR_STYLE");
		intentFilter.addAction("action.tubepro.tubis.ACTION_REFRESH_FAVORITE");
		intentFilter.addAction("android.intent.action.SCREEN_ON");
		intentFilter.addAction("android.intent.action.SCREEN_OFF");
		intentFilter.addAction("action.tubepro.tubis.INTENT_HIDE_FLOATING_FOR_SHOW_ADS");
		intentFilter.addAction("action.tubepro.tubis.INTENT_SHOW_FLOATING_AFTER_ADS_CLOSE");
		ContextCompat.registerReceiver(this, actionReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
	}
	// "message1" 7 carries a player state, 8 the current and total time
	public final Handler uiHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Each message carries the keys written by sendPlayerMessage. The handler was built
			// during service construction, so it runs on the main thread and can touch the views.
			Bundle data = msg.getData();
			int message1 = data.getInt("message1");
			switch (message1) {
			case 7:
				// The page state decides the case. Cases -1, 2 and 3 show the spinner. Case 0
				// marks playback stopped and moves to the next video. Case 1 marks it playing only
				// while the player-running preference holds, and otherwise stops the video.
				switch (data.getInt("state")) {
				case -1:
					setPlayingState(PlayerServiceOnline.this,false);
					progressBarPlayer.setVisibility(View.VISIBLE);
					break;
				case 0:
					setPlayingState(PlayerServiceOnline.this,false);
					playNext();
					break;
				case 1:
					if (playerPrefs.isPlayerRunning()) {
						setPlayingState(PlayerServiceOnline.this,true);
						progressBarPlayer.setVisibility(View.GONE);
						updateNotificationState();
					} else {
						stopVideo();
					}
					break;
				case 2:
					setPlayingState(PlayerServiceOnline.this,false);
					progressBarPlayer.setVisibility(View.VISIBLE);
					updateNotificationState();
					break;
				case 3:
					progressBarPlayer.setVisibility(View.VISIBLE);
					break;
				case 5:
					setPlayingState(PlayerServiceOnline.this,false);
					break;
				}
				break;
			case 8:
				// Both values arrive in milliseconds. The total is kept in totalTime and used as
				// the maximum of both seek bars.
				int currentTime = data.getInt("state");
				totalTime = data.getInt("totaltime");
				txtCurrentTime.setText(AppHelper.formatTime(currentTime));
				txtCurrentTime2.setText(AppHelper.formatTime(currentTime));
				txtTotalTime.setText(AppHelper.formatTime(totalTime));
				txtTotalTime2.setText(AppHelper.formatTime(totalTime));
				seekBarPlayer.setProgress(currentTime);
				seekBarPlayer2.setProgress(currentTime);
				seekBarPlayer.setMax(totalTime);
				seekBarPlayer2.setMax(totalTime);
				break;
			}
			return false;
		}
	});
	public void loadVideo(String id) {
		// The key is stored before the page is told to load, so time callbacks for the new video
		// pass the check in onCurrentTimeChanged right away.
		loadedVideoKey = id;
		webView.loadUrl(String.format(Locale.US, "javascript:loadVideo(%s);", toJsStringLiteral(id)));
	}
	private static String toJsStringLiteral(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length() + 2);
		sb.append('"');
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '-' || c == '_') {
				sb.append(c);
			} else {
				sb.append(String.format(Locale.US, "\\u%04x", (int) c));
			}
		}
		sb.append('"');
		return sb.toString();
	}

	/**
	 * Posts nothing until a video has been loaded. With the screen off it uses the screen-off
	 * variant; otherwise the notification shows the current isPlaying state.
	 */
	public void updateNotificationState() {
		if (videoLoaded) {
			if (!screenOff) {
				if (isPlaying) {
					showNotification(true);
				} else {
					showNotification(false);
				}
			} else {
				showNotificationNow();
			}
		}
	}
	public void stopAndStopSelf() {
		stopVideoPlayback();
		stopSelf();
	}
	/**
	 * The popup is half the screen width on tablets and two thirds elsewhere, so a 1080 px phone
	 * gets 720 px.
	 */
	public PopupWindow createPopupWindow() {
		PopupWindow popupWindow = new PopupWindow(this);
		DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(appContext,  R.drawable.abc_popup_background_mtrl_mult));
		if (AppUtils.isTablet(appContext)) {
			popupWindow.setWidth(metrics.widthPixels / 2);
		} else {
			popupWindow.setWidth(metrics.widthPixels * 2 / 3);
		}
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		return popupWindow;
	}
	/**
	 * Sleeps for the whole delay on its own thread. The volatile cancelled flag, set on the main
	 * thread, is checked only after waking. An interrupt only logs and then falls through to the
	 * same check.
	 */
	public class SleepTimerTask implements Runnable {
		public long delayMillis;
		public volatile boolean cancelled = false;
		public SleepTimerTask(long millis) {
			this.delayMillis = millis;
		}
		@Override
		public void run() {
			try {
				Thread.sleep(delayMillis);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (cancelled) return;
			if (playerPrefs.isSleepTimerOn()) {
				// The close is broadcast rather than called directly, so closePlayer(false) runs
				// on the main thread through actionReceiver.
				playerPrefs.preferences.edit().putBoolean(playerPrefs.autoCloseKey, false).apply();
				sendBroadcast(new Intent("action.tubepro.tubis.INTENT_SLEEP_TIMER_CLOSE_APP"));
			}
		}
	}
	public void recordHistory() {
		// The history order comes from a counter preference that starts at 1 and is raised after
		// every play. With the counter at 7, the video gets order 7 and the counter becomes 8. A
		// video already stored is updated instead of added twice.
		getCurrentVideo().setHistoryOrder(playerPrefs.preferences.getInt(playerPrefs.historyCountKey, 1));
		if (historyManager.dao.contains(getCurrentVideo().getVideoId())) {
			historyManager.dao.update(getCurrentVideo());
		} else {
			historyManager.add(getCurrentVideo());
		}
		int count = playerPrefs.preferences.getInt(playerPrefs.historyCountKey, 1) + 1;
		playerPrefs.preferences.edit().putInt(playerPrefs.historyCountKey, count).apply();
		sendBroadcast(new Intent("action.tubepro.tubis.ACTION_REFRESH_HISTORY"));
	}
	public void showNotificationNow() {
		notificationHelper.showNotificationAsync(getCurrentVideo(), true, true);
	}
	/**
	 * A linear search by video id that gives 0 both for an empty list and for a missing id, the
	 * same as a match on the first item.
	 */
	public final int indexOfVideo(String videoId) {
		RelatedVideoAdapter adapter = relatedAdapter;
		if (adapter.items.size() > 0) {
			for (int i = 0; i < adapter.items.size(); i++) {
				if (adapter.items.get(i).getVideoId().equals(videoId)) return i;
			}
		}
		return 0;
	}
	public void scrollToVideo(final String videoId) {
		// The scroll is posted to the list so it runs after the notifyDataSetChanged that
		// playVideoAt just called.
		listRelated.post(new Runnable() {
			@Override
			public void run() {
				int position = indexOfVideo(videoId);
				listRelated.smoothScrollToPosition(position);
			}
		});
	}
	public class RelatedVideoAdapter extends BaseAdapter {
		public Context context;
		public ArrayList<VideoObject> items;
		public int selectedIndex = -1;
		public int thumbWidth, thumbHeight;
		public RelatedVideoAdapter(Context context) {
			this.context = context;
			DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
			// The thumbnail is half the screen width minus 8 dp, at 16:9. On a 1080 px screen at
			// 3x density that is 540 - 24 = 516 px wide and 516 * 9 / 16 = 290 px high.
			thumbWidth = metrics.widthPixels / 2 - AppUtils.dpToPx(context, 8);
			thumbHeight = thumbWidth * 9 / 16;
		}
		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}
		@Override
		public Object getItem(int position) {
			return items.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// New rows inflate the layout and store a ViewHolder in the tag. Recycled rows reuse
			// the holder, so every field below must be set for each position.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_video_adapter, null);
				holder = new ViewHolder();
				holder.thumbView = (ImageView) convertView.findViewById(R.id.img_thumb);
				holder.titleView = (TextView) convertView.findViewById(R.id.txt_name);
				holder.authorView = (TextView) convertView.findViewById(R.id.txt_author);
				holder.viewsView = (TextView) convertView.findViewById(R.id.txt_view);
				holder.durationView = (TextView) convertView.findViewById(R.id.txt_duration);
				holder.dateView = (TextView) convertView.findViewById(R.id.txt_date);
				holder.optionButton = (ImageView) convertView.findViewById(R.id.btn_option);
				holder.dotView = (ImageView) convertView.findViewById(R.id.img_dot);
				convertView.findViewById(R.id.view_root);
				holder.borderView = convertView.findViewById(R.id.layout_border);
				holder.borderView.setLayoutParams(new RelativeLayout.LayoutParams(thumbWidth, thumbHeight));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (items != null && items.size() > 0) {
				final VideoObject video = items.get(position);
				holder.titleView.setText(video.getTitle());
				holder.authorView.setText(video.getAuthor());
				String text = "";
				String publishedAt = video.getPublishedAt();
				// With a date display mode above zero, the raw published text is shown, or the
				// date view is hidden when the text is empty. Otherwise a relative time is set.
				if (playerPrefs.getDateDisplayMode() > 0) {
					if (!TextUtils.isEmpty(publishedAt)) {
						holder.dateView.setVisibility(View.VISIBLE);
						text = publishedAt;
						holder.dateView.setText(text);
					} else {
						holder.dateView.setVisibility(View.GONE);
					}
				} else {
					text = AppUtils.timeAgo(publishedAt);
					holder.dateView.setText(text);
				}
				// Only counts above 1 get the plural, so 1 shows "1 view". A count of 0 hides the
				// label.
				if (video.getViewCount() > 1) {
					text = AppUtils.formatCount(video.getViewCount()) + " views";
				} else {
					text = AppUtils.formatCount(video.getViewCount()) + " view";
				}
				holder.viewsView.setText(text);
				if (video.getViewCount() > 0) {
					holder.viewsView.setVisibility(View.VISIBLE);
				} else {
					holder.viewsView.setVisibility(View.GONE);
				}
				// A video counts as live when its quality text contains "live"; it then shows a
				// dot and LIVE in place of a duration.
				if (video.getQuality().contains("live")) {
					holder.dotView.setVisibility(View.VISIBLE);
					holder.durationView.setText("LIVE");
				} else {
					holder.dotView.setVisibility(View.GONE);
					holder.durationView.setText(AppHelper.formatDuration(video.getDuration()));
				}
				if(!TextUtils.isEmpty(video.getThumbnail())) {
					RequestCreator request = Picasso.with(context).load(video.getThumbnail());
					request.placeholder(R.drawable.thumb_no_fill_image);
					request.error(R.drawable.thumb_no_fill_image);
					request.into(holder.thumbView, null);
				} else {
					holder.thumbView.setImageResource(R.drawable.thumb_no_fill_image);
				}
				holder.optionButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						showItemMenu(view, video);
					}
				});
				// The highlight follows the selectedIndex that playVideoAt sets, so only the
				// playing row has a selected border.
				if (selectedIndex == position) {
					holder.borderView.setSelected(true);
				} else {
					holder.borderView.setSelected(false);
				}
			}
			return convertView;
		}
		public class ViewHolder {
			public ImageView thumbView;
			public TextView titleView;
			public TextView authorView;
			public TextView viewsView;
			public TextView durationView;
			public TextView dateView;
			public ImageView optionButton;
			public ImageView dotView;
			public View borderView;
		}
		/**
		 * The option at each position in the menu matches its case number in the click handler
		 * below, so reordering the labels means reordering the cases too.
		 */
		public final void showItemMenu(View anchor, final VideoObject video) {
			String[] items = {"Add to favorite", "Add to Playlist", "Share"};
			getApplicationContext().getResources().getDisplayMetrics();
			final PopupWindow popup = new PopupWindow(context);
			popup.setFocusable(true);
			popup.setBackgroundDrawable(new ColorDrawable(0xFF3A3A3A));
			popup.setWidth(context.getResources().getDimensionPixelOffset(R.dimen.item_thumbnail_width_horizontal));
			popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			ListView listView = new ListView(context);
			listView.setDrawSelectorOnTop(true);
			listView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider)));
			listView.setDividerHeight(0);
			listView.setAdapter(createListAdapter(items));
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
					switch (pos) {
					case 0:
						AppHelper.addToFavorites(context, video);
						break;
					case 1:
						Intent intent = new Intent("action.tubepro.tubis.INTENT_SHOW_DIALOG_ADD_PLAYLIST");
						intent.putExtra("videoObject", video);
						context.sendBroadcast(intent);
						break;
					case 2:
						playerPrefs.setScreenMode(floatingState);
						isFullscreen = false;
						sendBroadcast(new Intent("action.tubepro.tubis.INTENT_CHANGE_STATUSBAR_COLOR"));
						updateLayoutMode();
						AppUtils.shareVideo(context, video);
						break;
					}
					popup.dismiss();
				}
			});
			popup.setContentView(listView);
			popup.update();
			// The offsets are in pixels from the anchor's lower-left corner, placing the menu 400
			// px higher and 5 px to the left.
			popup.showAsDropDown(anchor, -5, -400);
		}
	}
	public final void updateControlsState() {
		int color = AppUtils.getAccentColor(appContext);
		// Active shuffle and repeat buttons use the app's accent colour, and inactive ones use a
		// fixed tint. Repeat mode 1 has its own repeat-one icon.
		if (playerPrefs.isShuffle()) {
			btnShuffle.setImageResource(R.drawable.ic_shuffle_selected);
			btnShuffle.setColorFilter(color);
			btnShuffle2.setImageResource(R.drawable.ic_shuffle_selected);
			btnShuffle2.setColorFilter(color);
		} else {
			btnShuffle.setImageResource(R.drawable.ic_shuffle);
			btnShuffle.setColorFilter(0xFFB8B8B8);
			btnShuffle2.setImageResource(R.drawable.ic_shuffle);
			btnShuffle2.setColorFilter(0xFFB8B8B8);
		}
		if (playerPrefs.getRepeatMode() == 2) {
			btnRepeat.setImageResource(R.drawable.ic_repeat_selected);
			btnRepeat.setColorFilter(color);
			btnRepeat2.setImageResource(R.drawable.ic_repeat_selected);
			btnRepeat2.setColorFilter(color);
		} else if (playerPrefs.getRepeatMode() == 1) {
			btnRepeat.setImageResource(R.drawable.ic_repeat_selected_one);
			btnRepeat.setColorFilter(color);
			btnRepeat2.setImageResource(R.drawable.ic_repeat_selected_one);
			btnRepeat2.setColorFilter(color);
		} else {
			btnRepeat.setImageResource(R.drawable.ic_repeat);
			btnRepeat.setColorFilter(0xFFB8B8B8);
			btnRepeat2.setImageResource(R.drawable.ic_repeat);
			btnRepeat2.setColorFilter(0xFFB8B8B8);
		}
	}
	public static void setPlayingState(PlayerServiceOnline service, boolean state) {
		// Writes 1 or 0 to the playing-state preference, which onHomePressed and onRecentsPressed
		// read. It then sets isPlaying and the icons on both pause buttons.
		service.playerPrefs.preferences.edit().putInt(service.playerPrefs.keyStatePlaying, state ? 1 : 0).apply();
		if (!state) {
			service.isPlaying = false;
			service.btnPausePlayer.setImageResource(R.drawable.ic_play);
			service.btnPausePlayer2.setImageResource(R.drawable.ic_play);
		} else {
			service.isPlaying = true;
			service.btnPausePlayer.setImageResource(R.drawable.ic_pause);
			service.btnPausePlayer2.setImageResource(R.drawable.ic_pause);
		}
		if (!service.isPlaying) {
			service.btnPausePlayer.setImageResource(R.drawable.ic_play);
			service.btnPausePlayer2.setImageResource(R.drawable.ic_play);
		} else {
			service.btnPausePlayer.setImageResource(R.drawable.ic_pause);
			service.btnPausePlayer2.setImageResource(R.drawable.ic_pause);
		}
	}
	public final ArrayAdapter<String> createListAdapter(String[] options) {
		// Each row is a new white TextView and convertView is never reused; this is cheap enough
		// only for short fixed menus.
		return new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, options) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				String item = getItem(position);
				TextView label = new TextView(PlayerServiceOnline.this);
				label.setText(item);
				label.setTag(position);
				label.setTextSize(16.0F);
				label.setPadding(40, 30, 40, 30);
				label.setTextColor(0xFFFFFFFF);
				return label;
			}
		};
	}
	public final void showNotification(boolean playing) {
		// Shows the notification for getCurrentVideo, so an empty list produces a notification for
		// an empty video.
		notificationHelper.showNotificationAsync(getCurrentVideo(), playing, false);
	}
	public void stopVideoPlayback() {
		stopVideo();
	}
	/**
	 * Its methods are called by the page on a WebView background thread. They only set fields or
	 * post messages, so no view is touched off the main thread.
	 */
	public static final class JsBridge {
		private final PlayerServiceOnline service;
		public JsBridge(PlayerServiceOnline service) {
			this.service = service;
		}
		@JavascriptInterface
		public void onPlayerReady() {
			// The flag is set before message 9 is posted, so any playVideoAt after this point
			// loads its video directly.
			service.isPlayerReady = true;
			service.handler.sendEmptyMessage(9);
		}
		@JavascriptInterface
		public void onPlayerStateChanged(int state) {
			service.sendPlayerMessage(7, state, 0);
		}
		@JavascriptInterface
		public void onPlayerError(String message) {
		}
		@JavascriptInterface
		public void onSizeScreen(int width, int height) {
		}
		@JavascriptInterface
		public void onCurrentTimeChanged(long seconds, long duration) {
			VideoObject video = service.currentVideo;
			// A zero position and any update for a video other than loadedVideoKey are dropped.
			// Seconds 12 with a duration of 300 is sent as 12000 and 300000 ms.
			boolean isSameVideo = video != null && video.getVideoId().equals(service.loadedVideoKey);
			if (isSameVideo && seconds > 0) {
				service.sendPlayerMessage(8, (int) seconds * 1000, (int) duration * 1000);
			}
		}
		@JavascriptInterface
		public boolean isPreKitKat() {
			return false;
		}
	}
	/**
	 * Packs the message id, the value and an extra under fixed keys and hands them to uiHandler.
	 * This is how updates from the WebView thread reach the main thread.
	 */
	public void sendPlayerMessage(int messageId, int payload, int extra) {
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putInt("message1", messageId);
		bundle.putInt("state", payload);
		bundle.putInt("totaltime", extra);
		msg.setData(bundle);
		uiHandler.sendMessage(msg);
	}
}
