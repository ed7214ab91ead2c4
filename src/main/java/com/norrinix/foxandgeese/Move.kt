package com.norrinix.foxandgeese

/**
 * Move - Represents a single move in the game
 * Supports multiple captures in chain
 */
data class Move(
    val from: Position,
    val to: Position,
    val capturedPieces: List<Position> = emptyList()
) {
    // Single capture constructor
    constructor(from: Position, to: Position, capturedPiece: Position) : this(from, to, listOf(capturedPiece))

    /**
     * Check if this move captures a piece
     */
    val isCapture: Boolean get() = capturedPieces.isNotEmpty()

    /**
     * Get the first captured piece
     */
    fun getCapturedPiece(): Position? = capturedPieces.firstOrNull()

    /**
     * Check if this is a multiple capture move
     */
    val isMultipleCapture: Boolean get() = capturedPieces.size > 1

    /**
     * Captured positions print in chain order, matching how they are removed when applied.
     */
    override fun toString(): String {
        return if (capturedPieces.isNotEmpty()) {
            "Move($from -> $to, captures ${capturedPieces.joinToString(", ")})"
        } else {
            "Move($from -> $to)"
        }
    }
}
