/*
 * Shows a splash screen, starts loading an interstitial ad, and after four seconds either goes
 * straight to MainActivity when offline or shows the ad when online. A second thread acts as a
 * fallback at six seconds and opens MainActivity if nothing has marked the navigation as handled
 * by then. The two threads, the UI thread and the lifecycle callbacks share two fields. A null
 * fullAdd means the ad flow is abandoned, so callbacks that check it return early. A true adshow
 * means a route was taken or an ad appeared, which keeps the fallback quiet.
 */
package com.drabevex.wheel.video;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends AppCompatActivity {

    ConnectivityManager connectivityManager;
    /**
     * Set to null by the fallback, onPause and onDestroy; the timer's UI step and onAdLoaded check
     * it before touching the ad.
     */
    InterstitialAd fullAdd;
    NetworkInfo wifiInfo;
    NetworkInfo mobileInfo;
    /**
     * Written only by isOnline; if a lookup throws, the previous result is returned again,
     * starting from false.
     */
    boolean connected = false;
    /**
     * The fallback thread opens MainActivity only while this is still false.
     */
    boolean adshow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splace);


        fullAdd = new InterstitialAd(this);
        fullAdd.setAdUnitId(getString(R.string.admob_interstitial_id));
        final AdRequest adRequest = new AdRequest.Builder().build();

        // Loading starts at once, so the ad has about four seconds to become ready before the
        // timer checks it.
        fullAdd.loadAd(adRequest);


        // After a 4 second wait this picks the route: offline goes straight to MainActivity,
        // online shows an ad that already loaded, or waits for ad callbacks.
        Thread timerThread = new Thread() {
            public void run() {
                try {
                    sleep(4000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // Ad display and activity starts are done here on the UI thread, and the
                    // finally block runs this step even if the sleep was interrupted.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (fullAdd == null) {
                                return; // paused before: the splash is gone
                            }
                            if (isOnline()) {
                                // From here on, ad callbacks decide the route; an ad that finished
                                // loading during the wait has already missed onAdLoaded.
                                fullAdd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdLoaded() {
                                        // Code to be executed when an ad finishes loading.
                                        Log.e("track", "adload");
                                        if (fullAdd == null) {
                                            return; // dropped by the fallback or a pause
                                        }

                                        if (fullAdd.isLoaded()) {
                                            fullAdd.show();
                                            // Marking the ad as shown stops the fallback thread
                                            // from also opening MainActivity.
                                            adshow = true;
                                        } else {
                                            Log.e("track", "not loaded on method");
                                            Intent home = new Intent(SplashActivity.this, MainActivity.class);
                                            startActivity(home);
                                            finish();
                                        }
                                    }

                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {
                                        // Code to be executed when an ad request fails.
                                        Log.e("track", "fail to load");
                                        // A failed load leaves nothing to wait for, so the splash
                                        // moves on right away.
                                        adshow = true;
                                        Intent home = new Intent(SplashActivity.this, MainActivity.class);
                                        startActivity(home);
                                        finish();
                                    }

                                    @Override
                                    public void onAdClosed() {
                                        // Code to be executed when the interstitial ad is closed.
                                        Log.e("track", "close");
                                        // Closing a shown ad is the normal way from the ad to
                                        // MainActivity.
                                        adshow = true;
                                        Intent home = new Intent(SplashActivity.this, MainActivity.class);
                                        startActivity(home);
                                        finish();

                                    }

                                    @Override
                                    public void onAdOpened() {
                                        // Code to be executed when the ad is displayed.
                                        Log.e("track", "open");
                                        // Opening or leaving the app through the ad only marks it
                                        // as seen; navigation waits for onAdClosed.
                                        adshow = true;

                                    }

                                    @Override
                                    public void onAdLeftApplication() {
                                        // Code to be executed when the user has left the app.
                                        Log.e("track", "left");
                                        adshow = true;

                                    }
                                });
                                // If the ad is not ready yet, either the listener or the
                                // six-second fallback takes over.
                                if (fullAdd.isLoaded()) {
                                    fullAdd.show(); // it loaded before the listener was set
                                    adshow = true;
                                }
                            } else {
                                // Offline means no ad is attempted; the flag also keeps the
                                // fallback from starting MainActivity a second time.
                                adshow = true;
                                Log.e("track", "not online");
                                Intent home = new Intent(SplashActivity.this, MainActivity.class);
                                startActivity(home);
                                finish();


                            }

                        }
                    });

                }
            }
        };
        timerThread.start();

        // Fires two seconds after the route check. Example: online, ad still loading at six
        // seconds, so adshow is false, fullAdd is dropped and MainActivity opens, and a later
        // onAdLoaded returns at its null check.
        Thread adt = new Thread() {
            public void run() {
                try {
                    sleep(6000);
                    if (!adshow) {

                        // Cleared before navigating so any ad callback that arrives late does
                        // nothing.
                        fullAdd = null;
                        Log.e("track", "skip add");

                        Intent home = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(home);
                        finish();
                    }


                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        adt.start();
    }

    @Override
    protected void onPause() {
        Log.e("track", "pause activity");
        super.onPause();
        // Leaving the splash for any reason ends it, and dropping the ad makes a pending timer
        // step return at its null check.
        fullAdd = null;
        adshow = true; // the fallback must not open MainActivity either
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("track", "resume activity");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("track", "restrt activity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the ad reference when the activity is destroyed.
        fullAdd = null;
    }

    /**
     * Asks the system for the active network on every call; the result is true only when a network
     * exists, is available and is connected.
     */
    public boolean isOnline() {
        try {
            connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
            connected = (ni != null && ni.isAvailable() && ni.isConnected());
        } catch (Exception e) {
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
        }
        return connected;
    }
}
