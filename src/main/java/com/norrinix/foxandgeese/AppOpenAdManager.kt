package com.norrinix.foxandgeese

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.Date

/**
 * Loads and shows app open ads when the user brings the app to the foreground.
 */
class AppOpenAdManager(
    private val application: Application
) : DefaultLifecycleObserver, Application.ActivityLifecycleCallbacks {
    private var appOpenAd: AppOpenAd? = null
    private var isLoadingAd = false
    private var isShowingAd = false
    private var loadTime: Long = 0
    private var currentActivity: Activity? = null

    /** Constant to control how long an app open ad remains valid (in hours). */
    private val AD_EXPIRY_HOURS = 4

    init {
        application.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /** Inspects a foreground transition event. */
    override fun onStart(owner: LifecycleOwner) {
        // Show the ad (if available) when the app moves to foreground.
        showAdIfAvailable()
    }

    /** Check if ad was loaded less than n hours ago (AD_EXPIRY_HOURS). */
    private fun wasLoadTimeLessThanNHoursAgo(): Boolean {
        // Both times are epoch milliseconds; with loadTime still 0 the difference is huge, so a
        // never-loaded ad counts as expired.
        val dateDifference: Long = Date().time - loadTime
        val numMilliSecondsPerHour: Long = 3600000
        // 3600000 ms per hour times 4 gives 14400000 ms, so an ad loaded more than four hours ago
        // is treated as unavailable.
        return dateDifference < numMilliSecondsPerHour * AD_EXPIRY_HOURS
    }

    /** Check if ad exists and can be shown. */
    private fun isAdAvailable(): Boolean {
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo()
    }

    /** Request an ad. */
    fun loadAd() {
        // Skipping while a load is in flight or a fresh ad is held keeps at most one request
        // outstanding.
        if (isLoadingAd || isAdAvailable()) return

        isLoadingAd = true
        val request = AdRequest.Builder().build()

        AppOpenAd.load(
            application,
            Ads.Ids.appOpen,
            request,
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    appOpenAd = ad
                    isLoadingAd = false
                    // The expiry window starts here, when the ad arrives, not when the request was
                    // sent.
                    loadTime = Date().time
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    isLoadingAd = false
                    // Clearing the ad on failure means the next foreground start will try to load
                    // again.
                    appOpenAd = null
                }
            })
    }

    /** Shows the ad if one isn't already showing. */
    private fun showAdIfAvailable() {
        // Only show ad if there is not already an app open ad currently showing
        if (isShowingAd) return

        // If the app open ad is not available yet, load it
        if (!isAdAvailable()) {
            // A foreground start without a usable ad only triggers a load; the ad is shown on a
            // later start.
            loadAd()
            return
        }

        // The ad is kept for the next start if no activity has been started yet or the last one
        // was destroyed.
        val activity = currentActivity ?: return

        // The flag is set before show so a second onStart during display returns early.
        isShowingAd = true
        appOpenAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                // A shown or failed ad is dropped and a new load begins, because the same ad is
                // not shown twice.
                appOpenAd = null
                isShowingAd = false
                loadAd() // Load the next ad
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                appOpenAd = null
                isShowingAd = false
                loadAd() // Load the next ad
            }

            override fun onAdShowedFullScreenContent() {
                // Ad showed successfully
            }
        }
        appOpenAd?.show(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        // The reference is cleared only if it still points at this activity, so a newer activity
        // that already replaced it is kept.
        if (currentActivity == activity) {
            currentActivity = null
        }
    }

    companion object {
        private var instance: AppOpenAdManager? = null

        /** Initialize the AppOpenAdManager once and start loading an ad. */
        fun init(app: Application) {
            // Registering the callbacks and observer again would show ads twice per foreground
            // event, so construction happens once.
            if (instance == null) {
                instance = AppOpenAdManager(app)
                instance?.loadAd()
            }
        }

        /** Get the instance of AppOpenAdManager. */
        fun get(): AppOpenAdManager? = instance
    }
}
