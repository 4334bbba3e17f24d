/*
 * Writes a Timber line for each lifecycle event of an activity, fragment or service, tagged with
 * the owner's class name. A LifecycleLogger registers itself with the owner's lifecycle on
 * construction, so creating one is all a caller does. The extension functions create one only
 * while isLoggingEnabled is true.
 */
package ch.gartavik.dazit.activ.app.util.logging

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.OnLifecycleEvent

import timber.log.Timber

class LifecycleLogger(
    lifecycleOwner: LifecycleOwner,
    level: Int,
) : LifecycleObserver {

    /**
     * The simple class name keeps lines from different owners apart, e.g. LIFECYCLE MainActivity.
     */
    private val tag = "LIFECYCLE ${lifecycleOwner.javaClass.simpleName}"
    /**
     * The level is chosen once at construction; any value other than the five listed levels, such
     * as Log.ASSERT, logs as verbose.
     */
    private val log: (String) -> Unit = when (level) {
        Log.VERBOSE -> { message -> Timber.tag(tag).v(message) }
        Log.DEBUG -> { message -> Timber.tag(tag).d(message) }
        Log.INFO -> { message -> Timber.tag(tag).i(message) }
        Log.WARN -> { message -> Timber.tag(tag).w(message) }
        Log.ERROR -> { message -> Timber.tag(tag).e(message) }
        else -> { message -> Timber.tag(tag).v(message) }
    }

    init {
        // Registering in init ties the observer to the owner's lifecycle, so the caller keeps no
        // reference to it.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreateEvent() {
        log("onCreate()")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStartEvent() {
        log("onStart()")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResumeEvent() {
        log("onResume()")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPauseEvent() {
        log("onPause()")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStopEvent() {
        log("onStop()")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroyEvent() {
        log("onDestroy()")
    }

}

/**
 * While this is false, every logLifecycle call below returns without creating a logger.
 */
private val isLoggingEnabled = false

/**
 * Call this once per owner, because each call adds another observer and so another set of lines.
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
