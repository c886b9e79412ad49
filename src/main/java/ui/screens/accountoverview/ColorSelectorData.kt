/*
 * Holds an index and a value of any type together as one immutable pair.
 */
package ui.screens.accountoverview

data class ColorSelectorData<T>(
    val editingIndex: Int,
    val data: T,
)
