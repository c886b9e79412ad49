/*
 * Picks the theme for a screen and keeps it in step with the clock. ThemedScreen reads the saved
 * dark mode choice and passes it, with the content source and demo flag, to a navigator-scoped
 * HomeViewModel. It then collects that model's dark mode flow. In the Automatic state, a timer
 * waits until the next 8AM or 8PM boundary and bumps a counter, which restarts the timer and
 * triggers a recomposition that re-evaluates the theme.
 */
package ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import cafe.adriel.voyager.koin.getNavigatorScreenModel
import com.russhwolf.settings.Settings
import common.TimeProvider
import common.states.DarkModeState
import di.ContentSource
import kotlinx.coroutines.delay
import kotlinx.datetime.LocalTime
import kotlinx.datetime.TimeZone
import models.AppTheme
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf
import ui.screens.home.HomeViewModel
import ui.screens.home.LocalIsSystemDarkMode

@Composable
fun ThemedScreen(
    contentSource: ContentSource,
    isForceDarkMode: Boolean = false, isDemo:Boolean = false,
    content: @Composable (DarkModeState) -> Unit,
) {
    val settings = koinInject<Settings>()
    val navigator = LocalNavigator.currentOrThrow
    val isSystemDarkMode = LocalIsSystemDarkMode.current

    // Falls back to the Dark key when no choice has been saved.
    val darkModeSetting = settings.getString("darkModeKey",DarkModeState.Dark.key)
    val darkModeSettingState = DarkModeState.getDarkMode(darkModeSetting)

    val toggleDarkModeCounter = remember { mutableStateOf(0) }
    // The parameters lambda is rebuilt only when the setting, source or demo flag changes.
    val parameters = remember(darkModeSettingState, contentSource, isDemo) {
        {
            parametersOf(darkModeSettingState, contentSource, isDemo)
        }
    }
    val screenModel = navigator.getNavigatorScreenModel<HomeViewModel>(parameters = parameters)
        .apply { setIsSystemDarkMode(isSystemDarkMode) }
    val darkMode = screenModel.darkModeFlow.collectAsStateWithLifecycle()

    // This is re-evaluated on each recomposition, so the counter bump alone is enough to flip the
    // theme at the boundary.
    val darkModeActivated = darkMode.value.isDarkMode(isSystemDarkMode, TimeProvider)

    if(darkMode.value is DarkModeState.Automatic){
        // Restarts the timer each time the counter changes
        LaunchedEffect(toggleDarkModeCounter.value) {
            automaticThemeUpdateTimer {
                toggleDarkModeCounter.value++
            }
        }

    }

    // Forcing dark overrides both the theme and the state handed to content, whatever the saved
    // setting.
    AppTheme(darkTheme = if (isForceDarkMode) true else darkModeActivated) {
        content(if (isForceDarkMode) DarkModeState.Dark else darkMode.value)
    }

}

internal suspend fun automaticThemeUpdateTimer(
    onUpdateTheme: () -> Unit
) {
    //Waits until the next switch between light and dark mode at 8AM or 8PM
    var timeUntilSwitch:Long
    val currentTime = TimeProvider.getTime(TimeZone.currentSystemDefault())
    // Hours 8 to 19 count down to 20:00; for example, 19:30 gives 1,800,000 ms.
    if(currentTime.hour in 8..19){
        //time until 8pm
        val endSwitchTime = LocalTime(20, 0, 0, 0).toMillisecondOfDay()
        timeUntilSwitch = endSwitchTime -  currentTime.time.toMillisecondOfDay().toLong()
    } else if(currentTime.hour>=20) {
        //Time until midnight and then add 8 hours until 8am
        val endSwitchTime = LocalTime(23, 59, 59).toMillisecondOfDay().toLong()+1000
        val midnightCountdown = endSwitchTime - currentTime.time.toMillisecondOfDay().toLong()
        // Midnight is 86,400,000 ms, so at 22:00 this gives 7,200,000 plus 28,800,000 plus 1 ms,
        // landing just after 8AM.
        timeUntilSwitch = midnightCountdown + ((60000*60)*8) + 1
    } else {
        //Time until 8am
        val startSwitchTime = LocalTime(8, 0, 0, 0).toMillisecondOfDay().toLong()
        // Hours 0 to 7 count down to 08:00 the same day.
        timeUntilSwitch = startSwitchTime - currentTime.time.toMillisecondOfDay().toLong()
    }
    println("Automatic Dark Mode Change In: $timeUntilSwitch")
    // Suspends until the boundary; cancelling the effect ends the wait without calling
    // onUpdateTheme.
    delay(timeUntilSwitch)
    println("Automatic Dark Mode Change Initiated")
    onUpdateTheme()
}
