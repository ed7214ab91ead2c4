package com.norrinix.foxandgeese

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * Holds at most one loaded interstitial; each one is shown once and then replaced by a fresh
 * preload.
 */
object InterstitialAds {
    private var ad: InterstitialAd? = null

    fun preload(context: Context) {
        val adUnitId = Ads.Ids.interstitial
        // A blank unit id disables loading, so show always takes the no-ad path.
        if (adUnitId.isBlank()) return
        InterstitialAd.load(context, adUnitId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                ad = interstitialAd
            }
            override fun onAdFailedToLoad(error: LoadAdError) {
                ad = null
            }
        })
    }

    fun show(activity: Activity, onClosed: () -> Unit = {}) {
        val toShow = ad
        // With no ad ready, onClosed runs immediately so the caller's flow is never blocked, and a
        // load is started for next time.
        if (toShow == null) {
            onClosed()
            preload(activity)
            return
        }
        // The ad is taken off at once, so a second show while this one is on screen takes the
        // no-ad path; dismissal and show failure preload another and call onClosed, so onClosed
        // runs exactly once per show.
        ad = null
        toShow.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                ad = null
                preload(activity)
                onClosed()
            }
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                ad = null
                preload(activity)
                onClosed()
            }
        }
        // The callback is set before show so no dismissal event can be missed.
        toShow.show(activity)
    }
}
