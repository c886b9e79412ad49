// Stands in for kotlin-dsv (dev.sargunv.kotlindsv), which the registry does not serve: CSV
// writing and reading of flat @Serializable classes through kotlinx.serialization, as the code
// calls it (Csv.encodeToString, Csv.decodeFromSource). One header row of property names, then one
// row per value; fields quoted as RFC 4180 says; a null is an empty cell.
package dev.sargunv.kotlindsv

import kotlinx.io.Source
import kotlinx.io.readString
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationException
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.encoding.AbstractDecoder
import kotlinx.serialization.encoding.AbstractEncoder
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.serializer

object Csv {

    fun <T> encodeToString(serializer: SerializationStrategy<T>, value: List<T>): String {
        val descriptor = serializer.descriptor
        val header = List(descriptor.elementsCount) { descriptor.getElementName(it) }
        return buildString {
            appendRecord(header)
            value.forEach { item ->
                val encoder = RowEncoder(descriptor.elementsCount)
                serializer.serialize(encoder, item)
                appendRecord(encoder.cells.toList())
            }
        }
    }

    inline fun <reified T> encodeToString(value: List<T>): String =
        encodeToString(serializer<T>(), value)

    /** Reads the header and then one value per data row; blank lines are skipped. */
    fun <T> decodeFromSource(deserializer: DeserializationStrategy<T>, source: Source): Sequence<T> {
        val records = parseRecords(source.readString()).filterNot { it.size == 1 && it[0].isEmpty() }
        if (records.isEmpty()) return emptySequence()
        val header = records.first().map { it.trim() }
        val descriptor = deserializer.descriptor
        // element index -> column index (-1: no column, read as null), for the properties the file
        // has a column for and the nullable ones without a default; the rest take their default
        val columns = (0 until descriptor.elementsCount).mapNotNull { element ->
            val column = header.indexOf(descriptor.getElementName(element))
            when {
                column != -1 -> element to column
                descriptor.getElementDescriptor(element).isNullable && !descriptor.isElementOptional(element) -> element to -1
                else -> null
            }
        }
        return records.drop(1).asSequence().mapIndexed { row, record ->
            try {
                deserializer.deserialize(RowDecoder(columns.map { (element, column) ->
                    element to record.getOrElse(column) { "" }
                }))
            } catch (e: SerializationException) {
                throw SerializationException("CSV row ${row + 1}: ${e.message}", e)
            } catch (e: IllegalArgumentException) {
                throw SerializationException("CSV row ${row + 1}: ${e.message}", e)
            }
        }
    }

    inline fun <reified T> decodeFromSource(source: Source): Sequence<T> =
        decodeFromSource(serializer<T>(), source)

    private fun StringBuilder.appendRecord(fields: List<String>) {
        fields.forEachIndexed { index, field ->
            if (index > 0) append(',')
            if (field.any { it == ',' || it == '"' || it == '\n' || it == '\r' }) {
                append('"').append(field.replace("\"", "\"\"")).append('"')
            } else {
                append(field)
            }
        }
        append("\r\n")
    }

    /** Splits CSV text into records of fields; quoted fields may hold commas, quotes and line breaks. */
    internal fun parseRecords(text: String): List<List<String>> {
        val records = mutableListOf<List<String>>()
        var record = mutableListOf<String>()
        val field = StringBuilder()
        var inQuotes = false
        var i = if (text.startsWith('\uFEFF')) 1 else 0
        while (i < text.length) {
            val c = text[i]
            if (inQuotes) {
                if (c == '"') {
                    if (i + 1 < text.length && text[i + 1] == '"') {
                        field.append('"'); i++
                    } else {
                        inQuotes = false
                    }
                } else {
                    field.append(c)
                }
            } else when (c) {
                '"' -> inQuotes = true
                ',' -> { record.add(field.toString()); field.clear() }
                '\r', '\n' -> {
                    if (c == '\r' && i + 1 < text.length && text[i + 1] == '\n') i++
                    record.add(field.toString()); field.clear()
                    records.add(record); record = mutableListOf()
                }
                else -> field.append(c)
            }
            i++
        }
        if (inQuotes) throw SerializationException("CSV ends inside a quoted field")
        if (field.isNotEmpty() || record.isNotEmpty()) {
            record.add(field.toString())
            records.add(record)
        }
        return records
    }
}

private fun SerialDescriptor.checkFlat() {
    if (kind !is PrimitiveKind && kind != SerialKind.ENUM) {
        throw SerializationException("CSV holds only flat rows; '$serialName' cannot be a cell")
    }
}

/** Writes one value's properties into [cells], in declaration order. */
private class RowEncoder(size: Int) : AbstractEncoder() {
    override val serializersModule: SerializersModule = EmptySerializersModule()
    val cells = Array(size) { "" }
    private var depth = 0
    private var current = -1

    override fun beginStructure(descriptor: SerialDescriptor): CompositeEncoder {
        if (depth++ > 0) throw SerializationException("CSV holds only flat rows; '${descriptor.serialName}' is nested")
        return this
    }

    override fun endStructure(descriptor: SerialDescriptor) {
        depth--
    }

    override fun encodeElement(descriptor: SerialDescriptor, index: Int): Boolean {
        descriptor.getElementDescriptor(index).checkFlat()
        current = index
        return true
    }

    override fun encodeValue(value: Any) {
        cells[current] = value.toString()
    }

    override fun encodeNull() {
        cells[current] = ""
    }

    override fun encodeEnum(enumDescriptor: SerialDescriptor, index: Int) {
        cells[current] = enumDescriptor.getElementName(index)
    }
}

/** Reads one value's properties from its row's cells (element index to cell text). */
private class RowDecoder(private val cells: List<Pair<Int, String>>) : AbstractDecoder() {
    override val serializersModule: SerializersModule = EmptySerializersModule()
    private var depth = 0
    private var position = -1

    private val cell: String get() = cells[position].second

    override fun beginStructure(descriptor: SerialDescriptor): CompositeDecoder {
        if (depth++ > 0) throw SerializationException("CSV holds only flat rows; '${descriptor.serialName}' is nested")
        return this
    }

    override fun endStructure(descriptor: SerialDescriptor) {
        depth--
    }

    override fun decodeElementIndex(descriptor: SerialDescriptor): Int {
        position++
        if (position >= cells.size) return CompositeDecoder.DECODE_DONE
        val element = cells[position].first
        descriptor.getElementDescriptor(element).checkFlat()
        return element
    }

    private fun <T> parse(type: String, block: (String) -> T?): T =
        block(cell.trim()) ?: throw SerializationException("'$cell' is not a valid $type")

    override fun decodeNotNullMark(): Boolean = cell.isNotEmpty()
    override fun decodeNull(): Nothing? = null
    override fun decodeString(): String = cell
    override fun decodeChar(): Char = parse("character") { it.singleOrNull() }
    override fun decodeBoolean(): Boolean = parse("boolean") { it.lowercase().toBooleanStrictOrNull() }
    override fun decodeByte(): Byte = parse("number") { it.toByteOrNull() }
    override fun decodeShort(): Short = parse("number") { it.toShortOrNull() }
    override fun decodeInt(): Int = parse("number") { it.toIntOrNull() }
    override fun decodeLong(): Long = parse("number") { it.toLongOrNull() }
    override fun decodeFloat(): Float = parse("number") { it.toFloatOrNull() }
    override fun decodeDouble(): Double = parse("number") { it.toDoubleOrNull() }
    override fun decodeEnum(enumDescriptor: SerialDescriptor): Int =
        parse("value of ${enumDescriptor.serialName}") { value ->
            enumDescriptor.getElementIndex(value).takeIf { it != CompositeDecoder.UNKNOWN_NAME }
        }
}
