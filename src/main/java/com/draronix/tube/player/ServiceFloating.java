/*
 * Runs as a started service that places a full-screen overlay window over other apps and changes
 * it in response to broadcasts. onCreate registers the receiver, inflates the overlay, finds its
 * top and bottom areas, paints both in the normal color and adds the window hidden. After that,
 * broadcasts show or hide the overlay and switch either area between the normal and focus colors,
 * and onDestroy removes the window and unregisters the receiver. The receiver runs on the main
 * thread, as onCreate does, so it finds the views already set up.
 */
package com.draronix.tube.player;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.draronix.tube.R;

public class ServiceFloating extends Service {

    public LayoutInflater inflater;
    public WindowManager windowManager;
    public RelativeLayout dismissView;

    public RelativeLayout topView;
    public RelativeLayout bottomView;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering first works because the receiver field is initialized when the object is
        // constructed, before onCreate runs.
        registerReceivers();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // TYPE_PHONE is used below Android O and TYPE_APPLICATION_OVERLAY from O on, because
        // overlays over other apps require that type there.
        int windowType = Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_PHONE : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        // FLAG_NOT_FOCUSABLE keeps key input going to other windows, and FLAG_NOT_TOUCH_MODAL lets
        // touches outside this window pass to the windows behind it.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                windowType,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        dismissView = (RelativeLayout) inflater.inflate(R.layout.view_dismiss_floating, null);
        // These lookups must come before the highlight calls below, which paint these two views.
        topView = dismissView.findViewById(R.id.view_top);
        bottomView = dismissView.findViewById(R.id.view_bottom);
        setTopHighlight(true);
        setBottomHighlight(true);
        // The window is added hidden and appears only when the show broadcast arrives.
        dismissView.setVisibility(View.GONE);
        windowManager.addView(dismissView, params);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the window here keeps the overlay from outliving the service.
        if (dismissView != null) {
            windowManager.removeView(dismissView);
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * true selects the normal background and false the focus background. For example, the
     * move-to-bottom broadcast passes false and the matching remove broadcast passes true.
     */
    public final void setBottomHighlight(boolean normal) {
        if (normal) {
            bottomView.setBackgroundColor(getResources().getColor(R.color.floating_bg));
        } else {
            bottomView.setBackgroundColor(getResources().getColor(R.color.floating_bg_focus));
        }
    }

    public final void setTopHighlight(boolean normal) {
        if (normal) {
            topView.setBackgroundColor(getResources().getColor(R.color.floating_bg));
        } else {
            topView.setBackgroundColor(getResources().getColor(R.color.floating_bg_focus));
        }
    }

    /**
     * Each known action either shows or hides the whole overlay or recolors one area. A move
     * action calls the update helper with false to get the focus color, and the matching remove
     * action passes true to restore the normal color. Any other action is ignored.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("action.tubepro.tubis.INTENT_SHOW_DELETE_FLOATING")) {
                dismissView.setVisibility(View.VISIBLE);
            } else if (action.equals("action.tubepro.tubis.INTENT_HIDDEN_DELETE_FLOATING")) {
                dismissView.setVisibility(View.GONE);
            } else if (action.equals("action.tubepro.tubis.INTENT_MOVE_TO_FLOATING_TOP")) {
                ServiceFloating.updateTop(ServiceFloating.this, false);
            } else if (action.equals("action.tubepro.tubis.INTENT_REMOVE_TO_FLOATING_TOP")) {
                ServiceFloating.updateTop(ServiceFloating.this, true);
            } else if (action.equals("action.tubepro.tubis.INTENT_MOVE_TO_FLOATING_BOTTOM")) {
                ServiceFloating.updateBottom(ServiceFloating.this, false);
            } else if (action.equals("action.tubepro.tubis.INTENT_REMOVE_TO_FLOATING_BOTTOM")) {
                ServiceFloating.updateBottom(ServiceFloating.this, true);
            }
        }
    };

    public static void updateBottom(ServiceFloating floating, boolean b) {
        floating.setBottomHighlight(b);
    }

    public static void updateTop(ServiceFloating floating, boolean b) {
        floating.setTopHighlight(b);
    }

    public void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.tubepro.tubis.INTENT_SHOW_DELETE_FLOATING");
        filter.addAction("action.tubepro.tubis.INTENT_HIDDEN_DELETE_FLOATING");
        filter.addAction("action.tubepro.tubis.INTENT_MOVE_TO_FLOATING_TOP");
        filter.addAction("action.tubepro.tubis.INTENT_REMOVE_TO_FLOATING_TOP");
        filter.addAction("action.tubepro.tubis.INTENT_MOVE_TO_FLOATING_BOTTOM");
        filter.addAction("action.tubepro.tubis.INTENT_REMOVE_TO_FLOATING_BOTTOM");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent by this app.
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

}
