package ch.gartavik.dazit.activ.domain

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

object CETStandardDateTimeFormatter {
    /**
     * Date and time in CET; a getter, so every access builds a new SimpleDateFormat.
     */
    val formatter get() =
        SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).apply {
            timeZone = TimeZone.getTimeZone("CET")
        }
}
