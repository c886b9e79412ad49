/*
 * Shows the account and event details for the festival that the navigator-scoped HomeViewModel
 * holds. Content logs a screen-load analytics event, installs a back handler that pops the
 * navigator, and then renders inside ThemedScreen. The view model's festival state passes through
 * LoadFestivalUiState, which calls the content lambda with a festivalDay. That lambda picks a logo
 * and builds a sponsor image type, then passes the account and year fields, along with theme
 * settings, to AccountInfoContent.
 */
package ui.screens.eventinfo

import di.KmmBackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.koin.getNavigatorScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import common.analytics.AnalyticsLogger
import di.ContentSource
import di.MultiLogger
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.account_info_title
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.koin.compose.koinInject
import ui.elements.BasicThemedScaffold
import ui.screens.ThemedScreen
import ui.screens.draftSchedule.editing.ImageType
import ui.screens.home.HomeViewModel
import ui.screens.initialLoading.LoadFestivalUiState
import ui.theme.defaultMargin

@ExperimentalResourceApi
class AccountInfoScreen(val contentSource: String) : Screen {
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val logger = koinInject<MultiLogger>()
        val analyticsLogger = koinInject<AnalyticsLogger>()

        // A Unit key runs this effect once each time the screen enters composition; recompositions
        // do not log the load event again.
        LaunchedEffect(Unit) {
            accountInfoScreenLoaded(analyticsLogger, logger)
        }

        // Always enabled, so the system back gesture never falls through to the default pop.
        KmmBackHandler(true, popNavigator(navigator))

        ThemedScreen(contentSource = ContentSource.from(contentSource)) {
            // Navigator-scoped screen models are shared by all screens in the same navigator, so
            // this reads the same festival state as the other screens that use HomeViewModel.
            val viewModel = navigator.getNavigatorScreenModel<HomeViewModel>()
            // Collection pauses while the lifecycle is below STARTED, so the screen does not react
            // to updates while it is in the background.
            val homeUiState by viewModel.festivalUiState.collectAsStateWithLifecycle()

            LoadFestivalUiState(
                homeViewModel = viewModel,
                festivalUiState = homeUiState,
                content = { festivalDay ->
                    BasicThemedScaffold(
                        navigator = navigator,
                        title = Res.string.account_info_title,
                        isDarkMode = festivalDay.isDarkMode,
                        activeThemeColor = festivalDay.activeThemeColor,
                        closeIcon = Icons.AutoMirrored.Filled.ArrowBack,
                        closeAction = popNavigator(navigator)
                    ) { _ ->
                        Box(
                            modifier = Modifier.padding(
                                horizontal = defaultMargin
                            ),
                            contentAlignment = Alignment.TopStart,
                        ) {
                            // No performance is supplied here, so the image type depends only on
                            // the year's sponsor image URL.
                            val sponsorImageType = ImageType.from(
                                imageUrl = festivalDay.yearData.sponsorImageUrl,
                                displayPerformance = null
                            )

                            // A banner wins over an icon, and blank strings count as missing. For
                            // example, a blank banner with icon "x" gives Icon("x"), and both
                            // blank gives None.
                            val logoType = when {
                                festivalDay.account.bannerImageUrl.isNotBlank() -> LogoType.Banner(festivalDay.account.bannerImageUrl)
                                festivalDay.account.iconImageUrl.isNotBlank() -> LogoType.Icon(festivalDay.account.iconImageUrl)
                                else -> LogoType.None
                            }

                            AccountInfoContent(
                                accountId = festivalDay.account.accountId,
                                eventId = festivalDay.yearData.eventId,
                                logoType = logoType,
                                accountName = festivalDay.account.accountName,
                                aboutMessage = festivalDay.yearData.about,
                                startDate = festivalDay.yearData.dateList.first().date,
                                endDate = festivalDay.yearData.dateList.last().date,
                                shortLocation = festivalDay.yearData.directions?.shortLocation() ?: "",
                                sponsorImageUrl = sponsorImageType,
                                sponsorClickEndpoint = festivalDay.yearData.sponsorClickUrl,
                                directions = festivalDay.yearData.directions,
                                websiteUrl = festivalDay.account.websiteUrl,
                                storeUrl = festivalDay.account.storeUrl,
                                socialList = festivalDay.account.socialList,
                                isDarkMode = festivalDay.isDarkMode,
                                activeThemeColor = festivalDay.activeThemeColor,
                                isCommunityEvent = festivalDay.account.isCommunityEvent
                            )
                        }
                    }
                }
            )
        }

    }

}
