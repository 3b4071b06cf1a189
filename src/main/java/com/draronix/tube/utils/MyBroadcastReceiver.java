/*
 * Wraps a BroadcastReceiver so that a single listener gets every intent it receives. register
 * takes the caller's filter and registers the receiver as not exported, so other apps cannot
 * deliver to it. unregister releases it once.
 */
package com.draronix.tube.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

/**
 * Receiver for the app's own broadcasts; it hands each one to its listener.
 */
public class MyBroadcastReceiver extends BroadcastReceiver {
    public Context context;
    public ReceiverListener listener;
    public boolean registered = false;

    public interface ReceiverListener {
        void onReceive(Context context, Intent intent);
    }

    public MyBroadcastReceiver(Context context) {
        this.context = context;
    }

    public void setListener(ReceiverListener listener) {
        this.listener = listener;
    }

    public void register(IntentFilter filter) {
        // The flag is set on every call without being checked first, so callers make one register
        // call per instance, as registerReceivers does.
        ContextCompat.registerReceiver(context, this, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        registered = true;
    }

    public void unregister() {
        if (registered) {
            registered = false;
            context.unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents that arrive while no listener is set are dropped.
        if (listener != null) {
            listener.onReceive(context, intent);
        }
    }
}
