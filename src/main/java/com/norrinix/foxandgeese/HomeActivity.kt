/*
 * Serves as the home screen, sending taps to single-player role selection, two-player setup, the
 * tutorial, settings, the store rating page, or straight into a resumed game. Before a single- or
 * two-player game starts, maybePromptResumeOrStartNew checks SaveManager and, if a save exists,
 * asks whether to resume it or discard it. The resume button is shown only when a save exists,
 * checked in onCreate and again in every onResume so it is current after returning from a game.
 * Background music plays while this screen is in the foreground, and a banner ad loads once at
 * creation.
 */
package com.norrinix.foxandgeese

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

class HomeActivity : AppCompatActivity() {
    private lateinit var audioManager: AudioManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        // Assigned before setupButtons so every click listener finds it initialized.
        audioManager = AudioManager.getInstance(this)
        setupButtons()

        // Initialize resume button visibility
        val resumeButton = findViewById<Button>(R.id.btnResume)
        val hasSaved = SaveManager.hasSavedGame(this)
        resumeButton.visibility = if (hasSaved) View.VISIBLE else View.GONE

        // Load banner ad into the container
        val adContainer = findViewById<FrameLayout>(R.id.adContainer)
        // The ad size and unit id are set before loadAd, and the view is added to the container
        // first so the loaded banner has a place to appear.
        val adView = AdView(this)
        adView.setAdSize(AdSize.BANNER)
        adView.adUnitId = Ads.Ids.banner
        adContainer.addView(adView)
        adView.loadAd(AdRequest.Builder().build())
    }

    private fun setupButtons() {
        findViewById<Button>(R.id.btnSinglePlayer).setOnClickListener {
            audioManager.playButtonClick()
            // The launch is passed as a callback, so it runs only when there is no save or the
            // user picks a new game.
            maybePromptResumeOrStartNew {
                val intent = Intent(this, PlayerRoleActivity::class.java).apply {
                    putExtra("game_mode", "SINGLE_PLAYER")
                }
                startActivity(intent)
            }
        }

        findViewById<Button>(R.id.btnTwoPlayer).setOnClickListener {
            audioManager.playButtonClick()
            maybePromptResumeOrStartNew {
                val intent = Intent(this, GameSetupActivity::class.java).apply {
                    putExtra("game_mode", "PVP")
                }
                startActivity(intent)
            }
        }

        findViewById<Button>(R.id.btnRateUs).setOnClickListener {
            audioManager.playButtonClick()
            rateUs()
        }

        // Tutorial button
        findViewById<ImageButton>(R.id.btnTutorial).setOnClickListener {
            audioManager.playButtonClick()
            startActivity(Intent(this, TutorialActivity::class.java))
        }

        // Settings button
        findViewById<ImageButton>(R.id.btnSettings).setOnClickListener {
            audioManager.playButtonClick()
            startActivity(Intent(this, SettingsActivity::class.java))
        }

        // Resume button
        findViewById<Button>(R.id.btnResume).setOnClickListener {
            audioManager.playButtonClick()
            // This button skips the prompt and opens the game with resume_game set, because it is
            // visible only when SaveManager reports a save.
            val intent = Intent(this, GameActivity::class.java).apply {
                putExtra("resume_game", true)
            }
            startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()

        // Play background music when home screen is shown
        AudioManager.getInstance(this).playBackgroundMusic()

        // Show/hide resume button
        val resumeButton = findViewById<Button>(R.id.btnResume)
        resumeButton?.let {
            val hasSaved = SaveManager.hasSavedGame(this)
            it.visibility = if (hasSaved) View.VISIBLE else View.GONE
        }
    }

    override fun onPause() {
        super.onPause()
        // Pause background music when leaving home screen
        AudioManager.getInstance(this).pauseBackgroundMusic()
    }

    private fun rateUs() {
        val appPackageName = packageName
        // The Play Store app's market URI is tried first; if no app handles it, the
        // ActivityNotFoundException leads to the web listing for the same package.
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$appPackageName")
                )
            )
        } catch (anfe: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                )
            )
        }
    }

    /**
     * When the user opens a mode while a saved game exists, offer to resume or start a new game.
     * If user chooses "New Game", clear the saved game and proceed to onStartNew.
     * If user chooses "Resume Game", navigate to GameActivity with resume_game=true.
     */
    private fun maybePromptResumeOrStartNew(onStartNew: () -> Unit) {
        // With no save there is nothing to choose between, so the new game starts without a
        // dialog.
        val hasSaved = SaveManager.hasSavedGame(this)
        if (!hasSaved) {
            onStartNew()
            return
        }

        // show returns at once, and the chosen branch runs later from a button callback.
        // Cancelling the dialog, for example with Back, runs neither branch, so the save is kept
        // and the user stays on this screen.
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.resume_game_title))
            .setMessage(getString(R.string.resume_game_message))
            .setPositiveButton(getString(R.string.resume_action)) { dialog, _ ->
                dialog.dismiss()
                val intent = Intent(this, GameActivity::class.java).apply {
                    putExtra("resume_game", true)
                }
                startActivity(intent)
            }
            .setNegativeButton(getString(R.string.new_game_action)) { dialog, _ ->
                dialog.dismiss()
                // The save is cleared before onStartNew runs, so when the user comes back here the
                // resume button is hidden.
                SaveManager.clear(this)
                onStartNew()
            }
            .show()
    }
}
