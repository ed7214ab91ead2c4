/*
 * Decodes images from the app's asset folder and groups them into ThemeAssets and UIAssets. If the
 * first open fails, it tries a list of rewritten paths. loadThemeAssets and loadUIAssets call
 * loadBitmapFromAssets once per field. loadBitmapFromAssets falls back to tryAlternativePaths only
 * when opening throws IOException. An image that no path reaches comes back as null, so callers
 * must handle null fields in either bundle. No state is kept between calls.
 */
package com.norrinix.foxandgeese

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.IOException

object AssetLoader {
    
    /**
     * Load bitmap from assets
     */
    fun loadBitmapFromAssets(context: Context, path: String): Bitmap? {
        // A missing asset makes open throw IOException, which goes to the fallback. A file that
        // opens but cannot be decoded gives null from decodeStream, and that null is returned
        // without trying other paths.
        return try {
            val inputStream = context.assets.open(path)
            val bitmap = BitmapFactory.decodeStream(inputStream)
            inputStream.close()
            bitmap
        } catch (e: IOException) {
            e.printStackTrace()
            // Try alternative paths if the first one fails
            tryAlternativePaths(context, path)
        }
    }
    
    /**
     * Try alternative paths when the original path fails
     */
    private fun tryAlternativePaths(context: Context, originalPath: String): Bitmap? {
        // The rewrites are tried in list order and the first one that opens wins. For example,
        // 'game_assets/theme%20assets/tiger_2.png' has no spaces, so the first two rewrites leave
        // it unchanged. The third turns it into 'game_assets/theme assets/tiger_2.png', and the
        // last strips the prefix to 'theme%20assets/tiger_2.png'.
        val alternativePaths = listOf(
            // Try with URL encoding
            originalPath.replace(" ", "%20"),
            // Try with underscores
            originalPath.replace(" ", "_"),
            // Try with unencoded space
            originalPath.replace("theme%20assets", "theme assets"),
            // Try with game_assets prefix
            "game_assets/$originalPath",
            // Try without game_assets prefix
            originalPath.replace("game_assets/", "")
        )
        
        for (altPath in alternativePaths) {
            try {
                val inputStream = context.assets.open(altPath)
                val bitmap = BitmapFactory.decodeStream(inputStream)
                inputStream.close()
                // The decoded result is returned even when it is null, so an undecodable file at
                // an earlier path ends the search.
                return bitmap
            } catch (e: IOException) {
                // Continue trying other paths
            }
        }
        
        // Reached only when opening every rewritten path throws.
        return null
    }
    
    /**
     * List all available assets in a folder
     */
    fun listAvailableAssets(context: Context, folderPath: String): List<String> {
        return try {
            // list gives entry names directly under folderPath, not full paths. A null result and
            // an IOException both become an empty list.
            context.assets.list(folderPath)?.toList() ?: emptyList()
        } catch (e: IOException) {
            emptyList()
        }
    }
    
    /**
     * Load theme-specific assets with fallback paths
     */
    fun loadThemeAssets(context: Context, themeNumber: Int): ThemeAssets {
        // The theme number is spliced into file names, so theme 3 reads piece_new_3.png and
        // tiger_3_selected.png. The red, white and black pieces use the same files for every
        // theme.
        return ThemeAssets(
            piece1 = loadBitmapFromAssets(context, "game_assets/piece_new_$themeNumber.png"),
            piece1Overlay = loadBitmapFromAssets(context, "game_assets/piece_new_${themeNumber}_overlay.png"),
            piece1Selected = loadBitmapFromAssets(context, "game_assets/selected_$themeNumber.png"),
            tiger = loadBitmapFromAssets(context, "game_assets/theme%20assets/tiger_$themeNumber.png"),
            goat = loadBitmapFromAssets(context, "game_assets/theme%20assets/goat_$themeNumber.png"),
            tigerSelected = loadBitmapFromAssets(context, "game_assets/theme%20assets/tiger_${themeNumber}_selected.png"),
            goatSelected = loadBitmapFromAssets(context, "game_assets/theme%20assets/goat_${themeNumber}_selected.png"),
            redPiece = loadBitmapFromAssets(context, "game_assets/red_piece.png"),
            whitePiece = loadBitmapFromAssets(context, "game_assets/white_piece.png"),
            blackPiece = loadBitmapFromAssets(context, "game_assets/black_piece.png")
        )
    }
    
    /**
     * Load UI assets
     */
    fun loadUIAssets(context: Context): UIAssets {
        // Every field uses a fixed path and loads on its own, so one missing image leaves only
        // that field null.
        return UIAssets(
            board = loadBitmapFromAssets(context, "game_assets/guti_board.png"),
            logo = loadBitmapFromAssets(context, "game_assets/fox_and_geese_logo.png"),
            homeBg = loadBitmapFromAssets(context, "game_assets/bg_home.jpg"),
            gameBg = loadBitmapFromAssets(context, "game_assets/bg_gameover.png"),
            splashBg = loadBitmapFromAssets(context, "game_assets/splash_bg.png"),
            singlePlayer = loadBitmapFromAssets(context, "game_assets/single_player.png"),
            twoPlayer = loadBitmapFromAssets(context, "game_assets/two_player.png"),
            settings = loadBitmapFromAssets(context, "game_assets/settings.png"),
            tutorial = loadBitmapFromAssets(context, "game_assets/tutorial.png"),
            gameType1 = loadBitmapFromAssets(context, "game_assets/game_type_1.png"),
            gameType2 = loadBitmapFromAssets(context, "game_assets/game_type_2.png"),
            gameType3 = loadBitmapFromAssets(context, "game_assets/game_type_3.png"),
            selectedBg = loadBitmapFromAssets(context, "game_assets/theme_selected_bg.png"),
            redSelected = loadBitmapFromAssets(context, "game_assets/red_guti_selected.png"),
            blueSelected = loadBitmapFromAssets(context, "game_assets/blue_guti_selected.png")
        )
    }
}
