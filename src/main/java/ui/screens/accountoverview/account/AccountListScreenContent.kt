/*
 * Renders the account list pane with Compose: a toolbar, a scrollable list of the accounts held in
 * the passed AccountManagement state, and, in multi-pane mode, action buttons under the list.
 * AccountListScreen sizes the pane and wires the back key, then hands everything to
 * AccountListScreenContent. That function builds each row through accountListItemContent and each
 * action through TextButtonWithIcon. Every click is passed on to AccountViewModel, together with
 * the current uiState where the call takes it. The only state created here is the scaffold state,
 * a coroutine scope and the remembered interaction source of each action button; the scroll state
 * is owned by the caller.
 */
package ui.screens.accountoverview.account

import androidx.compose.foundation.Indication
import androidx.compose.foundation.background
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.ripple
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil3.compose.LocalPlatformContext
import data.account.model.Account
import di.AppMode
import di.createOpenEmail
import io.kamel.image.KamelImage
import io.kamel.image.asyncPainterResource
import kotlinx.coroutines.launch
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.account_exit_demo
import myapplication.shared.generated.resources.account_list_add_new_account_button_text
import myapplication.shared.generated.resources.account_list_add_send_demo_feedback
import myapplication.shared.generated.resources.account_list_multipane_title
import myapplication.shared.generated.resources.account_list_singlepane_title
import myapplication.shared.generated.resources.account_list_sign_out_button_text
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import ui.screens.accountoverview.AccountManagement
import ui.screens.accountoverview.AccountUiState
import ui.screens.accountoverview.AccountViewModel
import ui.screens.accountoverview.event.ButtonSelectorBox
import ui.theme.defaultMargin
import ui.theme.halfDefaultMargin

/**
 * Account list pane. In single-pane mode the back action reopens the loaded account; in multi-pane
 * mode the pane also offers adding an account, demo feedback and sign out.
 */
@Composable
fun AccountListScreen(
    isMultiPane: Boolean,
    accountViewModel: AccountViewModel,
    uiState: AccountManagement,
    accountListScrollState: LazyListState
) {
    // Multi-pane mode gives the list a fixed left-pane width; single-pane mode lets it span the
    // whole width.
    val accountRootModifier =
        if (isMultiPane) Modifier.width(leftMultiPaneSize) else Modifier.fillMaxWidth()

    // The handler is active only in single-pane mode, so in multi-pane mode the back key falls
    // through to whatever handler sits further out.
    BackHandler(enabled = !isMultiPane) {
        // Requires a loaded account: the non-null assertion throws if loadedAccount is null when
        // back is pressed.
        accountViewModel.openAccount(uiState, uiState.loadedAccount!!)
    }

    Box(modifier = accountRootModifier.fillMaxHeight()) {
        AccountListScreenContent(isMultiPane, accountViewModel, uiState, accountListScrollState)
    }
}

/**
 * Builds the scaffold. It takes the scroll state from the caller so the list position survives
 * recomposition here and can be shared with the caller.
 */
@Composable
fun AccountListScreenContent(
    isMultiPane: Boolean,
    viewModel: AccountViewModel,
    uiState: AccountManagement,
    accountListScrollState: LazyListState
) {

    // Remembered so the same snackbar host is used by the demo feedback handler across
    // recompositions.
    val scaffoldState = rememberScaffoldState()
    val accountList = uiState.accountList
    // Tied to this composition, so a pending snackbar coroutine is cancelled when the pane leaves
    // the screen.
    val scope = rememberCoroutineScope()
    // Platform context handed to createOpenEmail when feedback is sent.
    val context = LocalPlatformContext.current

    val backgroundColor =
        if (isMultiPane) {
            MaterialTheme.customColorsPalette.pagerBackgroundColor
        } else {
            MaterialTheme.customColorsPalette.artistBackgroundColor
        }

    // One colour set is shared by every account row and action button so they look alike. The
    // disabled background is the toolbar colour at 25% alpha.
    val buttonColors =
        ButtonDefaults.buttonColors(
            backgroundColor = Color.Unspecified,
            disabledBackgroundColor =
            MaterialTheme.customColorsPalette.toolbarBackground
                .copy(alpha = 0.25f)
        )

    if (isMultiPane) {
        // Keyed on Unit, so the scroll runs once when this content enters composition, not again
        // when the list or the loaded account changes.
        LaunchedEffect(Unit) {
            // indexOf uses equality, so it gives -1 when loadedAccount is null or is not in the
            // list, and no scroll happens.
            val indexOfSelectedAccount =
                accountList.indexOf(uiState.loadedAccount)

            if (indexOfSelectedAccount != -1) {
                // The header image is list item 0, so account k is item k + 1. Scrolling to item k
                // therefore puts the item just above the selected account at the top; for example
                // k = 0 leaves the header in view.
                accountListScrollState.scrollToItem(indexOfSelectedAccount)
            }
        }
    }

    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            TopAppBar(
                title = {
                    val title = if (isMultiPane) {
                        // Demo mode only changes the title text by appending " DEMO" to the
                        // multi-pane title.
                        if (uiState.appMode is AppMode.Demo) {
                            stringResource(Res.string.account_list_multipane_title) + " DEMO"
                        } else {
                            stringResource(Res.string.account_list_multipane_title)
                        }

                    } else {
                        stringResource(Res.string.account_list_singlepane_title)
                    }

                    Text(
                        text = title,
                        color = MaterialTheme.customColorsPalette.toolbarIconColors
                    )
                },
                navigationIcon =
                if (isMultiPane)
                    null
                else {
                    {
                        // The lambda exists only when not in multi-pane mode, so in practice the
                        // button is always shown here. Like the back key, it reopens the loaded
                        // account.
                        if (!isMultiPane) {
                            IconButton(onClick =
                            {
                                viewModel.openAccount(uiState, uiState.loadedAccount!!)
                            }) {
                                // The back arrow is loaded asynchronously from bundled resource
                                // files and tinted white.
                                KamelImage(
                                    resource = asyncPainterResource(Res.getUri("files/back_button.png")),
                                    contentDescription = accountListPaneContentDescription,
                                    colorFilter = ColorFilter.tint(Color.White),
                                )
                            }
                        }
                    }
                },
                backgroundColor = MaterialTheme.customColorsPalette.toolbarBackground,
                elevation = 0.dp
            )
        },
        content = {

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(backgroundColor)
            ) {
                // Weight 1f makes this column take all height left in the scaffold, which keeps
                // the action buttons at the bottom of it.
                Column(
                    modifier = Modifier
                        .background(backgroundColor)
                        .weight(1f),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // weight(1f, false) lets a short list take only the height it needs, so the
                    // buttons sit right under it. A long list shrinks to the space left and
                    // scrolls, keeping the buttons visible.
                    LazyColumn(
                        modifier = Modifier.weight(1f, false),
                        state = accountListScrollState
                    ) {
                        item {
                            Box {
                                KamelImage(
                                    resource = asyncPainterResource(Res.getUri("drawable/profile-select.png")),
                                    contentDescription = accountIconContentDescription,
                                    modifier = Modifier
                                        .padding(start = spotifyModalSpace)
                                        .wrapContentWidth()
                                        .height(
                                            accountIconHeight
                                        ),
                                )
                            }
                        }

                        // The item value is ignored and the index is passed on; the row looks the
                        // account up again in the same list. No keys are given, so rows are
                        // identified by position.
                        itemsIndexed(accountList) { index, _ ->
                            accountListItemContent(
                                index,
                                accountList,
                                isMultiPane,
                                uiState,
                                backgroundColor,
                                viewModel,
                                buttonColors
                            )
                        }

                        // Trailing space of 16 dp + 56 dp = 72 dp, so the last account can scroll
                        // clear of anything drawn over the list's bottom edge.
                        item {
                            Box {
                                Spacer(
                                    modifier = Modifier
                                        .height(
                                            spotifyModalSpace +
                                                    radioButtonBottomBarHeight
                                        )
                                )
                            }
                        }
                    }

                    if (isMultiPane) {
                        Divider(
                            modifier = Modifier
                                .height(1.dp)
                                .background(MaterialTheme.customColorsPalette.toolbarBackground)
                        )

                        Box {
                            // Highlighted while the state is the AddNewAccount variant, that is,
                            // while the add-account flow is showing.
                            ButtonSelectorBox(
                                isSelected =
                                uiState is AccountUiState.AddNewAccount,
                            ) {
                                TextButtonWithIcon(
                                    buttonColors = buttonColors,
                                    icon = Icons.Filled.Add,
                                    buttonText = Res.string.account_list_add_new_account_button_text
                                ) {
                                    // Starts the add-account flow from the current state; the
                                    // second argument is passed as null.
                                    viewModel.addNewAccount(uiState, null)
                                }
                            }
                        }
                    }

                    if (isMultiPane) {

                        // The feedback button exists only in demo mode.
                        if (uiState.appMode is AppMode.Demo) {
                            Box {
                                ButtonSelectorBox(
                                    isSelected =
                                    false,
                                ) {
                                    TextButtonWithIcon(
                                        buttonColors = buttonColors,
                                        icon = Icons.Filled.Email,
                                        buttonText = Res.string.account_list_add_send_demo_feedback,
                                    ) {

                                        // The call returns whether it managed to open an email;
                                        // only a false result leads to the snackbar.
                                        val hasOpenSuccessfully = createOpenEmail(context)

                                        if (!hasOpenSuccessfully)
                                            // Launched in the remembered scope because showing a
                                            // snackbar suspends and click handlers cannot.
                                            scope.launch {
                                                sendDemoFeedbackSnackbar(scaffoldState)
                                            }
                                    }
                                }
                            }
                        }

                        Box {
                            ButtonSelectorBox(
                                isSelected =
                                false,
                            ) {

                                // Demo mode only changes the label to exit demo; both labels call
                                // the same signOut.
                                TextButtonWithIcon(
                                    buttonColors = buttonColors,
                                    icon = Icons.AutoMirrored.Filled.Logout,
                                    buttonText =
                                    if (uiState.appMode is AppMode.Demo) Res.string.account_exit_demo
                                    else Res.string.account_list_sign_out_button_text
                                ) {
                                    viewModel.signOut()
                                }
                            }
                        }
                    }
                }
            }
        }
    )
}

/**
 * Full-width action button, at least 60 dp tall, with a white ripple and an icon. The icon's
 * accessibility description and the visible label come from the same string resource.
 */
@Composable
fun TextButtonWithIcon(
    buttonColors: ButtonColors,
    icon: ImageVector,
    buttonText: StringResource,
    onClick: () -> Unit
) {

    // Remembered and passed both to the indication modifier and to TextButton, so the white ripple
    // reacts to the button's own presses.
    val interactionSource = remember { MutableInteractionSource() }
    val rippleIndication: Indication = ripple(color = Color.White)

    TextButton(
        onClick = onClick,
        Modifier
            .fillMaxWidth()
            .heightIn(min = 60.dp)
            .indication(interactionSource, rippleIndication)
            .padding(start = defaultMargin),
        interactionSource = interactionSource,
        colors = buttonColors
    ) {

        // Shifted left by half the default margin, which pulls the icon back into part of the
        // start padding.
        Icon(
            imageVector = icon,
            contentDescription = stringResource(buttonText),
            modifier = Modifier.offset(x = -halfDefaultMargin),
            tint = MaterialTheme.customColorsPalette.primaryTextColor
        )
        Text(
            text = stringResource(buttonText), Modifier.fillMaxWidth(), color =
            MaterialTheme.customColorsPalette.primaryTextColor,
            fontSize = contentTextSize,
            textAlign = TextAlign.Start
        )
    }
}

// Sizes and descriptions of the account list.
private val spotifyModalSpace = 16.dp
private val accountIconHeight = 120.dp
private val radioButtonBottomBarHeight = 56.dp
/**
 * Description of the toolbar back button.
 */
private const val accountListPaneContentDescription = "Back"
/**
 * Description of the header image at the top of the list.
 */
private const val accountIconContentDescription = "Accounts"

/**
 * One account of the list; the opened account is marked as selected in the multi-pane layout, and
 * a click opens the account.
 */
@Composable
private fun accountListItemContent(
    index: Int,
    accountList: List<Account>,
    isMultiPane: Boolean,
    uiState: AccountManagement,
    backgroundColor: Color,
    viewModel: AccountViewModel,
    buttonColors: ButtonColors,
) {
    // index comes from itemsIndexed over this same list, so it is always in range within one
    // composition.
    val account = accountList[index]
    Box(modifier = Modifier.background(backgroundColor)) {
        // Selection compares accountId, while the initial scroll matches by equality. In
        // single-pane mode no row is ever shown as selected.
        ButtonSelectorBox(
            isSelected = isMultiPane && uiState.loadedAccount?.accountId == account.accountId,
        ) {
            // A plain TextButton with the default indication, unlike the white ripple of
            // TextButtonWithIcon.
            TextButton(
                onClick = { viewModel.openAccount(uiState, account) },
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 60.dp)
                    .padding(start = defaultMargin),
                colors = buttonColors
            ) {
                Text(
                    text = account.accountName,
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.customColorsPalette.primaryTextColor,
                    fontSize = contentTextSize,
                    textAlign = TextAlign.Start
                )
            }
        }
    }
}

/**
 * Shown when no mail app could be opened for the demo feedback; the address was copied instead.
 */
private suspend fun sendDemoFeedbackSnackbar(scaffoldState: ScaffoldState) {
    // Suspends until the snackbar is dismissed or its long duration ends. The leading and trailing
    // newlines add a blank line above and below the message.
    scaffoldState.snackbarHostState.showSnackbar(
        message = "\nEmail Copied To Clipboard\n",
        duration = SnackbarDuration.Long
    )
}
