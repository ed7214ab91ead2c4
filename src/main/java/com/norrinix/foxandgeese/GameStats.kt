/*
 * Holds win, loss and games-played counts for each of three difficulty levels, all starting at
 * zero; the fields are read-only, so changed stats need a new instance.
 */
package com.norrinix.foxandgeese

data class GameStats(
    val easyTotalWin: Int = 0,
    val easyTotalLost: Int = 0,
    val easyTotalPlayed: Int = 0,
    val mediumTotalWin: Int = 0,
    val mediumTotalLost: Int = 0,
    val mediumTotalPlayed: Int = 0,
    val hardTotalWin: Int = 0,
    val hardTotalLost: Int = 0,
    val hardTotalPlayed: Int = 0
)
