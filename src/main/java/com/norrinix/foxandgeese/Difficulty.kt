/*
 * Maps each level to the searchDepth it carries, from 3 to 7.
 */
package com.norrinix.foxandgeese

enum class Difficulty(val searchDepth: Int) {
    EASY(3),
    MEDIUM(5),
    HARD(7)
}
