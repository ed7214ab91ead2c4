/*
 * Models the game screen's phases as a closed set: loading, active play with board and turn, a
 * finished result, and a pause that keeps the Playing snapshot for resuming.
 */
package com.norrinix.foxandgeese

sealed class GameState {
    object Loading : GameState()
    data class Playing(
        val currentPlayer: Player,
        val boardState: BoardState,
        val moveCount: Int,
        val gameMode: GameMode,
        val capturedPieces: List<Position> = emptyList(),
        val lastMove: Move? = null
    ) : GameState()

    data class GameOver(
        val winner: Player?,
        val reason: EndGameReason,
        val totalMoves: Int = 0,
        val capturedPieces: Int = 0
    ) : GameState()

    data class Paused(val savedState: Playing) : GameState()
}
