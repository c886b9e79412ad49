/*
 * Draws a tab bar whose named tabs each have a color, and picks that color scheme from the
 * dark-mode flag. In light mode the selected tab's color tints the whole bar and the indicator
 * uses the toolbar icon color. In dark mode the bar uses the toolbar background and the indicator
 * takes the tab's color. ColoredPagingTabBar builds the indicator and tab lambdas and passes them
 * to TabRowOrScrollingTabRow, which chooses a fixed or scrolling row by tab count. PagerIndicator
 * paints the solid underline that the indicator places under the selected tab.
 */
package ui.screens.stages.tabs

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TabPosition
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.ScrollableTabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import models.customColorsPalette
import ui.theme.halfDefaultMargin

@Composable
fun ColoredPagingTabBar(
    selectedIndex: Int,
    isDarkMode: Boolean,
    nameList: List<String>,
    colorList: List<Color>,
    tabsBeforeScrolling: Int = 4,
    onTabClicked: (Int) -> Unit,
) {
    // This is set once from colorList[selectedIndex], so selectedIndex must be a valid colorList
    // index. The indicator lambda then updates it, and the new color reaches backgroundColor on a
    // later recomposition.
    var barColor by remember { mutableStateOf(colorList[selectedIndex]) }

    val backgroundColor =
        if (isDarkMode) {
            MaterialTheme.customColorsPalette.toolbarBackground
        } else {
            barColor
        }

    println("Selected Index: $selectedIndex")

    // When nameList stops being equal to the previous list, the row is torn down and rebuilt,
    // which resets its internal state such as scroll position.
    key(nameList) {
        // The choice between a fixed and a scrolling row counts colorList entries, while the tabs
        // drawn come from nameList.
        TabRowOrScrollingTabRow(
            backgroundColor = backgroundColor,
            selectedIndex = selectedIndex,
            tabCount = colorList.size,
            tabsBeforeScrolling = tabsBeforeScrolling,
            indicator = { tabPositions ->
                // Assign new barColor directly
                barColor = colorList[selectedIndex]

                val color =
                    if (isDarkMode) {
                        // The dark bar is neutral, so the tab's own color shows up on the
                        // indicator instead.
                        colorList[selectedIndex]
                    } else {
                        MaterialTheme.customColorsPalette.toolbarIconColors
                    }

                PagerIndicator(
                    modifier = with(TabRowDefaults) { Modifier.tabIndicatorOffset(tabPositions[selectedIndex]) },
                    height = halfDefaultMargin,
                    color = color,
                )
            },
            tabs = {
                nameList.forEachIndexed { index, name ->
                    ColoredTab(name, index, selectedIndex == index, onTabClicked)
                }
            },
        )
    }
}


@Composable
fun TabRowOrScrollingTabRow(
    backgroundColor: Color,
    selectedIndex: Int,
    tabCount: Int,
    tabsBeforeScrolling: Int,
    indicator: @Composable (List<TabPosition>) -> Unit,
    tabs: @Composable () -> Unit,
) {
    // With the default of 4, four tabs share the full width, while five tabs switch to a scrolling
    // row with no edge padding; both variants are 56dp tall and have no divider.
    if (tabCount <= tabsBeforeScrolling) {
        TabRow(
            selectedTabIndex = selectedIndex,
            modifier = Modifier.fillMaxWidth().height(56.dp),
            backgroundColor = backgroundColor,
            indicator = indicator,
            divider = {},
            tabs = tabs,
        )
    } else {
        ScrollableTabRow(
            selectedTabIndex = selectedIndex,
            modifier = Modifier.height(56.dp),
            backgroundColor = backgroundColor,
            edgePadding = 0.dp,
            indicator = indicator,
            divider = {},
            tabs = tabs,
        )
    }
}


@Composable
fun PagerIndicator(
    modifier: Modifier = Modifier,
    height: Dp,
    color: Color,
) {
    Box(
        modifier = modifier
            .height(height)
            .drawBehind {
                // With no size given, the rectangle fills the whole Box, whose width comes from
                // the tab offset modifier and whose height comes from the height parameter.
                drawRect(color)
            },
    )
}
