/*
 * Holds an immutable snapshot of pieces keyed by Position, together with the valid positions. A
 * FoxAndGeeseBoard supplies move generation and win detection.
 */
package com.norrinix.foxandgeese

data class BoardState(
    val boardType: BoardType = BoardType.FOX_AND_GEESE,
    val pieces: Map<Position, Player> = emptyMap(),
    val validPositions: Set<Position> = FoxAndGeeseBoard.VALID_POSITIONS.toSet(),
    val board: FoxAndGeeseBoard = FoxAndGeeseBoard()
) {
    /**
     * The grid is sized by the largest x and y in validPositions, with the row taken from x and
     * the column from y. Empty cells are null. If validPositions is empty, the result is a 1x1
     * grid.
     */
    fun getPositions(): List<List<Player?>> {
        val maxRow = validPositions.maxOfOrNull { it.x } ?: 0
        val maxCol = validPositions.maxOfOrNull { it.y } ?: 0
        return (0..maxRow).map { row ->
            (0..maxCol).map { col ->
                pieces[Position(row, col)]
            }
        }
    }

    fun getAdjacentPositions(position: Position): List<Position> = 
        FoxAndGeeseBoard.getAdjacentPositions(position)

    /**
     * Moves are gathered for each piece the player owns; a player with no pieces gets an empty
     * list.
     */
    fun getValidMoves(player: Player): List<Move> {
        val moves = mutableListOf<Move>()
        pieces.filterValues { it == player }.keys.forEach { from ->
            moves.addAll(board.getValidMovesForPiece(from, pieces, player))
        }
        return moves
    }

    /**
     * The result is null while the game continues. Its winner is null for STALEMATE or
     * RESIGNATION.
     */
    fun checkGameEnd(): EndGameResult? {
        val reason = board.checkWinCondition(pieces)
        return reason?.let { endReason ->
            EndGameResult(
                winner = when (endReason) {
                    EndGameReason.FOX_WINS -> Player.FOX
                    EndGameReason.GEESE_WIN -> Player.GEESE
                    else -> null
                },
                reason = endReason
            )
        }
    }
    
    fun isCornerPosition(position: Position): Boolean = board.isCornerPosition(position)
    
    fun isCenterPosition(position: Position): Boolean = board.isCenterPosition(position)
}
