/*
 * Builds the drawer header that sits on top of an event's screen: a logo or banner, the event name
 * with a menu for switching between the account's published event years, and a grid of shortcut
 * buttons. EventTopDrawer decides which buttons to show from the FestivalDay data and lays them
 * out in a FlowRow whose row width comes from getIconCount. Every button is an EventTopDrawerItem
 * whose click launches a coroutine in one shared remembered scope and hands off to an action
 * object or click function. EventLogoAndNameMenu keeps its own Compose state for the dropdown, the
 * measured header width, a processing state and an error dialog, and passes the mutable holders to
 * EventYearSelectAction so the action can update them.
 */
package ui.screens.drawer

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Help
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.ArrowDropUp
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Map
import androidx.compose.material.icons.filled.MoreHoriz
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.NotificationsActive
import androidx.compose.material.icons.filled.ShoppingBag
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.capitalize
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cafe.adriel.voyager.navigator.Navigator

import coil3.compose.AsyncImage
import coil3.compose.LocalPlatformContext
import coil3.request.ImageRequest
import coil3.request.crossfade

import common.TimeProvider
import common.analytics.AnalyticsLogger
import common.getUiColor

import data.account.model.EventReference
import data.myevents.MyEventRepositoryApi
import data.publishedevents.PublishedEventRepositoryApi

import di.ContentSource
import di.OpenOSSettings

import extensions.toMonthDayString
import extensions.plus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.datetime.DateTimeUnit

import models.customColorsPalette

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.drawer_error_opening_published_event_dialog_message
import myapplication.shared.generated.resources.drawer_error_opening_published_event_dialog_title
import myapplication.shared.generated.resources.drawer_faq_button_text
import myapplication.shared.generated.resources.drawer_info_button_text
import myapplication.shared.generated.resources.drawer_map_button_text
import myapplication.shared.generated.resources.drawer_merchandise_text
import myapplication.shared.generated.resources.drawer_more_text
import myapplication.shared.generated.resources.drawer_notification_button_text
import myapplication.shared.generated.resources.drawer_notification_setting_button_text

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject

import ui.elements.MyIconPack
import ui.elements.OkDialog
import ui.elements.myiconpack.NotificationSetting
import ui.screens.FestivalDay
import ui.screens.accountoverview.ProcessingState
import ui.theme.halfDefaultMargin
import ui.theme.defaultMargin
import ui.theme.quarterDefaultMargin

/**
 * Composes the whole drawer header. The scope and the analytics logger are created once here and
 * passed down, so all buttons share one coroutine scope tied to this composable's lifetime. The
 * coroutines launched from clicks are cancelled when the drawer leaves composition.
 */
@Composable
fun EventTopDrawer(
    isPreview: Boolean,
    contentSource: ContentSource,
    festivalDay: FestivalDay,
    scaffoldState: ScaffoldState,
    navigator: Navigator,
    onEventYearChanged: (EventReference) -> Unit
) {
    val scope = rememberCoroutineScope()
    // Resolved from Koin at composition; only the store button uses it.
    val analyticsLogger: AnalyticsLogger = koinInject()

    // True when the day has no performances for conflict checks. Each button action receives it,
    // so every button treats the drawer the same way for this day.
    val isKeepDrawerOpen = festivalDay.allPerformancesForConflictChecks.isEmpty()
    Column(
        modifier = Modifier.fillMaxWidth()
            .background(getUiColor(festivalDay, MaterialTheme.customColorsPalette.toolbarBackground)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The logo and title block handles the year switching by itself and reports the chosen
        // event through onEventYearChanged.
        EventLogoAndNameMenu(festivalDay, navigator, onEventYearChanged)
        Spacer(modifier = Modifier.height(halfDefaultMargin))
        // Maps the icon count to a row width. Four icons give two rows of two. Every other count
        // gives rows of three; for example, six icons fill two full rows and five give a row of
        // three and a row of two.
        val iconCount = getIconCount(festivalDay)
        val itemsPerRow = when (iconCount) {
            1, 2, 3, 5 -> 3
            4 -> 2
            else -> 3
        }
        // Items wrap to a new row once itemsPerRow items are placed. Each item has weight 0.5f, so
        // the items in one row share its width equally.
        FlowRow(maxItemsInEachRow = itemsPerRow) {
            // Info and Notifications are shown for multi-stage views or for community events. The
            // map button needs a multi-stage view as well as a map URL.
            val isMultiStageView = !festivalDay.isSingleStageView
            if (isMultiStageView || festivalDay.account.isCommunityEvent) {
                InfoButton(isKeepDrawerOpen, contentSource, scaffoldState, navigator, scope)
            }
            // FAQ appears only when the year has at least one FAQ entry.
            if (festivalDay.yearData.faqList.isNotEmpty()) {
                FaqButton(isKeepDrawerOpen, scaffoldState, festivalDay, navigator, scope)
            }
            if (!festivalDay.yearData.mapUrl.isNullOrBlank() && isMultiStageView) {
                MapButton(isKeepDrawerOpen, scaffoldState, festivalDay, navigator, scope)
            }
            // The store button depends on the account's store URL, not on the year data.
            if (festivalDay.account.storeUrl.isNotBlank()) {
                StoreButton(isKeepDrawerOpen, analyticsLogger, scaffoldState, festivalDay, navigator, scope)
            }
            if (isMultiStageView || festivalDay.account.isCommunityEvent) {
                NotificationButton(isKeepDrawerOpen, contentSource, scaffoldState, festivalDay, navigator, scope)
            }
            // The More label shows how many additional content types exist, for example "(3)" for
            // three entries.
            if (festivalDay.yearData.additionalContentTypeList.isNotEmpty()) {
                MoreButton(
                    isKeepDrawerOpen,
                    scaffoldState,
                    navigator,
                    scope,
                    festivalDay.yearData.additionalContentTypeList.size
                )
            }
        }
    }
}

/**
 * Counts the buttons to plan the grid, starting from a base of 2 and adding one for each of FAQ,
 * map URL, store URL and additional content, so the result is always between 2 and 6. None of
 * these checks look at isSingleStageView or isCommunityEvent; only the data fields decide the
 * count.
 */
fun getIconCount(festivalDay: FestivalDay): Int {

    var startingCount = 2
    if (festivalDay.yearData.faqList.isNotEmpty()) {
        startingCount++
    }
    if (!festivalDay.yearData.mapUrl.isNullOrBlank()) {
        startingCount++
    }
    if (festivalDay.account.storeUrl.isNotBlank()) {
        startingCount++
    }
    if (festivalDay.yearData.additionalContentTypeList.isNotEmpty()) {
        startingCount++
    }
    return startingCount
}

/**
 * Shows the account's image and the event title, and lets the user pick another published event
 * year from a dropdown. The repositories and the OS-settings helper default to Koin injections and
 * go unused here except as arguments to EventYearSelectAction.
 */
@Composable
fun EventLogoAndNameMenu(
    festivalDay: FestivalDay,
    navigator: Navigator,
    onEventYearChanged: (EventReference) -> Unit,
    openOSSettings: OpenOSSettings = koinInject(),
    publishedEventRepo: PublishedEventRepositoryApi = koinInject(),
    myEventRepo: MyEventRepositoryApi = koinInject()
) {
    val scope = rememberCoroutineScope()
    // Read during composition because a composition local can't be read inside the coroutine
    // launched by a click.
    val platformContext = LocalPlatformContext.current

    // Pixel width of the title Box, null until the first layout pass. The dropdown items use it so
    // they match the header width.
    val (width, setWidth) = remember { mutableStateOf<Int?>(null) }
    val expandedState = remember { mutableStateOf(false) }
    // The holder expandedState is passed to EventYearSelectAction, and expanded delegates to it,
    // so the action can close the menu.
    var expanded by expandedState
    // Only published events are offered. With zero or one published event, the header is not
    // clickable and no arrows are drawn.
    val accountEventList = festivalDay.account.eventList.filter { it.isPublished }
    val isMoreThanOneEvent = accountEventList.size > 1
    // Remembered so it survives recomposition. While it is anything other than NotProcessing,
    // every menu row except the current event shows a spinner.
    val publishedEventProcessingStateHolder = remember {
        mutableStateOf<ProcessingState>(ProcessingState.NotProcessing)
    }
    var publishedEventProcessingState: ProcessingState by publishedEventProcessingStateHolder
    val isShowErrorLoadingPublishedEventsState = remember { mutableStateOf(false) }
    var isShowErrorLoadingPublishedEvents by isShowErrorLoadingPublishedEventsState
    // The arrow points up while the menu is closed and down while it is open.
    val expandedIcon =
        if (!expanded) Icons.Filled.ArrowDropUp
        else Icons.Filled.ArrowDropDown

    // Shown when the year-switch action sets the error flag. Dismissing the dialog clears the
    // flag, which removes the dialog on the next recomposition.
    if (isShowErrorLoadingPublishedEvents) {
        OkDialog(
            stringResource(Res.string.drawer_error_opening_published_event_dialog_title),
            stringResource(Res.string.drawer_error_opening_published_event_dialog_message)
        ) {
            isShowErrorLoadingPublishedEvents = false
        }
    }

    // Clicking anywhere in the column opens the menu, but only when there is more than one
    // published event.
    Column(
        modifier = Modifier
            .wrapContentSize()
            .clickable(
                enabled = isMoreThanOneEvent
            ) { expanded = true },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(halfDefaultMargin))
        // The image block and its extra spacers appear only when the account has at least one of a
        // banner or an icon URL.
        if (festivalDay.account.bannerImageUrl.isNotBlank() || festivalDay.account.iconImageUrl.isNotBlank()) {
            Spacer(modifier = Modifier.height(halfDefaultMargin))

            // The banner wins over the icon when both are set.
            val image =
                if (festivalDay.account.bannerImageUrl.isBlank()) festivalDay.account.iconImageUrl
                else festivalDay.account.bannerImageUrl

            // Banners may be up to 120dp tall and icons up to 80dp. ContentScale.Fit keeps the
            // aspect ratio inside that height.
            val maxHeight =
                if (festivalDay.account.bannerImageUrl.isNotBlank()) 120.dp
                else 80.dp

            AsyncImage(
                model = ImageRequest.Builder(LocalPlatformContext.current)
                    .data(image)
                    .crossfade(true)
                    .build(),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = maxHeight)
                    .padding(horizontal = defaultMargin),
                alignment = Alignment.Center,
                contentScale = ContentScale.Fit
            )
            Spacer(modifier = Modifier.height(halfDefaultMargin))
        }

        Spacer(modifier = Modifier.height(halfDefaultMargin))
        // Reports the Box's measured width on every size change, which recomposes with the new
        // width for the dropdown.
        Box(
            modifier = Modifier.onSizeChanged { size ->
                setWidth(size.width)
            }
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Spacer(modifier = Modifier.width(halfDefaultMargin))

                // The same arrow is drawn on both sides of the title. With weight 0.1f against the
                // title's 1.0f, each arrow gets a small share of the row.
                if (isMoreThanOneEvent) {
                    Image(
                        imageVector = expandedIcon,
                        contentDescription = null,
                        modifier = Modifier
                            .size(30.dp)
                            .weight(0.1f),
                        colorFilter = ColorFilter.tint(MaterialTheme.customColorsPalette.toolbarIconColors)
                    )
                }

                // The title is the festival name with its first letter capitalized for the current
                // locale, followed by the year of the day's start time.
                Text(
                    modifier = Modifier
                        .weight(1.0f)
                        .padding(horizontal = 2.dp),
                    text = "${festivalDay.festivalName.capitalize(Locale.current)} ${festivalDay.startTime.year}",
                    color = MaterialTheme.customColorsPalette.drawerHeaderColor,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )

                // Converts the stored pixel width with pxToDp; before the first measurement it
                // falls back to 0.
                val dpWidth = (width?.pxToDp() ?: 0f).dp
                DropdownMenu(
                    expanded = expanded,
                    onDismissRequest = { expanded = false },
                    modifier = Modifier
                        .wrapContentWidth()
                        .background(MaterialTheme.customColorsPalette.pagerBackgroundColor)
                ) {
                    // Newest events are listed first. The index from forEachIndexed is ignored.
                    accountEventList
                        .sortedByDescending { it.startDate }
                        .forEachIndexed { _, event ->

                            val isEventInPast = event.endDate < TimeProvider.getTime()
                                .plus(24, DateTimeUnit.HOUR)
                            // An event counts as past when its end date is earlier than now plus
                            // 24 hours. For example, with now at 12:00 and the end at 10:00 the
                            // next day, the limit is 12:00 the next day, so the label "(Past
                            // event)" is added.
                            val pastOCurrentEvent = if (isEventInPast) " (Past event)" else ""

                            // The click runs on Dispatchers.IO because EventYearSelectAction may call
                            // the event repositories. The state values are passed in as they are
                            // at click time.
                            DropdownMenuItem(
                                onClick = {
                                    scope.launch(Dispatchers.IO) {
                                        EventYearSelectAction(
                                            accountEventList,
                                            event,
                                            myEventRepo,
                                            onEventYearChanged,
                                            publishedEventRepo,
                                            festivalDay,
                                            openOSSettings,
                                            platformContext,
                                            publishedEventProcessingStateHolder,
                                            isShowErrorLoadingPublishedEventsState,
                                            navigator,
                                            expandedState
                                        )()
                                    }
                                },
                                modifier = Modifier
                                    .width(dpWidth)
                                    .align(Alignment.CenterHorizontally)
                            ) {
                                // The event being viewed is marked with the primary color and bold
                                // text. All other events use the secondary color and normal
                                // weight.
                                val textColor = if (event.eventId == festivalDay.yearData.eventId) MaterialTheme.customColorsPalette.primaryTextColor
                                                    else MaterialTheme.customColorsPalette.secondaryTextColor
                                val fontWeight = if (event.eventId == festivalDay.yearData.eventId) FontWeight.Bold
                                                     else FontWeight.Normal
                                val startDate = event.startDate
                                // The current event's row always keeps its date text. The other
                                // rows show it only while nothing is processing, so a year switch
                                // in progress shows spinners in the other rows.
                                if (publishedEventProcessingState is ProcessingState.NotProcessing
                                    || event.eventId == festivalDay.yearData.eventId
                                ) {
                                    Text(
                                        modifier = Modifier.fillMaxWidth(),
                                        text = "${startDate.date.toMonthDayString()} ${startDate.year}$pastOCurrentEvent",
                                        color = textColor,
                                        fontWeight = fontWeight,
                                        textAlign = TextAlign.Center
                                    )
                                } else { // processing
                                    // Spinner shown in place of the date text while the year
                                    // switch is in progress.
                                    Box(
                                        modifier = Modifier
                                            .fillMaxWidth(),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        CircularProgressIndicator(
                                            modifier = Modifier.size(32.dp),
                                            color = MaterialTheme.customColorsPalette.toolbarIconColors
                                        )
                                    }
                                }
                            }
                        }
                }

                // Trailing arrow that mirrors the leading one, so the title stays centred between
                // two equal-weight images.
                if (isMoreThanOneEvent) {
                    Image(
                        imageVector = expandedIcon,
                        contentDescription = null,
                        modifier = Modifier
                            .size(30.dp)
                            .weight(0.1f),
                        colorFilter = ColorFilter.tint(MaterialTheme.customColorsPalette.toolbarIconColors)
                    )
                }
                Spacer(modifier = Modifier.height(halfDefaultMargin))
            }
        }
        Spacer(modifier = Modifier.height(halfDefaultMargin))
    }
}

/**
 * Launches in the drawer's shared scope, builds an InfoButtonAction with the current arguments and
 * invokes it.
 */
@Composable
private fun RowScope.InfoButton(
    isKeepDrawerOpen: Boolean,
    contentSource: ContentSource,
    scaffoldState: ScaffoldState,
    navigator: Navigator,
    scope: CoroutineScope
) {
    // The lambda captures the values from this composition, so a click uses the arguments from the
    // latest recomposition.
    EventTopDrawerItem(Res.string.drawer_info_button_text, Icons.Filled.Info, {
        scope.launch {
            InfoButtonAction(scaffoldState, navigator, contentSource, isKeepDrawerOpen)()
        }
    })
}

/**
 * Same pattern as the info button, with the FestivalDay passed so the action can reach the FAQ
 * data.
 */
@Composable
private fun RowScope.FaqButton(
    isKeepDrawerOpen: Boolean,
    scaffoldState: ScaffoldState,
    festivalDay: FestivalDay,
    navigator: Navigator,
    scope: CoroutineScope
) {
    EventTopDrawerItem(Res.string.drawer_faq_button_text, Icons.AutoMirrored.Filled.Help, {
        scope.launch {
            FaqButtonAction(scaffoldState, navigator, festivalDay, isKeepDrawerOpen)()
        }
    })
}

/**
 * Unlike the action-object buttons, this passes the launched coroutine's own scope as the first
 * argument to storeButtonClick along with the analytics logger.
 */
@Composable
private fun RowScope.StoreButton(
    isKeepDrawerOpen: Boolean,
    analyticsLogger: AnalyticsLogger,
    scaffoldState: ScaffoldState,
    festivalDay: FestivalDay,
    navigator: Navigator,
    scope: CoroutineScope
) {
    EventTopDrawerItem(Res.string.drawer_merchandise_text, Icons.Filled.ShoppingBag, {
        scope.launch {
            storeButtonClick(this, scaffoldState, analyticsLogger, festivalDay, isKeepDrawerOpen)
        }
    })
}

/**
 * count is only used for the label; the click passes the coroutine scope, scaffold state,
 * navigator and drawer flag.
 */
@Composable
private fun RowScope.MoreButton(
    isKeepDrawerOpen: Boolean,
    scaffoldState: ScaffoldState,
    navigator: Navigator,
    scope: CoroutineScope,
    count: Int
) {
    EventTopDrawerItem("${stringResource(Res.string.drawer_more_text)} ($count)", Icons.Filled.MoreHoriz, {
        scope.launch {
            moreButtonClick(this, scaffoldState, navigator, isKeepDrawerOpen)
        }
    })
}

/**
 * Builds and invokes a MapButtonAction inside the shared scope.
 */
@Composable
private fun RowScope.MapButton(
    isKeepDrawerOpen: Boolean,
    scaffoldState: ScaffoldState,
    festivalDay: FestivalDay,
    navigator: Navigator,
    scope: CoroutineScope
) {
    EventTopDrawerItem(Res.string.drawer_map_button_text, Icons.Filled.Map, {
        scope.launch {
            MapButtonAction(scaffoldState, festivalDay, navigator, isKeepDrawerOpen)()
        }
    })
}

/**
 * Builds a notification button in the same way as the other drawer buttons.
 */
@Composable
private fun RowScope.NotificationButton(
    isKeepDrawerOpen: Boolean,
    contentSource: ContentSource,
    scaffoldState: ScaffoldState,
    festivalDay: FestivalDay,
    navigator: Navigator,
    scope: CoroutineScope
) {
    // The icon switches to the active-notifications variant when the day reports an unread
    // message.
    EventTopDrawerItem(
        Res.string.drawer_notification_button_text,
        if (festivalDay.isUnreadMessage) Icons.Filled.NotificationsActive
        else Icons.Filled.Notifications,
        {
            scope.launch {
                notificationButtonClick(this, scaffoldState, contentSource, navigator, festivalDay, isKeepDrawerOpen)
            }
        })
}

/**
 * Follows the same launch pattern but takes no isKeepDrawerOpen flag, so
 * notificationSettingButtonClick gets only the scope, scaffold state, content source, navigator
 * and day.
 */
@Composable
private fun RowScope.NotificationSettingButton(
    contentSource: ContentSource,
    scaffoldState: ScaffoldState,
    festivalDay: FestivalDay,
    navigator: Navigator,
    scope: CoroutineScope
) {
    EventTopDrawerItem(Res.string.drawer_notification_setting_button_text, MyIconPack.NotificationSetting, {
        scope.launch {
            notificationSettingButtonClick(
                this,
                scaffoldState,
                contentSource,
                navigator,
                festivalDay
            )
        }
    })
}

/**
 * Overload for resource-based labels: resolves the string during composition and delegates to the
 * String version.
 */
@Composable
fun RowScope.EventTopDrawerItem(
    buttonText: StringResource,
    icon: ImageVector,
    onClick: () -> Unit
) {
    EventTopDrawerItem(stringResource(buttonText), icon, onClick)
}

/**
 * Draws one drawer button as an icon above its label, both tinted with the theme's text-on-theme
 * color. It is a RowScope extension because it needs weight, so it must be called inside a Row or
 * FlowRow.
 */
@Composable
fun RowScope.EventTopDrawerItem(
    buttonText: String,
    icon: ImageVector,
    onClick: () -> Unit
) {
    // The weight comes before clickable and padding, so the whole weighted cell, padding included,
    // responds to clicks.
    Box(
        modifier = Modifier
            .weight(0.5f)
            .clickable { onClick() }
            .padding(halfDefaultMargin),
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                tint = MaterialTheme.customColorsPalette.textOnThemeColor
            )
            Spacer(modifier = Modifier.height(quarterDefaultMargin))
            Text(text = buttonText, color = MaterialTheme.customColorsPalette.textOnThemeColor)
        }
    }
}
