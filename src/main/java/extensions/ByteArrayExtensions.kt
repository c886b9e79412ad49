package extensions

import kotlinx.io.Buffer
import kotlinx.io.Source

fun ByteArray.asSource(): Source {
    // Create a Source that reads from the given ByteArray
    return Buffer().apply { write(this@asSource) }
}
