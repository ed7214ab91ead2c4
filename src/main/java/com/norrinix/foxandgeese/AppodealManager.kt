package com.norrinix.foxandgeese

import android.app.Activity

// Stub: every ad call here is a no-op.
class AppodealManager(private val activity: Activity) {

    companion object {
        const val APP_KEY: String = ""
    }

    fun showBanner() { /* no-op */ }

    fun showInterstitialOnGameComplete() { /* no-op */ }

    /** Always reports that no reward was earned. */
    fun showRewardedAdForHint(callback: (Boolean) -> Unit) {
        // The callback runs synchronously with false, so callers must not wait for a later result.
        callback(false)
    }
}
