/*
 * Launches the app from its splash screen to a visible `MainActivity` against `StandInServer`,
 * then reports what the screen ended up showing. The splash runs first and is polled until it
 * starts the main screen's intent. That intent builds the main activity, whose service starts are
 * drained and printed before the main looper gets about two more seconds to settle. It then walks
 * the decor view for visible, non-empty text views and sorts them with `top`. The texts are
 * printed in that order and the drawn window is written to a PNG.
 */
package com.draronix.tube;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draronix.tube.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/**
 * The start: does the host's part only. Starts the stand-in server and points the app at it (tube.server),
 * grants the draw-over-apps permission as the device's user would, launches the splash screen, follows it to
 * MainActivity with its services, prints the texts the screen shows (top to bottom) and saves its picture.
 * Run: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartExample {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        // Set before the splash is built, so the app sees the server's origin from its first
        // request.
        System.setProperty("tube.server", server.origin());
        ShadowSettings.setCanDrawOverlays(true);
        Application app = RuntimeEnvironment.getApplication();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent next = null;
        // Polls at most 100 times with 100 ms sleeps, about 10 s, idling the looper each turn so
        // that the splash's posted work can run.
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(home).getNextStartedActivity();
            if (next == null) Thread.sleep(100);
        }
        // `visible()` attaches the window, so the views are laid out with sizes the bitmap and the
        // visibility checks need.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        // Consumes the started-service queue one entry at a time until it is empty, printing each
        // short class name.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            System.out.println("service started: " + service.getComponent().getShortClassName());
        }
        // Twenty turns of idle plus 100 ms, about 2 s, for the fetch threads to finish and post
        // before reading the screen.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }

        View root = main.getWindow().getDecorView();
        List<TextView> texts = new ArrayList<>();
        collect(root, texts);
        texts.sort((a, b) -> top(a) - top(b));
        System.out.println("== " + main.getClass().getSimpleName() + " shows:");
        // A view kept for its hint alone has empty text, so its hint is printed instead.
        for (TextView t : texts) System.out.println(t.getText().length() > 0 ? t.getText() : t.getHint());

        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: " + png.getAbsolutePath());
        server.stop();
    }

    private static int top(View v) {
        int[] xy = new int[2];
        v.getLocationOnScreen(xy);
        // Packs the screen position into one sort key, row first: x=20, y=300 gives 3000020, which
        // sorts before any view at y=301. This holds only while x stays below 10000.
        return xy[1] * 10000 + xy[0];
    }

    private static void collect(View v, List<TextView> out) {
        // A hidden or off-screen view is skipped with its whole subtree, so children of a hidden
        // group are never visited.
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return;
        // A text view counts when it has text or has any hint at all.
        if (v instanceof TextView && (((TextView) v).getText().length() > 0 || ((TextView) v).getHint() != null)) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
