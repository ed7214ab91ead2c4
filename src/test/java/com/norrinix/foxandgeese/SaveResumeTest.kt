/*
 * Checks that each move is saved and can be reopened from Home's Resume button, and that picking a
 * mode while a save exists asks first. The positive answer starts the game with the resume_game
 * flag set; the negative one deletes the save and moves on to role choice.
 */
package com.norrinix.foxandgeese

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class SaveResumeTest : AppTestSupport() {

    @Test
    fun aSavedMoveIsResumedFromHome() {
        val game = startTwoPlayer()
        move(board(game), Position(4, 3), Position(3, 3))
        // Leaving the game keeps the save, so Home shows Resume.
        click(game, R.id.btnBack)
        assertTrue(game.isFinishing)

        val again = launchHome()
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.btnResume).visibility)
        click(again, R.id.btnResume)
        val resumed = next(again, GameActivity::class.java)
        // The fox is to move on the saved board, and nobody plays for it.
        val board = board(resumed)
        // A goose step is refused because the saved turn is the fox's: the count stays at 1.
        move(board, Position(4, 4), Position(3, 4))
        assertEquals(1, saved()!!.state.moveCount)
        // The fox's step becomes move 2, and the goose moved before saving is still on (3,3).
        move(board, Position(2, 3), Position(2, 2))
        val state = saved()!!.state
        assertEquals(2, state.moveCount)
        assertEquals(Player.GEESE, state.boardState.pieces[Position(3, 3)])
        assertEquals(Player.FOX, state.boardState.pieces[Position(2, 2)])
    }

    @Test
    fun openingAModeWithASaveAsksResumeOrNewGame() {
        // A save with the fox to move after one move, so both mode buttons ask first.
        SaveManager.save(app, GameState.Playing(Player.FOX, FoxAndGeeseBoard().getInitialBoardState(1), 1, GameMode.PVP), Player.GEESE)
        val home = launchHome()
        click(home, R.id.btnTwoPlayer)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(shadowOf(home).nextStartedActivity.getBooleanExtra("resume_game", false))

        click(home, R.id.btnSinglePlayer)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertFalse(SaveManager.hasSavedGame(app))
        next(home, PlayerRoleActivity::class.java)
    }
}
