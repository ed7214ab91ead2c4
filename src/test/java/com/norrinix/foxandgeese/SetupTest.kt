/*
 * Walks the single-player and two-player routes from Home to GameActivity. The single-player route
 * picks the fox, two foxes and easy difficulty, checks the extras passed to the game, and waits
 * for the bot's opening geese move. The two-player route hides difficulty, names both seats and
 * saves nothing until a move is made.
 */
package com.norrinix.foxandgeese

import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SetupTest : AppTestSupport() {

    @Test
    fun singlePlayerSetupStartsAGameAgainstTheBot() {
        val home = launchHome()
        click(home, R.id.btnSinglePlayer)
        val role = next(home, PlayerRoleActivity::class.java)
        val geeseCard = role.findViewById<View>(R.id.cardPlayAsGeese)
        // The geese card starts selected; choosing the fox swaps the background drawables, and
        // createdFromResId tells which drawable was set.
        assertEquals(R.drawable.fox_card_selected, shadowOf(geeseCard.background).createdFromResId)
        click(role, R.id.cardPlayAsFox)
        assertEquals(R.drawable.fox_card_unselected, shadowOf(geeseCard.background).createdFromResId)
        click(role, R.id.btnContinue)

        val setup = next(role, GameSetupActivity::class.java)
        assertEquals(View.VISIBLE, setup.findViewById<View>(R.id.difficultySection).visibility)
        val medium = setup.findViewById<View>(R.id.btnMedium)
        // Medium is the preselected difficulty.
        assertEquals(R.drawable.button_difficulty_selected, shadowOf(medium.background).createdFromResId)
        click(setup, R.id.cardTwoFoxes)
        click(setup, R.id.btnEasy)
        click(setup, R.id.btnStartGame)

        // peek leaves the intent queued, so next below can still start it.
        val intent = shadowOf(setup).peekNextStartedActivity()
        assertEquals(listOf("SINGLE_PLAYER", "FOX", "EASY", "FOX_AND_GEESE"),
            listOf(intent.text("mode"), intent.text("player_role"), intent.text("difficulty"), intent.text("board_type")))
        // The fox count travels under the key wolf_count.
        assertEquals(2, intent.getIntExtra("wolf_count", 0))

        // The geese open, so the bot plays them first.
        val game = next(setup, GameActivity::class.java)
        assertEquals("Bot\nEasy", game.findViewById<TextView>(R.id.tvBotDifficulty).text.toString())
        assertEquals("Fox", game.findViewById<TextView>(R.id.player1Name).text.toString())
        // Nothing is saved before a move, so the first save marks the bot's reply.
        waitFor { saved() != null }
        val afterBot = saved()!!.state
        assertEquals(Player.FOX, afterBot.currentPlayer)
        assertEquals(2, afterBot.boardState.pieces.values.count { it == Player.FOX })
        val start = FoxAndGeeseBoard().getInitialBoardState(2)
        assertNotEquals(start.pieces, afterBot.boardState.pieces)
        // The bot's move is a legal geese opening on the two-fox start board, and both foxes are
        // still there.
        assertTrue(afterBot.lastMove in start.getValidMoves(Player.GEESE))
    }

    @Test
    fun twoPlayerSetupHidesDifficultyAndSeatsTwoHumans() {
        val home = launchHome()
        click(home, R.id.btnTwoPlayer)
        val setup = next(home, GameSetupActivity::class.java)
        assertEquals(View.GONE, setup.findViewById<View>(R.id.difficultySection).visibility)
        click(setup, R.id.btnStartGame)
        val game = next(setup, GameActivity::class.java)
        assertEquals("Two Players", game.findViewById<TextView>(R.id.tvBotDifficulty).text.toString())
        assertEquals(listOf("Geese", "Fox"), listOf(R.id.player1Name, R.id.player2Name)
            .map { game.findViewById<TextView>(it).text.toString() })
        // Two seconds of looper time pass with no save: no bot moves for either side.
        idle(2000)
        assertEquals(null, saved())
    }
}
