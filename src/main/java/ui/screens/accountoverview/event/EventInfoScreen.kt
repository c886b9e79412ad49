/*
 * Renders the event detail pane for a loaded account: a top bar, then a scrolling column with the
 * account name and images, publish status, dates, location and directions, about text, stage and
 * tag color chips, a height-capped FAQ box and an embedded map. All displayed data comes from the
 * AccountUiState.EventLoaded snapshot. Actions such as going back, editing the account and
 * checking publish state go through AccountViewModel. Local UI flags (overflow menu open, FAQ
 * expanded, whether the expand button is needed) live in remember state, so they survive
 * recomposition but reset when the screen leaves composition. HeaderWithColors is the shared
 * helper that draws a header above a wrapping row of colored dots with labels.
 */
package ui.screens.accountoverview.event

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.navigator.Navigator
import com.github.ajalt.colormath.extensions.android.composecolor.toComposeColor
import com.github.ajalt.colormath.model.RGB
import data.account.model.TagColor
import di.AppMode
import di.createLogger
import extensions.toMonthDayString
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.event_info_about_header
import myapplication.shared.generated.resources.event_info_collapse_button_text
import myapplication.shared.generated.resources.event_info_dates_header
import myapplication.shared.generated.resources.event_info_directions_header
import myapplication.shared.generated.resources.event_info_expand_button_text
import myapplication.shared.generated.resources.event_info_faq_header
import myapplication.shared.generated.resources.event_info_location_header
import myapplication.shared.generated.resources.event_info_map_header_text
import myapplication.shared.generated.resources.event_info_stages_header
import myapplication.shared.generated.resources.event_info_status_header
import myapplication.shared.generated.resources.event_info_status_type_not_published
import myapplication.shared.generated.resources.event_info_status_type_published
import myapplication.shared.generated.resources.event_info_tag_header
import myapplication.shared.generated.resources.event_info_title
import myapplication.shared.generated.resources.published_website_message
import myapplication.shared.generated.resources.published_website_pattern
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import ui.elements.FullScreenErrorMessage
import ui.elements.SpacerHeight
import ui.elements.TextWithLink
import ui.screens.accountoverview.AccountUiState
import ui.screens.accountoverview.AccountViewModel
import ui.screens.accountoverview.account.AccountImagePreviews
import ui.screens.accountoverview.account.SingleOrMultiPanLayout
import ui.screens.accountoverview.account.contentTextSize
import ui.screens.accountoverview.account.headerFontSize
import ui.screens.accountoverview.account.leftMultiPaneSize
import ui.screens.faqscreen.ExpandedState
import ui.screens.faqscreen.FaqContent
import ui.screens.mapscreen.MapScreenContent
import ui.theme.defaultMargin
import ui.theme.doubleDefaultMargin
import ui.theme.halfDefaultMargin

/**
 * In multi-pane mode the top bar is left empty and system back is not intercepted, because the
 * surrounding layout provides navigation. The caller owns eventInfoScrollState, so the scroll
 * position outlives this composable. isDemo is only forwarded to the overflow menu; the DEMO title
 * suffix comes from uiState.appMode instead.
 */
@Composable
fun EventInfoScreen(
    isMultiPane: Boolean,
    isDemo: Boolean,
    uiState: AccountUiState.EventLoaded,
    accountViewModel: AccountViewModel,
    navigator: Navigator,
    eventInfoScrollState: ScrollState,
    scaffoldState: ScaffoldState
) {
    val yearData = uiState.yearData
    // Start and end are taken as the first and last entries of dateList, so the shown range is
    // only right when that list is in date order; an empty list makes both null.
    val startDate = uiState.yearData.dateList.firstOrNull()
    val endDate = uiState.yearData.dateList.lastOrNull()
    // When dates are missing, the error is logged and a full-screen message replaces everything,
    // including the top bar and back handler, so no back action is registered from this screen in
    // that state.
    if (startDate == null || endDate == null) {
        createLogger().e(
            "Null Dates On Info Screen",
            IllegalStateException("Dates can't be null wtf")
        )
        FullScreenErrorMessage(
            "Event In Invalid State." +
                    " No Dates For Event Found. Contact support@eventhelp.example if this issue persists"
        )
        // The early return comes before every remember call below, so the menu and FAQ state are
        // never created while the event has no dates.
        return
    }
    // overFlowExpanded is toggled by the top bar button and closed on dismiss; it also controls
    // the snackbar dismissal below. isFaqExpanded switches the FAQ box between capped and full
    // height.
    var overFlowExpanded by remember { mutableStateOf(false) }
    var isFaqExpanded by remember { mutableStateOf(false) }


    // The text is keyed on both dates, so it is rebuilt only when they change. A one-day event
    // gives the start month-day followed by the end year. A multi-day event gives start month-day,
    // a dash, end month-day and the end year, so only the end date's year is printed even when the
    // range spans two years.
    val dateRange = remember(startDate, endDate) {
        if (startDate == endDate) {
            "${startDate.toMonthDayString()} ${endDate.year}"
        } else {
            "${startDate.toMonthDayString()} - ${endDate.date.toMonthDayString()} ${endDate.year}"
        }
    }
    // Remembered without keys, so the address is computed once for this composition and stays null
    // when either directions or its address is null.
    val singleLineAddress = remember { yearData.directions?.address?.singleLineAddress() }
    // Set only by the FAQ box's onSizeChanged callback; it starts false, so the expand button
    // stays hidden until the box has been measured at least once.
    var isExpandButtonRequired by remember {
        mutableStateOf(false)
    }

    // The first user flagged as active decides edit rights; if no user is active, isAdminOrOwner
    // falls back to false and AccountImagePreviews gets the non-admin view.
    val activeUser = uiState.accountUsers.find { it.isActiveUser }
    val isAdminOrOwner = activeUser?.isAdminOrOwner ?: false

    // This runs on every recomposition. In single-pane mode with the menu closed, any snackbar
    // being shown is dismissed. With the menu open, or in multi-pane mode, snackbars are left
    // alone.
    if (!isMultiPane && !overFlowExpanded) {
        scaffoldState.snackbarHostState.currentSnackbarData?.dismiss()
    }
    // Single-pane only: system back does the same as the top bar arrow and returns to the account
    // list with the current uiState.
    BackHandler(enabled = !isMultiPane) {
        accountViewModel.returnToAccountList(uiState)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.customColorsPalette.artistBackgroundColor),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        TopAppBar(
            title = {
                if (!isMultiPane) {
                    // The DEMO suffix is appended to the localized title only when the app mode is
                    // AppMode.Demo.
                    val title = if (uiState.appMode is AppMode.Demo) {
                        "${stringResource(Res.string.event_info_title)} DEMO"
                    } else {
                        stringResource(Res.string.event_info_title)
                    }
                    Text(
                        text = title,
                        color = MaterialTheme.customColorsPalette.toolbarIconColors
                    )
                }
            },
            navigationIcon = {
                if (!isMultiPane) {
                    IconButton(onClick = { accountViewModel.returnToAccountList(uiState) }) {
                        Icon(
                            Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = null
                        )
                    }
                }

            },
            actions = {
                if (!isMultiPane) {
                    // The button toggles the menu. DropdownMenu's onDismissRequest closes it on an
                    // outside tap, so both paths write the same flag.
                    TextButton(onClick = { overFlowExpanded = !overFlowExpanded }) {
                        Icon(
                            Icons.Default.MoreVert, null
                        )
                    }
                    DropdownMenu(
                        expanded = overFlowExpanded,
                        onDismissRequest = { overFlowExpanded = false },
                        modifier = Modifier.background(MaterialTheme.customColorsPalette.pagerBackgroundColor)
                    ) {
                        // The menu body is given the same fixed width as the left multi-pane
                        // column. Its scroll state is remembered inside the dropdown content, so
                        // the scroll position lasts only while the menu stays in composition.
                        Box(modifier = Modifier.width(leftMultiPaneSize)) {
                            EventOverviewScreenMenu(
                                isMultiPane = isMultiPane,
                                isDemo = isDemo,
                                viewModel = accountViewModel,
                                uiState = uiState,
                                eventMenuScrollState = rememberScrollState(),
                                scaffoldState = scaffoldState
                            )
                        }
                    }
                }

            }, backgroundColor = MaterialTheme.customColorsPalette.toolbarBackground,
            elevation = 0.dp
        )
        // The section content is placed through SingleOrMultiPanLayout, which receives the
        // caller's scroll state and the single-pane background color.
        SingleOrMultiPanLayout(
            isMultiPane = isMultiPane,
            singlePaneBackground = MaterialTheme.customColorsPalette.artistBackgroundColor,
            scrollState = eventInfoScrollState
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                Spacer(Modifier.height(defaultMargin))
                Text(
                    text = uiState.loadedAccount.accountName,
                    color = MaterialTheme.customColorsPalette.primaryTextColor,
                    fontSize = headerFontSize,
                    textAlign = TextAlign.Center
                )
                Spacer(Modifier.height(defaultMargin))
                // The image row appears when either URL is non-blank. Both URLs are passed through
                // even if one is blank, and the edit callback hands the current uiState to
                // editAccount.
                if (uiState.loadedAccount.bannerImageUrl.isNotBlank() || uiState.loadedAccount.iconImageUrl.isNotBlank()) {
                    AccountImagePreviews(
                        isAdminOrOwner = isAdminOrOwner,
                        bannerImage = uiState.loadedAccount.bannerImageUrl,
                        iconImage = uiState.loadedAccount.iconImageUrl,
                        openEditAccountScreen = { accountViewModel.editAccount(uiState) }
                    )
                    Spacer(Modifier.height(defaultMargin))
                }

                Divider(
                    modifier = Modifier
                        .height(1.dp)
                        .background(MaterialTheme.customColorsPalette.toolbarBackground)
                )
                // Sections inside this column are start-aligned, while the account name above is
                // centered by the outer column.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.Start
                ) {
                    Spacer(Modifier.height(doubleDefaultMargin))
                    Text(
                        text = stringResource(Res.string.event_info_status_header),
                        color = MaterialTheme.customColorsPalette.primaryTextColor,
                        fontSize = headerFontSize,
                        textAlign = TextAlign.Center
                    )
                    Spacer(Modifier.height(defaultMargin))
                    // Publish state is asked of the view model with the loaded account and this
                    // event's id; the same query is repeated below to decide whether to show the
                    // public page message.
                    val statusText =
                        if (accountViewModel.isEventPublished(
                                uiState.loadedAccount,
                                uiState.yearData.eventId
                            )
                        ) {
                            stringResource(Res.string.event_info_status_type_published)
                        } else {
                            stringResource(Res.string.event_info_status_type_not_published)
                        }
                    Text(
                        text = statusText,
                        color = MaterialTheme.customColorsPalette.secondaryTextColor,
                        fontSize = contentTextSize,
                        textAlign = TextAlign.Center
                    )
                    if (accountViewModel.isEventPublished(
                            uiState.loadedAccount,
                            uiState.yearData.eventId
                        )
                    ) {
                        SpacerHeight(halfDefaultMargin)
                        // The public page address is built by putting eventId into the id query
                        // value.
                        val url = "https://www.eventsite.example/event/?id=${uiState.yearData.eventId}"
                        // TextWithLink gets the full message resource plus a pattern resource;
                        // deciding which part of the message carries the link is left to that
                        // composable.
                        TextWithLink(
                            modifier = Modifier,
                            stringResource = Res.string.published_website_message,
                            textToAddLinkTo = Res.string.published_website_pattern,
                            linkUrl = url,
                            textColor = MaterialTheme.customColorsPalette.secondaryTextColor
                        )
                    }
                    Spacer(Modifier.height(doubleDefaultMargin))
                    Text(
                        text = stringResource(Res.string.event_info_dates_header),
                        color = MaterialTheme.customColorsPalette.primaryTextColor,
                        fontSize = headerFontSize,
                        textAlign = TextAlign.Center
                    )
                    Spacer(Modifier.height(defaultMargin))
                    Text(
                        text = dateRange,
                        color = MaterialTheme.customColorsPalette.secondaryTextColor,
                        fontSize = contentTextSize,
                        textAlign = TextAlign.Center,
                    )
                    // Non-null directions always add the top spacer, even when neither an address
                    // nor text ends up displayed.
                    if (yearData.directions != null) {
                        Spacer(Modifier.height(doubleDefaultMargin))
                        // The location header and address appear only for a non-null, non-blank
                        // address; a blank or null address skips both.
                        if (singleLineAddress != null) {
                            if (singleLineAddress.isNotBlank()) {
                                Text(
                                    text = stringResource(Res.string.event_info_location_header),
                                    color = MaterialTheme.customColorsPalette.primaryTextColor,
                                    fontSize = headerFontSize,
                                    textAlign = TextAlign.Start
                                )
                                Spacer(Modifier.height(defaultMargin))
                                Text(
                                    text = singleLineAddress,
                                    color = MaterialTheme.customColorsPalette.secondaryTextColor,
                                    fontSize = contentTextSize,
                                    textAlign = TextAlign.Start
                                )
                            }
                        }
                        // The directions header appears only when an address exists but is blank.
                        // For example, a null address makes singleLineAddress?.isBlank() null,
                        // which is not true, so the text is shown without a header. A blank
                        // address shows the header above the text.
                        if (yearData.directions.text != null) {
                            if (singleLineAddress?.isBlank() == true) {
                                Text(
                                    text = stringResource(Res.string.event_info_directions_header),
                                    color = MaterialTheme.customColorsPalette.primaryTextColor,
                                    fontSize = headerFontSize,
                                    textAlign = TextAlign.Start
                                )
                            }
                            // Only an empty string is skipped here; text made only of spaces is
                            // still rendered.
                            if (yearData.directions.text.isNotEmpty()) {
                                Spacer(Modifier.height(defaultMargin))
                                Text(
                                    text = yearData.directions.text,
                                    color = MaterialTheme.customColorsPalette.secondaryTextColor,
                                    fontSize = contentTextSize,
                                    textAlign = TextAlign.Start
                                )
                            }
                        }
                    }

                    // isNullOrBlank hides the about section for null, empty and whitespace-only
                    // text.
                    if (!yearData.about.isNullOrBlank()) {
                        Spacer(Modifier.height(doubleDefaultMargin))
                        Text(
                            text = stringResource(Res.string.event_info_about_header),
                            color = MaterialTheme.customColorsPalette.primaryTextColor,
                            fontSize = headerFontSize,
                            textAlign = TextAlign.Start
                        )
                        Spacer(Modifier.height(defaultMargin))
                        Text(
                            text = yearData.about,
                            color = MaterialTheme.customColorsPalette.secondaryTextColor,
                            fontSize = contentTextSize,
                            textAlign = TextAlign.Start,
                        )
                    }
                    Spacer(Modifier.height(doubleDefaultMargin))

                    // The stages header is always drawn, even for an empty stageList, unlike the
                    // tag section below. Each stage is mapped to a TagColor from its name and
                    // color so both sections share one renderer.
                    HeaderWithColors(
                        Res.string.event_info_stages_header,
                        nameAndColorList = uiState.yearData.stageList.map {
                            TagColor(
                                it.name,
                                it.color
                            )
                        }
                    )

                    // Tags, FAQ and map each add their own leading spacer, so a missing section
                    // leaves no extra gap.
                    if (uiState.yearData.tagColorList.isNotEmpty()) {
                        Spacer(Modifier.height(doubleDefaultMargin))
                        HeaderWithColors(
                            Res.string.event_info_tag_header,
                            nameAndColorList = uiState.yearData.tagColorList
                        )
                    }
                    if (uiState.yearData.faqList.isNotEmpty()) {
                        Spacer(Modifier.height(doubleDefaultMargin))
                        Row(
                            modifier = Modifier,
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            Text(
                                text = stringResource(Res.string.event_info_faq_header),
                                color = MaterialTheme.customColorsPalette.primaryTextColor,
                                fontSize = headerFontSize,
                                textAlign = TextAlign.Start
                            )
                            // weight(1f) makes this box fill the rest of the row so the button
                            // sits at the end. The fixed 36.dp height keeps the header row the
                            // same height whether or not the button is shown.
                            Box(
                                modifier = Modifier.weight(1f).height(36.dp),
                                contentAlignment = Alignment.CenterEnd
                            ) {
                                if (isExpandButtonRequired) {
                                    // The button flips isFaqExpanded, which swaps the height
                                    // modifier below, and its label switches between the collapse
                                    // and expand strings.
                                    TextButton(
                                        onClick = { isFaqExpanded = !isFaqExpanded },
                                        colors = ButtonDefaults.buttonColors(
                                            backgroundColor = MaterialTheme.customColorsPalette.toolbarBackground
                                        )
                                    ) {
                                        Text(
                                            text = if (isFaqExpanded) stringResource(Res.string.event_info_collapse_button_text)
                                            else stringResource(Res.string.event_info_expand_button_text),
                                            color = MaterialTheme.customColorsPalette.primaryTextColor
                                        )
                                    }
                                }
                            }
                        }
                        Spacer(Modifier.height(defaultMargin))

                        // This one value both caps the collapsed FAQ box and is the threshold that
                        // onSizeChanged compares the measured height against.
                        val maxCollapsedHeight = 300
                        // Expanded lets the box take its full content height; collapsed limits it
                        // to at most maxCollapsedHeight dp.
                        val heightModifier = if (isFaqExpanded) {
                            Modifier.wrapContentHeight()
                        } else {
                            Modifier.heightIn(max = maxCollapsedHeight.dp)
                        }
                        // The height constraint is applied before the border and background, so
                        // both are drawn around the constrained box rather than the full content.
                        val faqModifier = heightModifier.border(
                            width = 1.dp,
                            color = MaterialTheme.customColorsPalette.toolbarBackground,
                            shape = RoundedCornerShape(4.dp)
                        )
                            .background(MaterialTheme.customColorsPalette.pagerBackgroundColor)

                        // After each layout the measured height decides whether the toggle is
                        // shown. A box measuring 120 keeps the button hidden, while one reaching
                        // 300 or more shows it. Once expanded, the box is at least as tall, so the
                        // button stays available for collapsing.
                        Box(
                            modifier = faqModifier.onSizeChanged { size ->
                                isExpandButtonRequired = size.height >= maxCollapsedHeight
                            }) {
                            // FaqContent is always given Collapsed and isNested = true; expanding
                            // here only changes the outer box height, not the state of individual
                            // FAQ entries.
                            FaqContent(
                                faqList = uiState.yearData.faqList,
                                expandedState = ExpandedState.Collapsed,
                                isNested = true
                            )
                        }

                    }
                    // A null or blank map URL hides the map section. MapScreenContent always gets
                    // isFullMapScreen = false here, as a section of the info screen.
                    if (yearData.mapUrl != null && yearData.mapUrl.isNotBlank()) {

                        Spacer(Modifier.height(doubleDefaultMargin))
                        // The map header is left-aligned to match the other start-aligned section
                        // headers.
                        Text(
                            text = stringResource(Res.string.event_info_map_header_text),
                            color = MaterialTheme.customColorsPalette.primaryTextColor,
                            fontSize = headerFontSize,
                            textAlign = TextAlign.Left
                        )
                        Spacer(Modifier.height(defaultMargin))
                        // Clipping to a 4.dp rounded shape trims the map's corners to match the
                        // FAQ box border radius.
                        Column(
                            modifier = Modifier.clip(RoundedCornerShape(4.dp)),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // The map spans the full width of the info column.
                            MapScreenContent(
                                isFullMapScreen = false,
                                mapUrl = yearData.mapUrl,
                                mapSizeModifier = Modifier.fillMaxWidth()
                            )
                        }
                    }
                }
            }
        }

    }


}

/**
 * Draws a header text above a FlowRow of chips, one per entry in nameAndColorList, each showing a
 * colored dot and the tag label. An empty list leaves only the header and its spacer. Every color
 * goes through colormath's RGB, so each it.color must be in a form RGB accepts.
 */
@Composable
fun HeaderWithColors(header: StringResource, nameAndColorList: List<TagColor>) {
    Text(
        text = stringResource(header),
        color = MaterialTheme.customColorsPalette.primaryTextColor,
        fontSize = headerFontSize,
        textAlign = TextAlign.Left
    )
    Spacer(Modifier.height(defaultMargin))
    // FlowRow wraps chips onto new lines when they no longer fit the available width.
    FlowRow(
        horizontalArrangement = Arrangement.Start
    ) {
        nameAndColorList.forEach {
            Row(
                horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
            ) {
                // RoundedCornerShape(50) means 50 percent corners, which turns the 20.dp square
                // into a circle filled with the tag color.
                Box(
                    modifier = Modifier.background(
                        color = RGB(it.color).toComposeColor(),
                        shape = RoundedCornerShape(50)
                    )
                        .size(20.dp)
                )
                // A half-margin spacer separates each dot from its label.
                Spacer(Modifier.width(halfDefaultMargin))
                Text(
                    text = it.tag,
                    color = MaterialTheme.customColorsPalette.secondaryTextColor,
                    fontSize = contentTextSize,
                    textAlign = TextAlign.Left
                )
            }
            // A spacer of defaultMargin follows every chip, including the last, separating
            // neighbouring entries in the flow.
            Spacer(Modifier.width(defaultMargin))

        }
    }
}
