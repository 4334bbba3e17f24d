/*
 * Maps java.util.Date to and from a string for kotlinx.serialization. Writing always uses
 * CETExactDateTimeFormatter. Reading tries that formatter first, then falls back on failure.
 */
package ch.gartavik.dazit.activ.domain

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object DateSerializer: KSerializer<Date> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("java.util.Date", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Date) {
        encoder.encodeString(CETExactDateTimeFormatter.formatter.format(value))
    }

    override fun deserialize(decoder: Decoder): Date {
        val value = decoder.decodeString()
        return try {
            CETExactDateTimeFormatter.formatter.parse(value)!!
        } catch(e: ParseException) {
            // When the first parse fails, the literal text "null" yields the current time rather
            // than an error. Other text is retried in the format below, and a second
            // ParseException propagates to the caller.
            if (value == "null") {
                Date()
            } else {
                // fall back to dates without a time zone offset
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).parse(value)!!
            }
        }
    }
}
