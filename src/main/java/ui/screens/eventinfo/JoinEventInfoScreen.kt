package ui.screens.eventinfo

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.koin.getScreenModel
import coil3.compose.LocalPlatformContext
import data.publishedevents.models.PublishedEventNavParams
import di.ContentSource
import di.NotificationPermissionRequester
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

@ExperimentalResourceApi
data class JoinEventInfoScreen(
    val publishedEventNavParams: PublishedEventNavParams,
    val isNotificationsEnabled: Boolean
) : Screen {
    @Composable
    override fun Content() {
        val context = LocalPlatformContext.current
        // Koin builds the screen model from these parameters in order: the search-result open type
        // wrapping the mapped event, then the notifications flag.
        val eventInfoViewModel: EventInfoViewModel = getScreenModel(parameters = {
            parametersOf(
                EventInfoOpenType.SearchResult(
                    publishedEventNavParams.mapToPublishedEvent()
                ), isNotificationsEnabled
            )
        })

        val notificationPermissionRequester: NotificationPermissionRequester =
            koinInject()
        // Runs on every recomposition of Content, not once per screen, because no remember or
        // LaunchedEffect guards the call.
        notificationPermissionRequester.requestNotificationPermission(context)
        JoinEventInfoScreenContent(ContentSource.Live,eventInfoViewModel)
    }
}
