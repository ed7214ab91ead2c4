package com.norrinix.foxandgeese

import android.content.Context

/**
 * Stats are neither stored nor read; each read returns a new default GameStats.
 */
class StatsManager(private val context: Context) {

    fun updateStats(difficulty: Difficulty, result: GameResult) {
        // Does nothing; statistics are not persisted.
    }

    val stats: GameStats
        get() = GameStats()
}
