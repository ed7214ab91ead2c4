/*
 * Runs a fresh MinimaxAI search for the bot's move on Dispatchers.Default, which keeps the
 * CPU-heavy work off the calling thread. The configured foxCount is passed to every AI it creates.
 */
package com.norrinix.foxandgeese

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BotManager(
    private val boardType: BoardType,
    private val foxCount: Int = 1
) {
    
    fun createAI(difficulty: Difficulty): MinimaxAI {
        return MinimaxAI(
            difficulty = difficulty,
            foxCount = foxCount
        )
    }
    
    suspend fun getBotMove(
        gameState: GameState.Playing,
        difficulty: Difficulty
    ): Move? {
        return withContext(Dispatchers.Default) {
            val ai = createAI(difficulty)
            ai.getBestMove(gameState)
        }
    }
}
