/*
 * Saves one in-progress game as a JSON string under a single key in private SharedPreferences, and
 * rebuilds it later. save records the current player, move count, game mode, the optional human
 * role, every piece position with its owner, the captured positions and the optional last move.
 * load reads the same keys back and returns null if anything is missing or unreadable.
 * hasSavedGame only checks that a non-blank string is stored, and clear removes it. Each save
 * overwrites the previous one, so there is at most one saved game.
 */
package com.norrinix.foxandgeese

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

object SaveManager {

    private const val PREFS_NAME = "fox_and_geese_save"
    private const val KEY_GAME_STATE = "game_state_json"

    data class SavedGame(
        val state: GameState.Playing,
        val humanRole: Player?
    )

    fun hasSavedGame(context: Context): Boolean {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        /**
         * A blank stored string counts as no save. Such a string would also make load return null,
         * because it cannot be parsed.
         */
        return !prefs.getString(KEY_GAME_STATE, null).isNullOrBlank()
    }

    fun clear(context: Context) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        prefs.edit().remove(KEY_GAME_STATE).apply()
    }

    fun save(context: Context, state: GameState.Playing, humanRole: Player?) {
        val jsonState = JSONObject().apply {
            // Enums are stored by name and read back with valueOf, so renaming a Player or
            // GameMode constant makes older saves fail to load (load returns null).
            put("currentPlayer", state.currentPlayer.name)
            put("moveCount", state.moveCount)
            put("gameMode", state.gameMode.name)
            // The key is left out when the role is null. load's optString fallback then turns the
            // missing key back into null.
            if (humanRole != null) {
                put("humanRole", humanRole.name)
            }
            val piecesArray = JSONArray()
            // Each map entry becomes one object holding x, y and the owner's name. For example, a
            // piece at (2,4) is stored as {"x":2,"y":4,"player":<name>}.
            state.boardState.pieces.forEach { (pos, player) ->
                piecesArray.put(JSONObject().apply {
                    put("x", pos.x)
                    put("y", pos.y)
                    put("player", player.name)
                })
            }
            put("pieces", piecesArray)

            val capturedArray = JSONArray()
            state.capturedPieces.forEach { pos ->
                capturedArray.put(JSONObject().apply {
                    put("x", pos.x)
                    put("y", pos.y)
                })
            }
            put("captured", capturedArray)

            // "lastMove" is written only when a last move exists. load checks root.has("lastMove")
            // to tell the two cases apart.
            state.lastMove?.let { move ->
                val moveJson = JSONObject()
                val from = JSONObject().apply {
                    put("x", move.from.x)
                    put("y", move.from.y)
                }
                val to = JSONObject().apply {
                    put("x", move.to.x)
                    put("y", move.to.y)
                }
                val capturedLastArray = JSONArray()
                move.capturedPieces.forEach { pos ->
                    capturedLastArray.put(JSONObject().apply {
                        put("x", pos.x)
                        put("y", pos.y)
                    })
                }
                moveJson.put("from", from)
                moveJson.put("to", to)
                moveJson.put("captured", capturedLastArray)
                put("lastMove", moveJson)
            }
        }

        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Replaces any previously stored game under the same key.
        prefs.edit().putString(KEY_GAME_STATE, jsonState.toString()).apply()
    }

    fun load(context: Context): SavedGame? {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // If nothing was ever saved, load returns null straight away without parsing.
        val json = prefs.getString(KEY_GAME_STATE, null) ?: return null
        return try {
            val root = JSONObject(json)
            val currentPlayer = Player.valueOf(root.getString("currentPlayer"))
            val moveCount = root.getInt("moveCount")
            val gameMode = GameMode.valueOf(root.getString("gameMode"))
            val humanRole = root.optString("humanRole", null)?.let { Player.valueOf(it) }

            val pieces = mutableMapOf<Position, Player>()
            // "pieces" is required: getJSONArray throws if it is absent, and the catch turns that
            // into null. "captured" below is optional.
            val piecesArray = root.getJSONArray("pieces")
            for (i in 0 until piecesArray.length()) {
                val pObj = piecesArray.getJSONObject(i)
                val pos = Position(pObj.getInt("x"), pObj.getInt("y"))
                val player = Player.valueOf(pObj.getString("player"))
                // If a position appears twice, the later entry overwrites the earlier one in the
                // map.
                pieces[pos] = player
            }

            val capturedPieces = mutableListOf<Position>()
            val capturedArray = root.optJSONArray("captured")
            if (capturedArray != null) {
                for (i in 0 until capturedArray.length()) {
                    val cObj = capturedArray.getJSONObject(i)
                    capturedPieces.add(Position(cObj.getInt("x"), cObj.getInt("y")))
                }
            }

            val lastMove = if (root.has("lastMove")) {
                val moveObj = root.getJSONObject("lastMove")
                val fromObj = moveObj.getJSONObject("from")
                val toObj = moveObj.getJSONObject("to")
                val from = Position(fromObj.getInt("x"), fromObj.getInt("y"))
                val to = Position(toObj.getInt("x"), toObj.getInt("y"))
                val captured = mutableListOf<Position>()
                val capturedJson = moveObj.optJSONArray("captured")
                if (capturedJson != null) {
                    for (i in 0 until capturedJson.length()) {
                        val cObj = capturedJson.getJSONObject(i)
                        captured.add(Position(cObj.getInt("x"), cObj.getInt("y")))
                    }
                }
                Move(from, to, captured)
            } else {
                null
            }

            // The board type and valid positions are not part of the saved JSON. They are always
            // rebuilt here as a Fox and Geese board.
            val boardState = BoardState(
                boardType = BoardType.FOX_AND_GEESE,
                pieces = pieces,
                validPositions = FoxAndGeeseBoard.VALID_POSITIONS.toSet(),
                board = FoxAndGeeseBoard()
            )
            val state = GameState.Playing(
                currentPlayer = currentPlayer,
                boardState = boardState,
                moveCount = moveCount,
                gameMode = gameMode,
                capturedPieces = capturedPieces,
                lastMove = lastMove
            )
            SavedGame(state, humanRole)
        } catch (_: Exception) {
            null
        }
    }
}
