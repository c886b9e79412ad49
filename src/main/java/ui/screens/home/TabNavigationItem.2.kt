/*
 * Renders one bottom-navigation entry for a tab inside a Voyager tab navigator, and marks it
 * selected when the navigator's current tab equals the given tab. Icon and label colors depend on
 * dark mode and selection, and an optional small red dot sits at the icon's bottom-end corner. A
 * tap on the notification tab while draft content is shown launches scaffoldAction and does not
 * navigate. Any other tap first reports to the caller and then makes this tab the navigator's
 * current tab.
 */
package ui.screens.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Circle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.navigator.tab.LocalTabNavigator
import com.github.ajalt.colormath.extensions.android.composecolor.toComposeColor
import com.github.ajalt.colormath.model.RGB
import di.ContentSource
import extensions.maxScale
import kotlinx.coroutines.launch
import models.customColorsPalette
import org.jetbrains.compose.resources.ExperimentalResourceApi
import ui.screens.MyTab
import ui.screens.eventnotificationscreen.NotificationTab
import ui.screens.grid.GridTab
import unnamed.BottomNavigationScreens

/**
 * An extension on RowScope so it can sit directly in a bottom navigation row; isUiButtonsEnable
 * becomes the item's enabled flag, so a disabled item ignores taps.
 */
@ExperimentalResourceApi
@Composable
fun RowScope.TabNavigationItem(
    isDarkMode: Boolean,
    activeThemeColor: Color,
    tab: MyTab,
    isUiButtonsEnable: Boolean,
    isShowBadge: Boolean = false,
    isSingleStage: Boolean = false,
    contentSource: ContentSource,
    scaffoldState: ScaffoldState,
    onClick: (wasSelected: Boolean, tabName: BottomNavigationScreens) -> Unit,
) {

    val tabNavigator = LocalTabNavigator.current
    val scope = rememberCoroutineScope()

    val bottomTab = tab.getBottomScreen()

    val isSelected = tabNavigator.current == tab

    // In dark mode the color is white when selected and the palette's secondary text color
    // otherwise; in light mode it is the passed theme color when selected and a fixed hex color
    // otherwise.
    val iconColor = if (isDarkMode) {
        if (isSelected) {
            Color.White
        } else {
            MaterialTheme.customColorsPalette.secondaryTextColor
        }
    } else {
        if (isSelected) activeThemeColor else RGB("#757575").toComposeColor()
    }

    // The keyed remember keeps the same lambda across recompositions until a key changes; for
    // example, a new onClick lambda from the caller rebuilds it.
    val onClickRemember: () -> Unit = remember(contentSource, tab, scope, scaffoldState, onClick, tabNavigator, bottomTab) {
        {
            // Notification tab is not opened while showing draft content
            if (contentSource is ContentSource.Draft && tab is NotificationTab) {
                // The job runs in a scope tied to this composition, so it is cancelled if the item
                // leaves the screen; onClick is not called on this path.
                scope.launch {
                    scaffoldAction(scaffoldState)
                }
            } else {
                // The flag is read before the assignment below, so tapping the active tab passes
                // true and tapping another tab passes false; with the two lines swapped it would
                // always be true.
                onClick.invoke(tabNavigator.current == tab, bottomTab)
                tabNavigator.current = tab
            }
        }
    }

    BottomNavigationItem(
        selected = isSelected,
        onClick = onClickRemember,
        icon = {
            Box {

                // The tab title also serves as the icon's content description.
                Icon(bottomTab.icon, tab.options.title, tint = iconColor)

                if (isShowBadge) {
                    // Because matchParentSize gives the overlay the icon box's size, BottomEnd
                    // alignment puts the dot on the icon's corner.
                    Box(modifier = Modifier.matchParentSize(), contentAlignment = Alignment.BottomEnd) {
                        Icon(Icons.Filled.Circle,  "", modifier = Modifier.size(6.dp), tint = Color.Red)
                    }
                }
            }
        },
        enabled = isUiButtonsEnable,
        label = {
            if (tab is GridTab) {
                // Only GridTab changes its label: with isSingleStage it shows the fixed text
                // "Schedule" instead of its title, and all three branches use the same
                // single-line, ellipsized style.
                if (isSingleStage) {
                    Text(
                        text = "Schedule",
                        color = iconColor,
                        fontSize = 14.sp.maxScale(1.25f),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                } else {

                    Text(
                        text = tab.options.title,
                        color = iconColor,
                        fontSize = 14.sp.maxScale(1.25f),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }

            }else {

                Text(
                    text = tab.options.title,
                    color = iconColor,
                    fontSize = 14.sp.maxScale(1.25f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    )
}
