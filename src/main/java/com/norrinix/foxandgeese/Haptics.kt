/*
 * Gives one short vibration of durationMs when the user's vibration setting is on, choosing the
 * vibrator API that the running Android version supports. If getting or using the vibrator throws,
 * the catch falls back to the view's own haptic feedback with the given constant.
 */
package com.norrinix.foxandgeese

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.HapticFeedbackConstants
import android.view.View

/**
 * Centralized haptic helper to trigger vibrations only when user has enabled it in settings.
 * Uses Vibrator/VibratorManager, falling back to view haptic feedback.
 */
object Haptics {
    fun perform(view: View, feedbackConstant: Int = HapticFeedbackConstants.VIRTUAL_KEY, durationMs: Long = 25L) {
        // The setting is read on every call, so a change takes effect on the next press.
        if (!SettingsManager.getInstance(view.context).isVibrationEnabled) return
        val context = view.context.applicationContext
        try {
            // Android 12 and later reach the vibrator through VibratorManager, 8.0 to 11 use the
            // older service with a VibrationEffect, and below 8.0 only the plain duration call
            // exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val vm = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
                val vibrator = vm.defaultVibrator
                vibrator.vibrate(VibrationEffect.createOneShot(durationMs, VibrationEffect.DEFAULT_AMPLITUDE))
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                @Suppress("DEPRECATION")
                val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                vibrator.vibrate(VibrationEffect.createOneShot(durationMs, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                @Suppress("DEPRECATION")
                vibrator.vibrate(durationMs)
            }
        } catch (e: Exception) {
            // Fallback to view haptic feedback if Vibrator not available
            view.performHapticFeedback(feedbackConstant)
        }
    }
}
