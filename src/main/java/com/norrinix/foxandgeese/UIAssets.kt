/*
 * Groups the optional bitmaps for the board, backgrounds, menu buttons, game-type choices and
 * selection highlights, so they can be passed around as one value.
 */
package com.norrinix.foxandgeese

import android.graphics.Bitmap

data class UIAssets(
    val board: Bitmap?,
    val logo: Bitmap?,
    val homeBg: Bitmap?,
    val gameBg: Bitmap?,
    val splashBg: Bitmap?,
    val singlePlayer: Bitmap?,
    val twoPlayer: Bitmap?,
    val settings: Bitmap?,
    val tutorial: Bitmap?,
    val gameType1: Bitmap?,
    val gameType2: Bitmap?,
    val gameType3: Bitmap?,
    val selectedBg: Bitmap?,
    val redSelected: Bitmap?,
    val blueSelected: Bitmap?
)
