/*
 * Shows the home screen's Info tab as a full-size box with the pager background and a horizontal
 * margin, containing AccountInfoContent built from the current FestivalDay. The tab reads only
 * festivalDay's account and year data and never uses viewModel or festivalAction.
 */
package ui.screens.eventinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import models.customColorsPalette

import ui.screens.FestivalDay
import ui.screens.draftSchedule.editing.ImageType
import ui.screens.home.FestivalAction
import ui.screens.home.HomeTab
import ui.screens.home.HomeViewModel
import ui.theme.defaultMargin

import unnamed.BottomNavigationScreens

object InfoTab : HomeTab() {
    /**
     * Links this tab to the Info entry of the bottom navigation.
     */
    override val bottomScreen: BottomNavigationScreens
        get() = BottomNavigationScreens.Info

    @Composable
    override fun BoxScope.Content(
        viewModel: HomeViewModel,
        festivalDay: FestivalDay,
        festivalAction: (FestivalAction) -> Unit
    ) {
        // Only horizontal padding is applied, and the content is pinned to the top-start corner.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.customColorsPalette.pagerBackgroundColor)
                .padding(horizontal = defaultMargin, vertical = 0.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The year's dateList must not be empty, because first() and last() throw on an empty
            // list. A one-day event gives the same start and end date. If directions is null,
            // shortLocation becomes an empty string, while directions itself is still passed on as
            // null.
            AccountInfoContent(
                accountId = festivalDay.account.accountId,
                eventId = festivalDay.yearData.eventId,
                logoType = if (festivalDay.account.bannerImageUrl.isNotBlank()) {
                    // The banner is preferred whenever it is non-blank, so the icon is used only
                    // if the banner is blank.
                    LogoType.Banner(festivalDay.account.bannerImageUrl)
                } else if (festivalDay.account.iconImageUrl.isNotBlank()) {
                    // If both the banner and the icon URLs are blank, LogoType.None is passed.
                    LogoType.Icon(festivalDay.account.iconImageUrl)
                } else LogoType.None,
                accountName = festivalDay.account.accountName,
                aboutMessage = festivalDay.yearData.about,
                startDate = festivalDay.yearData.dateList.first().date,
                endDate = festivalDay.yearData.dateList.last().date,
                shortLocation = festivalDay.yearData.directions?.shortLocation().orEmpty(),
                sponsorImageUrl = ImageType.from(festivalDay.yearData.sponsorImageUrl, null),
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
