/*
 * Plays the last move of a saved position through the board view and checks the game-over dialog:
 * winner text, total moves and its buttons. Because positions are resumed from Home, the total is
 * the saved count plus the final move.
 */
package com.norrinix.foxandgeese

import android.app.Dialog
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class GameEndTest : AppTestSupport() {

    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun geesePenningTheFoxWinAndMainMenuClosesTheGame() {
        // Stepping (1,3) to (1,2) leaves the fox at (0,2) with no step and no jump, and 20 plus
        // this move gives 21.
        val pieces = fox(0, 2) + geese(0 to 3, 0 to 4, 1 to 3, 2 to 2, 2 to 3)
        val game = resume(pieces, Player.GEESE, GameMode.PVP, Player.GEESE, moves = 20)
        move(board(game), Position(1, 3), Position(1, 2))
        val over = dialog()
        assertEquals("The geese win!", over.text(R.id.winnerMessage))
        assertEquals("21", over.text(R.id.totalMoves))
        over.findViewById<TextView>(R.id.btnMainMenu).performClick()
        assertTrue(game.isFinishing)
    }

    @Test
    fun foxLeavingFourGeeseWinsAndPlayAgainStartsAnew() {
        // The jump over (3,3) leaves four geese, below five, so the fox wins at move 31. Play
        // Again deals the initial board, so the opening goose step is saved as move 1.
        val pieces = fox(2, 3) + geese(3 to 3, 5 to 2, 6 to 2, 6 to 3, 6 to 4)
        val game = resume(pieces, Player.FOX, GameMode.PVP, Player.GEESE, moves = 30)
        val board = board(game)
        move(board, Position(2, 3), Position(4, 3))
        val over = dialog()
        assertEquals("The fox wins!", over.text(R.id.winnerMessage))
        assertEquals("31", over.text(R.id.totalMoves))
        over.findViewById<TextView>(R.id.btnPlayAgain).performClick()
        idle()
        assertFalse(over.isShowing)
        assertEquals("Geese captured: 0", game.findViewById<TextView>(R.id.tvScore).text.toString())
        move(board, Position(4, 3), Position(3, 3))
        assertEquals(1, saved()!!.state.moveCount)
    }

    @Test
    fun botWithNoMoveEndsInADraw() {
        // Two foxes; the geese in the top arm cannot move while the fox at (1,3) stays.
        val pieces = fox(1, 3) + fox(4, 3) + geese(0 to 2, 0 to 3, 0 to 4, 1 to 2, 1 to 4)
        // The human plays the fox; after the fox's step the bot has the geese and none of them can
        // move, so the dialog reports a draw at 10 plus 1.
        val game = resume(pieces, Player.FOX, GameMode.SINGLE_PLAYER, Player.FOX)
        move(board(game), Position(4, 3), Position(4, 4))
        waitFor { ShadowDialog.getLatestDialog() != null }
        assertEquals("It's a draw!", dialog().text(R.id.winnerMessage))
        assertEquals("11", dialog().text(R.id.totalMoves))
    }
}
