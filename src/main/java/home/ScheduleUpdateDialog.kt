/*
 * Shows a modal overlay that lists the changed performances of one festival day and waits for the
 * user to acknowledge them. A dimmed full-screen layer sits under a rounded card. The card holds a
 * title with the change count, an icon that opens notification settings for the event, the changed
 * performances with non-deleted ones first, and a "Got it" button pinned to its bottom. The card
 * keeps no state of its own: favourite taps and the acknowledgement go to the HomeViewModel, and
 * the settings screen is pushed onto the Voyager navigator's stack.
 */
package home

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex

import cafe.adriel.voyager.navigator.Navigator

import com.evdevio.ui.screens.ArtistList

import di.KmmBackHandler

import kotlin.comparisons.compareValues

import models.customColorsPalette

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.add_to_calendar
import myapplication.shared.generated.resources.schedule_changes_dialog_title

import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

import ui.screens.FestivalDay
import ui.screens.eventnotificationsettingsscreen.EventNotificationSettingsScreen
import ui.screens.home.HomeViewModel
import ui.screens.messageguests.EventLookupData
import ui.theme.defaultMargin
import ui.theme.halfDefaultMargin

import unnamed.ArtistListType

/**
 * festivalDay.performanceListUpdates is read twice, for the title count and for the list, so both
 * describe the same set of changes; an empty list gives a count of zero.
 */
@ExperimentalResourceApi
@Composable
fun ScheduleUpdateDialog(
    festivalDay: FestivalDay,
    viewModel: HomeViewModel,
    innerPadding: PaddingValues,
    navigator: Navigator
) {
    // Called with true and an empty action, so the dialog defines no back behaviour of its own;
    // the only dismissal path built here is the acknowledgement button.
    KmmBackHandler(true) {}
    // The scrim is drawn first as a sibling, so the card Box that follows lies on top of it; alpha
    // 0.5 dims the screen behind to half.
    Box(modifier = Modifier
        .fillMaxSize()
        .background(Color.Black.copy(alpha = 0.5f))
        // Keeps touches from reaching the content behind the dialog
        .pointerInput(Unit) { detectTapGestures { } }
    )
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // innerPadding keeps the card clear of the host's bars, and the extra 32dp on three sides
        // and 65dp at the bottom add to it, so the left edge sits at innerPadding start plus 32dp.
        Box(
            Modifier
                .padding(innerPadding)
                .padding(start = 32.dp, end = 32.dp, top = 32.dp, bottom = 65.dp)
                .zIndex(2f)
                .background(
                    MaterialTheme.customColorsPalette.dialogBackground,
                    RoundedCornerShape(20.dp)
                ),
            contentAlignment = Alignment.Center
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    Modifier.padding(top = halfDefaultMargin),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The update count is passed as the format argument of the title resource, so
                    // three updates format the title with 3.
                    Text(
                        stringResource(
                            Res.string.schedule_changes_dialog_title,
                            festivalDay.performanceListUpdates.size
                        ),
                        modifier = Modifier
                            .padding(horizontal = defaultMargin)
                            .weight(1f),
                        color = MaterialTheme.customColorsPalette.primaryTextColor,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    // The settings screen gets its lookup data from festivalDay's account and year
                    // data: account name and id, event id, the zone's id, a fixed true and the
                    // community-event flag.
                    IconButton(
                        onClick = {
                            navigator.push(
                                EventNotificationSettingsScreen(
                                    EventLookupData(
                                        festivalDay.account.accountName,
                                        festivalDay.account.accountId,
                                        festivalDay.yearData.eventId,
                                        festivalDay.yearData.zoneId.id,
                                        true,
                                        festivalDay.account.isCommunityEvent
                                    )
                                )
                            )
                        },
                        modifier = Modifier.padding(end = defaultMargin)
                    ) {
                        Icon(
                            painter = painterResource(Res.drawable.add_to_calendar),
                            contentDescription = "Add to calendar"
                        )
                    }
                }
                // The 70dp bottom padding equals the Button's height, which leaves room so the
                // last rows are not hidden under the button overlaid at the card's bottom.
                ArtistList(
                    modifier = Modifier.padding(
                        start = defaultMargin,
                        top = defaultMargin,
                        end = defaultMargin,
                        bottom = 70.dp
                    ),
                    heightModifier = Modifier.wrapContentHeight(),
                    isSearchedScreen = false,
                    festivalDay = festivalDay,
                    performanceList = festivalDay.performanceListUpdates.sortedWith(
                        comparator = { performance, other ->
                            compareValues(
                                performance.isDeleted,
                                other.isDeleted
                            )
                        }),
                    artistListType = ArtistListType.ChangeDialog,
                    backgroundColor = MaterialTheme.customColorsPalette.dialogBackground,
                    favoriteClicked = { performanceData ->
                        viewModel.toggleFavoriteState(performanceData)
                    },
                    favoriteLongClicked = { performanceData ->
                        viewModel.favoriteLongClicked(performanceData)
                    },
                )
            }

            // Aligned to BottomCenter of the card Box and laid over the Column, with zIndex 5
            // drawing it above that sibling. The 16dp padding inside the 70dp height leaves a 38dp
            // tall button face.
            Button(
                onClick = {
                    viewModel.scheduleUpdatesAcknowledged()
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(70.dp)
                    .padding(16.dp)
                    .zIndex(5f)
                    .align(Alignment.BottomCenter),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = MaterialTheme.customColorsPalette.pagerBackgroundColor
                ),
            ) {
                Text(
                    text = "Got it",
                    color = MaterialTheme.customColorsPalette.primaryTextColor
                )
            }

        }
    }
}
