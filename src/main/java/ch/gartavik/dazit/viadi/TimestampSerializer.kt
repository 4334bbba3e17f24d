/*
 * Round-trips a Date through a single long of epoch milliseconds, so no precision is lost and the
 * JSON form is a plain number.
 */
package ch.gartavik.dazit.viadi

import java.util.Date
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Stores a Date as its milliseconds since the epoch.
 */
internal object TimestampSerializer : KSerializer<Date> {
    /**
     * The serial name must be unique among descriptors. LONG tells formats to expect a number.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("ch.gartavik.dazit.viadi.Timestamp", PrimitiveKind.LONG)

    override fun serialize(encoder: Encoder, value: Date) = encoder.encodeLong(value.time)

    override fun deserialize(decoder: Decoder): Date = Date(decoder.decodeLong())
}
