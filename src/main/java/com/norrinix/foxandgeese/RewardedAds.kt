/*
 * Holds at most one loaded rewarded ad in shared state and loads a new one after each use. preload
 * fills the slot on success and clears it on failure. show uses the ad if one is loaded, otherwise
 * reports that none is available and starts a load. Closing the ad or a failure to show it also
 * empties the slot and loads again.
 */
package com.norrinix.foxandgeese

import android.app.Activity
import android.content.Context

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

object RewardedAds {
    private var ad: RewardedAd? = null

    fun preload(context: Context) {
        RewardedAd.load(
            context,
            Ads.Ids.rewarded,
            AdRequest.Builder().build(),
            object : RewardedAdLoadCallback() {
                override fun onAdLoaded(rewardedAd: RewardedAd) { ad = rewardedAd }
                override fun onAdFailedToLoad(error: LoadAdError) { ad = null }
            }
        )
    }

    fun show(activity: Activity, onReward: () -> Unit, onUnavailable: () -> Unit = {}) {
        val current = ad
        // A load still in progress also counts as unavailable here.
        if (current == null) {
            onUnavailable()
            preload(activity)
            return
        }
        current.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                ad = null
                preload(activity)
            }
            override fun onAdFailedToShowFullScreenContent(p0: AdError) {
                ad = null
                preload(activity)
            }
        }
        // onReward runs only when the ad's reward callback fires, not when the ad is closed.
        current.show(activity) { onReward() }
    }
}
