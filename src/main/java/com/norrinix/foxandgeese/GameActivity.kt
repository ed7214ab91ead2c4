/*
 * Runs one Fox and Geese match. It reads the match settings from the launching intent, builds the
 * board view and the game engine, and routes engine callbacks back onto the UI thread to redraw
 * the turn, last move, score and board. Player taps go from the board view's move listener into
 * the engine, and the engine answers through onGameStateChanged, onMoveCompleted, onBotTurn and
 * onGameOver. Each completed move is saved, and a resumed game takes its mode and human role from
 * that save. Bot turns and hint searches share one "thinking" panel, whose dot animation runs on a
 * single main-thread handler.
 */
package com.norrinix.foxandgeese

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GameActivity : AppCompatActivity() {

    /**
     * Assigned in setupGameBoard, which runs before the engine exists, so the engine callbacks can
     * always reach the board view.
     */
    private lateinit var gameEngine: GameEngine
    private lateinit var gameBoardView: GameBoard
    private lateinit var difficulty: Difficulty
    /**
     * Starts as the intent value but is replaced by the saved mode when a game is resumed, before
     * the engine is built.
     */
    private lateinit var gameMode: GameMode
    private lateinit var boardType: BoardType
    /**
     * The human's side. It is used for labels, for saving after each move and for restarting, and
     * a resumed save can overwrite it.
     */
    private lateinit var playerRole: Player
    /**
     * The running hint search, if any. It is cancelled before a new search starts and when the
     * activity is destroyed.
     */
    private var hintJob: Job? = null
    /**
     * Owned by the dot animation only: removeCallbacksAndMessages(null) on it clears every pending
     * post, so other delayed work posted here would be lost.
     */
    private val thinkingHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game)

        // Get parameters from intent
        difficulty = Difficulty.valueOf(intent.getStringExtra("difficulty") ?: "MEDIUM")
        // Missing extras fall back to the defaults shown, but a name that is not an enum constant
        // makes valueOf throw and stops the activity from starting.
        gameMode = GameMode.valueOf(intent.getStringExtra("mode") ?: "SINGLE_PLAYER")
        boardType = BoardType.valueOf(intent.getStringExtra("board_type") ?: "FOX_AND_GEESE")
        playerRole = Player.valueOf(intent.getStringExtra("player_role") ?: "GEESE")
        // The fox count comes from the "wolf_count" extra and is 1 when that extra is absent.
        val foxCount = intent.getIntExtra("wolf_count", 1)

        // The UI must be set up first, because initializeGameEngine registers callbacks that use
        // gameBoardView and may start the game right away.
        setupGameUI()
        initializeGameEngine(foxCount)
    }

    private fun setupGameUI() {
        val difficultyText = findViewById<TextView>(R.id.tvBotDifficulty)
        // This label is written again by setupPlayerUI, which shows a human-player label in place
        // of it for PVP and MULTIPLAYER.
        difficultyText.text = "${getString(R.string.bot)}\n${getDifficultyLabel(difficulty)}"

        // The control buttons and the board are only wired inside the FOX_AND_GEESE branch, and
        // the score starts from its initial text.
        when (boardType) {
            BoardType.FOX_AND_GEESE -> {
                findViewById<TextView>(R.id.tvScore).text = getString(R.string.geese_captured_initial)
                setupControlButtons()
                setupGameBoard()
            }
        }
    }

    private fun getDifficultyLabel(difficulty: Difficulty): String {
        return when (difficulty) {
            Difficulty.EASY -> getString(R.string.difficulty_easy)
            Difficulty.MEDIUM -> getString(R.string.difficulty_medium)
            Difficulty.HARD -> getString(R.string.difficulty_hard)
        }
    }

    private fun setupControlButtons() {
        findViewById<Button>(R.id.btnBack).setOnClickListener {
            AudioManager.getInstance(this).playButtonClick()
            finish()
        }

        findViewById<Button>(R.id.btnUndo).setOnClickListener {
            AudioManager.getInstance(this).playButtonClick()
            // Undo goes only through the engine; the board is redrawn by the engine's state
            // callbacks, not here.
            if (gameEngine.canUndoMove()) {
                gameEngine.undoLastMove()
            } else {
                Toast.makeText(this, "Cannot undo move", Toast.LENGTH_SHORT).show()
            }
        }

        findViewById<Button>(R.id.btnHint).setOnClickListener {
            AudioManager.getInstance(this).playButtonClick()
            showHint()
        }
    }

    private fun setupGameBoard() {
        gameBoardView = findViewById(R.id.gameBoard)
        
        gameBoardView.setBoardType(boardType)
        
        // Every move the user drags or taps on the board is sent to the engine through
        // handlePlayerMove.
        gameBoardView.setOnMoveListener { move ->
            handlePlayerMove(move)
        }

        // Set theme
        val theme = ThemeManager.getInstance(this).getCurrentTheme()
        gameBoardView.setTheme(theme)

        // Setup player UI (emojis and names)
        setupPlayerUI()
    }

    private fun setupPlayerUI() {
        val player1Emoji = findViewById<TextView>(R.id.player1Emoji)
        val player1Name = findViewById<TextView>(R.id.player1Name)
        val player2Emoji = findViewById<TextView>(R.id.player2Emoji)
        val player2Name = findViewById<TextView>(R.id.player2Name)
        val difficultyText = findViewById<TextView>(R.id.tvBotDifficulty)

        // Sets which side's emoji and name fill each of the two player slots, plus the opponent
        // label, for the current mode and role.
        when (gameMode) {
            GameMode.SINGLE_PLAYER -> {
                // The human player's side is shown first, the bot's second
                if (playerRole == Player.FOX) {
                    player1Emoji.text = "🦊"
                    player1Name.text = getString(R.string.fox)
                    player2Emoji.text = "🐔"
                    player2Name.text = getString(R.string.geese)
                } else {
                    player1Emoji.text = "🐔"
                    player1Name.text = getString(R.string.geese)
                    player2Emoji.text = "🦊"
                    player2Name.text = getString(R.string.fox)
                }
                difficultyText.text = "${getString(R.string.bot)}\n${getDifficultyLabel(difficulty)}"
            }
            // Both human-versus-human modes always show geese in the first slot and fox in the
            // second, whatever playerRole is.
            GameMode.PVP, GameMode.MULTIPLAYER -> {
                player1Emoji.text = "🐔"
                player1Name.text = getString(R.string.geese)
                player2Emoji.text = "🦊"
                player2Name.text = getString(R.string.fox)
                difficultyText.text = getString(R.string.human_player)
            }
        }
    }

    private fun initializeGameEngine(foxCount: Int) {
        // Check if we should resume the saved game, or start a completely new one
        val savedGame = if (intent.getBooleanExtra("resume_game", false)) SaveManager.load(this) else null
        // The saved mode replaces the intent mode before the engine is built; the labels are redrawn
        // once the saved role is known too.
        savedGame?.let { gameMode = it.state.gameMode }
        // Built with the saved mode when a save exists. Difficulty is not passed here; it is only
        // given to startNewGame.
        gameEngine = GameEngine(gameMode, boardType, foxCount = foxCount)

        // Set up callbacks
        gameEngine.onGameStateChanged = { gameState ->
            runOnUiThread {
                // A Paused state has no turn of its own, so the turn and last move are read from
                // the state it wraps.
                if (gameState is GameState.Playing) {
                    gameBoardView.setCurrentTurn(gameState.currentPlayer)
                    gameBoardView.setLastMove(gameState.lastMove)
                } else if (gameState is GameState.Paused) {
                    gameBoardView.setCurrentTurn(gameState.savedState.currentPlayer)
                    gameBoardView.setLastMove(gameState.savedState.lastMove)
                }
                updateUIForGameState(gameState)
            }
        }

        // Runs after every move. The thinking panel is hidden, the score and board are redrawn,
        // and the new state is saved along with the human role, so a resume picks up from the
        // latest finished move.
        gameEngine.onMoveCompleted = { move, gameState ->
            runOnUiThread {
                gameBoardView.setCurrentTurn(gameState.currentPlayer)
                gameBoardView.setLastMove(gameState.lastMove)
                hideBotThinking()
                updateScoreDisplay(gameState)
                gameBoardView.updateBoard(gameState.boardState)
                
                SaveManager.save(this, gameState, playerRole)
            }
        }

        // The winner may be null; showGameOverDialog only reads it for a resignation.
        gameEngine.onGameOver = { endReason, player ->
            runOnUiThread {
                showGameOverDialog(endReason, player)
            }
        }

        // The bot's role decides which emoji and label the thinking panel shows.
        gameEngine.onBotTurn = { botRole ->
            runOnUiThread {
                showBotThinking(botRole)
            }
        }

        // Start music and game
        AudioManager.getInstance(this).playBackgroundMusic()

        // A resumed game redraws the player labels with the saved role, then passes that role to
        // the engine before starting from the saved state.
        if (savedGame != null) {
            // Overwrite playerRole from the save if it has one
            playerRole = savedGame.humanRole ?: playerRole
            setupPlayerUI()
            
            gameEngine.setHumanPlayerRole(playerRole)
            gameEngine.startFromState(savedGame.state)
        } else {
            // A fresh game passes the intent difficulty and the role.
            gameEngine.startNewGame(difficulty, playerRole)
        }
    }

    /**
     * The engine decides if a move is legal. A rejected move plays the soft tap and shakes the
     * board, and an accepted one plays the piece sound; board redraws come through the callbacks.
     */
    private fun handlePlayerMove(move: Move) {
        val success = gameEngine.makePlayerMove(move)
        if (!success) {
            // Play soft ui tap sound for invalid move and shake the board
            AudioManager.getInstance(this).playButtonClick()
            gameBoardView.showInvalidMoveEffect()
        } else {
            // Piece move sound for valid move
            AudioManager.getInstance(this).playPieceMove()
        }
    }

    /**
     * Only Playing redraws the board and score here; GameOver is handled by onGameOver, and
     * Loading and Paused change nothing.
     */
    private fun updateUIForGameState(gameState: GameState) {
        when (gameState) {
            is GameState.Loading -> {
            }
            is GameState.Playing -> {
                gameBoardView.updateBoard(gameState.boardState)
                updateScoreDisplay(gameState)
            }
            is GameState.GameOver -> {
                // Game over handled by callback
            }
            is GameState.Paused -> {
            }
        }
    }

    /**
     * The score is the size of the captured list, so a state with 3 captured pieces shows
     * geese_captured formatted with 3.
     */
    private fun updateScoreDisplay(gameState: GameState.Playing) {
        val piecesCaptured = gameState.capturedPieces.size
        
        when (boardType) {
            BoardType.FOX_AND_GEESE -> {
                findViewById<TextView>(R.id.tvScore).text = 
                    getString(R.string.geese_captured, piecesCaptured)
            }
        }
    }

    /**
     * Fills the shared thinking panel for the bot's side, swaps it in for the normal display, and
     * starts the dot loop.
     */
    private fun showBotThinking(botRole: Player) {
        // Get UI elements
        val normalDisplay = findViewById<LinearLayout>(R.id.normalDisplay)
        val thinkingDisplay = findViewById<LinearLayout>(R.id.thinkingDisplay)
        val thinkingEmoji = findViewById<TextView>(R.id.aiThinkingText)
        val thinkingLabel = findViewById<TextView>(R.id.aiThinkingLabel)
        val thinkingDots = findViewById<TextView>(R.id.aiThinkingDots)
        
        // Set thinking emoji and text based on bot's role
        when (botRole) {
            Player.FOX -> {
                thinkingEmoji.text = "🦊🤔"
                thinkingLabel.text = getString(R.string.fox_thinking)
            }
            Player.GEESE -> {
                thinkingEmoji.text = "🐔🤔"
                thinkingLabel.text = getString(R.string.geese_thinking)
            }
        }
        
        // Show thinking display with animation
        normalDisplay.visibility = View.GONE
        thinkingDisplay.visibility = View.VISIBLE
        
        // Add fade-in animation
        thinkingDisplay.alpha = 0f
        thinkingDisplay.animate()
            .alpha(1f)
            .setDuration(300)
            .setInterpolator(android.view.animation.DecelerateInterpolator())
            .start()
        
        // Animate dots
        startThinkingAnimation(thinkingDots)
    }
    
    private fun startThinkingAnimation(dotsView: TextView) {
        // Each call posts a new self-rescheduling runnable. The loop stops once thinkingDisplay is
        // no longer VISIBLE, or when the activity is destroyed. Because hideBotThinking sets GONE
        // only when its 300 ms fade ends, a loop can keep ticking through the fade, so a loop left
        // from an earlier panel is removed first and only one runs.
        thinkingHandler.removeCallbacksAndMessages(null)
        val dotStates = arrayOf(".", "..", "...")
        var currentState = 0
        
        val animationRunnable = object : Runnable {
            override fun run() {
                // The panel is looked up again on each tick, so the loop ends on the first tick
                // after hideBotThinking's end action sets the panel to GONE.
                if (findViewById<LinearLayout>(R.id.thinkingDisplay).visibility == View.VISIBLE) {
                    dotsView.text = dotStates[currentState]
                    // Cycles through the three states: 0 shows ".", 1 shows "..", 2 shows "...",
                    // and (2 + 1) % 3 = 0 wraps back to one dot every 400 ms.
                    currentState = (currentState + 1) % dotStates.size
                    thinkingHandler.postDelayed(this, 400)
                }
            }
        }
        
        thinkingHandler.post(animationRunnable)
    }

    /**
     * Called when a move completes and when a hint search ends. Visibility changes only in the end
     * action, after the 300 ms fade-out; then the normal display fades back in over 200 ms.
     */
    fun hideBotThinking() {
        val normalDisplay = findViewById<LinearLayout>(R.id.normalDisplay)
        val thinkingDisplay = findViewById<LinearLayout>(R.id.thinkingDisplay)
        
        // Smooth fade out transition
        thinkingDisplay.animate()
            .alpha(0f)
            .setDuration(300)
            .setInterpolator(android.view.animation.AccelerateInterpolator())
            .withEndAction {
                thinkingDisplay.visibility = View.GONE
                normalDisplay.visibility = View.VISIBLE
                normalDisplay.alpha = 0f
                normalDisplay.animate()
                    .alpha(1f)
                    .setDuration(200)
                    .start()
            }
            .start()
    }

    /**
     * Shows an interstitial ad first, then a dialog that cannot be cancelled, so only its two
     * buttons close it.
     */
    private fun showGameOverDialog(endReason: EndGameReason, winner: Player?) {
        InterstitialAds.show(this)

        val dialog = Dialog(this, android.R.style.Theme_Translucent_NoTitleBar)
        dialog.setContentView(R.layout.dialog_game_over)
        dialog.setCancelable(false)

        // Set dialog content based on the end reason
        val winnerEmoji = dialog.findViewById<TextView>(R.id.winnerEmoji)
        val winnerMessage = dialog.findViewById<TextView>(R.id.winnerMessage)
        val totalMoves = dialog.findViewById<TextView>(R.id.totalMoves)
        val capturedCount = dialog.findViewById<TextView>(R.id.capturedCount)

        when (endReason) {
            EndGameReason.FOX_WINS -> {
                winnerEmoji.text = "🦊"
                winnerMessage.text = getString(R.string.fox_wins)
            }
            EndGameReason.GEESE_WIN -> {
                winnerEmoji.text = "🐔"
                winnerMessage.text = getString(R.string.geese_win)
            }
            EndGameReason.STALEMATE -> {
                winnerEmoji.text = "🤝"
                winnerMessage.text = getString(R.string.game_draw)
            }
            EndGameReason.RESIGNATION -> {
                // For a resignation the winner argument picks the side; any value other than FOX,
                // null included, shows the geese result.
                winnerEmoji.text = if (winner == Player.FOX) "🦊" else "🐔"
                winnerMessage.text = if (winner == Player.FOX) 
                    getString(R.string.fox_wins) else getString(R.string.geese_win)
            }
        }

        // The stats come from the engine's current state. A GameOver state carries the captured
        // count of the final position.
        val gameState = gameEngine.currentGameState
        // If the state is neither Playing nor GameOver, the two stat fields keep whatever text the
        // layout gives them.
        if (gameState is GameState.Playing) {
            totalMoves.text = gameState.moveCount.toString()
            capturedCount.text = gameState.capturedPieces.size.toString()
        } else if (gameState is GameState.GameOver) {
            totalMoves.text = gameState.totalMoves.toString()
            capturedCount.text = gameState.capturedPieces.toString()
        }

        // Set button listeners
        dialog.findViewById<Button>(R.id.btnPlayAgain).setOnClickListener {
            dialog.dismiss()
            // Restarts on the same engine, with its callbacks still attached, using the intent
            // difficulty and the current role, which may have come from a save.
            gameEngine.startNewGame(difficulty, playerRole)
        }
        
        dialog.findViewById<Button>(R.id.btnMainMenu).setOnClickListener {
            dialog.dismiss()
            finish()
        }

        dialog.show()
        
        // Play game over sound
        AudioManager.getInstance(this).playWin()
    }

    private fun showHint() {
        // Both callbacks run the same hint search, so a hint is produced whichever way the ad call
        // ends.
        RewardedAds.show(this, {
            generateAndShowHint()
        }, {
            generateAndShowHint()
        })
    }

    private fun generateAndShowHint() {
        // Only one search runs at a time; a new request cancels the one before it.
        hintJob?.cancel()
        
        val hintButton = findViewById<Button>(R.id.btnHint)
        // The safe call leaves the button unchanged if the view is not found; it is re-enabled on
        // the main thread once the search returns.
        hintButton?.isEnabled = false // Prevent duplicate clicks
        
        // Show the thinking indicator immediately
        showHintThinking()

        // The coroutine scope is not tied to the activity lifecycle, so a previous search is
        // cancelled at the top of this method and a running one in onDestroy.
        hintJob = CoroutineScope(Dispatchers.Main).launch {
            // Fetch best moves on a background thread to prevent UI lock
            val bestMoves = withContext(Dispatchers.Default) {
                try {
                    // Asks for three moves but only the first is shown. Any exception becomes an
                    // empty list, which leads to the no-hints effect.
                    gameEngine.getBestMoves(3)
                } catch (e: Exception) {
                    emptyList<Move>()
                }
            }

            // Re-enable button and hide thinking UI on Main thread
            hintButton?.isEnabled = true
            // The same fade-out as after a bot move also closes the hint's thinking panel.
            hideBotThinking()

            if (bestMoves.isNotEmpty()) {
                val bestMove = bestMoves.first()
                gameBoardView.showHint(bestMove)
                
                // Clear hint after 3 seconds so it doesn't stay forever
                Handler(Looper.getMainLooper()).postDelayed({
                    gameBoardView.clearHint()
                }, 3000)
            } else {
                gameBoardView.showNoHintsEffect()
            }
        }
    }

    /**
     * Uses the same panel, fade timing and dot loop as showBotThinking, with a bulb and hint label
     * in place of the bot's side.
     */
    private fun showHintThinking() {
        val normalDisplay = findViewById<LinearLayout>(R.id.normalDisplay)
        val thinkingDisplay = findViewById<LinearLayout>(R.id.thinkingDisplay)
        val thinkingEmoji = findViewById<TextView>(R.id.aiThinkingText)
        val thinkingLabel = findViewById<TextView>(R.id.aiThinkingLabel)
        val thinkingDots = findViewById<TextView>(R.id.aiThinkingDots)
        
        // Set hint-specific visuals
        thinkingEmoji.text = "💡"
        thinkingLabel.text = getString(R.string.generating_hint)
        
        // Show thinking display with same smooth animation
        normalDisplay.visibility = View.GONE
        thinkingDisplay.visibility = View.VISIBLE
        
        thinkingDisplay.alpha = 0f
        thinkingDisplay.animate()
            .alpha(1f)
            .setDuration(300)
            .setInterpolator(android.view.animation.DecelerateInterpolator())
            .start()
            
        // Reuse the same dots animation
        startThinkingAnimation(thinkingDots)
    }

    override fun onPause() {
        super.onPause()
        // Music is paused and resumed along with the activity's visibility, and stopped in
        // onDestroy.
        AudioManager.getInstance(this).pauseBackgroundMusic()
    }

    override fun onResume() {
        super.onResume()
        AudioManager.getInstance(this).resumeBackgroundMusic()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a hint search still running and removes any pending dot ticks, since neither is
        // tied to the activity lifecycle.
        hintJob?.cancel()
        thinkingHandler.removeCallbacksAndMessages(null)
        AudioManager.getInstance(this).stopBackgroundMusic()
    }
}
