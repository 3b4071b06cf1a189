/*
 * A base activity that turns app-wide broadcast actions and hardware key events into changes to
 * this screen: orientation, full screen, status bar colour, sleep-timer dialog and shutting down.
 * onCreate builds the settings, colours the status bar, registers the hardware listener and then
 * the broadcast receiver. The broadcast receiver is dropped in onPause and registered again in
 * onResume, so actions are handled only while the screen is in the foreground. The hardware
 * listener lives until onDestroy. Two flags hold the shared state: isScreenLocked blocks
 * rotateScreen, and isFullScreen is checked again by applyFullScreen on every configuration
 * change.
 */
package com.draronix.tube.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.draronix.tube.R;
import com.draronix.tube.player.PlayerServiceOnline;
import com.draronix.tube.utils.HardwareReceiver;
import com.draronix.tube.utils.MyBroadcastReceiver;

import unnamed.AppUtils;
import unnamed.AppSettings;
import unnamed.ScreenRotateTimer;
import unnamed.SleepTimerDialog;

@SuppressLint("LongLogTag")
public class BaseAppCompatActivity extends AppCompatActivity implements HardwareReceiver.HardwareListener, MyBroadcastReceiver.ReceiverListener {
    /**
     * Set to this in onCreate and used as the Toast context in rotateScreen.
     */
    public Activity hostActivity;

    public AppSettings settings;

    public HardwareReceiver hardwareReceiver;
    public MyBroadcastReceiver broadcastReceiver;

    /**
     * Changed only by the INTENT_IS_SCREEN action. Even when true, applyFullScreen hides the
     * status bar only in landscape.
     */
    public boolean isFullScreen = false;

    /**
     * Set by the lock action and cleared by the unlock or back-rotate actions. While true,
     * rotateScreen only shows a toast.
     */
    public boolean isScreenLocked = false;

    /**
     * The Recents key is ignored here.
     */
    @Override
    public void onRecentsPressed() {

    }

    /**
     * The Home key closes this screen.
     */
    @Override
    public void onHomePressed() {
        finish();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A switch on a null String throws NullPointerException, so an intent without an action is
        // dropped first.
        if (action == null) {
            return;
        }
        switch (action) {
            case "action.tubepro.tubis.INTENT_CHANGE_FULL_SCREEN":
                rotateScreen();
                break;

            case "action.tubepro.tubis.INTENT_IS_SCREEN":
                // If the extra is missing, the default of false turns full screen off and clears
                // the flag.
                isFullScreen = intent.getBooleanExtra("isScreen", false);
                applyFullScreen();
                break;

            case "action.tubepro.tubis.INTENT_CHANGE_SCREEN":
                boolean change = intent.getBooleanExtra("change", false);
                if (change) {
                    // Starts the same 2000 ms ScreenRotateTimer that rotateScreen starts after
                    // going back to portrait, but only when the extra is true.
                    new ScreenRotateTimer(this, this, 2000).start();
                }
                break;

            // Each broadcast toggles the lock. Unlocking hands orientation back to the system.
            // Locking pins the orientation the screen has now.
            case "action.tubepro.tubis.INTENT_LOCK_SCREEN":
                if (isScreenLocked) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    isScreenLocked = false;
                } else {
                    if (!isScreenLocked) {
                        int currentOrientation = getResources().getConfiguration().orientation;
                        int rotation = getWindowManager().getDefaultDisplay().getOrientation();
                        // The display rotation chooses between normal and reverse forms. For
                        // example, rotation ROTATION_270 with a landscape configuration requests
                        // REVERSE_LANDSCAPE, so the picture stays on the side it is on now instead
                        // of flipping.
                        if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90) {
                            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            } else if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            }
                        } else if (rotation == Surface.ROTATION_180 || rotation == Surface.ROTATION_270) {
                            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                            } else if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                            }
                        }
                        // Set even when the configuration is neither landscape nor portrait and no
                        // orientation was requested.
                        isScreenLocked = true;
                    }
                }
                break;

            case "action.tubepro.tubis.INTENT_BACK_ROTATE_SCREEN":
                // Unlocks only when system auto-rotate is on. Otherwise the pinned orientation and
                // the lock stay.
                if (AppUtils.isAutoRotateOn(context)) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    isScreenLocked = false;
                }
                break;

            case "action.tubepro.tubis.ACTION_NOTIFICATION_CLOSE":
                // The player service is stopped inside try so that finish still runs if
                // stopService throws.
                try {
                    Intent intent2 = new Intent(getApplicationContext(), PlayerServiceOnline.class);
                    stopService(intent2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
                break;

            case "action.tubepro.tubis.INTENT_CHANGE_COLOR_STYLE":
                applyStatusBarColor();
                break;
            case "action.tubepro.tubis.ACTION_FORCE":
                finish();
                // System.exit ends the whole process, not just this activity.
                System.exit(0);
                break;
            case "action.tubepro.tubis.INTENT_SHOW_DIALOG_SLEEP_TIME":
                // Each broadcast shows a new SleepTimerDialog under the tag "dialog".
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                SleepTimerDialog sleepTimerDialog = new SleepTimerDialog();
                sleepTimerDialog.show(ft, "dialog");
                break;
            // Same shutdown as the notification close action: stop the player service, then
            // finish.
            case "action.tubepro.tubis.INTENT_SLEEP_TIMER_CLOSE_APP":
                try {
                    Intent intent2 = new Intent(getApplicationContext(), PlayerServiceOnline.class);
                    stopService(intent2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
                break;
        }
    }

    /**
     * The window is full screen only when isFullScreen is true and the configuration is landscape.
     * With isFullScreen true, turning to portrait clears the flag and turning back to landscape
     * sets it again.
     */
    public final void applyFullScreen() {
        if (isFullScreen) {
            int currentOrientation = getResources().getConfiguration().orientation;
            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * The filter is built on every call, but registration happens only while broadcastReceiver is
     * null. onResume right after onCreate therefore does not register twice. onPause nulls the
     * field so that the next onResume registers a new receiver.
     */
    public final void registerReceivers() {
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("action.tubepro.tubis.INTENT_CHANGE_STATUSBAR_COLOR");

        localIntentFilter.addAction("action.tubepro.tubis.INTENT_IS_SCREEN");
        localIntentFilter.addAction("action.tubepro.tubis.INTENT_CHANGE_SCREEN");
        localIntentFilter.addAction("action.tubepro.tubis.INTENT_LOCK_SCREEN");
        localIntentFilter.addAction("action.tubepro.tubis.INTENT_BACK_ROTATE_SCREEN");
        localIntentFilter.addAction("action.tubepro.tubis.ACTION_NOTIFICATION_CLOSE");
        localIntentFilter.addAction("action.tubepro.tubis.INTENT_CHANGE_FULL_SCREEN");
        localIntentFilter.addAction("action.tubepro.tubis.ACTION_FORCE");
        localIntentFilter.addAction("action.tubepro.tubis.INTENT_SLEEP_TIMER_CLOSE_APP");
        localIntentFilter.addAction("action.tubepro.tubis.INTENT_CHANGE_COLOR_STYLE");
        localIntentFilter.addAction("action.tubepro.tubis.INTENT_SHOW_DIALOG_SLEEP_TIME");

        if (broadcastReceiver == null) {
            broadcastReceiver = new MyBroadcastReceiver(this);
            broadcastReceiver.setListener(this);
            broadcastReceiver.register(localIntentFilter);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Settings must exist before setAppActive at the end, and the status bar is coloured before
        // any broadcast can trigger a restyle.
        super.onCreate(savedInstanceState);
        hostActivity = this;
        settings = new AppSettings(this);
        //change status bar color
        applyStatusBarColor();
        if (hardwareReceiver == null) {
            hardwareReceiver = new HardwareReceiver(this);
            hardwareReceiver.setListener(this);
            hardwareReceiver.register();
        }

        // onResume calls registerReceivers again and finds the receiver already set.
        registerReceivers();
        settings.setAppActive(true);
    }

    /**
     * Toggles between portrait and landscape. From landscape it requests portrait, and two seconds
     * later ScreenRotateTimer hands orientation back to the sensor if auto-rotate is on.
     */
    public final void rotateScreen() {
        // When the configuration is neither portrait nor landscape, nothing is requested.
        if (!isScreenLocked) {
            int currentOrientation = getResources().getConfiguration().orientation;
            if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                new ScreenRotateTimer(this, this, 2000).start();
            }
        } else {
            Toast.makeText(hostActivity, "In lock screen mode", Toast.LENGTH_SHORT).show();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public final void applyStatusBarColor() {
        Window window = getWindow();
        // The window must draw the system bar backgrounds and the status bar must not be
        // translucent, or setStatusBarColor has no visible effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers are unregistered and nulled, so the null checks in onCreate and
        // registerReceivers can build them again.
        if (hardwareReceiver != null) {
            hardwareReceiver.unregister();
            hardwareReceiver = null;
        }
        if (broadcastReceiver != null) {
            broadcastReceiver.unregister();
            broadcastReceiver = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the broadcast receiver is released here. The hardware listener stays registered
        // while the screen is paused.
        if (broadcastReceiver != null) {
            broadcastReceiver.unregister();
            broadcastReceiver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        registerReceivers();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A rotation changes the configuration, so the full-screen flag is worked out again
        // against the new orientation.
        applyFullScreen();
    }
}
