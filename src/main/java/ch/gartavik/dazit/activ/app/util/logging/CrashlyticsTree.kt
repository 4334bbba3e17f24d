/*
 * A Timber tree whose isLoggable admits only priorities of Log.ERROR and above, so Timber hands
 * just errors and assertions to the log override below.
 */
package ch.gartavik.dazit.activ.app.util.logging

import android.util.Log
import timber.log.Timber

class CrashlyticsTree : Timber.Tree() {
    override fun isLoggable(tag: String?, priority: Int): Boolean {
        return priority >= Log.ERROR
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // Messages are accepted but not forwarded anywhere.
    }
    companion object {

        private const val FLAVOR_PROD = "production"
        private const val FLAVOR_STAGING = "staging"

        private const val FLAVOR_INT = "integration"
        private const val FLAVOR_DEV = "develop"
    }
}
