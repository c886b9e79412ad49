/*
 * Defines the five bottom-navigation destinations as a closed set of singletons, each pairing a
 * settings key, a title resource, an icon, a numeric index and an AppScreens value. Lookups in the
 * companion turn a stored key string, an index or a tab route back into a destination or tab, and
 * toTab maps a destination to its MyTab. Every lookup falls back to Time or TimeTab when nothing
 * matches, so a stale or unknown stored value still gives a usable tab.
 */
package unnamed

import org.jetbrains.compose.resources.ExperimentalResourceApi
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Grid4x4
import androidx.compose.material.icons.filled.House
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.SortByAlpha
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.vector.ImageVector

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.screen_title_artists
import myapplication.shared.generated.resources.screen_title_favorites
import myapplication.shared.generated.resources.screen_title_grid
import myapplication.shared.generated.resources.screen_title_stage
import myapplication.shared.generated.resources.screen_title_time

import org.jetbrains.compose.resources.StringResource

import ui.screens.MyTab
import ui.screens.artists.ArtistTab
import ui.screens.favorites.MyScheduleTab
import ui.screens.grid.GridTab
import ui.screens.stages.StageTab
import ui.screens.time.TimeTab

/**
 * key is the string fromSettingKey compares against, and voyagerIndex is the number fromIndex
 * compares against; as declared, the indices run 0u to 4u with no repeats.
 */
@Immutable
sealed class DraftBottomNavigationScreens(
    val key: String,
    val title: StringResource,
    val icon: ImageVector,
    val voyagerIndex: UShort,
    val appScreens: AppScreens,
) {

    /**
     * Time is also the default that all three companion lookups return for unmatched input.
     */
    data object Time : DraftBottomNavigationScreens(
        key = "Time",
        title = Res.string.screen_title_time,
        icon = Icons.Filled.Schedule,
        voyagerIndex = 0u,
        appScreens = AppScreens.Time,
    )

    data object StageList : DraftBottomNavigationScreens(
        key = "Stage",
        title = Res.string.screen_title_stage,
        icon = Icons.Filled.House,
        voyagerIndex = 1u,
        appScreens = AppScreens.StageList,
    )

    data object Grid : DraftBottomNavigationScreens(
        key = "Grid",
        title = Res.string.screen_title_grid,
        icon = Icons.Filled.Grid4x4,
        voyagerIndex = 2u,
        appScreens = AppScreens.Grid,
    )

    data object ArtistList : DraftBottomNavigationScreens(
        key = "Artist",
        title = Res.string.screen_title_artists,
        icon = Icons.Filled.SortByAlpha,
        voyagerIndex = 3u,
        appScreens = AppScreens.ArtistList,
    )

    data object MySchedule : DraftBottomNavigationScreens(
        key = "Favorite",
        title = Res.string.screen_title_favorites,
        icon = Icons.Filled.Favorite,
        voyagerIndex = 4u,
        appScreens = AppScreens.MySchedule,
    )

    companion object {
        /**
         * The match is exact and case-sensitive on key, which differs from the object names:
         * "Stage" gives StageList and "Favorite" gives MySchedule, but "StageList" falls through
         * to Time.
         */
        fun fromSettingKey(key: String) =
            when (key) {
                Time.key -> Time
                StageList.key -> StageList
                Grid.key -> Grid
                ArtistList.key -> ArtistList
                MySchedule.key -> MySchedule
                else -> Time
            }

        /**
         * For example, 4u gives MySchedule, while 5u or any higher value falls through to Time.
         */
        fun fromIndex(index: UShort) =
            when (index) {
                Time.voyagerIndex -> Time
                StageList.voyagerIndex -> StageList
                Grid.voyagerIndex -> Grid
                ArtistList.voyagerIndex -> ArtistList
                MySchedule.voyagerIndex -> MySchedule
                else -> Time
            }

        /**
         * This compares the route against the tabs' own key properties, not the destination keys
         * above.
         */
        @OptIn(ExperimentalResourceApi::class)
        fun tabFromKey(route: String) =
            when (route) {
                TimeTab.key -> TimeTab
                StageTab.key -> StageTab
                ArtistTab.key -> ArtistTab
                MyScheduleTab.key -> MyScheduleTab
                GridTab.key -> GridTab
                else -> TimeTab
            }
    }

    @OptIn(ExperimentalResourceApi::class)
    fun toTab(): MyTab =
        when (this) {
            ArtistList -> ArtistTab
            Grid -> GridTab
            MySchedule -> MyScheduleTab
            StageList -> StageTab
            Time -> TimeTab
        }
}
