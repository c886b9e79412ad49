// Stand-in helper for the Firebase stand-ins: turns the values the program hands to Firestore and
// Cloud Functions into JSON trees and back, through kotlinx.serialization.
package standin

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.serializer

object StandInJson {

    private val encoder = Json { encodeDefaults = true }

    /** Stored documents may lack fields or carry extra ones, as documents of a live database do. */
    private val decoder = Json {
        ignoreUnknownKeys = true
        isLenient = true
        explicitNulls = false
        coerceInputValues = true
    }

    fun <T> encode(strategy: SerializationStrategy<T>, value: T): JsonElement =
        normalize(encoder.encodeToJsonElement(strategy, value))

    fun <T> decode(strategy: DeserializationStrategy<T>, element: JsonElement): T =
        decoder.decodeFromJsonElement(strategy, element)

    /** Values of unknown static type: maps, lists, primitives, or objects of @Serializable classes. */
    @Suppress("UNCHECKED_CAST")
    fun encodeAny(value: Any?): JsonElement = when (value) {
        null -> JsonNull
        is JsonElement -> normalize(value)
        is String -> JsonPrimitive(value)
        is Boolean -> JsonPrimitive(value)
        is Number -> normalize(JsonPrimitive(value))
        is Enum<*> -> JsonPrimitive(value.name)
        is Map<*, *> -> JsonObject(value.entries.associate { (k, v) -> k.toString() to encodeAny(v) })
        is Iterable<*> -> JsonArray(value.map { encodeAny(it) })
        is Array<*> -> JsonArray(value.map { encodeAny(it) })
        else -> encode(serializer(value.javaClass) as KSerializer<Any>, value)
    }

    /** Encodes [value] with the serializer of its static type, or by its runtime shape when there is none. */
    fun encodeTyped(strategy: () -> KSerializer<*>, value: Any?): JsonElement {
        if (value == null || value is Map<*, *> || value is Iterable<*> || value is Array<*>) {
            return encodeAny(value)
        }
        val typed = try {
            strategy()
        } catch (_: Exception) {
            null
        }
        @Suppress("UNCHECKED_CAST")
        return if (typed != null) encode(typed as KSerializer<Any?>, value) else encodeAny(value)
    }

    /** JSON has one kind of number: a whole double is kept as a whole number. */
    private fun normalize(element: JsonElement): JsonElement = when (element) {
        is JsonObject -> JsonObject(element.mapValues { normalize(it.value) })
        is JsonArray -> JsonArray(element.map { normalize(it) })
        is JsonPrimitive -> {
            val double = if (element.isString) null else element.doubleOrNull
            // Firestore keeps the double 3.0 apart from the integer 3, but here a whole double
            // within 9e15 becomes a long, so 3.0 is stored as 3.
            if (double != null && element.longOrNull == null && double == Math.rint(double) &&
                Math.abs(double) < 9.0E15
            ) JsonPrimitive(double.toLong()) else element
        }
        JsonNull -> JsonNull
    }

    /**
     * Order of two stored values for the queries: numbers by value, strings, booleans, timestamps by
     * instant; null when they are of different kinds (they never match a range filter).
     */
    fun compare(a: JsonElement?, b: JsonElement?): Int? {
        if (a == null || b == null) return null
        if (LocalStore.isTimestamp(a) && LocalStore.isTimestamp(b)) {
            val left = kotlinx.datetime.Instant.parse((a as JsonObject)[LocalStore.TIMESTAMP_KEY]!!.let { (it as JsonPrimitive).content })
            val right = kotlinx.datetime.Instant.parse((b as JsonObject)[LocalStore.TIMESTAMP_KEY]!!.let { (it as JsonPrimitive).content })
            return left.compareTo(right)
        }
        if (a !is JsonPrimitive || b !is JsonPrimitive || a is JsonNull || b is JsonNull) return null
        // Strings compare by UTF-16 units here, while Firestore orders them by UTF-8 bytes.
        if (a.isString && b.isString) return a.content.compareTo(b.content)
        if (a.isString || b.isString) return null
        val x = a.doubleOrNull
        val y = b.doubleOrNull
        if (x != null && y != null) return x.compareTo(y)
        val p = a.content.toBooleanStrictOrNull()
        val q = b.content.toBooleanStrictOrNull()
        if (p != null && q != null) return p.compareTo(q)
        return null
    }
}
