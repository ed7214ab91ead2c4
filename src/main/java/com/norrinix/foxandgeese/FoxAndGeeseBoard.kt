package com.norrinix.foxandgeese

/**
 * The cross-shaped board: 33 points of a 7x7 grid, each joined to its orthogonal neighbours.
 * Rows 0-1 and 5-6 hold columns 2-4; rows 2-4 hold columns 0-6.
 */
class FoxAndGeeseBoard {

    companion object {
        /**
         * Rows 2-4 take all seven columns and the other rows only columns 2-4, so 3*7 + 4*3 = 33
         * points, listed row by row.
         */
        val VALID_POSITIONS: List<Position> = (0..6).flatMap { x ->
            (if (x in 2..4) 0..6 else 2..4).map { y -> Position(x, y) }
        }

        /**
         * Row 2 sits two rows above the geese, which fill rows 4-6 at the start.
         */
        val INITIAL_FOX_POSITION = Position(2, 3)
        val INITIAL_FOX_POSITIONS_TWO_FOXES = listOf(Position(2, 2), Position(2, 4))

        /**
         * Set form of the points, so every board check is a hash lookup.
         */
        private val validSet = VALID_POSITIONS.toSet()
        /**
         * Only orthogonal lines join points, so there are no diagonal steps or jumps.
         */
        private val directions = listOf(-1 to 0, 1 to 0, 0 to -1, 0 to 1)

        /**
         * Off-board neighbours are dropped, so an edge point such as (0,2) gets two neighbours and
         * (3,3) gets four.
         */
        fun getAdjacentPositions(position: Position): List<Position> =
            directions.map { (dx, dy) -> Position(position.x + dx, position.y + dy) }
                .filter { it in validSet }

        /**
         * A point is never connected to itself, and points on a diagonal are never connected.
         */
        fun areConnected(from: Position, to: Position): Boolean = to in getAdjacentPositions(from)

        /**
         * For each line out of from: the neighbour to jump over and the point behind it.
         */
        fun getJumpVectors(from: Position): List<Pair<Position, Position>> =
            directions.map { (dx, dy) ->
                Position(from.x + dx, from.y + dy) to Position(from.x + 2 * dx, from.y + 2 * dy)
            }.filter { (middle, landing) -> middle in validSet && landing in validSet }

        /**
         * This is false for a goose or a null piece, because only the fox captures.
         */
        fun hasMoreCaptures(position: Position, pieces: Map<Position, Player>, piece: Player?): Boolean =
            piece == Player.FOX && openJumps(position, pieces).isNotEmpty()

        /** The jumps from a point over a goose onto an empty point. */
        private fun openJumps(from: Position, pieces: Map<Position, Player>) =
            getJumpVectors(from).filter { (middle, landing) -> pieces[middle] == Player.GEESE && landing !in pieces }
    }

    /**
     * A missing "corners" or "center" key yields an empty list, so the lookups below answer false.
     */
    private val specialPositions = BoardInitializer.getSpecialPositions(BoardType.FOX_AND_GEESE)

    /**
     * Thirteen geese fill rows 4-6; one fox, or two when foxCount is 2, stand above them.
     */
    fun getInitialBoardState(foxCount: Int): BoardState {
        // Any count other than 2, including 0 or 3, gets one fox.
        val foxes = if (foxCount == 2) INITIAL_FOX_POSITIONS_TWO_FOXES else listOf(INITIAL_FOX_POSITION)
        // Rows 4-6 hold 7 + 3 + 3 = 13 points. The foxes stand on row 2, so they never share a key
        // with a goose.
        val pieces = VALID_POSITIONS.filter { it.x >= 4 }.associateWith { Player.GEESE } +
            foxes.associateWith { Player.FOX }
        return BoardState(pieces = pieces, board = this)
    }

    /**
     * A goose steps to an empty neighbour that is not on a higher row. The fox steps to any empty
     * neighbour, or jumps geese: each capture goes on from its landing point while another jump is
     * open, and lists the geese in jump order.
     */
    fun getValidMovesForPiece(from: Position, pieces: Map<Position, Player>, player: Player): List<Move> {
        // A goose at (4,3) may go to (3,3), (4,2) or (4,4), but never to (5,3).
        val steps = getAdjacentPositions(from)
            .filter { it !in pieces && (player == Player.FOX || it.x <= from.x) }
            .map { Move(from, it) }
        // Geese never capture, so only their steps are returned.
        if (player != Player.FOX) return steps
        val captures = mutableListOf<Move>()
        // The fox is lifted off its start point, so a chain may land on that point again.
        collectCaptures(from, from, pieces - from, emptyList(), captures)
        return steps + captures
    }

    private fun collectCaptures(
        start: Position,
        at: Position,
        pieces: Map<Position, Player>,
        captured: List<Position>,
        into: MutableList<Move>
    ) {
        val jumps = openJumps(at, pieces)
        // Only finished chains are recorded. A fox with no opening jump adds nothing, and partial
        // chains are never listed.
        if (jumps.isEmpty()) {
            if (captured.isNotEmpty()) into.add(Move(start, at, captured))
            return
        }
        for ((middle, landing) in jumps) {
            // Each branch removes the goose it jumped, so no goose is taken twice. The depth is
            // bounded by the goose count. Other foxes stay on the board and still block landings.
            collectCaptures(start, landing, pieces - middle, captured + middle, into)
        }
    }

    /**
     * The fox wins once fewer than five geese are left; the geese win when no fox can move.
     */
    fun checkWinCondition(pieces: Map<Position, Player>): EndGameReason? {
        // This is checked first, so a fox that is also penned still wins with 4 or fewer geese
        // left.
        if (pieces.values.count { it == Player.GEESE } < 5) return EndGameReason.FOX_WINS
        val foxes = pieces.filterValues { it == Player.FOX }.keys
        // This ignores whose turn it is. With no fox on the board, all() is true and the geese
        // win.
        if (foxes.all { getValidMovesForPiece(it, pieces, Player.FOX).isEmpty() }) return EndGameReason.GEESE_WIN
        return null
    }

    fun isCornerPosition(position: Position): Boolean = position in specialPositions["corners"].orEmpty()

    fun isCenterPosition(position: Position): Boolean = position in specialPositions["center"].orEmpty()
}
