/*
 * Holds a performance found by search, its artist list type, and whether searching has finished.
 */
package ui.screens.home

import androidx.compose.runtime.Stable
import models.DisplayPerformance
import unnamed.ArtistListType
import kotlin.reflect.KClass

@Stable
data class SearchedPerformance(
    val displayPerformance: DisplayPerformance,
    val artistListType: KClass<out ArtistListType>,
    val isSearchComplete: Boolean = false
)
