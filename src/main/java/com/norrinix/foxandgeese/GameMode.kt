/*
 * Names the three modes a game can be played in.
 */
package com.norrinix.foxandgeese

enum class GameMode {
    SINGLE_PLAYER,
    MULTIPLAYER,
    PVP
}
