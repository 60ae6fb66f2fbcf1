/*
 * Drives SplashActivity under Robolectric with a faked active network and the stub interstitial
 * ad, then checks which activity it starts and when. Each test fixes connectivity, starts the
 * splash, lets its timers run and reads the next started intent. Together the tests require
 * MainActivity to open after about four seconds offline, after an ad closes or fails, and after
 * six seconds of silence, and nothing to open once the splash is paused.
 */
package com.drabevex.wheel.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE);

    /**
     * setup() runs create, start, resume and the rest of the launch lifecycle, so the splash's
     * start-up work is done on return.
     */
    private static SplashActivity startSplash() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /**
     * Sleeps in real time rather than advancing a fake clock, then idles the main looper so
     * anything queued there runs; the tests therefore take seconds.
     */
    private static void waitForTimers(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so a later call sees only activities
     * started after this check; a null intent here throws NullPointerException rather than failing
     * an assertion.
     */
    private static Intent assertOpensMain(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return next;
    }

    /** Online at four seconds, with the ad still loading. */
    private SplashActivity startWithAdLoading() {
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = startSplash();
        onlineWith(splash, true, NetworkInfo.State.CONNECTED);
        return splash;
    }

    @Test
    public void offlineOpensMainAfterFourSecondsWithItsLayout() throws Exception {
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Only create() runs here, unlike startSplash, so the delayed start of MainActivity must
        // already be scheduled during onCreate.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        waitForTimers(3000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        waitForTimers(1500);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, assertOpensMain(splash)).setup().get();
        TextView content = (TextView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(main.getString(R.string.app_name), content.getText().toString());
    }

    @Test
    public void loadedAdIsShownAndItsCloseOpensMain() throws Exception {
        SplashActivity shown = startSplash();
        SplashActivity notLoaded = startSplash();
        // This ad never reports itself loaded, so the splash cannot show it at the timer, yet the
        // test still expects MainActivity to have been started for that splash.
        notLoaded.fullAdd = new InterstitialAd(notLoaded) {
            @Override
            public boolean isLoaded() {
                return false;
            }
        };
        waitForTimers(4500);
        // The stub's show() clears loaded and calls onAdClosed at once, so a false isLoaded plus a
        // started MainActivity means the ad was shown.
        assertFalse(shown.fullAdd.isLoaded());
        assertOpensMain(shown);
        notLoaded.fullAdd.loadAd(new AdRequest.Builder().build());
        assertOpensMain(notLoaded);
    }

    @Test
    public void failedAdOpensMain() throws Exception {
        SplashActivity splash = startWithAdLoading();
        waitForTimers(4500);
        // Going offline after the timer makes the stub's loadAd report onAdFailedToLoad, which
        // must lead to MainActivity.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        splash.fullAdd.loadAd(new AdRequest.Builder().build());
        assertOpensMain(splash);
    }

    @Test
    public void silentAdIsDroppedAfterSixSeconds() throws Exception {
        SplashActivity splash = startWithAdLoading();
        waitForTimers(4500);
        InterstitialAd ad = splash.fullAdd;
        waitForTimers(2000);
        assertNull(splash.fullAdd);
        assertOpensMain(splash);
        // A load reported after the splash dropped the ad must not start a second MainActivity;
        // the intent consumed above makes this null check meaningful.
        ad.loadAd(new AdRequest.Builder().build());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void pauseEndsSplashAndLaterTimersOpenNothing() throws Exception {
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // Pausing alone must finish the splash and release its ad, after which its timers start
        // nothing.
        SplashActivity splash = controller.pause().get();
        assertTrue(splash.isFinishing());
        assertNull(splash.fullAdd);
        waitForTimers(6500);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    private boolean onlineWith(SplashActivity splash, boolean available, NetworkInfo.State state) {
        shadowOf(connectivity).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, available, state));
        return splash.isOnline();
    }

    @Test
    public void isOnlineOnlyForAvailableConnectedNetwork() {
        SplashActivity splash = startSplash();
        // isOnline must require both an available network and the CONNECTED state, and give false
        // with no active network rather than throwing.
        assertTrue(onlineWith(splash, true, NetworkInfo.State.CONNECTED));
        assertFalse(onlineWith(splash, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(onlineWith(splash, false, NetworkInfo.State.CONNECTED));
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(splash.isOnline());
    }
}
