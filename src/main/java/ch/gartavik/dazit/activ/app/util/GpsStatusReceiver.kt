/*
 * Turns broadcasts into a plain callback and ignores the intent's action and extras, so whoever
 * registers it decides what it listens to.
 */
package ch.gartavik.dazit.activ.app.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Calls [onChange] for each broadcast it is registered for (GpsStatusLiveData registers it for
 * LocationManager.PROVIDERS_CHANGED_ACTION).
 */
class GpsStatusReceiver(private val onChange: () -> Unit) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) = onChange()
}
