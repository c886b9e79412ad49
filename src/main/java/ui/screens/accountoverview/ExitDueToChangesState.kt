/*
 * Four singleton states for exiting due to changes; a when over them needs no else branch.
 */
package ui.screens.accountoverview

sealed class ExitDueToChangesState {
    object None : ExitDueToChangesState()
    object Dialog : ExitDueToChangesState()
    object ShowHelp : ExitDueToChangesState()
    object Processing: ExitDueToChangesState()
}
