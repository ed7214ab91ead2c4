/*
 * Holds one game's summary figures; with no arguments it starts at zero, MEDIUM difficulty and
 * incomplete.
 */
package com.norrinix.foxandgeese

data class GameStatistics(
    val moveCount: Int = 0,
    val capturedPieces: Int = 0,
    val gameTime: Long = 0L,
    val difficulty: Difficulty = Difficulty.MEDIUM,
    val isComplete: Boolean = false,
    val isUserFox: Boolean = false
)
