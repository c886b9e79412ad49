package ui.screens.accountoverview.event

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.navigator.NavigatorDisposeBehavior
import com.russhwolf.settings.Settings
import data.account.model.Account
import data.account.model.EventReference
import di.KmmBackHandler
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.app_name
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import ui.screens.accountoverview.account.headerFontSize
import ui.theme.defaultMargin
import ui.theme.doubleDefaultMargin
import ui.theme.quarterDefaultMargin

/**
 * The content for the account app preview screen. It shows the account app in a vertical box centered narrow pager or on
 * the side panel when the screen is wide enough.
 *
 * @param isMultiPane Flag to trigger the large screen content.
 * @param eventReference The reference of the event for which the screen needs to be displayed showing the account app
 * preview.
 * @param account The account reference to display the account app preview for the selected event.
 * @param screen The screen for the preview.
 * @param title The title to show at the top of the screen.
 * @param additionalHeaderContent Additional content to show on the header part below the title.
 * @param onBackPressed Call this function when the back button is clicked.
 */
@Composable
fun AccountAppPreviewScreen(
    isMultiPane: Boolean,
    eventReference: EventReference,
    account: Account,
    screen: Screen,
    title: String,
    additionalHeaderContent: @Composable () -> Unit,
    onBackPressed: () -> Unit
) {
    // The system back action is only handled here in the single pane layout.
    KmmBackHandler(!isMultiPane, onBackPressed)
    // These writes run during composition, so they repeat on every recomposition. They also happen
    // before the nested Navigator below is composed, so its screens can read the selected event
    // and account from Settings.
    val settings = koinInject<Settings>()
    settings.putString("activeEventSelectedKey", eventReference.eventId)
    settings.putString("activeAccount", account.accountId)
    Column(
        modifier = Modifier.fillMaxSize().background(color = MaterialTheme.customColorsPalette.artistBackgroundColor),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        TopAppBar(
            title = {
                if (isMultiPane) {
                    AvocadoText()
                } else {
                    Text(
                        text = title,
                        color = MaterialTheme.customColorsPalette.toolbarIconColors
                    )
                }
            },
            navigationIcon = if (isMultiPane) {
                // No back button in the multi-pane layout, which matches the back handler being
                // disabled there.
                null
            } else {
                {
                    IconButton(onClick = onBackPressed) {
                        Icon(
                            imageVector = Icons.Filled.ArrowBack,
                            contentDescription = null,
                            tint = MaterialTheme.customColorsPalette.toolbarIconColors
                        )
                    }
                }
            },
            backgroundColor = if (isMultiPane) MaterialTheme.customColorsPalette.toolbarBackground else {
                MaterialTheme.customColorsPalette.pagerBackgroundColor
            }
        )
        // In the multi-pane layout the toolbar shows AvocadoText, so the title and extra header
        // content move below it.
        if (isMultiPane) {
            Spacer(modifier = Modifier.height(defaultMargin))
            Text(
                text = title,
                modifier = Modifier.padding(horizontal = defaultMargin),
                color = MaterialTheme.customColorsPalette.primaryTextColor,
                fontSize = headerFontSize
            )
            Spacer(modifier = Modifier.height(quarterDefaultMargin))
            // The additional header content is shown only in the multi-pane layout and never in
            // the single pane one.
            additionalHeaderContent()
        }
        Column(
            modifier = if (isMultiPane) {
                // Padding comes before the border, so the border sits inset by
                // doubleDefaultMargin. Clipping comes after it, so the pager content stays inside
                // the 460 by at most 800 dp frame.
                Modifier
                    .width(460.dp)
                    .heightIn(max = 800.dp)
                    .padding(doubleDefaultMargin)
                    .border(width = 1.dp, color = MaterialTheme.customColorsPalette.pagerBackgroundColor)
                    .clipToBounds()
            } else {
                Modifier.fillMaxSize()
            },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // This nested Navigator keeps its own back stack, separate from the parent's. When it
            // leaves composition, its steps and any navigators nested inside it are disposed too.
            Navigator(
                screen = screen,
                disposeBehavior = NavigatorDisposeBehavior(
                    disposeNestedNavigators = true,
                    disposeSteps = true
                )
            )
        }
    }
}

/**
 * The app's name, shown as the toolbar title of the preview in the multi-pane layout.
 */
@Composable
private fun AvocadoText() {
    Text(
        text = stringResource(Res.string.app_name),
        color = MaterialTheme.customColorsPalette.toolbarIconColors
    )
}
