/*
 * Builds `ServiceFloating` under Robolectric and drives its dismiss overlay through the broadcasts
 * it listens for. Each broadcast is followed by a main-looper idle, so the service's receiver has
 * applied the change before the visibility or background color of its views is read. It also
 * checks, from the application shadow's list, how the receiver was registered.
 */
package com.draronix.tube.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import com.draronix.tube.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class ServiceFloatingTest {

    private static int color(View v) {
        // Assumes the zone's background is a plain `ColorDrawable`; any other drawable would fail
        // the cast.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    private static void send(ServiceFloating s, String action) {
        // Sent from the service's own context with the app's shared action prefix; the idle runs
        // the receiver right away.
        s.sendBroadcast(new Intent("action.tubepro.tubis." + action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void overlayShowsHidesAndTintsItsZones() {
        // Only `create()` runs, which is enough to register the receiver and attach `dismissView`
        // to a parent.
        ServiceFloating s = Robolectric.buildService(ServiceFloating.class).create().get();
        int normal = s.getResources().getColor(R.color.floating_bg);
        int focus = s.getResources().getColor(R.color.floating_bg_focus);
        assertNotNull(s.dismissView.getParent());
        assertEquals(View.GONE, s.dismissView.getVisibility());
        List<Integer> flags = new ArrayList<>(); // another app's show action does not reach the receiver
        // Keeps only the registrations of this service's receiver, so the assert demands exactly
        // one, made not exported.
        for (ShadowApplication.Wrapper w : shadowOf(s.getApplication()).getRegisteredReceivers()) {
            if (w.broadcastReceiver == s.receiver) flags.add(w.flags);
        }
        assertEquals(Collections.singletonList(Context.RECEIVER_NOT_EXPORTED), flags);

        send(s, "INTENT_SHOW_DELETE_FLOATING");
        assertEquals(View.VISIBLE, s.dismissView.getVisibility());
        send(s, "INTENT_MOVE_TO_FLOATING_TOP");
        // Moving to the top zone gives it the focus color and leaves the bottom zone normal.
        assertEquals(focus, color(s.topView));
        assertEquals(normal, color(s.bottomView));
        send(s, "INTENT_REMOVE_TO_FLOATING_TOP");
        send(s, "INTENT_MOVE_TO_FLOATING_BOTTOM");
        // After leaving the top and moving to the bottom, the focus color has passed from one zone
        // to the other.
        assertEquals(normal, color(s.topView));
        assertEquals(focus, color(s.bottomView));
        send(s, "INTENT_REMOVE_TO_FLOATING_BOTTOM");
        // Leaving the bottom zone returns it to the normal color.
        assertEquals(normal, color(s.bottomView));
        send(s, "INTENT_HIDDEN_DELETE_FLOATING");
        assertEquals(View.GONE, s.dismissView.getVisibility());
    }
}
