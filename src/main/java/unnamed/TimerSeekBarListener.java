/*
 * The dial's progress is saved only when the touch ends, not on each change. Programmatic progress
 * changes therefore update the label but are not stored.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.draronix.tube.widget.CircularSeekBar;

/**
 * Sleep timer dial: shows the chosen time while dragging, stores it on release and restarts a
 * running timer with the new length.
 */
public class TimerSeekBarListener implements CircularSeekBar.OnCircularSeekBarChangeListener {
    public final SleepTimerDialog dialog;
    public final Activity activity;

    public TimerSeekBarListener(SleepTimerDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(CircularSeekBar seekBar, int progress, boolean fromUser) {
        dialog.minuteText.setText(AppHelper.formatTime(progress));
    }

    @Override
    public void onStopTrackingTouch(CircularSeekBar seekBar) {
        AppSettings settings = dialog.settings;
        // apply writes to disk in the background, but the in-memory preferences hold the new value
        // before the broadcast is sent.
        settings.preferences.edit().putInt(settings.sleepTimerKey, seekBar.getProgress()).apply();
        // With the timer off, only the stored length changes and no broadcast is sent.
        if (settings.isSleepTimerOn()) {
            activity.sendBroadcast(new Intent("action.tubepro.tubis.INTENT_SLEEP_TIMER_START"));
        }
    }

    @Override
    public void onStartTrackingTouch(CircularSeekBar seekBar) {
    }
}
