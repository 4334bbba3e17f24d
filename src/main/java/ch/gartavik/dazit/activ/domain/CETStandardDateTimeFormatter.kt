/*
 * Formats day.month.year and 24-hour time as seen in CET, summer time included, with a fresh
 * formatter for every read.
 */
package ch.gartavik.dazit.activ.domain

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

object CETStandardDateTimeFormatter {
    /**
     * A new SimpleDateFormat per access, so no instance is shared between threads.
     */
    val formatter get() =
        SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).apply {
            timeZone = TimeZone.getTimeZone("CET")
        }
}
