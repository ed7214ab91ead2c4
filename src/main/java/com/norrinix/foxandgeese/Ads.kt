package com.norrinix.foxandgeese

import android.app.Application
import com.google.android.gms.ads.MobileAds

object Ads {

    // Single source of truth for Ad Unit IDs
    object Ids {
        /**
         * These are placeholder strings, so every ad request built from them carries no real unit
         * ID until they are replaced.
         */
        val banner = "YOUR_BANNER_AD_UNIT_ID"
        val appOpen = "YOUR_APP_OPEN_AD_UNIT_ID"
        val interstitial = "YOUR_INTERSTITIAL_AD_UNIT_ID"
        val rewarded = "YOUR_REWARDED_AD_UNIT_ID"
    }

    /** Initialize the Google Mobile Ads SDK. */
    fun init(app: Application) {
        MobileAds.initialize(app)
    }
}
