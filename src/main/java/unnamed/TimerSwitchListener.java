/*
 * Runs on every toggle, including programmatic setChecked calls, and sends exactly one broadcast,
 * start or end. highlight is the dial colour while on; off uses a fixed colour.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;

/**
 * Sleep timer switch: stores the state, colours the dial and starts or ends the countdown.
 */
public class TimerSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SleepTimerDialog dialog;
    public final Activity activity;
    public final int highlight;

    public TimerSwitchListener(SleepTimerDialog dialog, Activity activity, int highlight) {
        this.dialog = dialog;
        this.activity = activity;
        this.highlight = highlight;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean on) {
        AppSettings settings = dialog.settings;
        // The state is saved before the broadcast, so a receiver that reads the setting sees the
        // new value.
        settings.preferences.edit().putBoolean(settings.autoCloseKey, on).apply();
        dialog.timerSeekBar.setCircleProgressColor(on ? highlight : 0xFF656565);
        activity.sendBroadcast(new Intent(on ? "action.tubepro.tubis.INTENT_SLEEP_TIMER_START"
                : "action.tubepro.tubis.INTENT_SLEEP_TIMER_END"));
    }
}
