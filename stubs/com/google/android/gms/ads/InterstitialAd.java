// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what Main2Activity calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * A full-screen ad. Loading finishes on the main thread after loadAd returns; show() shows a loaded
 * ad once (a log line here), then closes it, so it is no longer loaded.
 */
public class InterstitialAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
            }
        });
    }

    /**
     * Logs, unloads and calls onAdClosed at once, whereas the SDK shows a full-screen ad and calls
     * onAdClosed only after the user dismisses it.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        Log.i("InterstitialAd", "Interstitial shown: " + adUnitId);
        loaded = false;
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
