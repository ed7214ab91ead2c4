/*
 * Lets the user pick fox or geese by tapping one of two cards, then passes that choice and the
 * game mode to GameSetupActivity. onCreate reads the mode from the intent, sets up the card and
 * button listeners, then preselects the geese card. selectedCard tracks the one highlighted card,
 * so each tap moves the highlight from the old card to the new one.
 */
package com.norrinix.foxandgeese

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

class PlayerRoleActivity : AppCompatActivity() {
    
    private var selectedCard: LinearLayout? = null
    /**
     * Continue sends this value; it stays geese until the fox card is tapped.
     */
    private var selectedRole: Player = Player.GEESE // Default to Geese
    private var gameMode: GameMode = GameMode.SINGLE_PLAYER
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player_role)
        
        // Get game mode from intent
        val gameModeString = intent.getStringExtra("game_mode") ?: "SINGLE_PLAYER"
        // A missing extra falls back to single player, but valueOf throws on any string that is
        // not a GameMode name.
        gameMode = GameMode.valueOf(gameModeString)
        
        setupRoleSelection()
        setupContinueButton()
        
        // Set initial selection to Geese
        selectRole(findViewById(R.id.cardPlayAsGeese), Player.GEESE)
    }
    
    private fun setupRoleSelection() {
        val cardPlayAsFox = findViewById<LinearLayout>(R.id.cardPlayAsFox)
        val cardPlayAsGeese = findViewById<LinearLayout>(R.id.cardPlayAsGeese)
        
        cardPlayAsFox.setOnClickListener {
            selectRole(cardPlayAsFox, Player.FOX)
        }
        
        cardPlayAsGeese.setOnClickListener {
            selectRole(cardPlayAsGeese, Player.GEESE)
        }
    }
    
    private fun selectRole(card: LinearLayout, role: Player) {
        // Reset previous selection
        selectedCard?.setBackgroundResource(R.drawable.fox_card_unselected)
        // On the first call selectedCard is still null, so there is nothing to reset.
        resetCardTextColors(selectedCard)
        
        // Set new selection
        card.setBackgroundResource(R.drawable.fox_card_selected)
        selectedCard = card
        selectedRole = role
        
        // Haptic feedback
        Haptics.perform(card)
    }
    
    private fun resetCardTextColors(card: LinearLayout?) {
        if (card == null) return
        // Only direct TextView children are recolored; text nested deeper keeps its color.
        for (i in 0 until card.childCount) {
            val child = card.getChildAt(i)
            if (child is TextView) {
                child.setTextColor(ContextCompat.getColor(this, R.color.app_white))
            }
        }
    }
    
    private fun setupContinueButton() {
        findViewById<Button>(R.id.btnContinue).setOnClickListener {
            continueToGameSetup()
        }
    }
    
    private fun continueToGameSetup() {
        val intent = Intent(this, GameSetupActivity::class.java)
        intent.putExtra("game_mode", gameMode.name)
        // Roles travel as enum name strings, so the receiver can turn them back with valueOf.
        intent.putExtra("player_role", selectedRole.name)
        startActivity(intent)
        // Finishing removes this screen from the back stack, so backing out of setup skips role
        // choice.
        finish()
    }
}
