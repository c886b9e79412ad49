/*
 * Defines a closed set of three singleton cases, so an exhaustive when over them needs no else
 * branch.
 */
package data.artist

sealed class VersionStateChanges{
    data object Schedule : VersionStateChanges()
    data object Notifications : VersionStateChanges()
    data object YearData : VersionStateChanges()
}
