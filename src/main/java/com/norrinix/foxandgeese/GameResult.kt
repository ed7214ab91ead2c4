/*
 * Names the three outcomes of a game: win, loss or draw.
 */
package com.norrinix.foxandgeese

enum class GameResult {
    WIN,
    LOSS,
    DRAW
}
