/*
 * Defines the four edge drag handles, plus Stop, which wraps any other handle.
 */
package ui.screens.grid

sealed class DragHandle {
    data class Stop(val dragHandle: DragHandle) : DragHandle()
    object Top : DragHandle()
    object Bottom : DragHandle()
    object Left : DragHandle()
    object Right : DragHandle()
}
