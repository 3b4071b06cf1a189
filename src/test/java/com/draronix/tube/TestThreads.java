package com.draronix.tube;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import unnamed.BackgroundFetcher;

/**
 * The app's fetch threads (MainActivity starts the player service from one after 1.5 s) post to the main looper
 * when they end; a test lets those it started end inside itself, so none lands in the next test's setup.
 */
public final class TestThreads {
    public static void settle() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof BackgroundFetcher) thread.join(5000);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
