package ch.gartavik.dazit.activ.app.util

import android.content.Context
import android.provider.Settings
import timber.log.Timber

object DeviceSettings {

    fun isDataRoamingEnabled(context: Context): Boolean =
        try {
            // A value of 1 means enabled. Any failure, including a missing setting, is logged and
            // treated as disabled.
            Settings.Global.getInt(context.contentResolver, Settings.Global.DATA_ROAMING) == 1
        } catch (throwable: Throwable) {
            Timber.w(throwable, "Get roaming setting failed")
            false
        }

    /**
     * Returns true if executed from a SDK test environment
     * It tries to load a common class from the test SDK.
     * If it's available it's considered a test environment.
     */
    fun isAndroidTestEnvironment(): Boolean {
        return try {
            Class.forName("androidx.test.ext.junit.rules.ActivityScenarioRule")
            true
        } catch (e: Exception) {
            false
        }
    }
}
