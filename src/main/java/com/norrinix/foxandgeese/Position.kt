package com.norrinix.foxandgeese

/**
 * A point of the board grid: x is the row, y the column.
 */
data class Position(val x: Int, val y: Int)
