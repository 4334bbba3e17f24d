/*
 * Holds one backend announcement and derives what the UI shows from it: whether maintenance is
 * active now, the window as Swiss local text, and the text for a locale. Both window properties go
 * through parse. A missing bound makes maintenance inactive and leaves that side of the formatted
 * text empty.
 */
package ch.gartavik.dazit.viadi.notification

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.serialization.Serializable

/**
 * An announcement of the backend. maintenanceFrom/maintenanceTo are ISO-8601 times with offset
 * (e.g. 2030-01-01T20:00:00+01:00); texts hold one entry per language.
 */
@Serializable
data class Notification(
    val id: String,
    val applicationID: Int,
    val escalation: Escalation,
    val maintenanceFrom: String? = null,
    val maintenanceTo: String? = null,
    val texts: List<Text> = emptyList(),
) {
    enum class Escalation {
        INFO,
        WARNING,
        ERROR
    }

    @Serializable
    data class Text(
        val language: String,
        val title: String = "",
        val description: String = "",
        val link: String = "",
    )

    /**
     * True while now lies in the maintenance window.
     */
    val isMaintenanceActive: Boolean
        get() {
            // A window with only one bound is never active, since either missing time returns
            // false.
            val from = parse(maintenanceFrom) ?: return false
            val to = parse(maintenanceTo) ?: return false
            val now = Date()
            // Both bounds are inclusive: a now exactly equal to from or to still counts as inside
            // the window.
            return !now.before(from) && !now.after(to)
        }

    /**
     * The maintenance window in Swiss time, e.g. "01.01.2030 20:00 - 02.01.2030 02:00".
     */
    val formattedMaintenanceTimeframe: String
        get() {
            // Europe/Zurich applies Swiss summer time, so 2030-07-01T12:00:00+00:00 formats as
            // 01.07.2030 14:00, while 2030-01-01T20:00:00+01:00 stays at 20:00.
            val format = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ROOT).apply {
                timeZone = TimeZone.getTimeZone("Europe/Zurich")
            }
            val from = parse(maintenanceFrom)?.let { format.format(it) } ?: ""
            val to = parse(maintenanceTo)?.let { format.format(it) } ?: ""
            // With both times missing the result is " - ", never an empty string.
            return "$from - $to"
        }

    /**
     * The text in the locale's language, else the English one, else the first.
     */
    fun determineText(locale: Locale?): Text =
        texts.firstOrNull { it.language == locale?.language }
            ?: texts.firstOrNull { it.language == Locale.ENGLISH.language }
            ?: texts.firstOrNull()
            ?: Text(language = "")

    /**
     * XXX accepts offsets such as +01:00 or Z. A string in any other form makes parse throw
     * ParseException instead of returning null, so only a null value yields null.
     */
    private fun parse(value: String?): Date? =
        value?.let { SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ROOT).parse(it) }
}
