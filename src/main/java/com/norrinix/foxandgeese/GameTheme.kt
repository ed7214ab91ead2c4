/*
 * Describes a theme by numeric id and name, unlocked unless stated otherwise.
 */
package com.norrinix.foxandgeese

data class GameTheme(
    val id: Int,
    val name: String,
    val isLocked: Boolean = false
)
