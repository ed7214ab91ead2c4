/*
 * Opens Settings from Home and checks the sound, music and vibration switches and the email
 * button. The switches start on, turning them off reaches AudioManager and the vibrator at once,
 * and the stored values come back when Settings is reopened. Without a mail app, the email button
 * shows a toast.
 */
package com.norrinix.foxandgeese

import android.content.Intent
import android.os.Vibrator
import androidx.appcompat.widget.SwitchCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class SettingsTest : AppTestSupport() {

    /**
     * The order here matches the expected true/false lists.
     */
    private val switches = listOf(R.id.switchSound, R.id.switchMusic, R.id.switchVibration)

    private fun openSettings(): SettingsActivity {
        val home = launchHome()
        click(home, R.id.btnSettings)
        return next(home, SettingsActivity::class.java)
    }

    @Test
    fun switchesAreStoredAndTakeEffect() {
        val settings = openSettings()
        val vibrator = app.getSystemService(Vibrator::class.java)
        assertEquals(listOf(true, true, true), switches.map { settings.findViewById<SwitchCompat>(it).isChecked })
        // The email button also vibrates, which shows whether vibration is on; idle(100) lets that
        // buzz end before the switches change.
        click(settings, R.id.btnEmail)
        assertTrue(shadowOf(vibrator).isVibrating)
        idle(100)

        switches.forEach { click(settings, it) }
        val audio = AudioManager.getInstance(app)
        assertFalse(audio.isSoundEnabled())
        assertFalse(audio.isMusicEnabled())
        // With vibration off, the same click no longer buzzes.
        click(settings, R.id.btnEmail)
        assertFalse(shadowOf(vibrator).isVibrating)

        click(settings, R.id.btnBack)
        assertTrue(settings.isFinishing)
        val reopened = openSettings()
        assertEquals(listOf(false, false, false), switches.map { reopened.findViewById<SwitchCompat>(it).isChecked })
    }

    @Test
    fun emailOpensAMailAppOrSaysThereIsNone() {
        val settings = openSettings()
        // The mail intent uses ACTION_SENDTO with a mailto address.
        click(settings, R.id.btnEmail)
        val mail = shadowOf(settings).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:support@norrinix.com", mail.dataString)

        // With activity checks on, no app handles the mail intent, so the toast shows.
        shadowOf(app).checkActivities(true)
        click(settings, R.id.btnEmail)
        assertEquals("No email app found", ShadowToast.getTextOfLatestToast())
    }
}
