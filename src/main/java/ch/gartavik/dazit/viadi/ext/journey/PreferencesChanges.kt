/*
 * Turns a preference key into a flow. While the flow is collected, a change listener sends a fresh
 * read whenever that key changes, and cancelling the collection unregisters the listener.
 */
package ch.gartavik.dazit.viadi.ext.journey

import android.content.SharedPreferences
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Emits read() now and again each time key changes in these preferences, whoever writes it.
 */
internal fun <T> SharedPreferences.observeKey(key: String, read: () -> T): Flow<T> = callbackFlow {
    // The preferences hold listeners weakly; this flow keeps the reference until it is closed.
    val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, changedKey ->
        if (changedKey == key) trySend(read())
    }
    registerOnSharedPreferenceChangeListener(listener)
    // Sent after the listener is registered, so a change made between the two steps is not missed.
    trySend(read())
    awaitClose { unregisterOnSharedPreferenceChangeListener(listener) }
}
