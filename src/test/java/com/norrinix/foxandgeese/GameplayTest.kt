/*
 * Drives GameActivity by tapping GameBoard, then reads the results from the save, the score label
 * and GameBoard's private selection, target and hint fields. The tests cover selection and moves,
 * fox chains made one jump per pair of taps, bot replies including a whole chain and a choice
 * between two captures, undo with and without the bot, and the hint button's timed marker. chain
 * gives the fox a two-jump line down column 3.
 */
package com.norrinix.foxandgeese

import android.media.MediaPlayer
import android.os.Vibrator
import android.view.View
import android.widget.Button
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class GameplayTest : AppTestSupport() {

    /**
     * Reads a private GameBoard field by name through reflection; the cast to T is unchecked, so a
     * wrong type only fails where the value is used.
     */
    private fun <T> GameBoard.field(name: String): T {
        @Suppress("UNCHECKED_CAST")
        return GameBoard::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this) as T
    }

    private fun score(game: GameActivity) = game.findViewById<TextView>(R.id.tvScore).text.toString()

    // Fox to move, with a two-goose jump down the middle column and five geese left behind it.
    private val chain = fox(2, 3) + geese(3 to 3, 5 to 3, 4 to 0, 4 to 1, 5 to 2, 6 to 2, 6 to 4)

    @Test
    fun touchSelectsMarksTargetsAndMoves() {
        val game = startTwoPlayer()
        val board = board(game)
        val vibrator = app.getSystemService(Vibrator::class.java)

        // The geese open, so tapping the fox selects nothing and buzzes; with no move made,
        // nothing has been saved yet.
        tap(board, 2, 3) // the fox, on the geese's turn
        assertNull(board.field<Position?>("selectedPosition"))
        assertTrue(shadowOf(vibrator).isVibrating)
        assertNull(saved())

        // The goose at (4,3) can only reach (3,3): (4,2) and (4,4) hold geese, and (5,3) is on a
        // higher row.
        tap(board, 4, 3)
        assertEquals(Position(4, 3), board.field<Position?>("selectedPosition"))
        assertEquals(listOf(Position(3, 3)), board.field<List<Position>>("possibleMoves"))
        // The move is saved at once, with the fox to move and no goose taken.
        tap(board, 3, 3)
        val state = saved()!!.state
        assertEquals(Player.GEESE, state.boardState.pieces[Position(3, 3)])
        assertFalse(Position(4, 3) in state.boardState.pieces)
        assertEquals(Player.FOX, state.currentPlayer)
        assertEquals("Geese captured: 0", score(game))

        // The music started with the game is playing once it is prepared.
        val music = AudioManager::class.java.getDeclaredField("backgroundMusic").apply { isAccessible = true }
        // backgroundMusic is AudioManager's private player; the hour-long media info set in
        // AppTestSupport lets it prepare and play.
        assertTrue((music.get(AudioManager.getInstance(app)) as MediaPlayer).isPlaying)
    }

    @Test
    fun foxJumpsOnUntilNoJumpIsLeft() {
        val game = resume(chain, Player.FOX, GameMode.PVP, Player.GEESE)
        val board = board(game)
        tap(board, 2, 3)
        // Only the jump's landing is offered, even though (1,3), (2,2) and (2,4) are empty.
        assertEquals(listOf(Position(4, 3)), board.field<List<Position>>("possibleMoves"))
        // The first jump is a move on its own: the score rises and the fox keeps the turn.
        tap(board, 4, 3)
        assertEquals("Geese captured: 1", score(game))
        var state = saved()!!.state
        assertFalse(Position(3, 3) in state.boardState.pieces)
        assertEquals(Player.FOX, state.currentPlayer)

        // The fox must go on jumping from where it landed: a plain step is refused.
        tap(board, 4, 3)
        assertEquals(listOf(Position(6, 3)), board.field<List<Position>>("possibleMoves"))
        // (4,2) is a plain step from the landing point; it is refused, so the count stays at 11
        // from the first jump.
        tap(board, 4, 2)
        assertEquals(11, saved()!!.state.moveCount)
        // The second jump lands on (6,3); with no jump left, the turn passes to the geese, and
        // five geese remain, which is not few enough to end the game.
        tap(board, 6, 3)
        state = saved()!!.state
        assertEquals("Geese captured: 2", score(game))
        assertEquals(Player.FOX, state.boardState.pieces[Position(6, 3)])
        assertEquals(5, state.boardState.pieces.values.count { it == Player.GEESE })
        assertEquals(Player.GEESE, state.currentPlayer)
    }

    @Test
    fun botAnswersWhileTheThinkingPanelShows() {
        val game = startSinglePlayer()
        // After the human's goose step, the bot searches on its own thread while the thinking
        // panel shows; waitFor moves the looper on until the reply is saved as move 2.
        move(board(game), Position(4, 3), Position(3, 3))
        assertEquals(View.VISIBLE, game.findViewById<View>(R.id.thinkingDisplay).visibility)
        val before = saved()!!.state
        waitFor { saved()!!.state.moveCount == 2 }
        val after = saved()!!.state
        // The bot's move must be one that the fox could legally make in the position it was given.
        assertTrue(after.lastMove in before.boardState.getValidMoves(Player.FOX))
        assertEquals(Player.GEESE, after.currentPlayer)
        // A second of looper time is enough for the panel to hide again.
        idle(1000)
        assertEquals(View.GONE, game.findViewById<View>(R.id.thinkingDisplay).visibility)
    }

    @Test
    fun botStepsThroughAChainCapture() {
        // With the bot playing the fox, the whole chain is saved as one Move naming both geese in
        // order, and the count rises by one, to 11.
        resume(chain, Player.FOX, GameMode.SINGLE_PLAYER, Player.GEESE)
        waitFor { saved()?.state?.currentPlayer == Player.GEESE }
        val state = saved()!!.state
        assertEquals(Move(Position(2, 3), Position(6, 3), listOf(Position(3, 3), Position(5, 3))), state.lastMove)
        assertEquals(Player.FOX, state.boardState.pieces[Position(6, 3)])
        assertEquals(11, state.moveCount)
    }

    @Test
    fun botScoresEveryLineFromTheFoxSide() {
        // Five geese: a goose that steps next to the fox hands it the winning capture.
        resume(fox(2, 3) + geese(4 to 3, 5 to 2, 6 to 2, 6 to 3, 6 to 4), Player.GEESE, GameMode.SINGLE_PLAYER, Player.FOX)
        waitFor { saved()?.state?.currentPlayer == Player.FOX }
        assertTrue(saved()!!.state.boardState.getValidMoves(Player.FOX).none { it.isCapture })

        // Of the two captures the full search prefers the upward one; a cut-off bound must not win.
        resume(fox(3, 3) + geese(2 to 3, 3 to 5, 3 to 6, 4 to 2, 4 to 3, 4 to 4), Player.FOX, GameMode.SINGLE_PLAYER, Player.GEESE)
        waitFor { saved()?.state?.currentPlayer == Player.GEESE }
        assertEquals(Move(Position(3, 3), Position(1, 3), listOf(Position(2, 3))), saved()!!.state.lastMove)
    }

    @Test
    fun undoTakesBackTheLastMove() {
        // Undo with no move yet shows a toast. After one jump, undo returns the goose and the
        // score, and replaying the same jump saves move 11 again.
        val game = resume(chain, Player.FOX, GameMode.PVP, Player.GEESE)
        click(game, R.id.btnUndo)
        assertEquals("Cannot undo move", ShadowToast.getTextOfLatestToast())
        val board = board(game)
        move(board, Position(2, 3), Position(4, 3))
        assertEquals("Geese captured: 1", score(game))
        click(game, R.id.btnUndo)
        assertEquals("Geese captured: 0", score(game))
        move(board, Position(2, 3), Position(4, 3))
        assertEquals(11, saved()!!.state.moveCount)
    }

    @Test
    fun undoAgainstTheBotStopsItAndGoesBackToThePlayersTurn() {
        val single = startSinglePlayer()
        val singleBoard = board(single)
        move(singleBoard, Position(4, 3), Position(3, 3))
        // Undo while the bot is still searching takes back the step; settle shows that the stale
        // search makes no move, since the replayed step is saved as move 1.
        click(single, R.id.btnUndo)
        settle()
        move(singleBoard, Position(4, 3), Position(3, 3))
        assertEquals(1, saved()!!.state.moveCount)
        waitFor { saved()!!.state.moveCount == 2 }
        // Undo after the bot's reply gives the turn back to the human, so a different goose step
        // is accepted.
        click(single, R.id.btnUndo)
        move(singleBoard, Position(4, 4), Position(3, 4))
        assertEquals(Move(Position(4, 4), Position(3, 4)), saved()!!.state.lastMove)
    }

    @Test
    fun hintIsComputedAtOnceAndMarkedThenCleared() {
        val controller = startTwoPlayerController()
        val game = controller.get()
        val board = board(game)
        val hint = game.findViewById<Button>(R.id.btnHint)
        // The hint is searched off the main thread: the label changes and the button stays
        // disabled until a result comes back.
        hint.performClick()
        assertEquals("Finding a hint", game.findViewById<TextView>(R.id.aiThinkingLabel).text.toString())
        assertFalse(hint.isEnabled)
        waitFor { hint.isEnabled }
        val move = board.field<Move?>("hintMove")
        // The hint is a legal geese opening, and GameBoard drops it within three seconds of looper
        // time.
        assertTrue(move in FoxAndGeeseBoard().getInitialBoardState(1).getValidMoves(Player.GEESE))
        idle(3000)
        assertNull(board.field<Move?>("hintMove"))

        // Leaving while a hint is searched stops the search and the thinking dots.
        hint.performClick()
        // Destroying the activity mid-search stops it: the thinking dots stop changing over the
        // next 400 ms, and no hint arrives.
        controller.pause().stop().destroy()
        settle()
        val dots = game.findViewById<TextView>(R.id.aiThinkingDots)
        val shown = dots.text.toString()
        idle(400)
        assertEquals(shown, dots.text.toString())
        assertNull(board.field<Move?>("hintMove"))
    }
}
