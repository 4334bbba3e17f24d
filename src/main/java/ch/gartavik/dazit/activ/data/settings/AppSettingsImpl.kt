/*
 * Persists the app's settings in the default SharedPreferences. Each property reads its own key
 * with a fixed fallback and writes through a one-key edit. Getters go to the preferences on every
 * access and nothing is cached here, so a value written through this class is returned by the next
 * read. The companion object holds the key strings. Renaming a key leaves the old entry unread,
 * and the fallback is returned again.
 */
package ch.gartavik.dazit.activ.data.settings

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import ch.gartavik.dazit.activ.domain.settings.AppSettings
import java.util.Locale

/**
 * Class to Lookup values in SharedPreferences.
 */
class AppSettingsImpl(context: Context) : AppSettings {

    /**
     * These are the app-wide default preferences, so any other code that uses the default file
     * shares these keys.
     */
    private val prefs: SharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Reads -1 until a version has been written.
     */
    override var appVersionAtLastRun: Int
        get() = prefs.getInt(PREF_APP_VERSION_AT_LAST_RUN, -1)
        set(value) = prefs.edit { putInt(PREF_APP_VERSION_AT_LAST_RUN, value) }

    /**
     * The stored value is the locale's language tag; with nothing stored it falls back to
     * Locale.US's, "en-US".
     */
    override var language: Locale
        get() = Locale.forLanguageTag(prefs.getString(PREF_LANGUAGE, Locale.US.toLanguageTag())!!)
        set(value) = prefs.edit { putString(PREF_LANGUAGE, value.toLanguageTag()) }

    /**
     * The default is true, so the tutorial is shown until it is set to false.
     */
    override var showTutorial: Boolean
        get() = prefs.getBoolean(PREF_SHOW_TUTORIAL, true)
        set(value) = prefs.edit { putBoolean(PREF_SHOW_TUTORIAL, value) }

    override var neverAskAgainLocationPermission: Boolean
        get() = prefs.getBoolean(PREF_NEVER_ASK_AGAIN_LOCATION_PERMISSION, false)
        set(value) = prefs.edit { putBoolean(PREF_NEVER_ASK_AGAIN_LOCATION_PERMISSION, value) }

    /**
     * The default is true, so a refresh is requested on first run until something clears the flag.
     */
    override var refreshGeofencesAndCustomsOffices: Boolean
        get() = prefs.getBoolean(PREFS_REFRESH_GEOFENCES_AND_CUSTOMS_OFFICES, true)
        set(value) = prefs.edit { putBoolean(PREFS_REFRESH_GEOFENCES_AND_CUSTOMS_OFFICES, value) }

    /**
     * Reporting is opt-in: it stays false until set.
     */
    override var reportingAllowed: Boolean
        get() = prefs.getBoolean(PREF_REPORTING_ALLOWED, false)
        set(value) = prefs.edit { putBoolean(PREF_REPORTING_ALLOWED, value) }

    override var privacyNoticeShown: Boolean
        get() = prefs.getBoolean(PREF_PRIVACY_NOTICE_SHOWN, false)
        set(value) = prefs.edit { putBoolean(PREF_PRIVACY_NOTICE_SHOWN, value) }

    /**
     * Like the geofence flag, this starts true so that the first run triggers a refresh.
     */
    override var refreshNotifications: Boolean
        get() = prefs.getBoolean(PREF_REFRESH_NOTIFICATIONS, true)
        set(value) = prefs.edit { putBoolean(PREF_REFRESH_NOTIFICATIONS, value) }

    override var maintenanceNotificationsAllowed: Boolean
        get() = prefs.getBoolean(PREF_MAINTENANCE_NOTIFICATIONS_ALLOWED, false)
        set(value) = prefs.edit { putBoolean(PREF_MAINTENANCE_NOTIFICATIONS_ALLOWED, value) }

    override var notificationsNoticeShown: Boolean
        get() = prefs.getBoolean(PREF_NOTIFICATIONS_NOTICE_SHOWN, false)
        set(value) = prefs.edit { putBoolean(PREF_NOTIFICATIONS_NOTICE_SHOWN, value) }

    /**
     * An empty string stands for no id. The elvis also turns a null from getString into an empty
     * string. AccountIdSettingsImpl treats a blank id as missing and creates a new one.
     */
    override var accountId: String
        get() = prefs.getString(PREF_ACCOUNT_ID, "") ?: ""
        set(value) = prefs.edit { putString(PREF_ACCOUNT_ID, value) }

    /**
     * Key names as stored on the device; changing one orphans the existing value.
     */
    private companion object {
        private const val PREF_LANGUAGE = "language"
        private const val PREF_APP_VERSION_AT_LAST_RUN = "app_version_at_last_run"
        private const val PREF_SHOW_TUTORIAL = "show_tutorial"
        private const val PREF_NEVER_ASK_AGAIN_LOCATION_PERMISSION =
                "never_ask_again_location_permission"
        private const val PREFS_REFRESH_GEOFENCES_AND_CUSTOMS_OFFICES =
                "refresh_geofences_and_customs_offices"
        private const val PREF_REPORTING_ALLOWED = "reporting_allowed"
        private const val PREF_PRIVACY_NOTICE_SHOWN = "privacy_notice_shown"
        private const val PREF_REFRESH_NOTIFICATIONS = "refresh_notifications"
        private const val PREF_MAINTENANCE_NOTIFICATIONS_ALLOWED =
                "maintenance_notifications_allowed"
        private const val PREF_NOTIFICATIONS_NOTICE_SHOWN = "notifications_notice_shown"
        private const val PREF_ACCOUNT_ID = "account_id"
    }
}
