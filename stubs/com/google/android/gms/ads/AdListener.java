// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what Main2Activity calls.
package com.google.android.gms.ads;

/** Told about an ad's life; the activity listens for the close of an interstitial. */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
