/*
 * Lets the player pick one or two foxes and, against the computer, a difficulty, then launches
 * GameActivity with those choices. Mode and role arrive as intent extras read once in onCreate.
 * The card and difficulty click listeners write into the foxCount and difficulty fields, and
 * startGame copies those fields into the outgoing intent. The default card and difficulty are
 * selected by the same methods the listeners call, so the highlight and the fields start out in
 * agreement.
 */
package com.norrinix.foxandgeese

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

class GameSetupActivity : AppCompatActivity() {
    private var selectedCard: LinearLayout? = null
    private var selectedDifficultyButton: Button? = null
    /**
     * Mirrors the highlighted card; selectCard is only ever passed 1 or 2, and the value is sent
     * as the wolf_count extra.
     */
    private var foxCount = 1
    private var gameMode = GameMode.SINGLE_PLAYER
    /**
     * Stays MEDIUM when the difficulty section is hidden, and is still put into the intent in that
     * case.
     */
    private var difficulty = Difficulty.MEDIUM
    private var playerRole = Player.GEESE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game_setup)

        // valueOf throws IllegalArgumentException if the extra is present but is not an exact
        // GameMode name; a missing extra falls back to single player.
        gameMode = GameMode.valueOf(intent.getStringExtra("game_mode") ?: "SINGLE_PLAYER")
        // A missing extra defaults to geese; a present but unknown name throws, as with the mode
        // above.
        playerRole = Player.valueOf(intent.getStringExtra("player_role") ?: Player.GEESE.name)
        setupCardSelection()
        setupDifficultySelection()
        setupStartButton()

        // Selecting the one-fox card after the listeners are set makes the card highlight match
        // the initial foxCount of 1 and fires a haptic at startup.
        val defaultCard = findViewById<LinearLayout>(R.id.cardOneFox)
        selectCard(defaultCard, 1)

        // Difficulty only applies when playing against the computer
        val difficultySection = findViewById<LinearLayout>(R.id.difficultySection)
        if (gameMode == GameMode.SINGLE_PLAYER) {
            difficultySection.visibility = View.VISIBLE
            val defaultDifficultyButton = findViewById<Button>(R.id.btnMedium)
            selectDifficulty(defaultDifficultyButton, Difficulty.MEDIUM)
        } else {
            difficultySection.visibility = View.GONE
        }

    }

    private fun setupCardSelection() {
        val cardOne = findViewById<LinearLayout>(R.id.cardOneFox)
        val cardTwo = findViewById<LinearLayout>(R.id.cardTwoFoxes)

        cardOne.setOnClickListener { selectCard(cardOne, 1) }

        cardTwo.setOnClickListener { selectCard(cardTwo, 2) }
    }

    /**
     * On the first call there is no previous card, so only the new card is painted. Reselecting
     * the current card resets it and then paints it selected again, and the haptic still fires.
     */
    private fun selectCard(card: LinearLayout, count: Int) {
        selectedCard?.setBackgroundResource(R.drawable.fox_card_unselected)
        resetCardTextColors(selectedCard)

        card.setBackgroundResource(R.drawable.fox_card_selected)

        selectedCard = card
        foxCount = count
        Haptics.perform(card)
    }

    /**
     * Only direct TextView children are recolored, so text nested deeper keeps its color; a null
     * card does nothing.
     */
    private fun resetCardTextColors(card: LinearLayout?) {
        card?.let {
            for (i in 0 until it.childCount) {
                val view = it.getChildAt(i)
                if (view is TextView) {
                    view.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.app_white
                        )
                    )
                }
            }
        }
    }

    private fun setupDifficultySelection() {
        val btnEasy = findViewById<Button>(R.id.btnEasy)
        val btnMedium = findViewById<Button>(R.id.btnMedium)
        val btnHard = findViewById<Button>(R.id.btnHard)

        btnEasy.setOnClickListener { selectDifficulty(btnEasy, Difficulty.EASY) }

        btnMedium.setOnClickListener { selectDifficulty(btnMedium, Difficulty.MEDIUM) }

        btnHard.setOnClickListener { selectDifficulty(btnHard, Difficulty.HARD) }
    }

    /**
     * All three buttons are reset to the unselected background and white text before the chosen
     * one gets the selected background and brown text. This means no previous button has to be
     * tracked, and exactly one button looks selected afterwards.
     */
    private fun selectDifficulty(button: Button, diff: Difficulty) {
        val btnEasy = findViewById<Button>(R.id.btnEasy)
        val btnMedium = findViewById<Button>(R.id.btnMedium)
        val btnHard = findViewById<Button>(R.id.btnHard)

        btnEasy.setBackgroundResource(R.drawable.button_difficulty_unselected)
        btnEasy.setTextColor(ContextCompat.getColor(this, R.color.app_white))
        btnMedium.setBackgroundResource(R.drawable.button_difficulty_unselected)
        btnMedium.setTextColor(ContextCompat.getColor(this, R.color.app_white))
        btnHard.setBackgroundResource(R.drawable.button_difficulty_unselected)
        btnHard.setTextColor(ContextCompat.getColor(this, R.color.app_white))

        button.setBackgroundResource(R.drawable.button_difficulty_selected)
        button.setTextColor(ContextCompat.getColor(this, R.color.app_brown))

        selectedDifficultyButton = button
        difficulty = diff
        Haptics.perform(button)
    }

    private fun setupStartButton() {
        val btnStartGame = findViewById<Button>(R.id.btnStartGame)

        btnStartGame.setOnClickListener {
            startGame()
        }
    }

    /**
     * foxCount goes out under the wolf_count key and the enums go out as their names, so the
     * receiving side must use these keys. finish closes this setup screen once the game has been
     * started.
     */
    private fun startGame() {
        val intent = Intent(this, GameActivity::class.java).apply {
            putExtra("wolf_count", foxCount)
            putExtra("difficulty", difficulty.name)
            putExtra("mode", gameMode.name)
            putExtra("board_type", "FOX_AND_GEESE")
            putExtra("player_role", playerRole.name)
        }
        startActivity(intent)
        finish()
    }
}
