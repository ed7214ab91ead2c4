/*
 * Plays looping background music and short sound effects from raw resources, each through its own
 * MediaPlayer, behind one process-wide instance. The music and sound switches are read from
 * SettingsManager when the instance is built. setMusicEnabled and setSoundEnabled write them back,
 * and the switches gate every play call. Pause and resume have a player to act on only after
 * playBackgroundMusic has run. Music and effects are both prepared asynchronously, so playback
 * begins only in the prepared listener. release frees both players, and later play calls create
 * new ones.
 */
package com.norrinix.foxandgeese

import android.content.Context
import android.media.MediaPlayer
import android.util.Log
import java.io.IOException

class AudioManager private constructor(private val context: Context) {
    
    /**
     * Null until playBackgroundMusic builds a player, and set back to null by stopBackgroundMusic.
     */
    private var backgroundMusic: MediaPlayer? = null
    /**
     * Set only in the prepared listener, so resume does not start a player that is still
     * preparing.
     */
    private var isMusicPrepared = false
    /**
     * Holds only the latest effect, because starting a new effect releases the previous one even
     * if it is still sounding.
     */
    private var soundEffectPlayer: MediaPlayer? = null
    private var isMusicEnabled = true
    private var isSoundEnabled = true
    private val settingsManager = SettingsManager.getInstance(context)
    
    companion object {
        @Volatile
        private var INSTANCE: AudioManager? = null
        
        // Double-checked locking: the volatile read skips the lock once the instance exists, and
        // the second check inside synchronized stops two threads from building two instances. Only
        // the application context is kept, so passing an Activity does not hold that Activity in
        // the singleton.
        fun getInstance(context: Context): AudioManager {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: AudioManager(context.applicationContext).also { INSTANCE = it }
            }
        }
    }
    
    init {
        isMusicEnabled = settingsManager.isMusicEnabled
        isSoundEnabled = settingsManager.isSoundEnabled
    }
    
    fun playBackgroundMusic() {
        Log.d("AudioManager", "playBackgroundMusic called, isMusicEnabled: $isMusicEnabled")
        if (!isMusicEnabled) {
            Log.d("AudioManager", "Music is disabled, returning")
            return
        }
        
        try {
            // Stopping any earlier player first means repeated calls, such as from
            // setMusicEnabled(true), leave a single music track instead of stacking them.
            stopBackgroundMusic()
            
            Log.d("AudioManager", "Creating MediaPlayer for background music")
            val player = MediaPlayer()
            val afd = context.resources.openRawResourceFd(R.raw.background_music)
            Log.d("AudioManager", "Got AssetFileDescriptor: length=${afd.length}")
            player.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            // The descriptor can be closed once setDataSource has returned, because the player has
            // already taken what it needs.
            afd.close()
            
            player.prepareAsync()
            player.setOnPreparedListener { mp ->
                Log.d("AudioManager", "MediaPlayer prepared, starting playback")
                isMusicPrepared = true
                mp.isLooping = true
                mp.start()
                Log.d("AudioManager", "MediaPlayer started, isPlaying: ${mp.isPlaying}")
            }
            
            player.setOnErrorListener { _, what, extra ->
                Log.e("AudioManager", "MediaPlayer error: what=$what, extra=$extra")
                // Returning false reports the error as not handled. The player stays in
                // backgroundMusic until stopBackgroundMusic releases it.
                false
            }
            // The player is stored before it is prepared, so pause and resume may reach a player
            // that has not started yet; resume leaves it to the prepared listener to start.
            backgroundMusic = player
            
        } catch (e: IOException) {
            Log.e("AudioManager", "IOException playing background music", e)
            e.printStackTrace()
        } catch (e: Exception) {
            Log.e("AudioManager", "Exception playing background music", e)
            e.printStackTrace()
        }
    }
    
    fun stopBackgroundMusic() {
        backgroundMusic?.let { mp ->
            if (mp.isPlaying) {
                mp.stop()
            }
            // Release runs whether or not the track was playing, so a player that is still
            // preparing is freed too.
            mp.release()
        }
        backgroundMusic = null
        isMusicPrepared = false
    }
    
    fun pauseBackgroundMusic() {
        // Pause affects only a playing track, and resume starts only a prepared one that is not
        // playing.
        backgroundMusic?.takeIf { it.isPlaying }?.pause()
    }
    
    fun resumeBackgroundMusic() {
        backgroundMusic?.takeUnless { !isMusicPrepared || it.isPlaying }?.start()
    }
    
    /**
     * Unknown names fall back to the tap sound, so an unrecognised name still plays something
     * instead of failing.
     */
    private fun getAudioResource(soundName: String) = when (soundName) {
        "rewarded.mp3" -> R.raw.rewarded
        "lost.mp3" -> R.raw.lost
        "tap.mp3" -> R.raw.tap
        "piece_taken.mp3" -> R.raw.piece_taken
        "start_play.mp3" -> R.raw.start_play
        "hit.mp3" -> R.raw.hit
        "create_board.mp3" -> R.raw.create_board
        "splash.mp3" -> R.raw.splash
        "start_move_trim.mp3" -> R.raw.start_move_trim
        "win.mp3" -> R.raw.win
        "ui_button.mp3" -> R.raw.ui_button
        else -> R.raw.tap
    }
    
    fun playSoundEffect(soundName: String) {
        if (!isSoundEnabled) return
        
        try {
            soundEffectPlayer?.release()
            val player = MediaPlayer()
            
            val afd = context.resources.openRawResourceFd(getAudioResource(soundName))
            player.apply {
                setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                afd.close()
                prepareAsync()
                setOnPreparedListener { start() }
                setOnCompletionListener { release() }
                // Returning true marks errors as handled, so a failed effect is dropped silently.
                setOnErrorListener { _, _, _ -> true }
            }
            soundEffectPlayer = player
            
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    
    fun setMusicEnabled(enabled: Boolean) {
        isMusicEnabled = enabled
        settingsManager.isMusicEnabled = enabled
        // Turning music on builds a new player and starts the track from the beginning; it does
        // not resume a paused one.
        if (!enabled) stopBackgroundMusic() else playBackgroundMusic()
    }
    
    fun setSoundEnabled(enabled: Boolean) {
        isSoundEnabled = enabled
        // Only later effects are affected; an effect already playing runs to its end.
        settingsManager.isSoundEnabled = enabled
    }
    
    fun release() {
        stopBackgroundMusic()
        soundEffectPlayer?.release()
        soundEffectPlayer = null
    }
    
    /**
     * Each helper passes a name that getAudioResource maps to its own resource.
     */
    fun playButtonClick() = playSoundEffect("ui_button.mp3")
    fun playPieceMove() = playSoundEffect("start_move_trim.mp3")
    fun playPieceTaken() = playSoundEffect("piece_taken.mp3")
    fun playWin() = playSoundEffect("win.mp3")
    fun playLose() = playSoundEffect("lost.mp3")
    fun playGameStart() = playSoundEffect("start_play.mp3")
    fun playHit() = playSoundEffect("hit.mp3")
    fun playReward() = playSoundEffect("rewarded.mp3")
    fun playSplash() = playSoundEffect("splash.mp3")
    fun playCreateBoard() = playSoundEffect("create_board.mp3")
    
    fun isMusicEnabled(): Boolean = isMusicEnabled
    fun isSoundEnabled(): Boolean = isSoundEnabled
}
