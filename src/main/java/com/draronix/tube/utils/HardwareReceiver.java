/*
 * Listens for the system's close-system-dialogs broadcast and turns its reason extra into Home or
 * Recents callbacks on one listener. The owner calls setListener and register, and later
 * unregister on the same context. The registered flag makes both register and unregister safe to
 * repeat.
 */
package com.draronix.tube.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports the Home and Recents keys, which the system announces through ACTION_CLOSE_SYSTEM_DIALOGS
 * with the reason "homekey" or "recentapps".
 */
public class HardwareReceiver extends BroadcastReceiver {
    public Context context;
    public HardwareListener listener;
    /**
     * Prevents registering twice and prevents unregistering a receiver that is not registered,
     * which Context would reject with an exception.
     */
    public boolean registered = false;

    public interface HardwareListener {
        void onRecentsPressed();

        void onHomePressed();
    }

    public HardwareReceiver(Context context) {
        this.context = context;
    }

    public void setListener(HardwareListener listener) {
        this.listener = listener;
    }

    public void register() {
        if (!registered) {
            context.registerReceiver(this, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            registered = true;
        }
    }

    public void unregister() {
        if (registered) {
            // The flag is cleared before the call, so even if unregisterReceiver throws, a later
            // unregister does nothing.
            registered = false;
            context.unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String reason = intent.getStringExtra("reason");
        // Other reasons are ignored, as are intents that arrive before a listener is set.
        if (listener == null || reason == null) {
            return;
        }
        if (reason.equals("homekey")) {
            listener.onHomePressed();
        } else if (reason.equals("recentapps")) {
            listener.onRecentsPressed();
        }
    }
}
