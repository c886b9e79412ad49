/*
 * Builds the full-screen scaffold for account edit screens, with a top bar whose layout depends on
 * isMultiPane. In single pane it shows a close icon, the title and compact actions; in multi pane
 * it hides both and shows fixed-width buttons centered across the bar. Both action composables
 * follow the same rules: a close button appears only when isClosable, and the save area only when
 * isSaveable. While processingState is Processing, the save button is replaced by a spinner;
 * otherwise saveDataValidityCheck.isSaveValid() sets the button's enabled state and its text
 * color.
 */
package ui.screens.accountoverview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberScaffoldState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.c_close_button
import myapplication.shared.generated.resources.event_save
import myapplication.shared.generated.resources.menu_close
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import ui.theme.defaultMargin

/**
 * Callbacks pass straight through to the buttons, and content receives the Scaffold's inner
 * padding so it is not drawn under the top bar.
 */
@Composable
fun AccountSaveableScaffold(
    isMultiPane: Boolean,
    title: String,
    isSaveable: Boolean = true,
    processingState: ProcessingState,
    scaffoldState: ScaffoldState = rememberScaffoldState(),
    saveDataValidityCheck: DataValidityCheck,
    isClosable: Boolean = false,
    onSaveClicked: () -> Unit,
    onCloseClicked: () -> Unit,
    content: @Composable (PaddingValues) -> Unit,
) {
    // The top bar lambda reads isMultiPane, processingState and isSaveValid(), so it recomposes
    // whenever any of these change.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        scaffoldState = scaffoldState,
        topBar = {
            val toolbarBackground = MaterialTheme.customColorsPalette.toolbarBackground
            val navigationIcon: @Composable (() -> Unit)? = if (!isMultiPane) {
                {
                    // The close icon ignores isClosable, so a single-pane screen with isClosable
                    // true shows both this icon and the Close text button, and both call
                    // onCloseClicked.
                    IconButton(onClick = onCloseClicked) {
                        // With contentDescription null, accessibility services get no label for
                        // this icon.
                        Icon(painterResource(Res.drawable.c_close_button), contentDescription = null)
                    }
                }
            } else {
                // A null navigationIcon makes TopAppBar leave out the navigation slot entirely
                // rather than leave it blank.
                null
            }
            TopAppBar(
                title = {
                    if (!isMultiPane) {
                        // In multi pane the title slot stays empty, so the title string is shown
                        // only in single pane.
                        Text(text = title, color = MaterialTheme.customColorsPalette.toolbarIconColors)
                    }
                },
                navigationIcon = navigationIcon,
                actions = {
                    if (isMultiPane) {
                        // Multi-pane buttons are colored from pagerBackgroundColor rather than the
                        // toolbar background.
                        MultiPaneActions(
                            isSaveable = isSaveable,
                            saveDataValidityCheck = saveDataValidityCheck,
                            processingState = processingState,
                            isClosable = isClosable,
                            onCloseClicked = onCloseClicked,
                            onSaveClicked = onSaveClicked
                        )
                    } else {
                        // Single-pane buttons sit directly in TopAppBar's actions row and take
                        // their natural width.
                        SinglePaneActions(
                            isSaveable = isSaveable,
                            saveDataValidityCheck = saveDataValidityCheck,
                            processingState = processingState,
                            isClosable = isClosable,
                            onCloseClicked = onCloseClicked,
                            onSaveClicked = onSaveClicked
                        )
                    }
                },
                backgroundColor = toolbarBackground,
                elevation = 0.dp,
            )
        },
        content = content
    )
}

@Composable
private fun MultiPaneActions(
    isSaveable: Boolean,
    saveDataValidityCheck: DataValidityCheck,
    processingState: ProcessingState,
    isClosable: Boolean,
    onCloseClicked: () -> Unit,
    onSaveClicked: () -> Unit
) {
    val pagerBackgroundColor =
        MaterialTheme.customColorsPalette.pagerBackgroundColor
    // The disabled background is the same pager color at 25% alpha, so a disabled save button
    // looks faded rather than changing hue.
    val disabledBackground = MaterialTheme.customColorsPalette.pagerBackgroundColor.copy(alpha = 0.25f)
    
    val buttonColors = ButtonDefaults.buttonColors(
        backgroundColor = pagerBackgroundColor,
        disabledBackgroundColor = disabledBackground
    )
    // The Row fills the bar and centers its children, with end padding of defaultMargin that
    // offsets the group slightly left.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
        modifier = Modifier
            .fillMaxWidth()
            .padding(end = defaultMargin)
    ) {
        if (isClosable) {
            TextButton(
                modifier = Modifier.width(150.dp),
                onClick = onCloseClicked,
                colors = buttonColors
            ) {
                Text(
                    stringResource(Res.string.menu_close),
                )
            }
            // The spacer is emitted only after the close button, so the gap exists only when close
            // is shown.
            Spacer(Modifier.width(defaultMargin))
        }
        if (isSaveable) {
            if (processingState is ProcessingState.Processing) {
                // The 150.dp box matches the save button's width, so switching between spinner and
                // button does not shift the close button.
                Box(Modifier.width(150.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(32.dp),
                        color = MaterialTheme.customColorsPalette.toolbarIconColors,
                        strokeWidth = 4.dp
                    )
                }
            } else {
                // isSaveValid() is called twice, here for enabled and again for the text color. If
                // the two calls could return different values, the button's enabled state and its
                // color would disagree.
                val test = saveDataValidityCheck.isSaveValid()
                TextButton(
                    enabled = test,
                    modifier = Modifier.width(150.dp),
                    onClick = onSaveClicked,
                    colors = buttonColors
                ) {
                    // Valid saves use toolbarIconColors and invalid ones use secondaryTextColor,
                    // which adds to the faded disabled background.
                    Text(
                        stringResource(Res.string.event_save),
                        color = if (saveDataValidityCheck.isSaveValid()) MaterialTheme.customColorsPalette.toolbarIconColors else MaterialTheme.customColorsPalette.secondaryTextColor,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}

@Composable
private fun SinglePaneActions(
    isSaveable: Boolean,
    saveDataValidityCheck: DataValidityCheck,
    processingState: ProcessingState,
    isClosable: Boolean,
    onCloseClicked: () -> Unit,
    onSaveClicked: () -> Unit
) {
    val toolbarBackground = MaterialTheme.customColorsPalette.toolbarBackground
    // The disabled background is the toolbar color at 25% alpha, so against the toolbar itself a
    // disabled button barely stands out except through its grey text.
    val disabledBackground = MaterialTheme.customColorsPalette.toolbarBackground.copy(alpha = 0.25f)
    
    val buttonColors = ButtonDefaults.buttonColors(
        backgroundColor = toolbarBackground,
        disabledBackgroundColor = disabledBackground
    )
    if (isClosable) {
        TextButton(onClick = onCloseClicked, colors = buttonColors) {
            Text(stringResource(Res.string.menu_close))
        }
    }
    if (isSaveable) {
        if (processingState is ProcessingState.Processing) {
            // The 24.dp spinner with a 2.dp stroke is the compact counterpart of the 32.dp/4.dp
            // multi-pane spinner.
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = MaterialTheme.customColorsPalette.toolbarIconColors,
                strokeWidth = 2.dp
            )
            // Unlike the save button, the spinner has no built-in padding, so this spacer keeps it
            // off the bar's end edge.
            Spacer(Modifier.width(defaultMargin))
        } else {
            val test = saveDataValidityCheck.isSaveValid()
            // The enabled state follows isSaveValid(), so taps on an invalid form never reach
            // onSaveClicked.
            TextButton(enabled = test, onClick = onSaveClicked, colors = buttonColors) {
                Text(
                    stringResource(Res.string.event_save),
                    color = if (saveDataValidityCheck.isSaveValid()) MaterialTheme.customColorsPalette.toolbarIconColors else MaterialTheme.customColorsPalette.secondaryTextColor,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
