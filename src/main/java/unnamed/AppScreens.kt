/*
 * Closed set of app destinations, each a stateless data object, so a when over them can be
 * exhaustive.
 */
package unnamed

import androidx.compose.runtime.Immutable

/**
 * Immutable tells Compose these values are stable, so it can skip recomposition when they are
 * unchanged.
 */
@Immutable
sealed class AppScreens {
    data object Info : AppScreens()

    data object Map : AppScreens()

    data object Notifications : AppScreens()

    data object Time : AppScreens()

    data object StageList : AppScreens()

    data object Grid : AppScreens()

    data object ArtistList : AppScreens()

    data object MySchedule : AppScreens()

    data object Settings : AppScreens()

    data object ScheduleEditor : AppScreens()

    data object PerformanceEditor : AppScreens()
}
