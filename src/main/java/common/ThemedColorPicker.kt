/*
 * Returns the dark color when dark mode is on, otherwise the theme color. The FestivalDay overload
 * takes both the mode and the theme color from the day.
 */
package common

import androidx.compose.ui.graphics.Color

import ui.screens.FestivalDay

fun getUiColor(
    currentThemeColor: Color,
    darkThemeColor: Color,
    isDarkMode: Boolean
) = when (isDarkMode) {
    true -> darkThemeColor
    false -> currentThemeColor
}

fun getUiColor(
    festivalDay: FestivalDay,
    darkThemeColor: Color
) = when (festivalDay.isDarkMode) {
    true -> darkThemeColor
    false -> festivalDay.activeThemeColor
}
