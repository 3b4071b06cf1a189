/*
 * Checks under Robolectric that MainActivity cleans up after every ad failure. For each pair of
 * interstitial and banner types, the activity is built and the looper idled. The loading dialog
 * must then be the latest dialog and closed, with both banner layouts gone. The last activity is
 * kept to test the back-from-player broadcast: it loads one new interstitial and shows the dialog
 * once, and a second broadcast loads nothing.
 */
package com.draronix.tube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The ad SDKs are no-fill stand-ins, so every ad path of MainActivity ends in its failure branch. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @After
    public void settleThreads() throws InterruptedException {
        TestThreads.settle();
    }


    @Test
    public void everyAdPathClosesTheLoadingDialogAndHidesTheBanners() {
        // {interstitial type (0 StartApp, 1 Facebook, 2 AdMob), banner type (1 Facebook, 2 AdMob)}
        int[][] cases = {{0, 1}, {1, 2}, {2, 1}};
        MainActivity main = null;
        for (int i = 0; i < cases.length; i++) {
            int[] c = cases[i];
            // commit writes synchronously, so the activity built next reads these types during
            // setup.
            RuntimeEnvironment.getApplication().getSharedPreferences("MySharedPreferences", Context.MODE_PRIVATE).edit()
                    .putInt("KEY_INTERSTITIAL_ADS_TYPE", c[0]).putInt("KEY_BANNER_ADS_TYPE", c[1]).commit();
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            main = controller.get();
            shadowOf(Looper.getMainLooper()).idle();
            String at = "interstitial " + c[0] + ", banner " + c[1];
            assertSame(at, main.loadingDialog, ShadowDialog.getLatestDialog());
            assertFalse(at, main.loadingDialog.isShowing());
            assertEquals(at, View.GONE, main.facebookAdsLayout.getVisibility());
            assertEquals(at, View.GONE, main.admobAdsLayout.getVisibility());
            // Every activity but the last is torn down; the last stays in main for the broadcast
            // checks.
            if (i < cases.length - 1) {
                controller.pause().stop().destroy();
            }
        }

        // Back from the full player: the player is on, yet ShowBackAdRunnable loads an interstitial
        // (here AdMob) once, and its failure closes the loading dialog again.
        com.google.android.gms.ads.InterstitialAd first = main.admobInterstitialAd;
        int shown = ShadowDialog.getShownDialogs().size();
        main.settings.setActive(true);
        main.sendBroadcast(new Intent("action.tubepro.tubis.INTENT_SHOW_ADS_BACK_PLAYER"));
        // Advances the main looper by 250 ms so that delayed work started by the broadcast runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertNotSame(first, main.admobInterstitialAd);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertFalse(main.loadingDialog.isShowing());
        // The back-player counter is stored as 1 after the single load.
        assertEquals(1, main.settings.preferences.getInt(main.settings.keyAdsBackPlayer, 0));

        com.google.android.gms.ads.InterstitialAd second = main.admobInterstitialAd;
        main.sendBroadcast(new Intent("action.tubepro.tubis.INTENT_SHOW_ADS_BACK_PLAYER"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        // The same instance after the second broadcast shows that no new interstitial was
        // requested.
        assertSame(second, main.admobInterstitialAd);
    }
}
