/*
 * At app start, sets up ads and app-open ads, then preloads interstitial and rewarded ads so they
 * are ready later.
 */
package com.norrinix.foxandgeese

import android.app.Application

class FoxAndGeeseApplication: Application() {
    override fun onCreate() {
        super.onCreate()
        Ads.init(this)
        AppOpenAdManager.init(this)
        InterstitialAds.preload(this)
        RewardedAds.preload(this)
    }
}
