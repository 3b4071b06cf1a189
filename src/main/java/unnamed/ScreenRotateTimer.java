/*
 * Works as a one-shot countdown: the interval and the total are both millis, so onTick has no work
 * and onFinish runs once at the end.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.CountDownTimer;

/**
 * After a forced rotation, hands the orientation back to the sensor once the delay has passed,
 * if auto-rotate is on.
 */
public class ScreenRotateTimer extends CountDownTimer {
    public final Context context;
    public final Activity host;

    public ScreenRotateTimer(Context context, Activity host, long millis) {
        super(millis, millis);
        this.context = context;
        this.host = host;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // With auto-rotate off, the orientation set by the earlier forced rotation is kept.
        if (AppUtils.isAutoRotateOn(context)) {
            host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }
}
