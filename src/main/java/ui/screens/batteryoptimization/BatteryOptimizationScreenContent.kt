/*
 * Renders the battery-optimisation screen from the isBatteryOptimized flag. The title and body
 * switch between warning texts and help texts, and the additional-locations message appears in
 * both cases. The flag is only read here. The checker is used only to open the battery settings
 * and OpenOSSettings only to open the OS settings, so the text changes only when the caller
 * recomposes with a new flag. The back button pops the navigator, and the app bar's colour comes
 * from getUiColor for the festival day.
 */
package ui.screens.batteryoptimization

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import cafe.adriel.voyager.navigator.Navigator
import coil3.compose.LocalPlatformContext
import common.getUiColor
import di.BatteryOptimizedChecker
import di.OpenOSSettings
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.battery_optimization_additional_locations_message
import myapplication.shared.generated.resources.battery_optimization_detected_message
import myapplication.shared.generated.resources.battery_optimization_not_optimized_main_message
import myapplication.shared.generated.resources.battery_optimization_not_optimized_sub_message
import myapplication.shared.generated.resources.battery_optimization_optimized_main_message
import myapplication.shared.generated.resources.battery_optimization_optimized_sub_message
import myapplication.shared.generated.resources.battery_optimization_title_help
import myapplication.shared.generated.resources.battery_optimization_title_warning
import org.jetbrains.compose.resources.stringResource
import ui.screens.FestivalDay
import ui.theme.defaultMargin

/**
 * Explains battery optimisation: a warning while it is on, help once it is off, with buttons to the
 * battery and the app settings of the phone.
 */
@Composable
fun BatteryOptimizationScreenContent(
    festivalDay: FestivalDay,
    navigator: Navigator,
    openOSSettings: OpenOSSettings,
    batteryOptimizedChecker: BatteryOptimizedChecker,
    isBatteryOptimized: Boolean,
) {
    // The context is read during composition because CompositionLocal values cannot be read inside
    // the onClick lambda; the second button captures it from here.
    val platformContext = LocalPlatformContext.current
    val textColor = MaterialTheme.customColorsPalette.primaryTextColor
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        stringResource(if (isBatteryOptimized) Res.string.battery_optimization_title_warning else Res.string.battery_optimization_title_help),
                        color = MaterialTheme.customColorsPalette.toolbarIconColors,
                    )
                },
                navigationIcon = { IconButton(onClick = PopNavigator(navigator)) { backIcon() } },
                backgroundColor = getUiColor(festivalDay, MaterialTheme.customColorsPalette.toolbarBackground),
                contentColor = MaterialTheme.customColorsPalette.toolbarIconColors,
            )
        },
        backgroundColor = MaterialTheme.customColorsPalette.primaryBackgroundColor,
    ) {
        // Because the scroll modifier comes before the padding, the margin scrolls together with
        // the messages.
        Column(Modifier.verticalScroll(rememberScrollState()).padding(defaultMargin)) {
            // The optimised branch adds a heading-styled detection line; the other branch has two
            // plain messages.
            if (isBatteryOptimized) {
                Text(stringResource(Res.string.battery_optimization_detected_message), color = textColor, style = MaterialTheme.typography.h6)
                Text(stringResource(Res.string.battery_optimization_optimized_main_message), color = textColor, modifier = Modifier.padding(top = defaultMargin))
                Text(stringResource(Res.string.battery_optimization_optimized_sub_message), color = textColor, modifier = Modifier.padding(top = defaultMargin))
            } else {
                Text(stringResource(Res.string.battery_optimization_not_optimized_main_message), color = textColor)
                Text(stringResource(Res.string.battery_optimization_not_optimized_sub_message), color = textColor, modifier = Modifier.padding(top = defaultMargin))
            }
            // This message sits outside the if, so it shows whichever way the flag is set.
            Text(stringResource(Res.string.battery_optimization_additional_locations_message), color = textColor, modifier = Modifier.padding(top = defaultMargin))
            // Both buttons share one colour set, built once per composition from the untinted
            // toolbarBackground rather than the day colour used by the app bar.
            val buttonColors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.customColorsPalette.toolbarBackground)
            Button(
                onClick = { batteryOptimizedChecker.openBatterySettings() },
                modifier = Modifier.fillMaxWidth().padding(top = defaultMargin),
                colors = buttonColors,
            ) { optimizationButtonText() }
            // Hands the context captured above to OpenOSSettings.
            Button(
                onClick = { openOSSettings.openSettings(platformContext) },
                modifier = Modifier.fillMaxWidth().padding(top = defaultMargin),
                colors = buttonColors,
            ) { settingsButtonText() }
        }
    }
}
