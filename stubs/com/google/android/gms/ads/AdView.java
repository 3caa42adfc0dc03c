// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what Main2Activity calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** The banner: a loaded ad shows as a plain bar with the word "Ad"; no ad network is reached. */
public class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * Shows "Ad" at once and reaches no network, whereas the SDK's AdView fetches an ad
     * asynchronously.
     */
    public void loadAd(AdRequest request) {
        setBackgroundColor(Color.DKGRAY);
        setTextColor(Color.WHITE);
        setText("Ad");
    }
}
