/*
 * Acts on an event reference the user was prompted about. It first marks the event as seen in
 * settings. If the event is already in the user's list, it switches the account year data.
 * Otherwise it loads the published event and pushes the join screen with the current notification
 * status. A load failure is logged and shows the error dialog. Processing state is reset on both
 * load outcomes but not on the already-exists path.
 */
package home

import androidx.compose.runtime.MutableState
import cafe.adriel.voyager.navigator.Navigator
import coil3.PlatformContext
import com.russhwolf.settings.Settings
import data.account.ResultOf
import data.account.model.EventReference
import data.myevents.MyEventRepositoryApi
import data.publishedevents.PublishedEventRepositoryApi
import data.publishedevents.models.PublishedEvent
import di.MultiLogger
import di.OpenOSSettings
import org.jetbrains.compose.resources.ExperimentalResourceApi
import ui.screens.FestivalDay
import ui.screens.accountoverview.ProcessingState
import ui.screens.eventinfo.JoinEventInfoScreen
import ui.screens.home.HomeViewModel

@OptIn(ExperimentalResourceApi::class)
suspend fun fetchNewEvent(
    settings: Settings,
    eventReference: EventReference,
    myEventRepo: MyEventRepositoryApi,
    viewModel: HomeViewModel,
    publishedEventRepo: PublishedEventRepositoryApi,
    festivalDay: FestivalDay,
    logger: MultiLogger,
    openOSSettings: OpenOSSettings,
    platformContext: PlatformContext,
    isShowErrorDialog: MutableState<Boolean>,
    processingState: MutableState<ProcessingState>,
    navigator: Navigator,
) {
    // The key "seen_<eventId>" is written before any lookup, so it stays set even when later steps
    // fail.
    settings.putBoolean("seen_${eventReference.eventId}", true)
    // Check if we have already added this event
    // before
    val myEventList = (myEventRepo.getMyEventList() as? ResultOf.Success)?.result
        ?: emptyList()

    val alreadyExists = myEventList.any { it.eventId == eventReference.eventId }

    if (alreadyExists) {
        // If we've seen it before, try to switch
        // the account
        viewModel.changeAccountYearData(eventReference)
    } else {
        // User is a new attendance!
        when (val publishedEventResult =
            publishedEventRepo.getPublishedEvent(festivalDay.account.accountId)) {
            is ResultOf.Failure -> {
                logger.e(
                    "Error Loading Published Event",
                    publishedEventResult.exception
                )
                isShowErrorDialog.value = true
                processingState.value = ProcessingState.NotProcessing
            }

            is ResultOf.Success -> {
                processingState.value = ProcessingState.NotProcessing

                // Navigation waits inside this callback until the notification status is known.
                openOSSettings.isNotificationsEnabled(platformContext) { isEnabled ->
                    navigator.push(
                        JoinEventInfoScreen(
                            publishedEventNavParams = (publishedEventResult.result as PublishedEvent)
                                .mapToNavigationParams(),
                            isNotificationsEnabled = isEnabled,
                        )
                    )
                }


            }
        }
    }
}
