/*
 * Defines the closed set of bottom navigation destinations, each a singleton carrying a settings
 * key, a localized title resource, an icon, a numeric position and its matching AppScreens value.
 * The companion lookups turn a stored key or a numeric index back into a destination, falling back
 * to a default when nothing matches. Route strings resolve to MyTab instances through tabFromKey.
 * Each destination is also mapped to its MyTab, so a selection read from settings or from an index
 * can be turned into the tab to show.
 */
package unnamed

import org.jetbrains.compose.resources.ExperimentalResourceApi
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Grid4x4
import androidx.compose.material.icons.filled.House
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Map
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.SortByAlpha
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.ui.graphics.vector.ImageVector

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.screen_title_artists
import myapplication.shared.generated.resources.screen_title_favorites
import myapplication.shared.generated.resources.screen_title_grid
import myapplication.shared.generated.resources.screen_title_info
import myapplication.shared.generated.resources.screen_title_map
import myapplication.shared.generated.resources.screen_title_notifications
import myapplication.shared.generated.resources.screen_title_stage
import myapplication.shared.generated.resources.screen_title_time

import org.jetbrains.compose.resources.StringResource

import ui.screens.MyTab
import ui.screens.artists.ArtistTab
import ui.screens.eventinfo.InfoTab
import ui.screens.eventnotificationscreen.NotificationTab
import ui.screens.favorites.MyScheduleTab
import ui.screens.grid.GridTab
import ui.screens.mapscreen.MapTab
import ui.screens.stages.StageTab
import ui.screens.time.TimeTab

/**
 * The key is what fromSettingKey compares against, and voyagerIndex is the number fromIndex maps
 * back to the same object. Changing either value on a destination therefore needs the matching
 * branch in the companion changed too, or lookups will land on the fallback.
 */
@Immutable
sealed class BottomNavigationScreens(
    val key: String,
    val title: StringResource,
    val icon: ImageVector,
    val voyagerIndex: UShort,
    val appScreens: AppScreens,
) {

    @StabilityInferred(parameters = 1)
    data object Time : BottomNavigationScreens(
        key = "Time",
        title = Res.string.screen_title_time,
        icon = Icons.Filled.Schedule,
        voyagerIndex = 0u,
        appScreens = AppScreens.Time
    )

    /**
     * The key "Stage" differs from the object name. Lookups compare the key string, so a stored
     * "StageList" would not match and would fall back to Grid.
     */
    @StabilityInferred(parameters = 1)
    data object StageList : BottomNavigationScreens(
        key = "Stage",
        title = Res.string.screen_title_stage,
        icon = Icons.Filled.House,
        voyagerIndex = 1u,
        appScreens = AppScreens.StageList
    )

    @StabilityInferred(parameters = 1)
    data object Grid : BottomNavigationScreens(
        key = "Grid",
        title = Res.string.screen_title_grid,
        icon = Icons.Filled.Grid4x4,
        voyagerIndex = 2u,
        appScreens = AppScreens.Grid
    )

    @StabilityInferred(parameters = 1)
    data object ArtistList : BottomNavigationScreens(
        key = "Artist",
        title = Res.string.screen_title_artists,
        icon = Icons.Filled.SortByAlpha,
        voyagerIndex = 3u,
        appScreens = AppScreens.ArtistList
    )

    @StabilityInferred(parameters = 1)
    data object MySchedule : BottomNavigationScreens(
        key = "Favorite",
        title = Res.string.screen_title_favorites,
        icon = Icons.Filled.Favorite,
        voyagerIndex = 4u,
        appScreens = AppScreens.MySchedule
    )

    @StabilityInferred(parameters = 1)
    data object Info : BottomNavigationScreens(
        key = "Info",
        title = Res.string.screen_title_info,
        icon = Icons.Filled.Info,
        voyagerIndex = 5u,
        appScreens = AppScreens.Info
    )

    @StabilityInferred(parameters = 1)
    data object Map : BottomNavigationScreens(
        key = "Map",
        title = Res.string.screen_title_map,
        icon = Icons.Filled.Map,
        voyagerIndex = 6u,
        appScreens = AppScreens.Map
    )

    @StabilityInferred(parameters = 1)
    data object Notifications : BottomNavigationScreens(
        key = "Notifications",
        title = Res.string.screen_title_notifications,
        icon = Icons.Filled.Notifications,
        voyagerIndex = 7u,
        appScreens = AppScreens.Notifications
    )

    companion object {
        // Compares the stored string with each destination's key. The seven destinations listed
        // here, Time through Map, resolve to themselves. Any other string, including an empty one,
        // yields Grid, so a missing or corrupt setting still gives a usable screen.
        fun fromSettingKey(key: String): BottomNavigationScreens {
            return when (key) {
                Time.key -> Time
                StageList.key -> StageList
                Grid.key -> Grid
                ArtistList.key -> ArtistList
                MySchedule.key -> MySchedule
                Info.key -> Info
                Map.key -> Map
                else -> Grid
            }
        }

        // UShort widens to an Int in the range 0 to 65535. Values 0 through 7 match the
        // voyagerIndex given to each object, so 3u returns ArtistList. Any larger value, such as
        // 9u, returns Time rather than throwing.
        fun fromIndex(index: UShort): BottomNavigationScreens {
            return when (index.toInt()) {
                0 -> Time
                1 -> StageList
                2 -> Grid
                3 -> ArtistList
                4 -> MySchedule
                5 -> Info
                6 -> Map
                7 -> Notifications
                else -> Time
            }
        }

        @OptIn(ExperimentalResourceApi::class)
        fun tabFromKey(route: String): MyTab {
            return when (route) {
                TimeTab.key -> TimeTab
                StageTab.key -> StageTab
                ArtistTab.key -> ArtistTab
                MyScheduleTab.key -> MyScheduleTab
                GridTab.key -> GridTab
                else -> TimeTab
            }
        }
    }

    @OptIn(ExperimentalResourceApi::class)
    fun toTab() : MyTab {
        return when(this) {
            Time -> TimeTab
            StageList -> StageTab
            Grid -> GridTab
            ArtistList -> ArtistTab
            MySchedule -> MyScheduleTab
            Info -> InfoTab
            Map -> MapTab
            Notifications -> NotificationTab
        }
    }

}
