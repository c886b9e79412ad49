/*
 * Builds the event management menu as a vertical list of text buttons. Each button calls one
 * method on AccountViewModel with the current uiState. A button is highlighted when uiState is the
 * matching AccountUiState subtype. Which buttons appear depends on the active user's permission
 * flags, the isDemo flag and, for one section, the OS platform. EventOverviewScreenMenu sizes the
 * container and installs back handling in single-pane mode, then hands off to
 * EventOverviewScreenMenuContent. That function lays out rows using MenuHeader, ButtonSelectorBox
 * and EventMenuButton, and EventMenuButton dismisses any showing snackbar before running the click
 * handler.
 */
package ui.screens.accountoverview.event

import androidx.compose.foundation.ScrollState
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex

import di.AppMode
import di.KmmBackHandler
import di.OSPlatform
import di.createOsPlatform

import models.customColorsPalette

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.about_event_title
import myapplication.shared.generated.resources.account_details_title
import myapplication.shared.generated.resources.address_and_directions_title
import myapplication.shared.generated.resources.engagement_title
import myapplication.shared.generated.resources.event_details_title
import myapplication.shared.generated.resources.event_edit_additional_content_title
import myapplication.shared.generated.resources.event_info_title
import myapplication.shared.generated.resources.event_management_title
import myapplication.shared.generated.resources.event_sponsorship_title
import myapplication.shared.generated.resources.faq_title
import myapplication.shared.generated.resources.management_title
import myapplication.shared.generated.resources.map_title
import myapplication.shared.generated.resources.message_guests_title
import myapplication.shared.generated.resources.overview_title
import myapplication.shared.generated.resources.preview_apps_title
import myapplication.shared.generated.resources.preview_draft_mobile_title
import myapplication.shared.generated.resources.preview_live_mobile_title
import myapplication.shared.generated.resources.review_and_publish_title
import myapplication.shared.generated.resources.schedule_performances_title
import myapplication.shared.generated.resources.scheduled_messages_title

import org.jetbrains.compose.resources.stringResource

import ui.screens.accountoverview.AccountUiState
import ui.screens.accountoverview.AccountViewModel
import ui.screens.accountoverview.editEvent
import ui.screens.accountoverview.EventLoadedData
import ui.screens.accountoverview.account.leftMultiPaneSize
import ui.theme.defaultMargin
import ui.theme.halfDefaultMargin

/**
 * Outer entry point for the menu. In multi-pane mode it is a fixed-width column next to other
 * content, and in single-pane mode it spans the full width. Only in single-pane mode does a system
 * back press route to checkForChangesBeforeReturnToOverview.
 */
@Composable
fun EventOverviewScreenMenu(
    isMultiPane: Boolean,
    isDemo : Boolean,
    viewModel: AccountViewModel,
    uiState: EventLoadedData,
    eventMenuScrollState: ScrollState,
    scaffoldState: ScaffoldState
) {
    // If multi-pane, back to Account List is NOT an option
    if (!isMultiPane) {
        // Keyed on viewModel and uiState, so the lambda is rebuilt whenever either changes.
        // Without the keys it would keep calling the view model with the uiState captured on first
        // composition.
        val handleBackButton: () -> Unit = remember(viewModel,uiState) { {
            viewModel.checkForChangesBeforeReturnToOverview(uiState)
        } }
        // The first argument is always true here, because this branch only runs when isMultiPane
        // is false.
        KmmBackHandler(!isMultiPane) {
            handleBackButton()
        }
    }
    // leftMultiPaneSize is the same width constant the account screen uses for its left pane, so
    // the event menu lines up with it in multi-pane layouts.
    val rightPageModifier =
        if (isMultiPane) Modifier.width(leftMultiPaneSize) else
            Modifier.fillMaxWidth()
    Box(
        modifier = rightPageModifier.fillMaxHeight()
    ) {
        // All six parameters are passed through unchanged. The content composable makes its own
        // layout decisions from isMultiPane.
        EventOverviewScreenMenuContent(
            isMultiPane, isDemo, viewModel, uiState, eventMenuScrollState, scaffoldState
        )
    }
}

/**
 * Lays out the headers and buttons. Each button passes uiState to a view model method, and the
 * view model is expected to move to a new AccountUiState. That new state recomposes this menu with
 * a different button highlighted.
 */
@Composable
fun EventOverviewScreenMenuContent(
    isMultiPane: Boolean,
    isDemo: Boolean,
    viewModel: AccountViewModel,
    uiState: EventLoadedData,
    eventMenuScrollState: ScrollState,
    scaffoldState: ScaffoldState
) {
    // Left pane of menu
    val os = createOsPlatform()
    // currentEvent, currentAccount and accountList are only used by the event details button,
    // which needs them as explicit arguments.
    val currentEvent = uiState.eventReference
    val currentAccount = uiState.loadedAccount
    val accountList = uiState.accountList
    // An unspecified background leaves the TextButton unpainted, so the colour drawn by the
    // enclosing ButtonSelectorBox is what marks the selected row.
    val buttonColors = ButtonDefaults.buttonColors(backgroundColor = Color.Unspecified)
    // Takes the first user flagged isActiveUser. If none is flagged, currentUser is null and every
    // permission flag below falls back to false. Such a user sees only the demo-gated buttons
    // (when isDemo is true) and the preview section.
    val currentUser = uiState.accountUsers.find { it.isActiveUser }
    // Gates account details, review and publish, and the desktop website section.
    val isOwnerOrAdmin = currentUser?.isAdminOrOwner ?: false
    val isScheduleChanger = currentUser?.canEditSchedule ?: false
    // Gates the seven event content editors. For example, a user with only canEditYearData true
    // sees the Management header, those seven buttons and the preview buttons. In multi-pane mode
    // they also see the Overview section.
    val isDataUpdater = currentUser?.canEditYearData ?: false
    // Gates both buttons in the engagement section.
    val isMessaging = currentUser?.canMessage ?: false
    val menuHeaderFontSize = 18.sp
    val buttonFontSize = 16.sp

    // The toolbar colour is painted behind everything, so the app bar and the menu body share a
    // continuous background.
    Box(modifier = Modifier
        .zIndex(0f)
        .background(color = MaterialTheme.customColorsPalette.toolbarBackground)) {
        Column(
            Modifier.fillMaxSize(),
        ) {
            // The app bar only appears in multi-pane mode. The title gains a " DEMO" suffix based
            // on uiState.appMode being AppMode.Demo, which is separate from the isDemo parameter.
            if (isMultiPane) {
                TopAppBar(
                    title = {
                        Text(
                            text = if (uiState.appMode is AppMode.Demo) stringResource(Res.string.event_management_title) + " DEMO" else stringResource(
                                Res.string.event_management_title
                            ),
                            color = MaterialTheme.customColorsPalette.toolbarIconColors
                        )
                    },
                    navigationIcon = {
                        val handleNavigationButton: () -> Unit = remember(viewModel,uiState) { {
                            // The arrow goes straight to the account list. Unlike the single-pane
                            // back press, it does not go through
                            // checkForChangesBeforeReturnToOverview.
                            viewModel.returnToAccountList(uiState)
                        } }
                        IconButton(onClick = {
                            handleNavigationButton()
                        }) {
                            Icon(
                                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                                contentDescription = null,
                                tint = MaterialTheme.customColorsPalette.toolbarIconColors
                            )
                        }
                    },
                    backgroundColor = MaterialTheme.customColorsPalette.toolbarBackground,
                    elevation = 0.dp
                )
            }

            // Only the multi-pane column scrolls, using the caller-supplied ScrollState so the
            // position survives recomposition. In single-pane mode no scroll modifier is added
            // here.
            val menuScrollModifier = if (isMultiPane) Modifier.verticalScroll(
                eventMenuScrollState
            ) else Modifier
            // then(menuScrollModifier) adds scrolling after the background and size, so the
            // background covers the full pane behind the scrolling content.
            Column(
                modifier = Modifier
                    .background(MaterialTheme.customColorsPalette.pagerBackgroundColor)
                    .fillMaxSize()
                    .then(menuScrollModifier)
            ) {
                // Only shown in multi-pane, where event information is also visible.
                if (isMultiPane) {
                    // The Overview section lets the user return to the event summary from the
                    // other screens.
                    MenuHeader(stringResource(Res.string.overview_title), menuHeaderFontSize)
                    // isMultiPane is always true inside this branch, so the highlight depends only
                    // on uiState being AccountUiState.EventLoaded.
                    ButtonSelectorBox(isMultiPane && uiState is AccountUiState.EventLoaded) {
                        val handleOpenEvent: () -> Unit = remember(viewModel,uiState) { {
                            // This uses the same view model call as the single-pane back press, so
                            // returning to the overview goes through the same check.
                            viewModel.checkForChangesBeforeReturnToOverview(uiState)
                        } }
                        EventMenuButton(
                            scaffoldState,
                            buttonText = stringResource(Res.string.event_info_title),
                            buttonColors, buttonFontSize,
                        ) {
                            handleOpenEvent()
                        }
                    }
                }

                // The header depends only on the two permission flags and not on isDemo. A demo
                // user without those flags sees the buttons below without this header.
                if (isDataUpdater || isScheduleChanger) {
                    MenuHeader(stringResource(Res.string.management_title), menuHeaderFontSize)
                }

                // Account details is limited to owners and admins, and is highlighted while
                // uiState is EditAccountFromEvent.
                if (isDemo || isOwnerOrAdmin) {
                    ButtonSelectorBox(uiState is AccountUiState.EditAccountFromEvent) {
                        val handleEditAccountButton: () -> Unit = remember(viewModel,uiState) { {
                            viewModel.editAccount(uiState)
                        } }
                        EventMenuButton(
                            scaffoldState,
                            buttonText = stringResource(Res.string.account_details_title),
                            buttonColors, buttonFontSize,
                        ) {
                            handleEditAccountButton()
                        }
                    }
                }
                if (isDemo || isDataUpdater) {
                    ButtonSelectorBox(uiState is AccountUiState.EditEvent) {
                        // editEvent is a top-level function imported from the accountoverview
                        // package. Its extra remember keys mean a change to the account, event or
                        // account list also rebuilds the lambda.
                        val handleEditEventButton: () -> Unit = remember(viewModel,uiState,currentAccount,currentEvent,accountList) { {
                            // yearData is read from uiState when the lambda runs. Because uiState
                            // is a key, a new uiState instance supplies its own yearData.
                            viewModel.editEvent(currentAccount, uiState.yearData, accountList, currentEvent, uiState)
                        } }
                        EventMenuButton(
                            scaffoldState,
                            buttonText = stringResource(Res.string.event_details_title),
                            buttonColors, buttonFontSize,
                        ) {
                            handleEditEventButton()
                        }
                    }
                }
                // This and the following five buttons share the isDemo or isDataUpdater gate. Each
                // is highlighted by its own AccountUiState subtype.
                if (isDemo || isDataUpdater) {
                    ButtonSelectorBox(uiState is AccountUiState.EditAbout) {
                        val handleAboutButton: () -> Unit = remember(viewModel,uiState) { {
                            viewModel.editAbout(uiState)
                        } }
                        EventMenuButton(
                            scaffoldState,
                            buttonText = stringResource(Res.string.about_event_title),
                            buttonColors, buttonFontSize,
                        ) {
                            handleAboutButton()
                        }
                    }
                }
                if (isDemo || isDataUpdater) {
                    ButtonSelectorBox(uiState is AccountUiState.EditDirections) {
                        val handleDirectionsButton: () -> Unit = remember(viewModel,uiState) { {
                            viewModel.editDirections(uiState)
                        } }
                        EventMenuButton(
                            scaffoldState,
                            buttonText = stringResource(Res.string.address_and_directions_title),
                            buttonColors, buttonFontSize,
                        ) {
                            handleDirectionsButton()
                        }
                    }
                }
                if (isDemo || isDataUpdater) {
                    ButtonSelectorBox(uiState is AccountUiState.EditFaq) {
                        val handleFaqButton: () -> Unit = remember(viewModel,uiState) { {
                            viewModel.editFaq(uiState)
                        } }
                        EventMenuButton(
                            scaffoldState,
                            buttonText = stringResource(Res.string.faq_title),
                            buttonColors, buttonFontSize,
                        ) {
                            handleFaqButton()
                        }
                    }
                }
                if (isDemo || isDataUpdater) {
                    ButtonSelectorBox(uiState is AccountUiState.EditMap) {
                        val handleMapButton: () -> Unit = remember(viewModel,uiState) { {
                            viewModel.editMap(uiState)
                        } }
                        EventMenuButton(
                            scaffoldState,
                            buttonText = stringResource(Res.string.map_title),
                            buttonColors, buttonFontSize,
                        ) {
                            handleMapButton()
                        }
                    }
                }
                if (isDemo || isDataUpdater) {
                    ButtonSelectorBox(uiState is AccountUiState.EditAdditionalContent) {
                        // The lambda is rebuilt when uiState changes, like the other handlers.
                        val handleAdditionalContentButton: () -> Unit = remember(viewModel,uiState) { {
                            viewModel.editAdditionalContent(uiState)
                        } }
                        EventMenuButton(
                            scaffoldState,
                            buttonText = stringResource(Res.string.event_edit_additional_content_title),
                            buttonColors, buttonFontSize,
                        ) {
                            handleAdditionalContentButton()
                        }
                    }
                }
                if (isDemo || isDataUpdater) {
                    // Highlighted while uiState is EditSponsor, and calls editSponsors.
                    ButtonSelectorBox(uiState is AccountUiState.EditSponsor) {
                        val handleSponsorshipButton: () -> Unit = remember(viewModel,uiState) { {
                            viewModel.editSponsors(uiState)
                        } }
                        EventMenuButton(
                            scaffoldState,
                            buttonText = stringResource(Res.string.event_sponsorship_title),
                            buttonColors, buttonFontSize,
                        ) {
                            handleSponsorshipButton()
                        }
                    }
                }
                // Schedule changers get this button even without canEditYearData.
                if (isDemo || isScheduleChanger) {
                    // Passing false means this row is never highlighted, whatever uiState is. The
                    // review and publish row below is the same.
                    ButtonSelectorBox(false) {
                        val handleScheduleButton: () -> Unit = remember(viewModel,uiState) { {
                            viewModel.openDraftSchedule(uiState)
                        } }
                        EventMenuButton(
                            scaffoldState,
                            buttonText = stringResource(Res.string.schedule_performances_title),
                            buttonColors, buttonFontSize,
                        ) {
                            handleScheduleButton()
                        }
                    }
                }
                // Review and publish uses the owner/admin gate, not the data updater gate.
                if (isDemo || isOwnerOrAdmin) {
                    ButtonSelectorBox(false) {
                        val handleReviewPublishButton: () -> Unit = remember(viewModel,uiState) { {
                            viewModel.openReviewAndPublish(uiState)
                        } }
                        EventMenuButton(
                            scaffoldState,
                            buttonText = stringResource(Res.string.review_and_publish_title),
                            buttonColors, buttonFontSize,
                        ) {
                            handleReviewPublishButton()
                        }
                    }
                }
                if (isDemo || isOwnerOrAdmin) {
                    // The website management section only appears on desktop, and only for demo or
                    // owner/admin users. Its header and button label are literal strings rather
                    // than string resources.
                    if (os is OSPlatform.Desktop) {
                        MenuHeader("Website Management", menuHeaderFontSize)
                        // Highlighted while uiState is DraftLineupPublishing.
                        ButtonSelectorBox(uiState is AccountUiState.DraftLineupPublishing) {
                            val handleDraftLineupButton: () -> Unit = remember(viewModel,uiState) { {
                                viewModel.openDraftLineupPublishing(uiState)
                            } }
                            EventMenuButton(
                                scaffoldState,
                                buttonText = "Publish Draft Lineup",
                                buttonColors, buttonFontSize,
                            ) {
                                handleDraftLineupButton()
                            }
                        }
                    }
                }
                // One condition controls the engagement header and both messaging buttons, so they
                // appear or disappear together.
                if (isDemo || isMessaging) {
                    MenuHeader(stringResource(Res.string.engagement_title), menuHeaderFontSize)
                    ButtonSelectorBox(uiState is AccountUiState.MessageGuests) {
                        val handleMessageGuestsButton: () -> Unit = remember(viewModel,uiState) { {
                            viewModel.messageGuests(uiState)
                        } }
                        EventMenuButton(
                            scaffoldState,
                            buttonText = stringResource(Res.string.message_guests_title),
                            buttonColors, buttonFontSize,
                        ) {
                            handleMessageGuestsButton()
                        }
                    }
                    // Highlighted while uiState is ScheduledMessageList.
                    ButtonSelectorBox(uiState is AccountUiState.ScheduledMessageList) {
                        val handleScheduledMessagesButton: () -> Unit = remember(viewModel,uiState) { {
                            viewModel.openScheduledMessages(uiState)
                        } }
                        EventMenuButton(
                            scaffoldState,
                            buttonText = stringResource(Res.string.scheduled_messages_title),
                            buttonColors, buttonFontSize,
                        ) {
                            handleScheduledMessagesButton()
                        }
                    }
                }

                // The preview section has no permission check, so every user of this menu sees it.
                MenuHeader(
                    stringResource(Res.string.preview_apps_title),
                    menuHeaderFontSize
                )
                // Highlighted while uiState is PreviewDraftApp.
                ButtonSelectorBox(uiState is AccountUiState.PreviewDraftApp) {
                    val handlePreviewDraftAppButton: () -> Unit = remember(viewModel,uiState) { {
                        viewModel.previewDraftApp(uiState)
                    } }
                    EventMenuButton(
                        scaffoldState,
                        buttonText = stringResource(Res.string.preview_draft_mobile_title),
                        buttonColors, buttonFontSize,
                    ) {
                        handlePreviewDraftAppButton()
                    }
                }
                // Highlighted while uiState is OpenLiveApp.
                ButtonSelectorBox(uiState is AccountUiState.OpenLiveApp) {
                    val handleOpenLiveAppButton: () -> Unit = remember(viewModel,uiState) { {
                        viewModel.openLiveApp(uiState)
                    } }
                    EventMenuButton(
                        scaffoldState,
                        buttonText = stringResource(Res.string.preview_live_mobile_title),
                        buttonColors, buttonFontSize,
                    ) {
                        handleOpenLiveAppButton()
                    }
                }
                // Leaves a margin below the last button so it does not sit against the bottom
                // edge, which is visible when the multi-pane column is scrolled to the end.
                Spacer(Modifier.height(defaultMargin))

            }
        }
    }
}


/**
 * Draws a section title framed by two spacers. The space above defaults to a full margin and the
 * space below to a half margin, so a title sits closer to its own buttons than to the previous
 * section.
 */
@Composable
fun MenuHeader(
    text: String,
    fontSize: TextUnit,
    topMargin: Dp = defaultMargin,
    bottomMargin: Dp = halfDefaultMargin,
) {
    Spacer(Modifier.height(topMargin))
    // The start padding matches the start padding on EventMenuButton, so section titles and button
    // labels line up.
    Text(
        text,
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = defaultMargin),
        color = MaterialTheme.customColorsPalette.primaryTextColor,
        fontSize = fontSize,
        fontWeight = FontWeight.SemiBold,
    )
    // This spacer is part of the header, so callers need no extra spacing before the first button.
    Spacer(Modifier.height(bottomMargin))
}

/**
 * Wraps one menu row in a background chosen by isSelected. The default colours are read from the
 * theme each time it is called. Every call in this menu passes only isSelected, so all rows share
 * the same two colours.
 */
@Composable
fun ButtonSelectorBox(
    isSelected: Boolean,
    isSelectedColor: Color = MaterialTheme.customColorsPalette.artistBackgroundColor,
    notSelectedColor: Color = MaterialTheme.customColorsPalette.pagerBackgroundColor,
    content: @Composable () -> Unit
) {
    // For example, isSelected true gives artistBackgroundColor and false gives
    // pagerBackgroundColor. The latter matches the menu body, so an unselected row blends into the
    // background.
    val usedColor =
        if (isSelected) isSelectedColor
        else notSelectedColor
    // The Box wraps its content, and the full-width modifiers inside EventMenuButton are what
    // stretch the colour across the pane.
    Box(
        modifier = Modifier.background(color = usedColor)
    ) {
        content()
    }
}

/**
 * Full-width text button used for every menu entry. Before calling onClick it dismisses the
 * snackbar currently shown by the scaffold, so a message from one screen does not carry into the
 * next.
 */
@Composable
private fun EventMenuButton(
    scaffoldState: ScaffoldState,
    buttonText: String,
    buttonColors: ButtonColors,
    fontSize: TextUnit,
    onClick: () -> Unit
) {
    // One remembered MutableInteractionSource is passed to both indication and TextButton. The
    // white ripple therefore reacts to the same presses the button receives.
    val interactionState = remember { MutableInteractionSource() }

    // The same modifier instance is reused for the button and its label, so both fill the row
    // width.
    val inWidthModifier =
        Modifier.fillMaxWidth()

    // currentSnackbarData is null when no snackbar is showing, and the safe call then skips the
    // dismiss. onClick always runs afterwards.
    TextButton(
        onClick = {
            // Dismiss any visible snackbar before handling the click
            val currentSnackbarData = scaffoldState.snackbarHostState.currentSnackbarData
            currentSnackbarData?.dismiss()
            onClick()
        }, modifier =
            inWidthModifier
            .indication(
                interactionSource = interactionState,
                indication =
                ripple(color = Color.White)
            )
            .padding(start = defaultMargin),
        interactionSource = interactionState,
        colors = buttonColors,
    ) {
        // Because the label fills the button's width, it starts at the left edge after the padding
        // instead of being centred. Its colour comes from the theme and ignores the content colour
        // in buttonColors.
        Text(
            text = buttonText,
            modifier = inWidthModifier,
            color = MaterialTheme.customColorsPalette.secondaryTextColor,
            fontSize = fontSize,
        )
    }
}
