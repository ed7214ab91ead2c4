/*
 * Chooses a move for whichever side is to play by running depth-limited minimax with alpha-beta
 * pruning, where every score is from the fox's side and a higher score is better for the fox.
 * getBestMove picks the depth and calls minimax, which simulates each candidate with applyMove and
 * recurses into the child state. Leaf states are scored by evaluateEndGame when the game is over,
 * or otherwise by evaluateBoard, which adds material, position and mobility terms. After a capture
 * that can be continued, applyMove leaves the same player to move, so each child works out its own
 * maximizing flag instead of simply alternating. Difficulty sets both the search depth and how
 * many ordered moves each node keeps.
 */
package com.norrinix.foxandgeese

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * MinimaxAI - AI opponent using minimax with alpha-beta pruning
 */
class MinimaxAI(
    private val difficulty: Difficulty,
    private val foxCount: Int = 1
) {

    /**
     * Find the best move for the current position
     */
    fun getBestMove(gameState: GameState.Playing): Move? {
        val depth = getSearchDepth()
        // The root maximizes only when the fox is to move, which matches the fox-side sign of all
        // scores.
        val isMaximizing = gameState.currentPlayer == Player.FOX  // Fox wants to maximize
        // The search starts with the widest window, so no cutoff happens until a real score has
        // been seen.
        val result = minimax(gameState, depth, Int.MIN_VALUE, Int.MAX_VALUE, isMaximizing)
        // This is null when the root is already terminal, is searched at depth 0, or has no valid
        // moves.
        return result.move
    }

    /**
     * Minimax with alpha-beta pruning
     */
    private fun minimax(gameState: GameState.Playing, depth: Int, alpha: Int, beta: Int,
                       isMaximizing: Boolean): MinimaxResult {
        var currentAlpha = alpha
        var currentBeta = beta

        // Check for game end
        val gameEnd = gameState.boardState.checkGameEnd()
        // The game-end check runs before the depth check, so a finished game is scored by its
        // outcome even at a leaf.
        if (gameEnd != null) {
            // Terminal scores are from the fox's side, like every other score in the search.
            val score = evaluateEndGame(gameEnd.reason)
            return MinimaxResult(score, null)
        }

        // Reached max depth, evaluate the position
        if (depth == 0) {
            val score = evaluateBoard(gameState)
            return MinimaxResult(score, null)
        }

        // Get all valid moves
        var validMoves = gameState.boardState.getValidMoves(gameState.currentPlayer)

        // A side with no moves that checkGameEnd does not treat as finished gets a static score
        // instead.
        if (validMoves.isEmpty()) {
            val score = evaluateBoard(gameState)
            return MinimaxResult(score, null)
        }

        // 计算绵羊数量
        val geeseCount = gameState.boardState.pieces.values.count { it == Player.GEESE }

        // 检查是否有作战机会
        val captureMoves = validMoves.filter { it.capturedPieces.isNotEmpty() }
        val hasCaptures = captureMoves.isNotEmpty()

        if (hasCaptures) {
            val maxCaptures = captureMoves.maxOf { it.capturedPieces.size }

            // With 7 or fewer geese on the board and the fox to move, quiet moves are dropped and
            // only the longest captures remain. For example, if captures take 1 or 2 geese, only
            // the 2-goose moves are kept.
            if (geeseCount <= 7 && gameState.currentPlayer == Player.FOX) {
                // 绵羊不超过7只时：狼只能选择最大作战的移动
                validMoves = captureMoves.filter { it.capturedPieces.size == maxCaptures }
            } else {
                // 其他情况：作战移动必须是最大作战，非作战移动保留
                validMoves = validMoves.filter { move ->
                    if (move.capturedPieces.isNotEmpty()) {
                        // In every other case, captures shorter than the longest are dropped but
                        // quiet moves stay. With 9 geese and captures of 1 and 2 available, both
                        // the 2-goose captures and all non-capturing moves are kept.
                        move.capturedPieces.size == maxCaptures
                    } else {
                        true // 保留非作战移动
                    }
                }
            }
        }

        // Move ordering for better alpha-beta pruning
        val orderedMoves = orderAndTrimMoves(validMoves, gameState, isMaximizing, depth)

        var bestMove: Move? = null

        if (isMaximizing) {
            var maxEval = Int.MIN_VALUE
            for (move in orderedMoves) {
                val newState = applyMove(gameState, move)
                // If applyMove left the fox to move for a continued capture chain, the child
                // maximizes again.
                val isMaximizingNext = newState.currentPlayer == Player.FOX
                // The capture bonus grows with the square of the chain length: one goose adds
                // 1000, two add 4000, three add 9000. It only applies on the fox's maximizing
                // side, so the child is searched in the window shifted down by it.
                // 更高的作战奖励，鼓励作战
                val bonus = 1000 * move.capturedPieces.size * move.capturedPieces.size
                // The child is searched in the parent's window minus the bonus, so cutoffs below
                // line up with the score after the bonus is added back. Clamping alpha to
                // Int.MIN_VALUE plus the bonus stops alpha minus bonus from wrapping around when
                // alpha is still Int.MIN_VALUE.
                val result = minimax(newState, depth - 1, max(currentAlpha, Int.MIN_VALUE + bonus) - bonus,
                    currentBeta - bonus, isMaximizingNext)
                val adjustedScore = result.score + bonus

                // The strict comparison keeps the earliest of equally scored moves, so ties go to
                // the move that ordering put first.
                if (adjustedScore > maxEval) {
                    maxEval = adjustedScore
                    bestMove = move
                }

                currentAlpha = max(currentAlpha, adjustedScore)
                // Once alpha reaches beta, the minimizing parent will not choose this line, so the
                // remaining moves are skipped.
                if (currentBeta <= currentAlpha) {
                    break
                }
            }
            return MinimaxResult(maxEval, bestMove)
        } else {
            var minEval = Int.MAX_VALUE
            for (move in orderedMoves) {
                val newState = applyMove(gameState, move)
                val isMaximizingNext = newState.currentPlayer == Player.FOX
                // The minimizing side adds no bonus, so the window is passed on unchanged.
                val result = minimax(newState, depth - 1, currentAlpha, currentBeta, isMaximizingNext)

                if (result.score < minEval) {
                    minEval = result.score
                    bestMove = move
                }

                currentBeta = min(currentBeta, result.score)
                if (currentBeta <= currentAlpha) {
                    break
                }
            }
            return MinimaxResult(minEval, bestMove)
        }
    }

    /**
     * Get search depth based on difficulty
     */
    private fun getSearchDepth(): Int {
        // EASY searches 2 plies, MEDIUM 4, and HARD uses the searchDepth carried by the enum
        // value.
        return when (difficulty) {
            Difficulty.EASY -> 2
            Difficulty.MEDIUM -> 4
            Difficulty.HARD -> difficulty.searchDepth
        }
    }

    /**
     * Order moves for better alpha-beta pruning and limit move count for performance
     */
    private fun orderAndTrimMoves(moves: List<Move>, gameState: GameState.Playing,
                                  isMaximizing: Boolean, depth: Int): List<Move> {
        if (moves.isEmpty()) return moves

        // Each candidate is scored by a static evaluation of the state it leads to. This costs one
        // applyMove and several getValidMoves calls per move.
        val scoredMoves = moves.map { move ->
            val tempState = applyMove(gameState, move)
            val score = evaluateBoard(tempState)
            Pair(move, score)
        }

        val orderedMoves = if (isMaximizing) {
            // Moves that capture more pieces come first, and ties are broken by the highest static
            // score for the maximizing side.
            scoredMoves.sortedWith(compareByDescending<Pair<Move, Int>> { it.first.capturedPieces.size }.thenByDescending { it.second })
                .map { it.first }
        } else {
            // Capture count still sorts first, but ties go to the lowest score because the
            // minimizing side wants the fox-side score kept small.
            scoredMoves.sortedWith(compareByDescending<Pair<Move, Int>> { it.first.capturedPieces.size }.thenBy { it.second })
                .map { it.first }
        }

        // Limit moves based on difficulty for performance
        val maxMoves = when (difficulty) {
            // The cap keeps only the front of the ordered list, so moves beyond the fifth (EASY)
            // or eighth (MEDIUM) are never searched. HARD keeps every move.
            Difficulty.EASY -> 5
            Difficulty.MEDIUM -> 8
            Difficulty.HARD -> Int.MAX_VALUE
        }

        return if (maxMoves < orderedMoves.size) {
            orderedMoves.take(maxMoves)
        } else {
            orderedMoves
        }
    }

    /**
     * Evaluate the current board position
     */
    private fun evaluateBoard(gameState: GameState.Playing): Int {
        val foxCount = gameState.boardState.pieces.values.count { it == Player.FOX }
        // 统计棋盘上的绵羊数量（而不是基于capturedPieces计算）
        val currentGeeseCount = gameState.boardState.pieces.values.count { it == Player.GEESE }
        // This count comes from the state's list of captured pieces, which applyMove extends with
        // every capture.
        val capturedGeese = gameState.capturedPieces.size

        return when (gameState.boardState.boardType) {
            // The total is the sum of the material-and-trap term, the position term and the
            // mobility term.
            BoardType.FOX_AND_GEESE -> evaluateFoxAndGeeseBoard(gameState, foxCount, currentGeeseCount, capturedGeese) +
                    evaluatePiecePositions(gameState) +
                    evaluateMobility(gameState)
        }
    }

    /**
     * 评估狼羊棋盘
     */
    private fun evaluateFoxAndGeeseBoard(gameState: GameState.Playing,
                                         foxCount: Int,
                                         currentGeeseCount: Int,
                                         capturedGeese: Int): Int {
        var score = 0

        // 基础分数：作战越多、剩余绵羊越少对狼越好
        score += capturedGeese * 200  // 狼作战的绵羊越多越好
        // With 13 geese on the board this term is 0, and each missing goose adds 100; for example,
        // 10 geese give 300.
        score += (13 - currentGeeseCount) * 100  // 剩余绵羊越少对狼越好
        val foxPositions = gameState.boardState.pieces.filter { it.value == Player.FOX }.keys

        // The flag stays true only if no fox has any move. With no foxes at all, the loop never
        // runs, so the -500 below still applies but the -10000 does not.
        var foxSurrounded = true
        for (foxPos in foxPositions) {
            // The full fox move list is rebuilt on every loop pass and then filtered to this fox's
            // starting square.
            val moves = gameState.boardState.getValidMoves(Player.FOX)
            val foxMoves = moves.filter { it.from == foxPos }
            if (foxMoves.isNotEmpty()) {
                foxSurrounded = false
            }
        }
        // 狼是否被围死
        if (!foxSurrounded) {
            score += 50  // 狼还能移动
        } else {
            score -= 500  // 狼被围死对绵羊有利
        }
        // Four or fewer geese add 10000; 5 geese add 4000 and 6 add 2000; 7 or more add nothing.
        if (currentGeeseCount <= 4) {
            score += 10000
        } else if (currentGeeseCount <= 6) {
            score += (7 - currentGeeseCount) * 2000
        }
        if (foxSurrounded && foxPositions.isNotEmpty()) {
            score -= 10000  // 狼被围住了，绵羊获胜
        }

        return score
    }

    /**
     * Evaluate piece positions
     */
    private fun evaluatePiecePositions(gameState: GameState.Playing): Int {
        var score = 0
        val centerPos = Position(3, 3)

        for ((position, player) in gameState.boardState.pieces) {
            // This is the Manhattan distance to (3,3).
            val distFromCenter = abs(position.x - centerPos.x) + abs(position.y - centerPos.y)

            when (player) {
                Player.FOX -> {
                    // Foxes benefit from being closer to the center
                    score += (7 - distFromCenter) * 15

                    // Bonus for center position
                    if (gameState.boardState.isCenterPosition(position)) {
                        score += 30
                    }

                    // Penalty for corner positions (limited mobility)
                    if (gameState.boardState.isCornerPosition(position)) {
                        val adjacent = FoxAndGeeseBoard.getAdjacentPositions(position)
                        val adjacentOccupied = adjacent.count { gameState.boardState.pieces.containsKey(it) }
                        // The corner penalty applies only when at most one adjacent square is
                        // still free.
                        if (adjacentOccupied >= adjacent.size - 1) {
                            score -= 25
                        }
                    }
                }
                Player.GEESE -> {
                    val foxPositions = gameState.boardState.pieces.filter { it.value == Player.FOX }.keys
                    for (foxPos in foxPositions) {
                        // Each fox within distance 2 costs a goose 20, and an adjacent fox adds
                        // another 35, for 55 in all.
                        val dist = abs(position.x - foxPos.x) + abs(position.y - foxPos.y)
                        if (dist <= 2) {
                            score -= 20  // 羊靠近狼
                        }
                        if (dist == 1) {
                            score -= 35  // 与狼相邻时更严重的惩罚
                        }
                    }

                    if (gameState.boardState.isCenterPosition(position)) {
                        score -= 40
                    }
                }
            }
        }

        return score
    }

    /**
     * Evaluate mobility (number of available moves)
     */
    private fun evaluateMobility(gameState: GameState.Playing): Int {
        val currentMoves = gameState.boardState.getValidMoves(gameState.currentPlayer).size
        val opponentMoves = gameState.boardState.getValidMoves(
            when (gameState.currentPlayer) {
                Player.FOX -> Player.GEESE
                Player.GEESE -> Player.FOX
            }
        ).size

        // Mobility is from the fox's side, like the other terms, whichever side is to move.
        return (currentMoves - opponentMoves) * if (gameState.currentPlayer == Player.FOX) 20 else -20
    }

    /**
     * Evaluate end game positions
     */
    private fun evaluateEndGame(reason: EndGameReason): Int {
        // Stalemate and resignation both score 0, the same as an even position.
        return when (reason) {
            EndGameReason.FOX_WINS -> 10000
            EndGameReason.GEESE_WIN -> -10000
            EndGameReason.STALEMATE -> 0
            EndGameReason.RESIGNATION -> 0
        }
    }

    /**
     * Apply a move to the game state
     */
    private fun applyMove(gameState: GameState.Playing, move: Move): GameState.Playing {
        // Only a copy of the map is changed, so the parent state stays valid for its sibling
        // moves.
        val newPieces = gameState.boardState.pieces.toMutableMap()

        // Move the piece
        val piece = newPieces.remove(move.from)
        // If nothing stands on the starting square, no piece is placed on the target square.
        if (piece != null) {
            newPieces[move.to] = piece
        }

        // Remove captured pieces
        val newCaptured = gameState.capturedPieces.toMutableList()
        for (captured in move.capturedPieces) {
            newPieces.remove(captured)
            newCaptured.add(captured)
        }

        // Check if player has more captures
        val hasMoreCaptures = if (move.capturedPieces.isNotEmpty()) {
            // A capture that can be continued from the landing square keeps the same player to
            // move, so one chain spans several plies of the search.
            FoxAndGeeseBoard.hasMoreCaptures(move.to, newPieces, piece)
        } else {
            false
        }

        val newCurrentPlayer = if (!hasMoreCaptures) {
            when (gameState.currentPlayer) {
                Player.FOX -> Player.GEESE
                Player.GEESE -> Player.FOX
            }
        } else {
            gameState.currentPlayer
        }

        // moveCount goes up by one on every simulated step, including the continued steps of a
        // capture chain.
        return gameState.copy(
            boardState = gameState.boardState.copy(pieces = newPieces),
            currentPlayer = newCurrentPlayer,
            moveCount = gameState.moveCount + 1,
            capturedPieces = newCaptured,
            lastMove = move
        )
    }

    /**
     * Result of minimax search
     */
    private data class MinimaxResult(val score: Int, val move: Move?)
}
