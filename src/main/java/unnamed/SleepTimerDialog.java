/*
 * Shows the sleep-timer dialog: a circular seek bar for the delay, up to two hours in
 * milliseconds, and a switch that turns the timer on or off. A broadcast receiver moves the bar as
 * timer updates arrive. onCreateDialog registers that receiver, reads the saved state from
 * AppSettings, colours the bar by whether the timer is on, and broadcasts start or end to match
 * the stored state. onDestroy unregisters the receiver. Seek-bar and switch changes are passed to
 * TimerSeekBarListener and TimerSwitchListener.
 */
package unnamed;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.draronix.tube.R;
import com.draronix.tube.widget.CircularSeekBar;

public class SleepTimerDialog extends DialogFragment {
    public AlertDialog.Builder dialogBuilder;
    public AppSettings settings;
    public TextView minuteText;
    public CircularSeekBar timerSeekBar;
    public Switch timerSwitch;
    public boolean sleepEnabled;

    /**
     * These defaults are replaced by the theme highlight colour in onCreateDialog before they are
     * applied.
     */
    public int pointerColor = 0xFFDB002B, circleProgressColor = 0xFFFF1744;

    public BroadcastReceiver timerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "timer" extra is set directly as progress on the same millisecond scale as
            // setMax, falling back to 0 when it is absent.
            if (intent.getAction().equals("action.tubepro.tubis.INTENT_TIMER_SENDER")) {
                int millis = intent.getIntExtra("timer", 0);
                timerSeekBar.setProgress(millis);
            }
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.tubepro.tubis.INTENT_TIMER_SENDER");
        // Registration here pairs with the unregister in onDestroy; Android throws
        // IllegalArgumentException when unregistering a receiver that is not registered.
        getActivity().registerReceiver(timerReceiver, filter);
        FragmentActivity activity = getActivity();
        settings = new AppSettings(activity);
        settings.getSleepTimerMillis();
        LayoutInflater inflater = LayoutInflater.from(activity);
        View layout = inflater.inflate(R.layout.sleep_time_dialog, null);
        dialogBuilder = AppUtils.createAlertDialogBuilder(activity);
        dialogBuilder.setTitle("Time sleep");
        dialogBuilder.setView(layout);
        TextView onText = layout.findViewById(R.id.txt_on);
        TextView offText = layout.findViewById(R.id.txt_off);
        minuteText = layout.findViewById(R.id.txt_minute);

        minuteText.setText(AppHelper.formatTime(settings.getSleepTimerMillis()));

        final int highlightColor = AppUtils.getHighlightColor(activity);

        pointerColor = highlightColor;
        circleProgressColor = highlightColor;

        timerSeekBar = layout.findViewById(R.id.seek_timer);
        timerSeekBar.setCircleColor(0xFF212121);
        // When the timer is off, the progress arc turns grey (0xFF656565) while the pointer keeps
        // the highlight colour.
        if (settings.isSleepTimerOn()) {
            timerSeekBar.setPointerColor(pointerColor);
            timerSeekBar.setCircleProgressColor(circleProgressColor);
        } else {
            timerSeekBar.setPointerColor(pointerColor);
            timerSeekBar.setCircleProgressColor(0xFF656565);
        }
        timerSeekBar.setMax(7200000); // 2 hours in milliseconds
        timerSeekBar.setProgress(settings.getSleepTimerMillis());
        timerSeekBar.setOnSeekBarChangeListener(new TimerSeekBarListener(this, activity));

        timerSwitch = layout.findViewById(R.id.switch_time);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timerSwitch.setThumbTintList(AppUtils.getCheckableColors(getActivity()));
            timerSwitch.setTrackTintList(AppUtils.getCheckableColors(getActivity()));
        }

        // The listener is attached before setChecked, so restoring a saved "on" state also fires
        // TimerSwitchListener, since setChecked only notifies when the state changes.
        timerSwitch.setOnCheckedChangeListener(new TimerSwitchListener(this, activity, highlightColor));
        timerSwitch.setChecked(settings.isSleepTimerOn());
        // Each time the dialog is created it rebroadcasts start or end, so receivers match the
        // saved switch state.
        if (settings.isSleepTimerOn()) {
            Intent intent1 = new Intent("action.tubepro.tubis.INTENT_SLEEP_TIMER_START");
            activity.sendBroadcast(intent1);
        } else {
            Intent intent1 = new Intent("action.tubepro.tubis.INTENT_SLEEP_TIMER_END");
            activity.sendBroadcast(intent1);
        }

        dialogBuilder.setPositiveButton("Dismiss", new DismissClickListener(this));
        final AlertDialog dialog = dialogBuilder.create();
        dialog.getWindow().setType(AppUtils.getOverlayWindowType());
        // Button colours are applied on show, because an AlertDialog's buttons are only available
        // once it has been shown.
        dialog.setOnShowListener(new ButtonColorOnShowListener(this, dialog, highlightColor));
        return dialog;
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(timerReceiver);
        super.onDestroy();
    }
}
