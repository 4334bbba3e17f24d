package ch.gartavik.dazit.activ.domain

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

object CETStandardDateTimeFormatter {
    /**
     * A getter, so every access builds a new SimpleDateFormat and no instance is shared between
     * threads.
     */
    val formatter get() =
        SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).apply {
            timeZone = TimeZone.getTimeZone("CET")
        }
}
