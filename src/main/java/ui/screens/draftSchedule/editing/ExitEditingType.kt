/*
 * Models how an editing session ends; each variant records whether unsaved changes are discarded,
 * and Delete always discards.
 */
package ui.screens.draftSchedule.editing

sealed class ExitEditingType(open val isDiscardChanges: Boolean) {
    data class Editing(override val isDiscardChanges: Boolean) : ExitEditingType(isDiscardChanges)

    data class Save(override val isDiscardChanges: Boolean) : ExitEditingType(isDiscardChanges)

    data object Delete : ExitEditingType(true)
}
