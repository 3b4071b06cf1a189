/*
 * Keeps the tests in step with the app's background threads and the Robolectric main looper.
 * `idle` runs everything queued on the main looper right away, and `waitFor` alternates that with
 * short sleeps until a condition holds or time runs out. `settle`, run after each test, waits for
 * any live `BackgroundFetcher` before a final drain.
 */
package com.draronix.tube;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import unnamed.BackgroundFetcher;

/**
 * The app's fetch threads (MainActivity starts the player service from one after 1.5 s) post to the main looper
 * when they end; a test lets those it started end inside itself, so none lands in the next test's setup.
 */
public final class TestThreads {
    public static void settle() throws InterruptedException {
        // Checks every live thread and joins each `BackgroundFetcher`, waiting at most 5 s per
        // thread.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof BackgroundFetcher) thread.join(5000);
        }
        // Draining after the joins runs the results the threads posted while finishing.
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's threads and the main looper run until ready holds (asked once a turn), for 6 s at most. */
    public static void waitFor(BooleanSupplier ready) throws InterruptedException {
        boolean done = false;
        // The check runs before each turn and its last answer is kept in `done`. With 120 turns of
        // 50 ms the total wait is about 6 s.
        for (int i = 0; i < 120 && !(done = ready.getAsBoolean()); i++) {
            idle();
            Thread.sleep(50);
        }
        // A final drain runs any work queued by the turn that satisfied the check before the
        // caller asserts.
        idle();
        // Fails the test when the condition never held within the limit.
        assertTrue(done);
    }
}
