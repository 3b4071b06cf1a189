/*
 * Base screen that turns the app's own broadcasts into window and orientation changes. A
 * MyBroadcastReceiver forwards each intent to onReceive, which toggles full screen, rotates or
 * pins the orientation, opens the sleep timer dialog, or stops the player service and closes the
 * screen. The isFullScreen and isScreenLocked flags are shared state: onReceive sets them,
 * rotateScreen and applyFullScreen read them, and onConfigurationChanged reapplies full screen
 * after each rotation. The hardware receiver lives from onCreate to onDestroy. The broadcast
 * receiver is registered from creation until the first pause, and again from each resume to the
 * next pause.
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
import unnamed.ScreenRotateTimer;
import unnamed.SleepTimerDialog;

/**
 * Variant of the base screen without AppSettings, and with the orientation-lock action in its
 * filter. Subclasses supply the HardwareReceiver.HardwareListener callbacks, which are not
 * implemented here.
 */
@SuppressLint("LongLogTag")
public abstract class BaseMainActivity extends AppCompatActivity implements HardwareReceiver.HardwareListener, MyBroadcastReceiver.ReceiverListener {
    /**
     * Set to this in onCreate and used as the toast context in rotateScreen, so it is null before
     * onCreate.
     */
    public Activity hostActivity;

    /**
     * Created once in onCreate with this as its HardwareListener and released only in onDestroy,
     * so Home and Recents presses are still reported while the screen is paused.
     */
    public HardwareReceiver hardwareReceiver;
    /**
     * Null whenever no app receiver is registered. onPause and onDestroy reset it, and
     * registerReceivers builds a new one only while it is null.
     */
    public MyBroadcastReceiver broadcastReceiver;

    /**
     * Changed here only by the INTENT_IS_SCREEN broadcast. It stays set across rotations, so
     * applyFullScreen can set the flag again when the device turns back to landscape.
     */
    public boolean isFullScreen = false;

    /**
     * While true, rotateScreen only shows a toast, and the requested orientation stays pinned
     * until a lock toggle or a back-rotate broadcast clears it.
     */
    public boolean isScreenLocked = false;

    /**
     * Called through MyBroadcastReceiver's listener on the main thread. Actions in the filter that
     * have no case here, such as INTENT_CHANGE_STATUSBAR_COLOR, pass through with no effect.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts without an action are ignored, so the switch never sees null.
        if (action == null) {
            return;
        }
        switch (action) {
            case "action.tubepro.tubis.INTENT_CHANGE_FULL_SCREEN":
                // rotateScreen checks the lock itself, so a locked screen answers this broadcast
                // with a toast only.
                rotateScreen();
                break;

            case "action.tubepro.tubis.INTENT_IS_SCREEN":
                // A missing "isScreen" extra counts as false and clears full screen.
                isFullScreen = intent.getBooleanExtra("isScreen", false);
                applyFullScreen();
                break;

            case "action.tubepro.tubis.INTENT_CHANGE_SCREEN":
                boolean change = intent.getBooleanExtra("change", false);
                // The legacy rotate timer is started only when the "change" extra is true.
                if (change) {
                    new ScreenRotateTimer(this, this, 2000).start();
                }
                break;

            case "action.tubepro.tubis.INTENT_LOCK_SCREEN":
                // The broadcast toggles the lock: a second one while locked hands the orientation
                // back to the sensor and clears the flag.
                if (isScreenLocked) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    isScreenLocked = false;
                } else {
                    if (!isScreenLocked) {
                        // Rotations 0 and 90 pin the normal landscape or portrait; 180 and 270 pin
                        // the reverse variants. This keeps the lock on the side the user is
                        // holding.
                        int currentOrientation = getResources().getConfiguration().orientation;
                        // Example: rotation 270 with a landscape configuration pins
                        // REVERSE_LANDSCAPE, and rotation 0 with a portrait configuration pins
                        // PORTRAIT.
                        int rotation = getWindowManager().getDefaultDisplay().getOrientation();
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
                        // This is set even when the configuration is neither landscape nor
                        // portrait and no orientation was requested.
                        isScreenLocked = true;
                    }
                }
                break;

            case "action.tubepro.tubis.INTENT_BACK_ROTATE_SCREEN":
                // The lock is dropped only when AppUtils.isAutoRotateOn reports true.
                if (AppUtils.isAutoRotateOn(context)) {
                    // UNSPECIFIED lets the system and the sensor choose the orientation again, the
                    // same as unlocking through the lock toggle.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    isScreenLocked = false;
                }
                break;

            case "action.tubepro.tubis.ACTION_NOTIFICATION_CLOSE":
                // A failure to stop the player service is printed and does not prevent finish.
                try {
                    Intent intent2 = new Intent(getApplicationContext(), PlayerServiceOnline.class);
                    stopService(intent2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // finish runs after the service stop whether or not the stop threw, so closing
                // from the notification always closes this screen as well.
                finish();
                break;

            case "action.tubepro.tubis.INTENT_CHANGE_COLOR_STYLE":
                // The status bar colour is resolved again on each call, so this broadcast
                // reapplies it to the current window.
                applyStatusBarColor();
                break;
            case "action.tubepro.tubis.ACTION_FORCE":
                // System.exit ends the process immediately after finish, so onDestroy and receiver
                // cleanup may never run.
                finish();
                System.exit(0);
                break;
            case "action.tubepro.tubis.INTENT_SHOW_DIALOG_SLEEP_TIME":
                // Each broadcast adds another dialog under the tag "dialog".
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                SleepTimerDialog sleepTimerDialog = new SleepTimerDialog();
                // show adds the dialog to the given transaction and commits it, so no separate
                // commit is needed.
                sleepTimerDialog.show(ft, "dialog");
                break;
            case "action.tubepro.tubis.INTENT_SLEEP_TIMER_CLOSE_APP":
                try {
                    // Same steps as ACTION_NOTIFICATION_CLOSE: stop the player service, print any
                    // failure, then finish.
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
     * FLAG_FULLSCREEN is applied only when isFullScreen is true and the current configuration is
     * landscape; portrait always clears it.
     */
    public final void applyFullScreen() {
        // Example: with isFullScreen true, turning to portrait clears the flag, and turning back
        // to landscape sets it again through onConfigurationChanged. With isFullScreen false, the
        // flag is cleared in either orientation.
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
     * The null check keeps registration to one receiver across onCreate and onResume.
     */
    public final void registerReceivers() {
        // The filter is rebuilt on every call, but it is registered only when a new receiver is
        // made below.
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
            // The listener is attached before registering, because MyBroadcastReceiver drops any
            // intent that arrives while its listener is null.
            broadcastReceiver.setListener(this);
            broadcastReceiver.register(localIntentFilter);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The status bar is coloured and receivers registered before the subclass sets its
        // content.
        super.onCreate(savedInstanceState);
        // Assigned first, so that a toast raised later through rotateScreen has a context.
        hostActivity = this;
        getSharedPreferences("MySharedPreferences", MODE_PRIVATE);
        //change status bar color
        applyStatusBarColor();
        // This null check, together with HardwareReceiver's own registered flag, keeps one
        // registration for the life of the activity.
        if (hardwareReceiver == null) {
            hardwareReceiver = new HardwareReceiver(this);
            hardwareReceiver.setListener(this);
            hardwareReceiver.register();
        }

        registerReceivers();
    }

    /**
     * From portrait it requests landscape. From landscape it requests portrait, and two seconds
     * later ScreenRotateTimer returns control to the sensor. When locked, it only shows a toast.
     */
    public final void rotateScreen() {
        // A rotation is requested only in the unlocked case. With a configuration that is neither
        // portrait nor landscape, nothing is requested.
        if (!isScreenLocked) {
            int currentOrientation = getResources().getConfiguration().orientation;
            if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // No timer follows the switch to landscape, so landscape stays requested until a
                // later broadcast changes the orientation.
                new ScreenRotateTimer(this, this, 2000).start();
            }
        } else {
            Toast.makeText(hostActivity, "In lock screen mode", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Applies the primary dark color to the status bar.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public final void applyStatusBarColor() {
        Window window = getWindow();
        // setStatusBarColor shows only with system bar backgrounds drawn and translucent status
        // cleared.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The colour is looked up through this activity's context on each call, so it follows the
        // current theme.
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Here the broadcast receiver is released before the hardware receiver; it is usually
        // already null after onPause.
        if (broadcastReceiver != null) {
            broadcastReceiver.unregister();
            broadcastReceiver = null;
        }
        if (hardwareReceiver != null) {
            hardwareReceiver.unregister();
            hardwareReceiver = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Broadcasts sent while paused are missed; onResume registers a fresh receiver.
        if (broadcastReceiver != null) {
            broadcastReceiver.unregister();
            broadcastReceiver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a pause the field is null, so this registers a new receiver. On the first resume,
        // the receiver made in onCreate is kept.
        registerReceivers();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Full screen is orientation dependent, so it is reapplied after each configuration
        // change.
        applyFullScreen();
    }
}
