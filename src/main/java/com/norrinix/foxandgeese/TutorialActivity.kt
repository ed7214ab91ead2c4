/*
 * Inflates the tutorial layout when created; the activity keeps no state and adds no handlers of
 * its own.
 */
package com.norrinix.foxandgeese

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Shows the rules; back closes it.
 */
class TutorialActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tutorial)
    }
}
