// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what Main2Activity calls.
package com.google.android.gms.ads;

/** One request for an ad; it carries no targeting here. */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
