/*
 * Holds the outcome of a game; winner is null when the reason names no side.
 */
package com.norrinix.foxandgeese

data class EndGameResult(
    val winner: Player?,
    val reason: EndGameReason
)
