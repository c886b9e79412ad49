/*
 * Requires any implementer to expose a name string and a key string.
 */
package ui.screens.settings

interface ReOrderable {
    val name: String
    val key: String
}
