/*
 * Keeps the chosen board theme and a set of unlocked theme ids in a private SharedPreferences
 * file, behind one process-wide instance. Callers get the instance through getInstance, then read
 * the theme list or current id, or store a new choice with setCurrentTheme.
 */
package com.norrinix.foxandgeese

import android.content.Context
import android.content.SharedPreferences

class ThemeManager private constructor(private val context: Context) {
    private val sharedPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    
    companion object {
        private const val CURRENT_THEME_KEY = "current_theme"
        private const val UNLOCKED_THEMES_KEY = "unlocked_themes"
        private const val PREFS_NAME = "theme_prefs"
        
        @Volatile
        private var instance: ThemeManager? = null

        fun getInstance(context: Context): ThemeManager {
            return instance ?: synchronized(this) {
                // The second null check inside the lock stops two threads that both saw null from
                // building two instances, and the application context is stored so no activity is
                // held.
                instance ?: ThemeManager(context.applicationContext).also { instance = it }
            }
        }
    }

    fun getAvailableThemes(): List<GameTheme> = listOf(
        GameTheme(0, "Classic"), // Always free
        GameTheme(1, "Modern", isThemeLocked(1)),
        GameTheme(2, "Sleek", isThemeLocked(2)),
        GameTheme(3, "Vintage", isThemeLocked(3)),
        GameTheme(4, "Royal", isThemeLocked(4)),
        GameTheme(5, "Elite", isThemeLocked(5))
    )

    fun getCurrentTheme(): Int {
        return sharedPrefs.getInt(CURRENT_THEME_KEY, 0)
    }
    
    fun setCurrentTheme(themeId: Int) {
        // Ids outside 0..5 are ignored silently, so an out-of-range value never reaches storage.
        if (themeId in 0..5 && !isThemeLocked(themeId)) {
            sharedPrefs.edit().putInt(CURRENT_THEME_KEY, themeId).apply()
        }
    }

    fun unlockTheme(themeId: Int) {
        val unlockedThemes = getUnlockedThemes().toMutableSet()
        unlockedThemes.add(themeId)
        sharedPrefs.edit().putStringSet(UNLOCKED_THEMES_KEY, unlockedThemes.map { it.toString() }.toSet()).apply()
    }

    private fun getUnlockedThemes(): Set<Int> {
        // Ids are stored as strings, and entries that don't parse as Int are dropped. If nothing
        // is stored, the result is {0}.
        return sharedPrefs.getStringSet(UNLOCKED_THEMES_KEY, setOf("0"))?.mapNotNull { it.toIntOrNull() }?.toSet() ?: setOf(0)
    }

    fun isThemeLocked(themeId: Int): Boolean {
        return false // All themes are unlocked
    }
}
