/*
 * Builds and checks Fox and Geese board states. Each when has a single FOX_AND_GEESE branch, so a
 * new BoardType value fails to compile until every one gets a branch. Starting pieces come from
 * FoxAndGeeseBoard.getInitialBoardState, except in the advanced variant, which places its own
 * pieces. createBoardVariant pairs those pieces with createValidPositions. The two checks use
 * different goose ranges: a setup needs 8 to 13 geese, a game in play only 5 to 13.
 */
package com.norrinix.foxandgeese

object BoardInitializer {
    
    /**
     * The valid positions come back as a Set, so the membership checks in
     * isValidBoardConfiguration are lookups.
     */
    fun createValidPositions(boardType: BoardType): Set<Position> {
        return when (boardType) {
            BoardType.FOX_AND_GEESE -> FoxAndGeeseBoard.VALID_POSITIONS.toSet()
        }
    }
    
    fun createInitialBoardState(
        boardType: BoardType, 
        gameMode: GameMode, 
        foxCount: Int
    ): BoardState {
        return when (boardType) {
            BoardType.FOX_AND_GEESE -> {
                val board = FoxAndGeeseBoard()
                // gameMode is not used; only foxCount shapes the starting pieces.
                board.getInitialBoardState(foxCount)
            }
        }
    }
    
    fun getSpecialPositions(boardType: BoardType): Map<String, List<Position>> {
        return when (boardType) {
            BoardType.FOX_AND_GEESE -> getFoxAndGeeseSpecialPositions()
        }
    }
    
    /**
     * A new map is built on each call; all coordinates lie between 0 and 6.
     */
    private fun getFoxAndGeeseSpecialPositions(): Map<String, List<Position>> {
        return mapOf(
            "corners" to listOf(
                Position(0, 2), Position(0, 4),
                Position(2, 0), Position(2, 6),
                Position(4, 0), Position(4, 6),
                Position(6, 2), Position(6, 4)
            ),
            "center" to listOf(Position(3, 3)),
            "edges" to listOf(
                Position(0, 3), Position(1, 3),
                Position(5, 3), Position(6, 3)
            ),
            "strategic" to listOf(
                Position(3, 1), Position(3, 2), Position(3, 4), Position(3, 5),
                Position(1, 2), Position(1, 4), Position(2, 2), Position(2, 4)
            )
        )
    }
    
    /**
     * The counts are checked before any position is scanned, so an empty board fails at once with
     * zero foxes. For example, 2 foxes and 13 geese pass the counts, and then every occupied key
     * must be in validPositions.
     */
    fun isValidBoardConfiguration(boardState: BoardState): Boolean {
        // Check that we have the correct number of pieces
        val foxCount = boardState.pieces.values.count { it == Player.FOX }
        val geeseCount = boardState.pieces.values.count { it == Player.GEESE }
        
        if (foxCount !in 1..2 || geeseCount !in 8..13) {
            return false
        }
        
        // Check that all pieces are on valid positions
        return boardState.pieces.keys.all { position ->
            position in boardState.validPositions
        }
    }
    
    fun createBoardVariant(
        boardType: BoardType,
        variant: String,
        foxCount: Int
    ): BoardState {
        val validPositions = createValidPositions(boardType)
        
        // An unknown variant name falls back to the standard layout.
        val pieces = when (variant) {
            "standard" -> {
                val board = FoxAndGeeseBoard()
                board.getInitialBoardState(foxCount).pieces
            }
            "beginner" -> {
                createBeginnerVariant(foxCount)
            }
            "advanced" -> {
                createAdvancedVariant(foxCount)
            }
            else -> {
                val board = FoxAndGeeseBoard()
                board.getInitialBoardState(foxCount).pieces
            }
        }
        
        // The valid positions come from the board type, not from the board object that placed the
        // pieces.
        return BoardState(
            boardType = boardType,
            pieces = pieces,
            validPositions = validPositions
        )
    }
    
    private fun createBeginnerVariant(foxCount: Int): Map<Position, Player> {
        val board = FoxAndGeeseBoard()
        return board.getInitialBoardState(foxCount).pieces
    }
    
    /**
     * The formation holds ten geese, so with 1 or 2 foxes the counts fall inside the setup range
     * of isValidBoardConfiguration.
     */
    private fun createAdvancedVariant(foxCount: Int): Map<Position, Player> {
        // Advanced variant with different starting positions
        val pieces = mutableMapOf<Position, Player>()
        
        // Any foxCount other than 1 or 2 places no fox, so the result fails
        // isValidBoardConfiguration.
        when (foxCount) {
            1 -> pieces[FoxAndGeeseBoard.INITIAL_FOX_POSITION] = Player.FOX
            2 -> FoxAndGeeseBoard.INITIAL_FOX_POSITIONS_TWO_FOXES.forEach { 
                pieces[it] = Player.FOX 
            }
        }
        
        // Geese in advanced formation
        val gooseFormation = listOf(
            Position(4, 0), Position(4, 1), Position(4, 2), Position(4, 3), Position(4, 4),
            Position(5, 2), Position(5, 3), Position(5, 4),
            Position(2, 0), Position(3, 0)
        )
        
        gooseFormation.forEach { position ->
            pieces[position] = Player.GEESE
        }
        
        return pieces
    }
    
    /**
     * Only counts are checked here, not positions. For example, 1 fox and 6 geese pass here but
     * fail isValidBoardConfiguration.
     */
    fun isGameStateValid(boardState: BoardState): Boolean {
        return when (boardState.boardType) {
            BoardType.FOX_AND_GEESE -> {
                val foxCount = boardState.pieces.values.count { it == Player.FOX }
                val geeseCount = boardState.pieces.values.count { it == Player.GEESE }
                
                foxCount in 1..2 && geeseCount >= 5 && geeseCount < 14
            }
        }
    }
    
    /**
     * The geese always make the first move.
     */
    fun getStartingPlayer(boardType: BoardType): Player {
        return when (boardType) {
            BoardType.FOX_AND_GEESE -> Player.GEESE
        }
    }
}
