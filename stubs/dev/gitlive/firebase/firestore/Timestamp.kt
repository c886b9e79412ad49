// Stand-in for the Firestore Timestamp type of the GitLive Firebase SDK (dev.gitlive.firebase.firestore):
// a point in time kept in the local store as {"@timestamp": "<ISO-8601 instant>"}.
package dev.gitlive.firebase.firestore

import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import standin.LocalStore

/**
 * This constructor takes any seconds and nanoseconds, while Firestore's Timestamp rejects
 * nanoseconds outside 0 to 999,999,999 and seconds outside its supported range of years 1 to 9999.
 */
@Serializable(with = TimestampSerializer::class)
data class Timestamp(val seconds: Long, val nanoseconds: Int) {
    companion object {
        fun now(): Timestamp = Clock.System.now().let { Timestamp(it.epochSeconds, it.nanosecondsOfSecond) }
    }
}

fun Timestamp.Companion.fromMilliseconds(milliseconds: Long): Timestamp =
    Instant.fromEpochMilliseconds(milliseconds).let { Timestamp(it.epochSeconds, it.nanosecondsOfSecond) }

fun Timestamp.toMilliseconds(): Long = seconds * 1000 + nanoseconds / 1_000_000

object TimestampSerializer : KSerializer<Timestamp> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("Timestamp") {
        element<String>(LocalStore.TIMESTAMP_KEY)
    }

    override fun serialize(encoder: Encoder, value: Timestamp) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, Instant.fromEpochSeconds(value.seconds, value.nanoseconds).toString())
        }
    }

    override fun deserialize(decoder: Decoder): Timestamp = decoder.decodeStructure(descriptor) {
        var text: String? = null
        while (true) {
            when (val index = decodeElementIndex(descriptor)) {
                0 -> text = decodeStringElement(descriptor, 0)
                CompositeDecoder.DECODE_DONE -> break
                else -> throw SerializationException("Unexpected index $index in a Timestamp")
            }
        }
        val instant = Instant.parse(text ?: throw SerializationException("Not a Timestamp"))
        Timestamp(instant.epochSeconds, instant.nanosecondsOfSecond)
    }
}

/** How pending server timestamps are read; every write of the local store is final, so none are pending. */
enum class ServerTimestampBehavior { ESTIMATE, NONE }
