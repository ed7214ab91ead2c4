package com.norrinix.foxandgeese

import kotlin.math.abs

/**
 * Rules for both sides. Every check reads the shown GameState and BoardState only; nothing here
 * changes a board or a game state.
 */
class MoveValidator(private val boardType: BoardType = BoardType.FOX_AND_GEESE) {
    
    private val board = FoxAndGeeseBoard()
    
    fun isValidMove(move: Move, gameState: GameState.Playing): Boolean {
        // Check if positions are valid
        if (!isValidPosition(move.from, gameState.boardState) || 
            !isValidPosition(move.to, gameState.boardState)) {
            return false
        }
        
        // Check if there's a piece to move
        val piece = gameState.boardState.pieces[move.from] ?: return false
        
        // Check if it's the current player's piece
        if (piece != gameState.currentPlayer) {
            return false
        }
        
        // If this is a continuation of a fox multi-capture sequence,
        // only allow moves from the last position
        gameState.lastMove?.let { lastMove ->
            if (lastMove.isCapture && piece == Player.FOX) {
                // Only after a fox capture that leaves the fox with a further jump does the move
                // have to start where the last move landed and jump a goose. A plain step from
                // there is refused unless capturedPieces is filled in, and the later checks then
                // judge it.
                if (FoxAndGeeseBoard.hasMoreCaptures(lastMove.to, gameState.boardState.pieces, piece)) {
                    val availableFrom = lastMove.to
                    if (move.from != availableFrom) return false
                    val jumpsOverGoose = FoxAndGeeseBoard.getJumpVectors(move.from)
                        .any { (mid, landing) -> landing == move.to && gameState.boardState.pieces[mid] == Player.GEESE }
                    // A move that lists captured pieces passes this check even without a
                    // goose-jump to move.to; the fox rules below judge the list.
                    if (!jumpsOverGoose && move.capturedPieces.isEmpty()) return false
                }
            }
        }
        
        // Check if destination is empty
        if (gameState.boardState.pieces[move.to] != null) {
            return false
        }
        
        // Validate based on piece type
        return when (gameState.currentPlayer) {
            Player.FOX -> isValidFoxMove(move, gameState.boardState)
            Player.GEESE -> isValidGeeseMove(move, gameState.boardState)
        }
    }
    
    private fun isValidPosition(position: Position, boardState: BoardState): Boolean {
        return FoxAndGeeseBoard.VALID_POSITIONS.contains(position)
    }
    
    private fun isValidFoxMove(move: Move, boardState: BoardState): Boolean {
        // Handle multi-capture sequences
        if (move.capturedPieces.size > 1) {
            return isValidFoxMultiCaptureMove(move, boardState)
        }
        
        // Single move
        // Check if it's a normal move (adjacent)
        if (FoxAndGeeseBoard.areConnected(move.from, move.to) && move.capturedPieces.isEmpty()) {
            return true
        }
        
        // Check if it's a valid capture (jump over a goose)
        val jump = FoxAndGeeseBoard.getJumpVectors(move.from)
            .find { (mid, landing) -> landing == move.to && boardState.pieces[mid] == Player.GEESE }
        
        // capturedPieces, when filled in, must name exactly the jumped goose. With from (3,3) and
        // a goose at the midpoint, the only accepted list holds that midpoint.
        return jump != null && (move.capturedPieces.isEmpty() || 
                               move.capturedPieces == listOf(jump.first))
    }
    
    /**
     * Each captured position must be the midpoint of a jump from the fox's current square. The
     * simulated board removes each goose as it is taken, so the same goose can't be counted twice.
     */
    private fun isValidFoxMultiCaptureMove(move: Move, boardState: BoardState): Boolean {
        // Create a copy of the board state to simulate the move
        val tempBoard = boardState.pieces.toMutableMap()
        
        // The moving piece must be the fox
        if (tempBoard[move.from] != Player.FOX) return false
        
        // Simulate the move step by step
        var currentPos = move.from
        
        // Validate the move sequence
        for (capturedPos in move.capturedPieces) {
            // Find the jump vector that leads from current position to capture the piece
            val jump = FoxAndGeeseBoard.getJumpVectors(currentPos)
                .find { (mid, _) -> mid == capturedPos }
            
            if (jump == null) return false
            
            val (middlePos, landingPos) = jump
            
            // Verify the captured piece is the correct color (Fox needs Geese)
            if (tempBoard[middlePos] != Player.GEESE) return false
            
            // Verify we're jumping to an empty position
            if (tempBoard.containsKey(landingPos)) return false
            
            // Simulate the jump
            tempBoard.remove(currentPos)
            tempBoard.remove(middlePos)
            tempBoard[landingPos] = Player.FOX
            
            currentPos = landingPos
        }
        
        // Verify final position matches move.to
        return currentPos == move.to
    }
    
    private fun isValidGeeseMove(move: Move, boardState: BoardState): Boolean {
        // Geese can only move adjacent
        if (!FoxAndGeeseBoard.areConnected(move.from, move.to)) {
            return false
        }
        
        // Geese cannot move backward (higher X value)
        return move.to.x <= move.from.x
    }
    
    private fun isAdjacentMove(from: Position, to: Position, boardState: BoardState): Boolean {
        return FoxAndGeeseBoard.areConnected(from, to)
    }
    
    private fun getMiddlePosition(from: Position, to: Position): Position? {
        // Use the board's jump vectors to find the middle position
        return FoxAndGeeseBoard.getJumpVectors(from)
            .find { (_, landing) -> landing == to }?.first
    }
    
    fun canCapturePiece(from: Position, to: Position, boardState: BoardState): Boolean {
        // Check if this is a valid capture move
        val jump = FoxAndGeeseBoard.getJumpVectors(from).find { (_, landing) -> landing == to }

        // True only when a fox sits at from, a goose sits on the midpoint and from→to is a board
        // jump. The landing point is never checked for emptiness here.
        return jump?.let { (mid, _) ->
            val middlePiece = boardState.pieces[mid]
            boardState.pieces[from] == Player.FOX && middlePiece == Player.GEESE
        } ?: false
    }
    
    fun validateBoardState(boardState: BoardState): Boolean {
        return BoardInitializer.isValidBoardConfiguration(boardState)
    }
    
    fun checkWinCondition(gameState: GameState.Playing): EndGameReason? {
        return board.checkWinCondition(gameState.boardState.pieces)
    }
    
    fun getMoveScore(move: Move, gameState: GameState.Playing): Int {
        var score = 0
        
        // Prioritize captures
        if (move.isCapture && gameState.currentPlayer == Player.FOX) {
            // The capture bonus grows with the square of the count: two captures give 2000 and
            // three give 4500, so chains outweigh any positional score.
            score += move.capturedPieces.size * move.capturedPieces.size * 500
        }
        
        // Position-based scoring
        when (gameState.currentPlayer) {
            Player.FOX -> {
                // Foxes want to be centrally positioned
                val distanceFromCenter = abs(move.to.x - 3) + abs(move.to.y - 3)
                score += (7 - distanceFromCenter) * 5
            }
            else -> {}
        }
        
        // Geese-specific scoring
        if (gameState.currentPlayer == Player.GEESE) {
            // Prefer blocking moves
            score += calculateBlockingValue(move, gameState)
            
            // Prefer moves close to the fox
            val foxPieces = gameState.boardState.pieces.filter { it.value == Player.FOX }
            foxPieces.forEach { (foxPos, _) ->
                val distance = abs(move.to.x - foxPos.x) + abs(move.to.y - foxPos.y)
                // The two bonuses stack, so a square next to a fox gets 80, one two away gets 30,
                // and each fox is counted on its own.
                if (distance <= 2) score += 30
                if (distance == 1) score += 50
            }
        }
        
        return score
    }
    
    private fun calculateBlockingValue(move: Move, gameState: GameState.Playing): Int {
        var blockingValue = 0
        
        // Check if this move blocks fox movement
        val opponent = when (gameState.currentPlayer) {
            Player.FOX -> Player.GEESE
            Player.GEESE -> Player.FOX
        }
        
        val opponentPieces = gameState.boardState.pieces.filter { it.value == opponent }
        
        // Count opponent pieces that are adjacent to the move destination
        opponentPieces.forEach { (oppPos, _) ->
            val adjacent = FoxAndGeeseBoard.getAdjacentPositions(oppPos)
            if (move.to in adjacent) {
                // Adds 20 for each opponent piece that has move.to among its adjacent points.
                blockingValue += 20
            }
        }
        
        return blockingValue
    }
}
