/*
 * Shows the settings screen with three toggles bound to saved preferences, a back button and a
 * button that starts a support email. Sound and music changes go through AudioManager, while
 * vibration is written straight to SettingsManager. Background music resumes in onResume and
 * pauses in onPause, so it plays only while this screen is in the foreground.
 */
package com.norrinix.foxandgeese

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageButton
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat

class SettingsActivity : AppCompatActivity() {

    private lateinit var audioManager: AudioManager
    private lateinit var settingsManager: SettingsManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        audioManager = AudioManager.getInstance(this)
        settingsManager = SettingsManager.getInstance(this)

        setupToolbar()
        setupSwitches()
        setupEmailButton()
    }

    override fun onResume() {
        super.onResume()
        AudioManager.getInstance(this).playBackgroundMusic()
    }

    override fun onPause() {
        super.onPause()
        AudioManager.getInstance(this).pauseBackgroundMusic()
    }

    private fun setupToolbar() {
        findViewById<ImageButton>(R.id.btnBack).setOnClickListener {
            finish()
        }
    }

    private fun setupSwitches() {
        val switchSound = findViewById<SwitchCompat>(R.id.switchSound)
        val switchMusic = findViewById<SwitchCompat>(R.id.switchMusic)
        val switchVibration = findViewById<SwitchCompat>(R.id.switchVibration)

        // Load initial state
        switchSound.isChecked = settingsManager.isSoundEnabled
        switchMusic.isChecked = settingsManager.isMusicEnabled
        switchVibration.isChecked = settingsManager.isVibrationEnabled

        // Listeners are attached only after the initial isChecked values are set. This way,
        // loading the saved state never triggers a click sound or a vibration.
        switchSound.setOnCheckedChangeListener { _, isChecked ->
            audioManager.setSoundEnabled(isChecked)
            // The click sound plays only when sound is switched on, as an audible confirmation.
            if (isChecked) {
                audioManager.playButtonClick()
            }
        }

        switchMusic.setOnCheckedChangeListener { _, isChecked ->
            audioManager.setMusicEnabled(isChecked)
        }

        switchVibration.setOnCheckedChangeListener { button, isChecked ->
            settingsManager.isVibrationEnabled = isChecked
            if (isChecked) {
                // Haptic feedback fires only when vibration is turned on, after the new value has
                // been stored.
                Haptics.perform(button)
            }
        }
    }

    private fun setupEmailButton() {
        findViewById<ImageButton>(R.id.btnEmail).setOnClickListener { view ->
            val email = getString(R.string.support_email)
            // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email. The
            // extras prefill the recipient and subject.
            val intent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:$email")
                putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
                putExtra(Intent.EXTRA_SUBJECT, getString(R.string.support_email_subject))
            }

            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(this, R.string.support_email_error, Toast.LENGTH_SHORT).show()
            }

            // Runs whether or not the email app was launched.
            Haptics.perform(view)
        }
    }
}
