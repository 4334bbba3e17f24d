/*
 * Writes and parses timestamps with milliseconds and a numeric offset. Locale.ROOT keeps the
 * output independent of the device language, and the CET zone moves to +02:00 in summer.
 */
package ch.gartavik.dazit.activ.domain

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * The backend's date format, for example 2026-03-01T14:05:09.123+01:00, written in CET.
 */
object CETExactDateTimeFormatter {
    /**
     * A new SimpleDateFormat per access, so no instance is shared between threads.
     */
    val formatter get() =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.ROOT).apply {
            timeZone = TimeZone.getTimeZone("CET")
        }
}
