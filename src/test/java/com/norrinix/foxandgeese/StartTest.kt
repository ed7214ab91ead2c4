/*
 * Checks that launching the home screen after the application's ad setup shows the expected menu:
 * three labeled buttons, visible tutorial and settings buttons, a banner in the ad container and a
 * hidden resume button.
 */
package com.norrinix.foxandgeese

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTestSupport() {

    @Test
    fun launcherStartsHomeAfterTheAdSetup() {
        val home = launchHome()
        assertNotNull("FoxAndGeeseApplication ran the ad setup", AppOpenAdManager.get())
        val labels = listOf(R.id.btnSinglePlayer, R.id.btnTwoPlayer, R.id.btnRateUs)
            .map { home.findViewById<Button>(it).text.toString() }
        assertEquals(listOf("Single Player", "Two Player", "Rate Us"), labels)
        listOf(R.id.btnTutorial, R.id.btnSettings).forEach {
            assertEquals(View.VISIBLE, home.findViewById<View>(it).visibility)
        }
        // Only the container's first child is checked, so the banner must be added before any
        // other view.
        assertTrue(home.findViewById<FrameLayout>(R.id.adContainer).getChildAt(0) is AdView)
        assertEquals(View.GONE, home.findViewById<View>(R.id.btnResume).visibility)
    }
}
