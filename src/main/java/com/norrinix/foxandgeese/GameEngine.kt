package com.norrinix.foxandgeese

import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Main game engine that manages game state, moves, and AI integration
 */
class GameEngine(
    private val gameMode: GameMode,
    private val boardType: BoardType,
    private val foxCount: Int = 1 // Number of foxes
) {

    private val moveValidator = MoveValidator(boardType)
    private var botManager: BotManager? = null
    private var botJob: Job? = null

    var currentGameState: GameState = GameState.Loading
        private set
    private val moveHistory = mutableListOf<Pair<Move, GameState.Playing>>()

    private var difficulty: Difficulty = Difficulty.MEDIUM

    private var humanPlayerRole: Player = Player.GEESE

    // Event callbacks
    var onGameStateChanged: ((GameState) -> Unit)? = null
    var onMoveCompleted: ((Move, GameState.Playing) -> Unit)? = null
    var onBotTurn: ((Player) -> Unit)? = null
    var onGameOver: ((EndGameReason, Player?) -> Unit)? = null

    val currentState: GameState get() = currentGameState

    fun setHumanPlayerRole(role: Player) {
        humanPlayerRole = role
    }

    /**
     * Start a new game with the specified options
     */
    fun startNewGame(
        selectedDifficulty: Difficulty,
        playerRole: Player
    ) {
        this.difficulty = selectedDifficulty
        humanPlayerRole = playerRole
        moveHistory.clear()
        botJob?.cancel()

        // Initialize bot manager
        botManager = BotManager(boardType, foxCount)

        // Create initial board state
        val initialBoardState = BoardInitializer.createInitialBoardState(boardType, gameMode, foxCount)

        // Create initial game state
        val initialPlayer = when (boardType) {
            // Geese move first, so in single player with the human as fox the bot makes the
            // opening move.
            BoardType.FOX_AND_GEESE -> Player.GEESE  // Geese go first
        }

        val initialState = GameState.Playing(
            currentPlayer = initialPlayer,
            boardState = initialBoardState,
            moveCount = 0,
            gameMode = gameMode
        )
        currentGameState = initialState

        // Notify state change immediately for first render
        onGameStateChanged?.invoke(initialState)

        // If AI should play first, kick off its turn
        if (shouldBotPlay(initialState)) {
            // Called after the initial state change so the board is drawn before the bot starts
            // thinking.
            executeBotTurn(initialState)
        }
    }

    /**
     * Handle a player move (from touch input)
     */
    fun makePlayerMove(move: Move): Boolean {
        val state = currentGameState
        if (state !is GameState.Playing) return false

        // In single-player, don't accept moves for the player controlled by the bot
        if (gameMode == GameMode.SINGLE_PLAYER && state.currentPlayer != humanPlayerRole) {
            Log.w("GameEngine", "Attempt to control AI player ${state.currentPlayer} - blocked")
            return false
        }

        // Validate move
        if (!moveValidator.isValidMove(move, state)) {
            return false
        }

        // Store move for undo functionality
        moveHistory.add(move to state)

        // Apply move
        val newState = applyMove(state, move)
        currentGameState = newState

        // Notify listeners
        onMoveCompleted?.invoke(move, newState)
        onGameStateChanged?.invoke(newState)

        // Check for game end
        val endGameResult = newState.boardState.checkGameEnd()
        // End of game is checked only after listeners see the new board, so the final position is
        // rendered before GameOver replaces it.
        if (endGameResult != null) {
            val (winner, reason) = endGameResult
            currentGameState = GameState.GameOver(winner, reason, newState.moveCount, newState.capturedPieces.size)
            onGameOver?.invoke(reason, winner)
            onGameStateChanged?.invoke(currentGameState)
            return true
        }

        // If it's now the bot's turn, make bot move
        if (shouldBotPlay(newState)) {
            // Only hand over when the turn actually passed to the other player
            if (newState.currentPlayer != state.currentPlayer) {
                executeBotTurn(newState)
            }
        }

        return true
    }

    /**
     * Execute bot's turn
     */
    private fun executeBotTurn(state: GameState.Playing) {
        onBotTurn?.invoke(state.currentPlayer)

        // Run bot move in a coroutine on the main dispatcher
        val gameScope = CoroutineScope(Dispatchers.Main)
        // The bot's job is kept so that pause, undo, a new game or a loaded state cancel it before
        // it can write currentGameState.
        botJob?.cancel()
        botJob = gameScope.launch {
            try {
                val botMove = botManager?.getBotMove(state, difficulty)

                if (botMove == null) {
                    // No move from the AI - end the game as a stalemate
                    val endReason = EndGameReason.STALEMATE
                    // A bot that finds no move ends the game as a draw with no winner.
                    currentGameState = GameState.GameOver(null, endReason, state.moveCount, state.capturedPieces.size)
                    onGameOver?.invoke(endReason, null)
                    onGameStateChanged?.invoke(currentGameState)
                    return@launch
                }

                // Add small delay for better UX, depending on difficulty
                val delayMs = when (difficulty) {
                    Difficulty.EASY -> 250L
                    Difficulty.MEDIUM -> 500L
                    Difficulty.HARD -> 1000L
                }
                delay(delayMs)

                // Move to history before animation
                moveHistory.add(botMove to state)

                // Handle multiple capture animation
                if (botMove.isMultipleCapture) {
                    // Must return right after this call: animateMultipleCaptures applies the whole
                    // move and checks for game end itself, and applying the move again here would
                    // move the piece twice.
                    animateMultipleCaptures(state, botMove)
                    // animateMultipleCaptures applies the final board state and checks for game end
                    return@launch
                } else {
                    // Normal single-step move
                    val newState = applyMove(state, botMove)
                    currentGameState = newState

                    // Notify listeners
                    onMoveCompleted?.invoke(botMove, newState)
                    onGameStateChanged?.invoke(newState)
                    
                    // Check if game ended after this move
                    val endGameResult = newState.boardState.checkGameEnd()
                    if (endGameResult != null) {
                        val (winner, reason) = endGameResult
                        currentGameState = GameState.GameOver(winner, reason, newState.moveCount, newState.capturedPieces.size)
                        onGameOver?.invoke(reason, winner)
                        onGameStateChanged?.invoke(currentGameState)
                    }
                }

            } catch (e: Exception) {
                // A cancelled bot turn ends quietly; any other AI error ends the game as a draw
                if (e is CancellationException) throw e
                Log.e("GameEngine", "Bot turn failed", e)
                val endReason = EndGameReason.STALEMATE
                currentGameState = GameState.GameOver(null, endReason, state.moveCount, state.capturedPieces.size)
                onGameOver?.invoke(endReason, null)
                onGameStateChanged?.invoke(currentGameState)
            }
        }
    }

    /**
     * Apply a move to the current game state
     */
    private fun applyMove(state: GameState.Playing, move: Move): GameState.Playing {
        // Works on a copy so the pieces map of the incoming state, which may be held in
        // moveHistory, is not changed.
        val newPieces = state.boardState.pieces.toMutableMap()

        // Move piece
        val piece = newPieces.remove(move.from)
        // If no piece stands on move.from, nothing is placed on move.to, but captures and the turn
        // change still apply.
        if (piece != null) {
            newPieces[move.to] = piece
        }

        // Remove captured pieces
        val newCapturedPieces = state.capturedPieces.toMutableList()
        move.capturedPieces.forEach { capturedPos ->
            newPieces.remove(capturedPos)
            newCapturedPieces.add(capturedPos)
        }

        // Determine next player
        val nextPlayer = if (move.capturedPieces.isNotEmpty() &&
            FoxAndGeeseBoard.hasMoreCaptures(move.to, newPieces, piece)) {
            // Multiple capture available, same player continues
            state.currentPlayer
        } else {
            // Switch to other player
            getNextPlayer(state.currentPlayer)
        }

        // Returns a copy rather than mutating, so the state saved in moveHistory stays intact for
        // undo.
        return state.copy(
            boardState = state.boardState.copy(pieces = newPieces),
            currentPlayer = nextPlayer,
            moveCount = state.moveCount + 1,
            capturedPieces = newCapturedPieces,
            lastMove = move
        )
    }

    /**
     * Get the next player in turn sequence
     */
    private fun getNextPlayer(currentPlayer: Player): Player {
        return when (currentPlayer) {
            Player.FOX -> Player.GEESE
            Player.GEESE -> Player.FOX
        }
    }

    /**
     * Check if bot should play in current game mode
     */
    private fun shouldBotPlay(state: GameState.Playing): Boolean {
        return when (gameMode) {
            GameMode.SINGLE_PLAYER -> state.currentPlayer != humanPlayerRole
            GameMode.MULTIPLAYER -> false // Human vs human
            GameMode.PVP -> false // Two-player on same device, no bot
        }
    }

    /**
     * Determine the winner based on end game reason (utility method)
     */
    private fun determineWinner(endReason: EndGameReason, currentPlayer: Player): Player? {
        return when (endReason) {
            EndGameReason.FOX_WINS -> Player.FOX
            EndGameReason.GEESE_WIN -> Player.GEESE
            EndGameReason.STALEMATE -> null
            // On resignation the player who did not resign wins.
            EndGameReason.RESIGNATION -> getNextPlayer(currentPlayer)
        }
    }

    /**
     * Pause the current game
     */
    fun pauseGame() {
        val currentState = currentGameState
        if (currentState is GameState.Playing) {
            botJob?.cancel()
            // The playing state is kept inside Paused so resume continues from the same board,
            // turn and move count.
            currentGameState = GameState.Paused(currentState)
            onGameStateChanged?.invoke(currentGameState)
        }
    }

    /**
     * Resume a paused game
     */
    fun resumeGame() {
        val currentState = currentGameState
        if (currentState is GameState.Paused) {
            currentGameState = currentState.savedState
            onGameStateChanged?.invoke(currentGameState)

            // Check if bot should make a move
            if (shouldBotPlay(currentState.savedState)) {
                // Resuming on the bot's turn starts a new bot search, since the paused state holds
                // no pending bot move.
                executeBotTurn(currentState.savedState)
            }
        }
    }

    /**
     * Start game from a saved state (for resume directly into game)
     */
    fun startFromState(savedState: GameState.Playing) {
        // Keeps an existing bot manager, so difficulty set before this call still applies; one is
        // created only when none exists yet.
        if (botManager == null) {
            botManager = BotManager(boardType, foxCount)
        }
        moveHistory.clear()
        botJob?.cancel()
        this.currentGameState = savedState
        onGameStateChanged?.invoke(savedState)

        if (shouldBotPlay(savedState)) {
            executeBotTurn(savedState)
        }
    }

    fun canUndoMove(): Boolean {
        if (currentGameState !is GameState.Playing) return false
        return moveHistory.isNotEmpty()
    }

    fun undoLastMove(): Boolean {
        // In single player undo goes back to the human's turn, so a bot reply is taken back with
        // the human move before it; with no human move left, the bot plays its turn again.
        if (!canUndoMove() || moveHistory.isEmpty()) return false
        botJob?.cancel()

        // Restore from history
        var lastState = moveHistory.removeLastOrNull()?.second ?: return false
        while (shouldBotPlay(lastState)) lastState = moveHistory.removeLastOrNull()?.second ?: break
        currentGameState = lastState
        onGameStateChanged?.invoke(lastState)
        if (shouldBotPlay(lastState)) executeBotTurn(lastState)

        return true
    }

    fun changeDifficulty(newDifficulty: Difficulty) {
        this.difficulty = newDifficulty
        // The bot manager is recreated on every difficulty change; a bot turn already running
        // keeps the manager it looked up.
        botManager = BotManager(boardType, foxCount)
    }

    fun getValidMovesForCurrentPlayer(): List<Move> {
        val state = currentGameState as? GameState.Playing ?: return emptyList()
        return state.boardState.getValidMoves(state.currentPlayer)
    }

    fun getBestMoves(count: Int = 3): List<Move> {
        val state = currentGameState as? GameState.Playing ?: return emptyList()

        val validMoves = state.boardState.getValidMoves(state.currentPlayer)
        if (validMoves.isEmpty()) return emptyList()

        // In single-player, hints are only given on the human's turn; in PVP and multiplayer for any player
        when (gameMode) {
            GameMode.SINGLE_PLAYER -> if (state.currentPlayer != humanPlayerRole) return emptyList()
            GameMode.PVP -> { /* allow hint for any player */ }
            GameMode.MULTIPLAYER -> { /* allow hint for any player */ }
        }

        // Don't calculate deep hints on HARD if 2 foxes are active
        val activeDifficulty = if (foxCount >= 2 && difficulty == Difficulty.HARD) Difficulty.MEDIUM else difficulty
        
        // Get best move from AI
        val ai = MinimaxAI(activeDifficulty, foxCount)
        val best = ai.getBestMove(state)

        val sortedMoves = mutableListOf<Move>()

        // The AI's choice goes first; the rest are filled in without repeating it, up to count
        // entries.
        if (best != null) sortedMoves.add(best)

        when (state.currentPlayer) {
            Player.FOX -> {
                // For the fox, moves that capture more pieces rank above all non-capturing moves,
                // whatever their score.
                val captures = validMoves
                    .filter { it.capturedPieces.isNotEmpty() && it != best }
                    .sortedByDescending { it.capturedPieces.size }
                val nonCaptures = validMoves
                    .filter { it.capturedPieces.isEmpty() && it != best }
                    .sortedByDescending { moveValidator.getMoveScore(it, state) }
                captures.forEach { move -> if (sortedMoves.size < count) sortedMoves.add(move) }
                nonCaptures.forEach { move -> if (sortedMoves.size < count) sortedMoves.add(move) }
            }
            Player.GEESE -> {
                validMoves
                    .filter { it != best }
                    .sortedByDescending { moveValidator.getMoveScore(it, state) }
                    .forEach { move -> if (sortedMoves.size < count) sortedMoves.add(move) }
            }
        }

        // take(count) also trims the case where count is zero or less while best was already
        // added.
        return sortedMoves.take(count)
    }

    fun getGameStatistics(): GameStatistics {
        return when (val state = currentGameState) {
            is GameState.Playing -> GameStatistics(
                moveCount = state.moveCount,
                capturedPieces = state.capturedPieces.size,
                gameTime = 0, // Game time is not tracked
                difficulty = difficulty,
                isUserFox = humanPlayerRole == Player.FOX
            )
            is GameState.GameOver -> GameStatistics(
                moveCount = state.totalMoves,
                capturedPieces = state.capturedPieces,
                gameTime = 0,
                difficulty = difficulty,
                isUserFox = humanPlayerRole == Player.FOX
            )
            else -> GameStatistics()
        }
    }
    
    /**
     * Animate multiple captures by stepping through each capture sequentially
     */
    private suspend fun animateMultipleCaptures(state: GameState.Playing, move: Move) {
        var currentBoardState = state.boardState
        var currentPlayerState = state

        // Apply each capture step in order
        var currentPos = move.from
        // Each jump starts from the previous landing square, so captured positions must be listed
        // in jump order.
        val remainingCaptures = move.capturedPieces.toMutableList()

        for (capturedPos in move.capturedPieces) {
            // Find the landing position for this specific capture
            val jumpVectors = FoxAndGeeseBoard.getJumpVectors(currentPos)
            val jumpVec = jumpVectors.find { it.first == capturedPos }
            // A captured position with no matching jump vector from the current square is skipped,
            // and currentPos stays where it was for the next capture.
            val nextPos = jumpVec?.second ?: continue
            
            val step = Move(
                from = currentPos,
                to = nextPos,
                capturedPieces = listOf(capturedPos)
            )
            
            // Animate this step
            onMoveCompleted?.invoke(step, currentPlayerState)
            
            // Apply move with current state to get intermediate state
            val newPieces = currentBoardState.pieces.toMutableMap()
            val piece = newPieces.remove(currentPos)
            if (piece != null) newPieces[nextPos] = piece
            newPieces.remove(capturedPos)

            currentBoardState = currentBoardState.copy(pieces = newPieces)
            // Intermediate states only go to listeners; currentGameState is written once at the
            // end, so input during the animation still sees the pre-move state.
            currentPlayerState = currentPlayerState.copy(boardState = currentBoardState)
            
            onGameStateChanged?.invoke(currentPlayerState)
            
            // Wait for animation duration
            delay(1500L)
            
            currentPos = nextPos
        }

        // Apply final complete move
        val finalState = applyMove(state, move)
        currentGameState = finalState
        onMoveCompleted?.invoke(move, finalState)
        onGameStateChanged?.invoke(finalState)

        // Check game end
        val endGameResult = finalState.boardState.checkGameEnd()
        if (endGameResult != null) {
            val (winner, reason) = endGameResult
            currentGameState = GameState.GameOver(winner, reason, finalState.moveCount, finalState.capturedPieces.size)
            onGameOver?.invoke(reason, winner)
            onGameStateChanged?.invoke(currentGameState)
        }
    }

    /**
     * @deprecated Use SaveManager.load instead.
     */
    @Deprecated(
        message = "Use SaveManager.load() instead",
        replaceWith = ReplaceWith("SaveManager.load(context)")
    )
    fun loadGameState(savedState: String): Boolean {
        // This method is no longer implemented - use SaveManager instead
        return false
    }

    /**
     * @deprecated Use SaveManager.save instead.
     */
    @Deprecated(
        message = "Use SaveManager.save() instead",
        replaceWith = ReplaceWith("SaveManager.save(context, state, humanRole)")
    )
    fun saveGameState(): String? {
        // This method is no longer implemented - use SaveManager instead
        return null
    }
}
