/*
 * Exercises GameEngine directly on hand-built positions, and checks FoxAndGeeseBoard's move and
 * win rules, MoveValidator, BoardInitializer variants, ThemeManager and AssetLoader. The engine
 * helper starts a two-player game from a given position; play wraps makePlayerMove with an
 * optional list of jumped geese; playing casts the current state so that turn, move count and
 * captures can be read. One single-player engine checks that pausing holds the bot back and
 * resuming lets it move.
 */
package com.norrinix.foxandgeese

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class EngineTest : AppTestSupport() {

    /**
     * foxes is passed on as the engine's fox count, and the start state has move count zero, so
     * moveCount afterwards counts only the moves played in the test.
     */
    private fun engine(pieces: Map<Position, Player>, turn: Player, foxes: Int = 1) =
        GameEngine(GameMode.PVP, BoardType.FOX_AND_GEESE, foxes).apply {
            startFromState(GameState.Playing(turn, BoardState(pieces = pieces), 0, GameMode.PVP))
        }

    /**
     * over names the jumped geese in jump order as (row, column) pairs; a plain step passes none.
     * The Boolean from makePlayerMove is read as accepted or refused.
     */
    private fun GameEngine.play(fromX: Int, fromY: Int, toX: Int, toY: Int, vararg over: Pair<Int, Int>) =
        makePlayerMove(Move(Position(fromX, fromY), Position(toX, toY), over.map { Position(it.first, it.second) }))

    private fun playing(e: GameEngine) = e.currentGameState as GameState.Playing

    @Test
    fun stepsGoForwardOrSidewaysForGeeseAndAnywayForTheFox() {
        // For the goose at (3,3): (4,3) is on a higher row, so it is refused; (1,3) is two points
        // away; (3,4) is sideways and allowed. The fox's step to (1,3) then passes the turn back
        // to the geese, so a second fox step is refused and the count is 2.
        val e = engine(fox(2, 3) + geese(3 to 3, 4 to 0, 4 to 1, 4 to 2, 5 to 2, 6 to 2), Player.GEESE)
        assertFalse("a goose never steps back", e.play(3, 3, 4, 3))
        assertFalse("nor two points", e.play(3, 3, 1, 3))
        assertTrue(e.play(3, 3, 3, 4))
        assertTrue("the fox steps back", e.play(2, 3, 1, 3))
        assertFalse("out of turn", e.play(1, 3, 0, 3))
        assertEquals(2, playing(e).moveCount)
    }

    @Test
    fun aJumpingFoxKeepsTheTurnAndMustGoOnFromWhereItLanded() {
        // The first jump lands on (4,3), and from there the jump over (4,4) to (4,5) is open, so
        // the turn stays with the fox. The other fox and a plain step are both refused until that
        // jump is made. Undo takes back only the second jump: one goose captured, fox to move.
        val pieces = fox(2, 3) + fox(0, 2) + geese(3 to 3, 4 to 4, 4 to 0, 5 to 2, 6 to 2, 6 to 4, 5 to 4)
        val e = engine(pieces, Player.FOX, foxes = 2)
        assertFalse("the captured list must name the jumped goose", e.play(2, 3, 4, 3, 3 to 4))
        assertTrue(e.play(2, 3, 4, 3, 3 to 3))
        assertEquals(Player.FOX, playing(e).currentPlayer)
        assertFalse("the other fox must wait", e.play(0, 2, 0, 3))
        assertFalse("a step from the landing point", e.play(4, 3, 4, 2))
        assertTrue(e.play(4, 3, 4, 5, 4 to 4))
        assertEquals(Player.GEESE, playing(e).currentPlayer)
        assertEquals(listOf(Position(3, 3), Position(4, 4)), playing(e).capturedPieces)
        assertTrue(e.undoLastMove())
        assertEquals(Player.FOX, playing(e).currentPlayer)
        assertEquals(1, e.getGameStatistics().capturedPieces)
    }

    @Test
    fun captureChainsBranchAndEndTheGame() {
        // After jumping (3,3) to land on (4,3), the fox can turn left over (4,2) to (4,1) or right
        // over (4,4) to (4,5). Neither landing has a further jump, so exactly these two chains are
        // produced, each naming both geese.
        val board = FoxAndGeeseBoard()
        val pieces = fox(2, 3) + geese(3 to 3, 4 to 2, 4 to 4, 6 to 2, 6 to 4)
        val chains = board.getValidMovesForPiece(Position(2, 3), pieces, Player.FOX).filter { it.isCapture }
        assertEquals(setOf(
            Move(Position(2, 3), Position(4, 1), listOf(Position(3, 3), Position(4, 2))),
            Move(Position(2, 3), Position(4, 5), listOf(Position(3, 3), Position(4, 4)))), chains.toSet())
        assertTrue(MoveValidator().canCapturePiece(Position(2, 3), Position(4, 3), BoardState(pieces = pieces)))
        // A capture needs a goose between the points; (2,4) is empty.
        assertFalse(MoveValidator().canCapturePiece(Position(2, 3), Position(2, 5), BoardState(pieces = pieces)))

        assertNull(board.checkWinCondition(board.getInitialBoardState(1).pieces))
        // Four geese is below the limit of five, so the fox wins.
        assertEquals(EndGameReason.FOX_WINS, board.checkWinCondition(fox(2, 3) + geese(6 to 2, 6 to 3, 6 to 4, 5 to 3)))
        // The fox in the corner (0,2) has only (0,3) and (1,2) as neighbours, both geese, with
        // (0,4) and (2,2) filled behind them: no step and no jump. Five geese remain, so it is the
        // geese who win.
        val penned = fox(0, 2) + geese(0 to 3, 0 to 4, 1 to 2, 2 to 2, 6 to 3)
        assertEquals(EndGameReason.GEESE_WIN, board.checkWinCondition(penned))
        assertTrue(board.isCornerPosition(Position(0, 2)))
        assertTrue(board.isCenterPosition(Position(3, 3)))
    }

    @Test
    fun publicCallsOfEngineBoardThemeAndAssets() {
        // The default fox count is one, and the initial board holds 13 geese.
        val e = GameEngine(GameMode.PVP, BoardType.FOX_AND_GEESE)
        e.startNewGame(Difficulty.MEDIUM, Player.GEESE)
        val start = e.currentGameState
        assertEquals(13, (start as GameState.Playing).boardState.pieces.values.count { it == Player.GEESE })
        e.pauseGame()
        // While paused, even a legal goose opening is refused; resuming restores the exact state
        // from before the pause.
        assertFalse(e.play(4, 3, 3, 3))
        e.resumeGame()
        assertEquals(start, e.currentGameState)
        e.changeDifficulty(Difficulty.EASY)
        assertTrue(e.play(4, 3, 3, 3))
        assertEquals(GameStatistics(moveCount = 1, difficulty = Difficulty.EASY), e.getGameStatistics())
        // Starting from a state clears the undo history, even after a move has been played.
        e.startFromState(start)
        assertFalse("a loaded game has no moves to undo", e.canUndoMove())

        // Pausing while the bot thinks stops it; resuming lets it move once.
        val bot = GameEngine(GameMode.SINGLE_PLAYER, BoardType.FOX_AND_GEESE)
        // The human takes the fox, so the bot plays the opening geese move; it is paused before it
        // can move, and settle gives any search time to land.
        bot.startNewGame(Difficulty.EASY, Player.FOX)
        bot.pauseGame()
        settle()
        assertTrue(bot.currentGameState is GameState.Paused)
        bot.resumeGame()
        waitFor { (bot.currentGameState as GameState.Playing).moveCount == 1 }

        // The advanced layout is valid with one fox but not with three; the standard layout with
        // two foxes uses the two-fox start points.
        val advanced = BoardInitializer.createBoardVariant(BoardType.FOX_AND_GEESE, "advanced", 1)
        assertTrue(BoardInitializer.isValidBoardConfiguration(advanced))
        assertFalse(BoardInitializer.isValidBoardConfiguration(BoardInitializer.createBoardVariant(BoardType.FOX_AND_GEESE, "advanced", 3)))
        val two = BoardInitializer.createBoardVariant(BoardType.FOX_AND_GEESE, "standard", 2)
        assertEquals(FoxAndGeeseBoard.INITIAL_FOX_POSITIONS_TWO_FOXES.toSet(), two.pieces.filterValues { it == Player.FOX }.keys)
        assertFalse(BoardInitializer.isGameStateValid(BoardState(pieces = fox(2, 3) + geese(6 to 2, 6 to 3, 6 to 4, 5 to 3))))

        val themes = ThemeManager.getInstance(app)
        // Theme 9 is not taken, so theme 3 stays current.
        themes.setCurrentTheme(3)
        themes.setCurrentTheme(9)
        assertEquals(3, themes.getCurrentTheme())
        assertNull(AssetLoader.loadThemeAssets(app, 3).tiger)
        assertNull(AssetLoader.loadUIAssets(app).board)
    }
}
