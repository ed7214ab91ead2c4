/*
 * Checks Home's rate button and the tutorial screen. With activity checks off, the store-scheme
 * intent is started as is. With them on, that intent has no handler, and the button opens the
 * store's web page instead, which the added browser entry resolves.
 */
package com.norrinix.foxandgeese

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class HomeLinksTest : AppTestSupport() {

    @Test
    fun rateUsOpensTheStoreOrItsWebPage() {
        val home = launchHome()
        click(home, R.id.btnRateUs)
        assertEquals("market://details?id=com.norrinix.foxandgeese", shadowOf(home).nextStartedActivity.dataString)

        val web = "https://play.google.com/store/apps/details?id=com.norrinix.foxandgeese"
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(web)),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        // From here on, Robolectric throws when an intent started by an activity resolves to no
        // handler.
        shadowOf(app).checkActivities(true)
        click(home, R.id.btnRateUs)
        assertEquals(web, shadowOf(home).nextStartedActivity.dataString)
    }

    @Test
    fun tutorialShowsTheRulesAndBackCloses() {
        val home = launchHome()
        click(home, R.id.btnTutorial)
        val tutorial = next(home, TutorialActivity::class.java)
        // collect walks the whole view tree from the decor view and gathers every TextView's text,
        // so the rule strings are found wherever the layout puts them.
        val texts = mutableListOf<String>()
        fun collect(view: android.view.View) {
            if (view is TextView) texts += view.text.toString()
            if (view is android.view.ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it)) }
        }
        collect(tutorial.window.decorView)
        listOf(R.string.tutorial_title, R.string.tutorial_rule_1, R.string.tutorial_win_fox, R.string.tutorial_win_geese)
            .forEach { assertTrue(tutorial.getString(it) in texts) }
        // Back goes through the dispatcher, so the activity finishes by default back handling.
        tutorial.onBackPressedDispatcher.onBackPressed()
        assertTrue(tutorial.isFinishing)
    }
}
