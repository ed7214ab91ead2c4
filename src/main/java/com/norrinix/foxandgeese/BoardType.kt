/*
 * This is the only board kind; each BoardInitializer when branches on it alone.
 */
package com.norrinix.foxandgeese

enum class BoardType {
    FOX_AND_GEESE
}
