/*
 * Asks the user whether to fetch a newly published event for the account of the given festival
 * day, and runs that fetch when they accept. Pressing OK sets a shared processing state to
 * Processing; a LaunchedEffect keyed on that state sees the change and launches fetchNewEvent on
 * the IO dispatcher. fetchNewEvent receives both mutable states plus the navigator, so the outcome
 * is reported back through them. While the error flag is true, an error dialog replaces the
 * prompt.
 */
package home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope

import cafe.adriel.voyager.navigator.Navigator

import coil3.compose.LocalPlatformContext

import com.russhwolf.settings.Settings

import data.account.model.EventReference
import data.myevents.MyEventRepositoryApi
import data.publishedevents.PublishedEventRepositoryApi

import di.MultiLogger
import di.OpenOSSettings

import extensions.toMonthDayString

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.drawer_error_opening_published_event_dialog_message
import myapplication.shared.generated.resources.drawer_error_opening_published_event_dialog_title
import myapplication.shared.generated.resources.open_new_event_dialog_cancel_button
import myapplication.shared.generated.resources.open_new_event_dialog_ok_button
import myapplication.shared.generated.resources.open_new_event_dialog_title
import myapplication.shared.generated.resources.open_new_event_multi_day_message_1
import myapplication.shared.generated.resources.open_new_event_remaining_message_2
import myapplication.shared.generated.resources.open_new_event_single_day_message_1

import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject

import ui.elements.OkDialog
import ui.screens.FestivalDay
import ui.screens.accountoverview.ProcessingState
import ui.screens.home.HomeViewModel
import ui.screens.messageguests.ProcessingDialog

@Composable
fun PromptToFetchNewEventDialog(
    navigator: Navigator,
    viewModel: HomeViewModel,
    festivalDay: FestivalDay,
    eventReference: EventReference,
    settings: Settings = koinInject(),
    openOSSettings: OpenOSSettings = koinInject(),
    publishedEventRepo: PublishedEventRepositoryApi = koinInject(),
    myEventRepo: MyEventRepositoryApi = koinInject(),
    logger: MultiLogger = koinInject(),
) {
    // Read during composition because CompositionLocals cannot be read from inside the background
    // coroutine.
    val platformContext = LocalPlatformContext.current
    // The fetch runs in this scope, not the effect's own scope, so a later change of
    // processingState does not cancel it; it ends only when this composable leaves composition.
    val scope = rememberCoroutineScope()
    // Remembered so the state survives recomposition; it starts as NotProcessing, which leaves the
    // dialog idle.
    val processingState: MutableState<ProcessingState> = remember { mutableStateOf(ProcessingState.NotProcessing) }
    val isShowErrorDialog = remember { mutableStateOf(false) }

    // Re-runs on every change of the state value, but only the Processing case starts work, so
    // returning to NotProcessing does nothing here.
    LaunchedEffect(processingState.value) {
        when (processingState.value) {
            is ProcessingState.Processing -> {
                scope.launch(Dispatchers.IO) {
                    fetchNewEvent(
                        settings,
                        eventReference,
                        myEventRepo,
                        viewModel,
                        publishedEventRepo,
                        festivalDay,
                        logger,
                        openOSSettings,
                        platformContext,
                        isShowErrorDialog,
                        processingState,
                        navigator
                    )
                }
            }
            else -> Unit
        }
    }

    // Dismissing the error only clears the flag, so the prompt reappears with whatever processing
    // state remains.
    if (isShowErrorDialog.value) {
        val title = stringResource(Res.string.drawer_error_opening_published_event_dialog_title)
        val message = stringResource(Res.string.drawer_error_opening_published_event_dialog_message)
        OkDialog(title, message) {
            isShowErrorDialog.value = false
        }
    } else {
        // Equal start and end dates choose the single-day wording; otherwise both month-day
        // strings are shown, with the start date's year. The remaining-message string is appended
        // in both cases.
        val message: String = when (eventReference.startDate == eventReference.endDate) {
            true -> {
                stringResource(
                    Res.string.open_new_event_single_day_message_1,
                    eventReference.startDate.toMonthDayString(),
                    eventReference.startDate.year
                )
            }
            false -> {
                stringResource(
                    Res.string.open_new_event_multi_day_message_1,
                    eventReference.startDate.toMonthDayString(),
                    eventReference.endDate.toMonthDayString(),
                    eventReference.startDate.year
                )
            }
        } + stringResource(Res.string.open_new_event_remaining_message_2)
        // The account name fills the title's format argument.
        val title = stringResource(
            Res.string.open_new_event_dialog_title,
            festivalDay.account.accountName
        )
        // Receives the current processing state so it can reflect an ongoing fetch; Cancel asks
        // the view model to close the prompt for this event id.
        ProcessingDialog(
            title = title,
            message = message,
            okButtonText = Res.string.open_new_event_dialog_ok_button,
            cancelButtonText = Res.string.open_new_event_dialog_cancel_button,
            processingState = processingState.value,
            onOk = {
                processingState.value = ProcessingState.Processing
            },
            onCancel = {
                viewModel.closeNewEventDialog(eventReference.eventId)
            }
        ) {

        }
    }
}
