/*
 * Renders the screen shown when the account state reports no account. It shows either a demo
 * welcome page that the user must acknowledge, or a prompt to add an account and to sign out or
 * exit the demo. AccountEmptyScreen chooses the content from uiState.isShowDemoDialog and the
 * frame from isMultiPane, then delegates to DemoWelcomeScreen or AccountEmptyScreenContent. Every
 * user action goes back to AccountViewModel through demoDialogSeen, addNewAccount or signOut. The
 * demo acknowledgement flag is plain remembered state inside DemoWelcomeScreen, so it starts
 * unticked whenever that composable enters composition again.
 */
package ui.screens.accountoverview.account

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import di.AppMode
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.*
import org.jetbrains.compose.resources.stringResource
import ui.elements.SpacerHeight
import ui.screens.accountoverview.AccountManagement
import ui.screens.accountoverview.AccountUiState
import ui.screens.accountoverview.AccountViewModel
import ui.theme.defaultMargin
import ui.theme.doubleDefaultMargin
import ui.theme.halfDefaultMargin

/**
 * Picks one of four layouts: demo page or plain content, each in either a multi-pane frame or a
 * single-pane frame. In the multi-pane frame a flat top bar sits above a centred column capped at
 * 600dp, so the content does not stretch across wide windows.
 */
@Composable
fun AccountEmptyScreen(
    isMultiPane: Boolean,
    uiState: AccountUiState.NoAccountFound,
    accountViewModel: AccountViewModel
) {
    // The demo flag takes precedence over everything else. While it is true, only the demo welcome
    // page is composed, so the add-account and sign-out buttons cannot be reached from this
    // screen.
    if (uiState.isShowDemoDialog) {
        Column {
            when (isMultiPane) {
                true -> {
                    // With an empty title and zero elevation, this bar is only a toolbar-coloured
                    // band above the content, with no text, actions or shadow.
                    TopAppBar(
                        title = {},
                        modifier = Modifier.fillMaxWidth(),
                        backgroundColor = MaterialTheme.customColorsPalette.toolbarBackground,
                        elevation = 0.dp
                    )

                    // The outer Box fills the pane and centres the 600dp inner Box horizontally.
                    // The inner Box's TopStart alignment keeps the page at the top of that column
                    // instead of the vertical middle.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(MaterialTheme.customColorsPalette.artistBackgroundColor),
                        contentAlignment = Alignment.Center
                    ) {
                        // Set the maximum width for very large monitors
                        Box(
                            modifier = Modifier
                                .width(600.dp)
                                .fillMaxHeight(),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // Horizontal and bottom padding are double the default margin, while
                            // the top uses only half, since the top bar already separates the page
                            // from the edge.
                            Box(
                                modifier = Modifier
                                    .padding(horizontal = doubleDefaultMargin)
                                    .padding(top = halfDefaultMargin, bottom = doubleDefaultMargin),
                                contentAlignment = Alignment.TopStart
                            ) {
                                DemoWelcomeScreen(
                                    accountViewModel = accountViewModel,
                                    uiState = uiState,
                                    isMultiPane = isMultiPane
                                )
                            }
                        }
                    }
                }

                // The single-pane demo frame adds no padding and no width cap, because
                // DemoWelcomeScreen pads its scroll column and its button horizontally by
                // defaultMargin itself.
                false -> {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(MaterialTheme.customColorsPalette.artistBackgroundColor),
                        contentAlignment = Alignment.TopStart
                    ) {
                        DemoWelcomeScreen(
                            accountViewModel = accountViewModel,
                            uiState = uiState,
                            isMultiPane = isMultiPane
                        )
                    }
                }
            }
        }
    }
    else {
        // This has the same frame structure as the demo branch above, but composes the plain
        // no-account content instead.
        Column {
            when (isMultiPane) {
                true -> {
                    TopAppBar(
                        title = {},
                        modifier = Modifier.fillMaxWidth(),
                        backgroundColor = MaterialTheme.customColorsPalette.toolbarBackground,
                        elevation = 0.dp
                    )

                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(MaterialTheme.customColorsPalette.artistBackgroundColor),
                        contentAlignment = Alignment.Center
                    ) {
                        // Set the maximum width for very large monitors
                        Box(
                            modifier = Modifier
                                .width(600.dp)
                                .fillMaxHeight(),
                            contentAlignment = Alignment.TopStart
                        ) {
                            Box(
                                modifier = Modifier
                                    .padding(horizontal = doubleDefaultMargin)
                                    .padding(top = halfDefaultMargin, bottom = doubleDefaultMargin),
                                contentAlignment = Alignment.TopStart
                            ) {
                                AccountEmptyScreenContent(accountViewModel, uiState)
                            }
                        }
                    }
                }

                false -> {
                    // Unlike the single-pane demo frame, this one adds defaultMargin padding here,
                    // because AccountEmptyScreenContent applies no outer padding of its own.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(MaterialTheme.customColorsPalette.artistBackgroundColor)
                            .padding(defaultMargin),
                        contentAlignment = Alignment.TopStart
                    ) {
                        AccountEmptyScreenContent(accountViewModel, uiState)
                    }
                }
            }
        }
    }

}

/**
 * Lays out a scrollable block of explanatory text above a fixed checkbox row and a continue
 * button. The button stays disabled until the checkbox is ticked. Clicking it hands the current
 * uiState to accountViewModel.demoDialogSeen, which is the only way this page reports back.
 */
@Composable
fun DemoWelcomeScreen(
    accountViewModel: AccountViewModel,
    uiState: AccountUiState.NoAccountFound,
    isMultiPane: Boolean
) {
    // Three text sizes form the page hierarchy: 24sp for the single title, 20sp for the section
    // headings and 16sp for the body paragraphs.
    val titleFontSize = 24.sp
    val subtitleFontSize = 20.sp
    val normalFontSize = 16.sp
    // The scroll state is remembered, so the scroll position survives recompositions such as the
    // one that follows ticking the checkbox.
    val scrollState = rememberScrollState()
    // The disabled background uses pagerBackgroundColor, so the continue button looks visibly
    // different until the acknowledgement is given.
    val colors = ButtonDefaults.buttonColors(
        backgroundColor = MaterialTheme.customColorsPalette.toolbarBackground,
        disabledBackgroundColor = MaterialTheme.customColorsPalette.pagerBackgroundColor,
    )
    // The box border uses primaryTextColor whether the box is checked or unchecked, and the tick
    // mark is drawn in pagerBackgroundColor to contrast with it.
    val checkboxColors = CheckboxDefaults.colors(
        checkedColor = MaterialTheme.customColorsPalette.primaryTextColor,
        uncheckedColor = MaterialTheme.customColorsPalette.primaryTextColor,
        checkmarkColor = MaterialTheme.customColorsPalette.pagerBackgroundColor
    )
    // Whether the user has ticked the acknowledgement checkbox; enables the continue button
    var demoDialogAcknowledged by remember { mutableStateOf(false) }

    Column() {
        // weight(1f, fill = !isMultiPane) gives the text block only the height left after the
        // checkbox row and button. In single pane, fill makes it take all of that height, which
        // pins the controls to the bottom of the screen. In multi-pane, fill is false, so the
        // block may be shorter and the controls follow right after the text. In both cases it
        // scrolls when the text exceeds the space.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f, fill = !isMultiPane)
                .padding(horizontal = defaultMargin)
                .verticalScroll(scrollState)
        ) {
            SpacerHeight(height = defaultMargin)

            Text(
                text = stringResource(Res.string.demo_welcome_title),
                modifier = Modifier
                    .padding(bottom = doubleDefaultMargin),
                color = MaterialTheme.customColorsPalette.primaryTextColor,
                fontSize = titleFontSize,
                fontWeight = FontWeight.Bold
            )

            Text(
                text = stringResource(Res.string.demo_welcome_try_experience),
                modifier = Modifier.padding(bottom = halfDefaultMargin),
                color = MaterialTheme.customColorsPalette.primaryTextColor,
                fontSize = subtitleFontSize,
                fontWeight = FontWeight.Bold
            )

            // Each annotated paragraph is built as an optional prefix, then a bold span, then an
            // optional suffix. The SpanStyle colour overrides the Text's secondaryTextColor only
            // for the bold span, so the emphasised words appear in primaryTextColor.
            Text(
                text = buildAnnotatedString {
                    append(stringResource(Res.string.demo_welcome_fully_featured_prefix))
                    withStyle(
                        SpanStyle(
                            color = MaterialTheme.customColorsPalette.primaryTextColor,
                            fontWeight = FontWeight.Bold
                        )
                    ) {
                        append(stringResource(Res.string.demo_welcome_fully_featured_bold))
                    }
                    append(stringResource(Res.string.demo_welcome_fully_featured_suffix))
                },
                modifier = Modifier.padding(bottom = halfDefaultMargin),
                color = MaterialTheme.customColorsPalette.secondaryTextColor,
                fontSize = normalFontSize,
            )

            Text(
                text = buildAnnotatedString {
                    append(stringResource(Res.string.demo_welcome_any_size_prefix))
                    withStyle(
                        SpanStyle(
                            color = MaterialTheme.customColorsPalette.primaryTextColor,
                            fontWeight = FontWeight.Bold
                        )
                    ) {
                        append(stringResource(Res.string.demo_welcome_any_size_bold))
                    }
                    append(stringResource(Res.string.demo_welcome_any_size_suffix))
                },
                modifier = Modifier.padding(bottom = defaultMargin),
                color = MaterialTheme.customColorsPalette.secondaryTextColor,
                fontSize = normalFontSize
            )

            Text(
                text = stringResource(Res.string.demo_welcome_cross_platform),
                modifier = Modifier.padding(bottom = halfDefaultMargin),
                color = MaterialTheme.customColorsPalette.primaryTextColor,
                fontSize = subtitleFontSize,
                fontWeight = FontWeight.Bold
            )

            Text(
                text = stringResource(Res.string.demo_welcome_features_on_all),
                modifier = Modifier.padding(bottom = halfDefaultMargin),
                color = MaterialTheme.customColorsPalette.secondaryTextColor,
                fontSize = normalFontSize
            )

            // This paragraph and the next have no prefix, so each line starts with its bold
            // platform word and is followed by the plain suffix.
            Text(
                text = buildAnnotatedString {
                    withStyle(
                        SpanStyle(
                            color = MaterialTheme.customColorsPalette.primaryTextColor,
                            fontWeight = FontWeight.Bold
                        )
                    ) {
                        append(stringResource(Res.string.demo_welcome_mobile_bold))
                    }
                    append(stringResource(Res.string.demo_welcome_mobile_suffix))
                },
                modifier = Modifier.padding(bottom = halfDefaultMargin),
                color = MaterialTheme.customColorsPalette.secondaryTextColor,
                fontSize = normalFontSize
            )

            Text(
                text = buildAnnotatedString {
                    withStyle(
                        SpanStyle(
                            color = MaterialTheme.customColorsPalette.primaryTextColor,
                            fontWeight = FontWeight.Bold
                        )
                    ) {
                        append(stringResource(Res.string.demo_welcome_desktop_bold))
                    }
                    append(stringResource(Res.string.demo_welcome_desktop_suffix))
                },
                modifier = Modifier.padding(bottom = defaultMargin),
                color = MaterialTheme.customColorsPalette.secondaryTextColor,
                fontSize = normalFontSize
            )

            Text(
                text = stringResource(Res.string.demo_welcome_demo_details),
                modifier = Modifier.padding(bottom = halfDefaultMargin),
                color = MaterialTheme.customColorsPalette.primaryTextColor,
                fontSize = subtitleFontSize,
                fontWeight = FontWeight.Bold
            )

            // This bold span sets no colour, so the exit-demo phrase keeps the Text's
            // secondaryTextColor and differs from the surrounding text only in weight.
            Text(
                text = buildAnnotatedString {
                    append(stringResource(Res.string.demo_welcome_demo_points_prefix))
                    withStyle(
                        SpanStyle(
                            fontWeight = FontWeight.Bold
                        )
                    ) {
                        append(stringResource(Res.string.demo_welcome_exit_demo))
                    }
                },
                modifier = Modifier.padding(bottom = defaultMargin),
                color = MaterialTheme.customColorsPalette.secondaryTextColor,
                fontSize = normalFontSize
            )

            // This trailing spacer sits inside the scroll column, so when the block is scrolled to
            // its end, the last paragraph keeps a gap above the checkbox row.
            SpacerHeight(height = defaultMargin)
        }
        // Acknowledgement checkbox with its label
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Ticking only updates the local flag; nothing reaches the view model until the button
            // is clicked. Unticking disables the button again.
            Checkbox(
                checked = demoDialogAcknowledged,
                onCheckedChange = { checked ->
                    demoDialogAcknowledged = checked
                },
                colors = checkboxColors
            )

            Text(
                text = stringResource(Res.string.demo_content_acknowledgement),
                modifier = Modifier
                    .padding(start = 4.dp, end = defaultMargin),
                color = MaterialTheme.customColorsPalette.primaryTextColor
            )
        }

        SpacerHeight(height = defaultMargin)

        // Horizontal padding matches the scroll column's defaultMargin, so the button lines up
        // with the text above it.
        Button(
            onClick = {
                accountViewModel.demoDialogSeen(uiState)
            },
            modifier = Modifier
                .padding(horizontal = defaultMargin)
                .padding(bottom = defaultMargin),
            enabled = demoDialogAcknowledged,
            colors = colors
        ) {
            // The label colour is set by hand from the same flag as enabled, because an explicit
            // Text colour does not follow the Button's disabled state on its own. For example, the
            // label is secondaryTextColor while the box is unticked and primaryTextColor once it
            // is ticked.
            Text(
                text = stringResource(Res.string.demo_welcome_button),
                modifier = Modifier.fillMaxWidth(),
                color = if (demoDialogAcknowledged) {
                    MaterialTheme.customColorsPalette.primaryTextColor
                }
                else {
                    MaterialTheme.customColorsPalette.secondaryTextColor
                },
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Shows a centred title and message followed by two full-width buttons: one adds an account and
 * the other signs out or exits the demo. The screen itself holds no state; both buttons call
 * straight into the view model.
 */
@Composable
fun AccountEmptyScreenContent(
    viewModel: AccountViewModel,
    uiState: AccountUiState.NoAccountFound
) {

    // Only the background colour is customised here; each button's label sets its own text colour.
    val colors = ButtonDefaults.buttonColors(
        backgroundColor = MaterialTheme.customColorsPalette.toolbarBackground
    )

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Column() {
            Text(
                text = stringResource(Res.string.account_no_account_welcome_title),
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.customColorsPalette.primaryTextColor,
                fontSize = 26.sp,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(defaultMargin))

            Text(
                text = stringResource(Res.string.account_no_account_welcome_message),
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.customColorsPalette.primaryTextColor,
                fontSize = 20.sp,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(defaultMargin))

            Button(
                onClick = {
                    viewModel.addNewAccount(uiState as AccountManagement, null)
                },
                modifier = Modifier.fillMaxWidth(),
                colors = colors,
                content = {
                    Text(
                        text = stringResource(Res.string.account_add_new_account_button),
                        modifier = Modifier.fillMaxWidth(),
                        color = MaterialTheme.customColorsPalette.primaryTextColor,
                        textAlign = TextAlign.Center
                    )
                }
            )

            Spacer(modifier = Modifier.height(defaultMargin))

            // Exit demo or Sign out of real account
            Button(
                onClick = viewModel::signOut,
                modifier = Modifier.fillMaxWidth(),
                colors = colors
            ) {
                // The label depends only on appMode. AppMode.Demo shows the exit-demo text, and
                // every other mode shows sign out. Both labels trigger the same viewModel.signOut
                // handler.
                Text(
                    text = when(uiState.appMode) {
                        is AppMode.Demo -> {
                            stringResource(Res.string.account_exit_demo)
                        }
                        else -> {
                            stringResource(Res.string.account_sign_out_button)
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.customColorsPalette.toolbarIconColors,
                    textAlign = TextAlign.Center
                )
            }
        }
    }

}
