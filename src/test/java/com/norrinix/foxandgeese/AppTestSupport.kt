package com.norrinix.foxandgeese

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

/**
 * Starts screens the way a player reaches them and waits for the bot and the coroutines on the
 * main looper.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestSupport {
    /**
     * The manifest must name FoxAndGeeseApplication, or this cast fails.
     */
    val app: FoxAndGeeseApplication get() = RuntimeEnvironment.getApplication() as FoxAndGeeseApplication

    /**
     * This runs before every test, so every MediaPlayer created in a test gets these rules.
     */
    @Before
    fun knowSounds() {
        // The device's decoder part: every raw sound plays for an hour, so looping music never wraps.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3_600_000, 0) }
        // As on a device, a call in a state that does not allow it puts the player in its error state.
        ShadowMediaPlayer.setCreateListener { _, shadow -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE) }
    }

    @After
    fun forgetSingletons() {
        // These singletons live in static fields that outlive one test. Nulling them makes the
        // next test build them against its own application. A renamed field makes getDeclaredField
        // throw.
        listOf(SettingsManager::class.java to "instance", AudioManager::class.java to "INSTANCE",
            ThemeManager::class.java to "instance", AppOpenAdManager::class.java to "instance").forEach { (type, name) ->
            type.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
    }

    fun launchHome(): HomeActivity {
        // Using the launcher intent follows the manifest, and the cast fails if the launcher is
        // not HomeActivity.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get() as HomeActivity
    }

    /** Starts the activity that the last one asked for, checking that it is of the given type. */
    fun <T : Activity> next(from: Activity, type: Class<T>): T = nextController(from, type).get()

    fun <T : Activity> nextController(from: Activity, type: Class<T>): ActivityController<T> {
        // This consumes the started intent. A second call without a new start gets null and fails.
        val intent = shadowOf(from).nextStartedActivity
        check(intent.component!!.className == type.name) { "started ${intent.component}" }
        return Robolectric.buildActivity(type, intent).setup()
    }

    fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        // The looper is run so that work posted by the click is done before the next check.
        idle()
    }

    /**
     * This moves the paused main looper's clock on by ms and runs what falls due. With 0 it runs
     * only what is due now.
     */
    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Lets the bot search on its own thread while the main looper's clock moves on. */
    fun waitFor(condition: () -> Boolean) {
        // The limit is wall time. Each round gives the bot thread 20 ms of real time and the
        // looper 100 ms of its clock.
        val end = System.currentTimeMillis() + 60_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            idle(100)
        }
    }

    /** Gives a bot search that should have no effect the time to have one: on its thread and on the looper's clock. */
    fun settle() = repeat(20) {
        Thread.sleep(50)
        idle(100)
    }

    /** Taps a board point where GameBoard draws it. */
    fun tap(board: GameBoard, x: Int, y: Int) {
        // This mirrors GameBoard: a square of 90% of the shorter side, centred, with seven points
        // spread over six gaps. For a 1000x1000 view, point (2,3) is at px 500, py 350.
        val size = minOf(board.width, board.height) * 0.9f
        val px = (board.width - size) / 2f + y * size / 6f
        val py = (board.height - size) / 2f + x * size / 6f
        val time = SystemClock.uptimeMillis()
        // Only ACTION_DOWN is sent, so the board must act on it without an ACTION_UP.
        board.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, px, py, 0))
        idle()
    }

    fun move(board: GameBoard, from: Position, to: Position) {
        // The first tap selects the piece and the second taps the target point.
        tap(board, from.x, from.y)
        tap(board, to.x, to.y)
    }

    /**
     * This keeps every default choice on the role and setup screens.
     */
    fun startSinglePlayer(): GameActivity {
        val home = launchHome()
        click(home, R.id.btnSinglePlayer)
        val role = next(home, PlayerRoleActivity::class.java)
        click(role, R.id.btnContinue)
        val setup = next(role, GameSetupActivity::class.java)
        click(setup, R.id.btnStartGame)
        return next(setup, GameActivity::class.java)
    }

    fun startTwoPlayer(): GameActivity = startTwoPlayerController().get()

    /**
     * This returns the controller so a test can drive the lifecycle itself, such as destroying
     * mid-search.
     */
    fun startTwoPlayerController(): ActivityController<GameActivity> {
        val home = launchHome()
        click(home, R.id.btnTwoPlayer)
        val setup = next(home, GameSetupActivity::class.java)
        click(setup, R.id.btnStartGame)
        return nextController(setup, GameActivity::class.java)
    }

    /**
     * This is null while nothing is saved.
     */
    fun saved() = SaveManager.load(app)

    /** Saves a position and reopens it through Home's Resume button. */
    fun resume(pieces: Map<Position, Player>, turn: Player, mode: GameMode, human: Player, moves: Int = 10): GameActivity {
        // The move count starts at 10 by default, so a move made after resuming saves as 11.
        val state = GameState.Playing(turn, BoardState(pieces = pieces), moves, mode)
        SaveManager.save(app, state, human)
        val home = launchHome()
        click(home, R.id.btnResume)
        return next(home, GameActivity::class.java)
    }

    fun board(game: GameActivity): GameBoard = game.findViewById(R.id.gameBoard)

    /**
     * Combine the result with fox() using +. On a shared point the right-hand map wins.
     */
    fun geese(vararg points: Pair<Int, Int>) = points.associate { Position(it.first, it.second) to Player.GEESE }

    fun fox(x: Int, y: Int) = mapOf(Position(x, y) to Player.FOX)
}

fun Intent.text(key: String): String? = getStringExtra(key)
