/*
 * Names the two sides that own pieces and take turns.
 */
package com.norrinix.foxandgeese

enum class Player {
    FOX,
    GEESE
}
