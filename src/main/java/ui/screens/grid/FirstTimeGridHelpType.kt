/*
 * Two variants, Guest and Admin, which carry no data and are compared by type.
 */
package ui.screens.grid

sealed class FirstTimeGridHelpType {
    data object Guest : FirstTimeGridHelpType()
    data object Admin : FirstTimeGridHelpType()
}
