package com.norrinix.foxandgeese

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat

/**
 * Game board view that draws the pieces as emoji
 */
class GameBoard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // Board properties
    private var boardType = BoardType.FOX_AND_GEESE
    private var boardState: BoardState? = null
    private var selectedPosition: Position? = null
    private var possibleMoves: List<Position> = emptyList()
    private var lastMoveRef: Move? = null
    // Precomputed only for the selected piece (selection/multi-jump)
    private var availableMovesForSelection: List<Move> = emptyList()
    // Track whose turn it is for highlighting non-capture moves only on their turn
    private var currentPlayerTurn: Player = Player.GEESE
    
    // Graphics properties
    private var boardSize = 0f
    private var pieceSize = 0f
    private var startX = 0f
    private var startY = 0f
    
    // Drawing paints
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        strokeWidth = 4f
        style = Paint.Style.STROKE
        alpha = 255
    }
    
    private val selectedGlowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.app_yellow)
        style = Paint.Style.FILL
        alpha = 128
    }

    private val nodePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.app_yellow)
        style = Paint.Style.FILL
        alpha = 128
    }

    private val nodeBorderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.app_brown)
        strokeWidth = 2f
        style = Paint.Style.STROKE
        alpha = 180
    }
    
    private val hintPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.app_white)
        strokeWidth = 4f
        style = Paint.Style.STROKE
    }
    private val hintFillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#40FFFFFF")
        style = Paint.Style.FILL
    }
    
    
    // Board layout
    private val boardPositions = mutableMapOf<Position, PointF>()
    private var cachedConnections: List<Pair<PointF, PointF>>? = null
    private val validBoardPositions: List<Position> = FoxAndGeeseBoard.VALID_POSITIONS
    
    // Theme support
    private var currentTheme = 0
    
    // Click callbacks
    private var onMoveListener: ((Move) -> Unit)? = null
    
    // Hint and visual effects
    private var hintMove: Move? = null
    private var alphaBeforeNoHints: Float? = null
    
    
    private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.app_white)
        strokeWidth = 6f
        style = Paint.Style.STROKE
    }
    
    // Fox emoji paint
    private val foxEmojiPaint by lazy {
        // The lazy value is fixed at first use; onSizeChanged sets the size again whenever the
        // board is rescaled.
        TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = if (pieceSize > 0) pieceSize * 1.2f else 40f
            textAlign = Paint.Align.CENTER
        }
    }
    
    private val geeseEmojiPaint by lazy {
        TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = if (pieceSize > 0) pieceSize * 1.2f else 40f
            textAlign = Paint.Align.CENTER
        }
    }
    
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        
        // Calculate board dimensions
        boardSize = minOf(w, h) * 0.9f
        // Pieces scale with the board: a 1000px-wide view gives boardSize 900 and pieceSize 75, so
        // emoji text is 90px.
        pieceSize = boardSize / 12f
        foxEmojiPaint.textSize = pieceSize * 1.2f
        geeseEmojiPaint.textSize = pieceSize * 1.2f
        
        // Centers the square board in the view; the unused 10% margin plus any extra length on the
        // longer side is split evenly.
        startX = (w - boardSize) / 2f
        startY = (h - boardSize) / 2f
        
        calculatePositions()
    }
    
    /**
     * Must run after boardSize and startX/startY are set, because every pixel point is derived
     * from them. Clearing the connection cache here forces lines to be rebuilt for the new size.
     */
    private fun calculatePositions() {
        boardPositions.clear()
        cachedConnections = null
        
        // Use cellSize = boardSize / 6 for proper grid spacing
        val cellSize = boardSize / 6f

        // Using standard grid coordinates for layout
        // Fox and Geese uses a 7x7 grid where pieces are placed at intersections
        for (position in validBoardPositions) {
            // Convert grid coordinates to pixel coordinates
            // Grid spacing: each cell is cellSize pixels
            val x = startX + position.y * cellSize
            // Position.x is the row and Position.y is the column, so x maps to vertical pixels and
            // y to horizontal. With cellSize 150, grid (2,3) lands at startX+450, startY+300.
            val y = startY + position.x * cellSize
            boardPositions[position] = PointF(x, y)
        }
    }
    
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        
        // Draw board structure (lines and nodes)
        drawBoardConnections(canvas)
        drawBoardNodes(canvas)
        
        // Draw pieces
        drawPieces(canvas)
        
        // Draw selection and possible moves
        drawSelection(canvas)
        drawPossibleMoves(canvas)
        drawHint(canvas)
    }
    
    /**
     * Built once per layout and reused on every draw until calculatePositions resets the cache.
     */
    private fun calculateBoardConnections(): List<Pair<PointF, PointF>> {
        cachedConnections?.let { return it }
        val connections = mutableListOf<Pair<PointF, PointF>>()
        val seen = mutableSetOf<Pair<Pair<Float, Float>, Pair<Float, Float>>>()
        for (position in FoxAndGeeseBoard.VALID_POSITIONS) {
            val pos1 = boardPositions[position] ?: continue
            for (adjPos in FoxAndGeeseBoard.getAdjacentPositions(position)) {
                val pos2 = boardPositions[adjPos] ?: continue
                // Normalize pair to avoid duplicate (A,B) and (B,A)
                val ordered = if (pos1.x < pos2.x || (pos1.x == pos2.x && pos1.y < pos2.y)) {
                    Pair(Pair(pos1.x, pos1.y), Pair(pos2.x, pos2.y))
                } else {
                    Pair(Pair(pos2.x, pos2.y), Pair(pos1.x, pos1.y))
                }
                if (!seen.contains(ordered)) {
                    connections += Pair(pos1, pos2)
                    seen += ordered
                }
            }
        }
        cachedConnections = connections
        return connections
    }
    
    private fun drawBoardConnections(canvas: Canvas) {
        for ((start, end) in calculateBoardConnections()) {
            canvas.drawLine(start.x, start.y, end.x, end.y, linePaint)
        }
    }
    
    private fun drawBoardNodes(canvas: Canvas) {
        for ((_, position) in boardPositions) {
            val radius = pieceSize * 0.15f
            canvas.drawCircle(position.x, position.y, radius, nodePaint)
            canvas.drawCircle(position.x, position.y, radius, nodeBorderPaint)
        }
    }
    
    private fun drawPieces(canvas: Canvas) {
        val state = boardState ?: return
        
        android.util.Log.d("GameBoard", "drawPieces called. Pieces to draw: ${state.pieces.size}")
        
        for ((position, player) in state.pieces) {
            val pixelPosition = boardPositions[position] ?: continue
            
            val emoji = when (player) {
                Player.FOX -> "🦊"
                Player.GEESE -> "🐔"
            }
            
            val paint = when (player) {
                Player.FOX -> foxEmojiPaint
                Player.GEESE -> geeseEmojiPaint
            }
            
            // Vertically center the emoji on the node
            val textY = pixelPosition.y + (paint.descent() - paint.ascent()) / 2 - paint.descent()
            canvas.drawText(emoji, pixelPosition.x, textY, paint)
        }
    }
    
    
    private fun drawSelection(canvas: Canvas) {
        selectedPosition?.let { position ->
            boardPositions[position]?.let { pos ->
                canvas.drawCircle(pos.x, pos.y, pieceSize * 0.8f, selectedGlowPaint)
                
                canvas.drawCircle(pos.x, pos.y, pieceSize * 0.6f, selectedPaint)
            }
        }
    }
    
    private fun drawPossibleMoves(canvas: Canvas) {
        if (possibleMoves.isEmpty()) return
        val chipRadius = pieceSize * 0.5f
        val innerRadius = pieceSize * 0.25f
        for (position in possibleMoves) {
            boardPositions[position]?.let { pos ->
                canvas.drawCircle(pos.x, pos.y, chipRadius, hintFillPaint)
                canvas.drawCircle(pos.x, pos.y, chipRadius, hintPaint)
                canvas.drawCircle(pos.x, pos.y, innerRadius, hintFillPaint)
                canvas.drawCircle(pos.x, pos.y, innerRadius, hintPaint)
            }
        }
    }
    
    private fun drawHint(canvas: Canvas) {
        hintMove?.let { move ->
            // Draw source
            boardPositions[move.from]?.let { fromPos ->
                canvas.drawCircle(fromPos.x, fromPos.y, pieceSize * 0.6f, hintFillPaint)
                canvas.drawCircle(fromPos.x, fromPos.y, pieceSize * 0.6f, hintPaint)
            }
            // Draw destination
            boardPositions[move.to]?.let { toPos ->
                val outer = pieceSize * 0.7f
                val inner = pieceSize * 0.4f
                canvas.drawCircle(toPos.x, toPos.y, outer, hintFillPaint)
                canvas.drawCircle(toPos.x, toPos.y, outer, hintPaint)
                canvas.drawCircle(toPos.x, toPos.y, inner, hintFillPaint)
                canvas.drawCircle(toPos.x, toPos.y, inner, hintPaint)
            }
        }
    }
    
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                handlePositionTouch(getTouchedPosition(event.x, event.y))
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    private fun getTouchedPosition(x: Float, y: Float): Position? {
        // A touch counts if it is within one piece size of a node. The first match in map order
        // wins when touch areas overlap.
        val touchRadius = pieceSize
        for ((position, pos) in boardPositions) {
            val distance = kotlin.math.sqrt(
                (x - pos.x) * (x - pos.x) + (y - pos.y) * (y - pos.y)
            )
            if (distance <= touchRadius) return position
        }
        return null
    }

    /**
     * Compute visible capture-only moves for a Fox from this square, both during Fox's turn
     * and for multi-jump continuation.
     */
    private fun computeImmediateFoxCaptures(from: Position, pieces: Map<Position, Player>): List<Move> {
        val moves = mutableListOf<Move>()
        for ((over, land) in FoxAndGeeseBoard.getJumpVectors(from)) {
            // A jump is offered only when a goose sits on the middle point and the landing point
            // is empty.
            if (pieces[over] == Player.GEESE && !pieces.containsKey(land)) {
                moves.add(Move(from = from, to = land, capturedPieces = listOf(over)))
            }
        }
        return moves
    }

    private fun handlePositionTouch(position: Position?) {
        val touchedPosition = position ?: return
        val state = boardState ?: return
        // Determine if we're in a forced multi-jump state
        val hasMoreCaptures = if (lastMoveRef != null && lastMoveRef!!.isCapture && currentPlayerTurn == Player.FOX) {
            FoxAndGeeseBoard.hasMoreCaptures(lastMoveRef!!.to, state.pieces, Player.FOX)
        } else false
        // Selection phase
        if (selectedPosition == null) {
            val piece = state.pieces[touchedPosition]
            // No selectable piece
            if (piece == null || piece != currentPlayerTurn) {
                showInvalidMoveEffect()
                return
            }
            // If in forced multi-jump, only the continuation piece can be selected
            if (hasMoreCaptures && touchedPosition != lastMoveRef?.to) {
                showInvalidMoveEffect()
                return
            }

            selectedPosition = touchedPosition
            // Compute available moves for this selection
            val availableMoves = when (piece) {
                Player.FOX -> {
                    val immediate = computeImmediateFoxCaptures(touchedPosition, state.pieces)
                    // Captures, when any exist, replace ordinary moves for the fox. Plain steps
                    // are offered only when no jump is possible from this square.
                    if (hasMoreCaptures || immediate.isNotEmpty()) {
                        // Only captures allowed when multi-jump or capture exists
                        immediate
                    } else {
                        // No captures available -> allow normal moves
                        state.board.getValidMovesForPiece(touchedPosition, state.pieces, piece).filter { !it.isCapture }
                    }
                }
                Player.GEESE -> {
                    // Geese cannot capture; only adjacent moves
                    state.board.getValidMovesForPiece(touchedPosition, state.pieces, piece).filter { !it.isCapture }
                }
            }
            availableMovesForSelection = availableMoves
            // Several moves can end on the same point, so the targets are deduplicated for
            // drawing.
            possibleMoves = availableMoves.map { it.to }.distinct()
            invalidate()
            return
        }
        // Move phase
        if (selectedPosition == touchedPosition) {
            // deselect
            selectedPosition = null
            possibleMoves = emptyList()
            invalidate()
            return
        }

        val from = selectedPosition!!
        // Resolve to an available move; otherwise build one from the touched target
        var move: Move? = availableMovesForSelection.firstOrNull { it.to == touchedPosition }
        if (move == null) {
            // Try to resolve fox capture move even if availableMovesForSelection is not yet filled
            val piece = state.pieces[from]
            if (piece == Player.FOX) {
                // This fallback recognizes a jump even when availableMovesForSelection has no
                // entry for the touched target.
                val jump = FoxAndGeeseBoard.getJumpVectors(from).firstOrNull { it.second == touchedPosition }
                if (jump != null) {
                    val over = jump.first
                    if (state.pieces[over] == Player.GEESE) {
                        move = Move(from = from, to = touchedPosition, capturedPieces = listOf(over))
                    }
                }
            }
        }
        if (move == null) {
            move = Move(from = from, to = touchedPosition)
        }
        // Enforce continued multi-jump at UI layer
        if (hasMoreCaptures && (from != lastMoveRef?.to || !move.isCapture)) {
            showInvalidMoveEffect()
            return
        }

        // Selection and highlights are cleared only after a move has been handed off. A rejected
        // move keeps the current selection.
        onMoveListener?.invoke(move)
        selectedPosition = null
        hintMove = null
        possibleMoves = emptyList()
        availableMovesForSelection = emptyList()
        invalidate()
    }
    
    fun updateBoard(newBoardState: BoardState) {
        boardState = newBoardState
        android.util.Log.d("GameBoard", "updateBoard called. Pieces count: ${newBoardState.pieces.size}")
        android.util.Log.d("GameBoard", "Pieces: ${newBoardState.pieces}")
        refreshHighlightsForContext()
        invalidate()
    }
    
    fun setBoardType(type: BoardType) {
        boardType = type
        invalidate()
    }

    /**
     * Inform the board which side is to move so it can avoid highlighting for the idle side.
     */
    fun setCurrentTurn(player: Player) {
        // This does not invalidate on its own. The redraw comes from updateBoard or another call
        // that invalidates.
        currentPlayerTurn = player
        // Recompute highlights for new turn
        refreshHighlightsForContext()
    }

    // Expose last move to drive focused UI (e.g., multi-jump focus)
    fun setLastMove(move: Move?) {
        lastMoveRef = move
        refreshHighlightsForContext()
    }

    /**
     * This is called after the board, turn or last move changes. During a fox multi-jump it
     * re-selects the continuing fox. Otherwise it drops a selection that no longer belongs to the
     * side to move.
     */
    private fun refreshHighlightsForContext() {
        val state = boardState ?: return
        // If Fox is mid multi-jump, auto-select continuation piece and show its captures
        val hasMore = lastMoveRef?.let { last ->
            last.isCapture && currentPlayerTurn == Player.FOX &&
            FoxAndGeeseBoard.hasMoreCaptures(last.to, state.pieces, Player.FOX)
        } ?: false
        if (hasMore) {
            // This overrides any selection the user made, so the highlights always show the piece
            // that has to keep jumping.
            val continueFrom = lastMoveRef!!.to
            selectedPosition = continueFrom
            availableMovesForSelection = computeImmediateFoxCaptures(continueFrom, state.pieces)
            possibleMoves = availableMovesForSelection.map { it.to }.distinct()
        } else {
            // Keep current selection if valid for the side to move; else clear
            selectedPosition?.let { pos ->
                val sel = state.pieces[pos]
                if (sel == null || sel != currentPlayerTurn) {
                    selectedPosition = null
                    availableMovesForSelection = emptyList()
                    possibleMoves = emptyList()
                }
            }
        }
    }
    
    
    fun showHint(move: Move) {
        hintMove = move
        invalidate()
    }
    
    fun clearHint() {
        hintMove = null
        invalidate()
    }
    
    fun setTheme(themeId: Int) {
        currentTheme = themeId
        invalidate()
    }
    
    fun showInvalidMoveEffect() {
        Haptics.perform(this)
    }
    
    fun showNoHintsEffect() {
        // Show a visual effect when no hints are available
        // Alpha is restored after 300 ms on the main looper. A second call inside that window
        // keeps the alpha from before the first, not the dimmed 0.7.
        val originalAlpha = alphaBeforeNoHints ?: alpha
        alphaBeforeNoHints = originalAlpha
        alpha = 0.7f
        android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
            alpha = originalAlpha
            alphaBeforeNoHints = null
        }, 300)
    }

    fun setOnMoveListener(listener: (Move) -> Unit) {
        onMoveListener = listener
    }
}
