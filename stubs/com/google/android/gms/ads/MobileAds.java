// Stand-in for the Google Mobile Ads SDK, which is not served here: there is no ad server to set up.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {}

    /**
     * Does nothing, unlike the SDK, which starts its setup.
     */
    public static void initialize(Context context) {}
}
