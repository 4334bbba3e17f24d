/*
 * Saves a chosen language code in private shared preferences and applies it by wrapping a context
 * in a copy of its configuration set to that locale. getCurrentLanguage reads back the language a
 * context actually resolves.
 */
package ch.gartavik.dazit.activ.app

import android.content.Context
import android.content.res.Configuration
import androidx.core.content.edit
import java.util.Locale

/**
 * The language the user chose for the app, kept apart from the device's. Without a choice the
 * device's language is used.
 */
object LanguageManager {

    private const val PREFS_NAME = "language"
    private const val PREF_LANGUAGE = "language"

    /** A context of [base] whose resources resolve in the chosen language. */
    fun setLocale(base: Context): Context {
        val language = base.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getString(PREF_LANGUAGE, null) ?: return base
        val locale = Locale(language)
        // This also changes the process-wide default Locale, which any default-locale formatting
        // in the app then uses.
        Locale.setDefault(locale)
        // The configuration is copied so that base's own stays unchanged; for example, a saved
        // "fr" makes the returned context pick values-fr resources where they exist.
        val configuration = Configuration(base.resources.configuration).apply { setLocale(locale) }
        return base.createConfigurationContext(configuration)
    }

    /** Stores [locale]'s language as the app's; it applies to contexts made by [setLocale] from then on. */
    fun updateLanguage(context: Context, locale: Locale) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit { putString(PREF_LANGUAGE, locale.language) }
    }

    /** The language [context] resolves its resources in, without country. */
    fun getCurrentLanguage(context: Context): Locale =
        Locale(context.resources.configuration.locales[0].language)
}
