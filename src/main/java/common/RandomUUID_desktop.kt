/*
 * Returns a new random version 4 UUID as its 36-character hyphenated string.
 */
package common

import java.util.UUID

fun randomUUID(): String {
    return UUID.randomUUID().toString()
}
