/*
 * Gives why a game ended; checkGameEnd names a winner only for FOX_WINS or GEESE_WIN.
 */
package com.norrinix.foxandgeese

enum class EndGameReason {
    FOX_WINS,
    GEESE_WIN,
    STALEMATE,
    RESIGNATION
}
