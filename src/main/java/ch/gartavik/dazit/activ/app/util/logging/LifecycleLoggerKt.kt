@file:JvmName("LifecycleLoggerKt")

package ch.gartavik.dazit.activ.app.util.logging

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleService

/**
 * While this is false, the logLifecycle extensions create no observer and log nothing.
 */
private val isLoggingEnabled = false

/**
 * The default level is VERBOSE. Call this once per owner, because each call adds another observer.
 */
fun Fragment.logLifecycle(level: Int = Log.VERBOSE) {
    if (isLoggingEnabled) {
        LifecycleLogger(lifecycleOwner = this, level = level)
    }
}

fun AppCompatActivity.logLifecycle(level: Int = Log.VERBOSE) {
    if (isLoggingEnabled) {
        LifecycleLogger(lifecycleOwner = this, level = level)
    }
}

fun LifecycleService.logLifecycle(level: Int = Log.VERBOSE) {
    if (isLoggingEnabled) {
        LifecycleLogger(lifecycleOwner = this, level = level)
    }
}
