package app.utils

import android.app.Activity
import android.content.Intent

/**
 * Starts this activity's screen afresh: a new instance of the same class is started and this one
 * finishes.
 */
fun Activity.restart() {
    startActivity(Intent(this, this::class.java))
    finish()
}
