package models

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * The app's own colour roles, one palette per theme (OnLightCustomColorsPalette,
 * OnDarkCustomColorsPalette in AppTheme.kt fill them by position, in this order).
 */
@Immutable
data class CustomColorsPalette(
    val pagerBackgroundColor: Color = Color.Unspecified,
    val toolbarBackground: Color = Color.Unspecified,
    val primaryTextColor: Color = Color.Unspecified,
    val secondaryTextColor: Color = Color.Unspecified,
    val genreTextColor: Color = Color.Unspecified,
    val buttonColorOne: Color = Color.Unspecified,
    val artistBackgroundColor: Color = Color.Unspecified,
    val toolbarIconColors: Color = Color.Unspecified,
    val dialogBackground: Color = Color.Unspecified,
    val primaryBackgroundColor: Color = Color.Unspecified,
    val searchResultBackground: Color = Color.Unspecified,
    val selectedTabBackground: Color = Color.Unspecified,
    val drawerScrimColor: Color = Color.Unspecified,
    val strokeColor: Color = Color.Unspecified,
    val rootBackgroundColor: Color = Color.Unspecified,
    val textOnThemeColor: Color = Color.Unspecified,
    val drawerHeaderColor: Color = Color.Unspecified,
    val setSelectorUnselectedBackground: Color = Color.Unspecified,
    val conflictColor: Color = Color.Unspecified,
    val linkBlue: Color = Color.Unspecified,
    val navigationBarBackground: Color = Color.Unspecified,
    val festivalDayDropDownColor: Color = Color.Unspecified,
    val backgroundColor: Color = Color.Unspecified,
    val filterStarColor: Color = Color.Unspecified,
    val warningColor: Color = Color.Unspecified,
    val selectedDateContainerColor: Color = Color.Unspecified,
    val settingsDividerColor: Color = Color.Unspecified,
)
