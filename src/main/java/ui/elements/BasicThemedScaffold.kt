/*
 * Wraps a Material Scaffold in a shared frame with a themed top bar, a snackbar host and a fixed
 * page background. isDarkMode and activeThemeColor feed two places: the scaffold modifier that
 * colours the status and navigation bars, and getUiColor, which picks the toolbar background. A
 * non-null closeAction adds a navigation icon, and a non-null title resource adds title text.
 * Scaffold and snackbar state are created and remembered here unless the caller passes them in.
 * The content lambda receives the scaffold's inner padding.
 */
package ui.elements

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.navigator.Navigator
import common.getUiColor
import models.customColorsPalette
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import ui.screens.settings.statusNavigationColorsModifier

/**
 * Passing your own snackbarHostState lets code outside this call show snackbars through the host
 * set up below; the remembered default lasts only as long as this call stays in composition.
 */
@Composable
fun BasicThemedScaffold(
    navigator: Navigator,
    title: StringResource?,
    isDarkMode: Boolean,
    activeThemeColor: Color = MaterialTheme.customColorsPalette.pagerBackgroundColor,
    closeIcon: ImageVector = Icons.Filled.Close,
    scaffoldState: ScaffoldState = rememberScaffoldState(),
    snackbarHostState: SnackbarHostState = remember { SnackbarHostState() },
    closeAction: (() -> Unit)?,
    toolbarActions: @Composable RowScope.() -> Unit = {},
    content: @Composable ((PaddingValues) -> Unit),
) {
    // The toolbar colour follows getUiColor, but the page background is always
    // pagerBackgroundColor, whatever activeThemeColor is.
    Scaffold(
        modifier = statusNavigationColorsModifier(isDarkMode, activeThemeColor),
        scaffoldState = scaffoldState,
        topBar = {
            val uiColor = getUiColor(
                currentThemeColor = activeThemeColor,
                darkThemeColor = MaterialTheme.customColorsPalette.toolbarBackground,
                isDarkMode = isDarkMode,
            )

            val navigationIcon: @Composable (() -> Unit)? = if (closeAction != null) {
                {
                    // This lambda is built only when closeAction is non-null, so onClick always
                    // gets a function; otherwise TopAppBar receives null and draws no navigation
                    // icon.
                    IconButton(
                        onClick = closeAction,
                    ) {
                        Icon(
                            imageVector = closeIcon,
                            contentDescription = "",
                            tint = MaterialTheme.customColorsPalette.toolbarIconColors,
                        )
                    }
                }
            } else {
                null
            }

            TopAppBar(
                title = {
                    if (title != null) {
                        // The title slot is always given a lambda, which simply draws nothing when
                        // title is null; the text uses the same colour as the toolbar icons.
                        Text(
                            stringResource(title),
                            color = MaterialTheme.customColorsPalette.toolbarIconColors,
                        )
                    }
                },
                navigationIcon = navigationIcon,
                actions = toolbarActions,
                backgroundColor = uiColor,
                elevation = 0.dp,
            )
        },
        snackbarHost = {
            SnackbarHost(snackbarHostState)
        },
        backgroundColor = MaterialTheme.customColorsPalette.pagerBackgroundColor,
        content = {
            content(it)
        }
    )
}
