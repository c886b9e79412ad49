/*
 * Maps each AccountUiState variant to the composable that renders it, so the account view model
 * switches screens by emitting a new state. Most branches hand the state and the view model to a
 * dedicated screen, whose callbacks call back into the view model to produce the next state. Three
 * publishing branches draw no screen of their own: they store the active event and account ids in
 * Settings, push a DraftSpecialNavigator onto the Voyager navigator, then ask the view model to
 * return to the overview. The event-loaded branch also re-runs a refresh whenever the lifecycle
 * reaches STARTED, and both preview branches can show a single-stage notice until it is dismissed.
 */
package ui.screens.accountoverview

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import cafe.adriel.voyager.navigator.Navigator

import com.russhwolf.settings.Settings

import di.AppMode

import models.customColorsPalette

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.event_unable_to_save_date_error_message
import myapplication.shared.generated.resources.event_unable_to_save_date_error_title
import myapplication.shared.generated.resources.preview_draft_mobile_app_title
import myapplication.shared.generated.resources.preview_live_mobile__app_title
import myapplication.shared.generated.resources.sign_out_screen_message

import org.jetbrains.compose.resources.stringResource

import ui.elements.OkDialog
import ui.screens.accountoverview.AccountUiState.*
import ui.screens.accountoverview.account.AccountEmptyScreen
import ui.screens.accountoverview.account.AccountListScreen
import ui.screens.accountoverview.account.AccountOpenedScreen
import ui.screens.accountoverview.account.AddFestivalScreenContent
import ui.screens.accountoverview.account.EditAccountLocation
import ui.screens.accountoverview.account.EditAccountScreenContent
import ui.screens.accountoverview.account.LoadAccountListScreen
import ui.screens.accountoverview.account.ManageAccountUsersScreen
import ui.screens.accountoverview.event.AccountAppPreviewScreen
import ui.screens.accountoverview.event.AddOrEditEventScreenContent
import ui.screens.accountoverview.event.EditAboutScreen
import ui.screens.accountoverview.event.EditDirectionsScreen
import ui.screens.accountoverview.event.EditFaqScreen
import ui.screens.accountoverview.event.EditMapScreen
import ui.screens.accountoverview.event.EditSponsorScreen
import ui.screens.accountoverview.event.EventInfoScreen
import ui.screens.accountoverview.event.EventMessageGuestsScreen
import ui.screens.accountoverview.event.EventOverviewScreenMenu
import ui.screens.accountoverview.event.additionalcontent.EditAdditionalContentScreen
import ui.screens.draftSchedule.DirectToPublishingType
import ui.screens.draftSchedule.DraftSpecialNavigator
import ui.screens.home.PreviewHomeScreenNavigator
import ui.screens.scheduledNotifications.ScheduledNotificationScreen

/**
 * The scroll states are created by the caller rather than here, so a list keeps its position when
 * the state switches away and back, even though the branch that uses it leaves composition on each
 * switch.
 */
@Composable
fun AccountScreenChooserMenu(
	isMultiPane: Boolean,
	isDemo: Boolean,
	settings: Settings,
	uiState: AccountUiState,
	accountViewModel: AccountViewModel,
	navigator: Navigator,
	scaffoldState: ScaffoldState,
	accountListScrollState : LazyListState,
	eventMenuScrollState: ScrollState,
	eventInfoScrollState: ScrollState,
	accountOpenedScrollState: ScrollState,
	scheduledMessageScrollState: LazyListState,

	) {

	// Branches are picked by the runtime type of uiState, and the smart cast lets each branch read
	// that variant's own fields.
	when (uiState) {
		is ErrorScreen -> {
			Column(
				modifier = Modifier
					.fillMaxSize()
					.background(MaterialTheme.customColorsPalette.pagerBackgroundColor),
				verticalArrangement = Arrangement.Top,
				horizontalAlignment = Alignment.Start
			) {
				// Shows the raw exception text; this branch offers no way back and no retry.
				Text("ERROR: ${uiState.exception}", color = MaterialTheme.customColorsPalette.primaryTextColor)
			}
		}

		is OpenReviewAndPublish -> {
			// Only a background is drawn, because the effect below leaves this screen by pushing
			// onto the navigator.
			EmptyScreenForTransition(isMultiPane)
			// Keyed on Unit, so the effect starts once while this branch stays composed; a new
			// OpenReviewAndPublish value that replaces this one without leaving the branch does
			// not start it again.
			LaunchedEffect(Unit) {
				// The navigator below is built with only a publishing-type key and the demo flag,
				// so the chosen event and account are handed over through these Settings keys,
				// which must be written before the push.
				settings.putString("activeEventSelectedKey", uiState.yearData.eventId)
				settings.putString("activeAccount", uiState.loadedAccount.accountId)
				navigator.push(
					DraftSpecialNavigator(
						DirectToPublishingType.LivePublishing.key,
						isDemo
					)
				)
				// Resetting to the overview after the push means this branch is not in place to
				// push the same screen again when composition returns here.
				accountViewModel.returnToOverview(uiState)
			}
		}

		is OpenDraftSchedule -> {
			// Same sequence as the review branch, but with the NotPublishing key.
			EmptyScreenForTransition(isMultiPane)
			LaunchedEffect(Unit) {
				settings.putString("activeEventSelectedKey", uiState.yearData.eventId)
				settings.putString("activeAccount", uiState.loadedAccount.accountId)
				navigator.push(
					DraftSpecialNavigator(
						DirectToPublishingType.NotPublishing.key,
						isDemo
					)
				)
				accountViewModel.returnToOverview(uiState)
			}
		}

		is DraftLineupPublishing -> {
			// Same sequence again, but with the DraftLineupPublishing key.
			EmptyScreenForTransition(isMultiPane)
			LaunchedEffect(Unit) {
				settings.putString("activeEventSelectedKey", uiState.yearData.eventId)
				settings.putString("activeAccount", uiState.loadedAccount.accountId)
				navigator.push(
					DraftSpecialNavigator(
						DirectToPublishingType.DraftLineupPublishing.key,
						isDemo
					)
				)
				accountViewModel.returnToOverview(uiState)
			}
		}

		is OpenLiveApp -> {
			// The notice appears only when there is exactly one stage and the flag is still false;
			// with two stages, or once the flag is set, it is skipped. For example, a stageList of
			// size 1 with isSeenSingleStageWarning false shows it.
			if (uiState.yearData.stageList.size == 1 && !uiState.isSeenSingleStageWarning) {
				OkDialog(
					"Single Stage Layout",
					"This is a special layout for when there is only 1 stage.\n\n" +
							"When there is more than 1 stage, the bottom bar will feature other schedule viewing options," +
							" and non schedule information is moved to the left pullout menu",
					onDismiss = {
						accountViewModel.hasSeenSingleStageWarning(uiState)
					}
				)
			}

			// The live preview always passes isDemo = false, whatever the isDemo parameter of this
			// function is.
			AccountAppPreviewScreen(
				isMultiPane = isMultiPane,
				eventReference = uiState.eventReference,
				account = uiState.loadedAccount,
				screen = PreviewHomeScreenNavigator(
					isLive = true,
					isDemo = false,
				),
				title = stringResource(Res.string.preview_live_mobile__app_title),
				additionalHeaderContent = {},
				onBackPressed = {
					accountViewModel.returnToOverview(uiState)
				}
			)
		}

		is PreviewDraftApp -> {
			if (uiState.yearData.stageList.size == 1 && !uiState.isSeenSingleStageWarning) {
				OkDialog(
					"Single Stage Layout",
					"This is a special layout for when there is only 1 stage.\n\n" +
							"When there is more than 1 stage, the bottom bar will feature other schedule viewing options," +
							" and non schedule information is moved to the left pullout menu",
					onDismiss = {
						accountViewModel.hasSeenSingleStageWarning(uiState)
					}
				)
			}

			// Unlike the live preview, the demo flag here comes from the state's appMode being
			// AppMode.Demo, not from the isDemo parameter.
			AccountAppPreviewScreen(
				isMultiPane = isMultiPane,
				eventReference = uiState.eventReference,
				account = uiState.loadedAccount,
				screen = PreviewHomeScreenNavigator(
					isLive = false,
					isDemo = (uiState.appMode is AppMode.Demo),
				),
				title = stringResource(Res.string.preview_draft_mobile_app_title),
				additionalHeaderContent = {},
				onBackPressed = {
					accountViewModel.returnToOverview(uiState)
				},
			)
		}

		is EditAdditionalContent -> {
			EditAdditionalContentScreen(isMultiPane, uiState, accountViewModel)
		}

		is EditAbout -> {
			EditAboutScreen(isMultiPane, uiState, accountViewModel)
		}

		is EditSponsor -> {
			EditSponsorScreen(isMultiPane, uiState, accountViewModel)
		}


		is EditDirections -> {
			// Directions and FAQ receive the processing state as a separate argument taken from
			// the same uiState.
			EditDirectionsScreen(isMultiPane, uiState, uiState.processingState, accountViewModel)
		}

		is EditFaq -> {
			EditFaqScreen(isMultiPane, uiState, uiState.processingState, accountViewModel)
		}

		is MessageGuests -> {
			EventMessageGuestsScreen(isMultiPane, uiState, accountViewModel)
		}

		is ScheduledMessageList -> {
			ScheduledNotificationScreen(isMultiPane, accountViewModel, uiState, scheduledMessageScrollState)
		}

		is SignedIn -> {
			// The loading screen gets only the view model and no state.
			LoadAccountListScreen(
				accountViewModel,
			)
		}

		is NoAccountFound -> {
			AccountEmptyScreen(isMultiPane, uiState, accountViewModel)
		}

		is AccountListLoaded -> {
			// The list scroll state is passed positionally after named arguments, which Kotlin
			// allows because it is in its declared position.
			AccountListScreen(
				isMultiPane = isMultiPane,
				accountViewModel = accountViewModel,
				uiState = uiState,
				accountListScrollState
			)
		}

		is AddNewAccount -> {
			AddFestivalScreenContent(isMultiPane, uiState, accountViewModel)
		}

		is AccountOpened -> {
			AccountOpenedScreen(
				isMultiPane,
				accountViewModel,
				uiState,
				accountOpenedScrollState
			)
		}

		is ManageAccountUsers -> {
			// Always passes NotProcessing rather than a value read from the state.
			ManageAccountUsersScreen(
				isMultiPane = isMultiPane,
				uiState = uiState,
				processingState = ProcessingState.NotProcessing,
				accountViewModel = accountViewModel,
				onExitClicked = {
					accountViewModel.exitManageUsers(uiState)
				}
			)
		}

		is EditAccount -> {
			// Account-level editing: exit goes straight to exitEditAccount, with no check for
			// unsaved changes.
			EditAccountScreenContent(
				isMultiPane = isMultiPane,
				editAccountLocation = EditAccountLocation.Account,
				accountData = uiState.updatedFestivalAccountSpecificData,
				processingState = uiState.processingState,
				accountViewModel = accountViewModel,
				onDataChanged = { updatedData ->
					accountViewModel.updateAccountDetails(uiState, updatedData)
				},
				onSaveClicked = { saveUpdatedData ->
					accountViewModel.saveAccountDetails(uiState, saveUpdatedData)
				},
				onExitClicked = {
					accountViewModel.exitEditAccount(uiState)
				}
			)
		}
		is EditAccountFromEvent -> {
			// Same screen as EditAccount, but opened from an event, so exit first checks for
			// unsaved changes before returning to the overview.
			EditAccountScreenContent(
				isMultiPane = isMultiPane,
				editAccountLocation = EditAccountLocation.Event,
				accountData = uiState.updatedFestivalAccountSpecificData,
				processingState = uiState.processingState,
				accountViewModel = accountViewModel,
				onDataChanged = { updatedData ->
					accountViewModel.updateAccountDetails(uiState, updatedData)
				},
				onSaveClicked = { saveUpdatedData ->
					accountViewModel.saveAccountDetails(uiState, saveUpdatedData)
				},
				onExitClicked = {
					accountViewModel.checkForChangesBeforeReturnToOverview(uiState)
				}
			)
		}


		is EventLoaded -> {
			// re-checks the loaded event each time the screen reaches STARTED
			val lifecycleOwner = LocalLifecycleOwner.current
			// Copied into a local so the effect and the screen below refer to this EventLoaded
			// value.
			val state = uiState


			// One coroutine lives as long as this branch is composed and is cancelled when the
			// state leaves EventLoaded.
			LaunchedEffect(Unit) {
				// repeatOnLifecycle cancels its block when the lifecycle drops below STARTED and
				// starts it again on the next return to STARTED, for example when the app comes
				// back to the foreground.
				lifecycleOwner.repeatOnLifecycle (Lifecycle.State.STARTED) {
					resumeLoadedScreen(accountViewModel, state)
				}
			}


			EventInfoScreen(
				isMultiPane = isMultiPane,
				isDemo = isDemo,
				uiState = state,
				accountViewModel = accountViewModel,
				navigator = navigator,
				eventInfoScrollState = eventInfoScrollState,
				scaffoldState = scaffoldState
			)
		}

		is EventManagementMenu -> {
			EventOverviewScreenMenu(isMultiPane, isDemo, accountViewModel, uiState, eventMenuScrollState, scaffoldState)
		}

		is AddNewEvent -> {
			// The back handler is only enabled in single-pane layout; in multi-pane, system back
			// is not intercepted here. Both back and the close button leave through
			// exitAddNewEvent.
			BackHandler(!isMultiPane) {
				accountViewModel.exitAddNewEvent(uiState)
			}

			AddOrEditEventScreenContent(
				uiState = uiState,
				isMultiPane = isMultiPane,
				accountViewModel = accountViewModel,
				onCloseClicked = {
					accountViewModel.exitAddNewEvent(uiState)
				}
			)
		}

		is EditEvent -> {
			// Unlike adding, leaving an edit by back or by close first checks for unsaved changes.
			BackHandler(!isMultiPane) {
				accountViewModel.checkForChangesBeforeReturnToOverview(uiState)
			}

			// The date error dialog stays over the form for as long as the state flag is true;
			// dismissing it reports to the view model.
			if (uiState.isChosenDatesInvalid) {
				OkDialog(
					title = Res.string.event_unable_to_save_date_error_title,
					message = Res.string.event_unable_to_save_date_error_message,
					onDismiss = {
						accountViewModel.invalidDateDialogDismissed(uiState)
					}
				)
			}

			// The same form serves adding and editing, told apart by the state type it receives.
			AddOrEditEventScreenContent(
				uiState = uiState,
				isMultiPane = isMultiPane,
				accountViewModel = accountViewModel,
				onCloseClicked = {
					accountViewModel.checkForChangesBeforeReturnToOverview(uiState)
				}
			)
		}

		is EditMap -> {
			EditMapScreen(uiState, isMultiPane, accountViewModel)
		}

		is SignedOut -> {
			// Shows only a centred message, with no action.
			Box(
				modifier = Modifier
					.background(MaterialTheme.customColorsPalette.pagerBackgroundColor)
					.fillMaxSize(),
				contentAlignment = Alignment.Center
			) {
				Text(
					text = stringResource(Res.string.sign_out_screen_message),
					color = MaterialTheme.customColorsPalette.primaryTextColor
				)
			}
		}
	}
}

/**
 * Draws no content, only a background filling the available space.
 */
@Composable
private fun EmptyScreenForTransition(
	isMultiPane: Boolean
) {
	// plain background shown while the next screen is being opened
	val backgroundColor = if (isMultiPane) {
		// Multi-pane uses the artist background colour, while single-pane uses the pager
		// background colour, which is the same colour the error and signed-out branches use.
		MaterialTheme.customColorsPalette.artistBackgroundColor
	} else {
		MaterialTheme.customColorsPalette.pagerBackgroundColor
	}
	Box(
		modifier = Modifier
			.background(backgroundColor)
			.fillMaxSize()
	)
}
