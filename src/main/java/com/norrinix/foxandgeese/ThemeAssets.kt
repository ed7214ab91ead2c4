/*
 * Holds optional piece bitmaps, including selected and overlay variants; any of them may be null.
 */
package com.norrinix.foxandgeese

import android.graphics.Bitmap

data class ThemeAssets(
    val piece1: Bitmap?,
    val piece1Overlay: Bitmap?,
    val piece1Selected: Bitmap?,
    val tiger: Bitmap?,
    val goat: Bitmap?,
    val tigerSelected: Bitmap?,
    val goatSelected: Bitmap?,
    val redPiece: Bitmap?,
    val whitePiece: Bitmap?,
    val blackPiece: Bitmap?
)
