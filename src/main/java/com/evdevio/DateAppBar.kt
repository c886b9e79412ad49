/*
 * Builds the app's top bar and the small toolbar buttons that sit in it, and adds a desktop-only
 * modifier that maps hardware keys to callbacks. DateAppBar puts a day drop-down in the title, a
 * navigation icon with status badges on the left, and whatever actions the caller passes in. The
 * button composables (search, filter star, favourites, timer, generic tooltip icon) hold no app
 * state of their own beyond animation and toggle flags; they report clicks through the lambdas
 * they are given. getHardwareKeyboardModifier returns a modifier that the caller passes back into
 * DateAppBar, which applies it to the bar.
 */
package com.evdevio

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.animateRotateBy
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.NotificationImportant
import androidx.compose.material.icons.filled.NotificationsActive
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Timer
import androidx.compose.material.icons.outlined.Timer
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.TooltipState
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import coil3.compose.LocalPlatformContext

import common.TimeProvider
import common.getUiColor
import common.randomUUID
import common.searchKeyTooltip

import di.OSPlatform
import di.OpenOSSettings

import extensions.isCtrlOrMetaPressed

import kotlinx.coroutines.launch

import models.getCustomColorsPalette

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.artist_drop_down_all_artist_title

import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject

import ui.elements.WigglingFirstTimeIcon
import ui.elements.topbar.DayDropDown
import ui.screens.FestivalDay
import ui.screens.accountoverview.singleClick

import unnamed.AppScreens

/**
 * Time of the last accepted call to singleKeyboardAction, shared by every caller in the process,
 * so one accepted action blocks all others until the window passes; starts at 0, so the first call
 * normally runs.
 */
@Volatile
private var lastClick: Long = 0

/**
 * Lays out the top bar from the current FestivalDay; the callbacks are handed straight to
 * DayDropDown and the navigation icon, and the bar colour comes from getUiColor.
 */
@ExperimentalResourceApi
@Composable
fun DateAppBar(
    hardwareKeyboardModifier: Modifier,
    festivalDay: FestivalDay,
    isButtonsEnabled: Boolean,
    navigationIcon: ImageVector,
    festivalDayChanged: (Int) -> Unit,
    allArtistsChosen: () -> Unit,
    currentScreen: AppScreens,
    drawerClicked: () -> Unit,
    onForceDayOpen: () -> Unit,
    actions: @Composable (RowScope.() -> Unit)
) {
    // The OS settings service is resolved through Koin and asked whether notifications are
    // allowed.
    val openOSSettings = koinInject<OpenOSSettings>()
    // Starts as null (not yet known), so the warning badges below, which need an explicit false,
    // stay hidden until the callback answers.
    var isNotificationsEnabled by remember { mutableStateOf<Boolean?>(null) }
    val context = LocalPlatformContext.current

    // Runs again each time festivalDay changes, so the permission state is reloaded when the day
    // data is refreshed.
    LaunchedEffect(festivalDay) {
        openOSSettings.isNotificationsEnabled(context) {
            isNotificationsEnabled = it
        }
    }
    // The palette's toolbarBackground is passed with festivalDay to getUiColor, whose result
    // becomes the bar's backgroundColor.
    val toolbarContentColor = MaterialTheme.getCustomColorsPalette().toolbarBackground


    val uiColor =
        getUiColor(festivalDay, toolbarContentColor)



    // Elevation is 0 and content colour is white; the title passes whether performanceListUpdates
    // is empty as one of DayDropDown's flags.
    TopAppBar(
        title = {
            val currentScreenIsArtistList = currentScreen is AppScreens.ArtistList
            val allArtist = stringResource(Res.string.artist_drop_down_all_artist_title)
            DayDropDown(
                festivalDay.festivalName,
                festivalDay.festivalNameDateAppendix,
                currentScreenIsArtistList,
                allArtist,
                festivalDay.selectedDayIndex,
                festivalDay.dayNameList,
                festivalDay.performanceListUpdates.isEmpty(),
                festivalDay.isForceOpenDaySelector,
                festivalDayChanged,
                allArtistsChosen,
                onForceDayOpen
            )
        },

        modifier = hardwareKeyboardModifier,

        navigationIcon = {
            Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
                // The main navigation button; hasOpenedDrawer is forwarded with the icon, colours
                // and drawer callback.
                WigglingFirstTimeIcon(
                    isButtonsEnabled,
                    navigationIcon,
                    MaterialTheme.getCustomColorsPalette().toolbarIconColors,
                    drawerClicked,
                    festivalDay.hasOpenedDrawer
                )
                // Small 16dp unread badge drawn at the right edge of the navigation box with
                // zIndex 4 so it sits above the button; hidden in single-stage view.
                if (festivalDay.isUnreadMessage && !festivalDay.isSingleStageView) {
                    androidx.compose.material.Icon(
                        imageVector = Icons.Filled.NotificationsActive,
                        "",
                        modifier = Modifier
                            .zIndex(4f)
                            .size(16.dp)
                            .align(Alignment.CenterEnd),
                        tint = MaterialTheme.getCustomColorsPalette().toolbarIconColors,
                    )
                }

                // Shown only when alarms exist and notifications are known to be off (null does
                // not count); two 24dp warning icons flank the navigation button on both sides.
                if (festivalDay.hasAlarmsSet && isNotificationsEnabled == false) {
                    androidx.compose.material.Icon(
                        imageVector = Icons.Filled.NotificationImportant,
                        "",
                        modifier = Modifier
                            .zIndex(4f)
                            .size(24.dp)
                            .align(Alignment.CenterStart),

                        tint = MaterialTheme.getCustomColorsPalette().conflictColor,
                    )

                    // Second copy of the same warning, aligned to the opposite edge.
                    androidx.compose.material.Icon(
                        imageVector = Icons.Filled.NotificationImportant,
                        "",
                        modifier = Modifier
                            .zIndex(4f)
                            .size(24.dp)
                            .align(Alignment.CenterEnd),
                        tint = MaterialTheme.getCustomColorsPalette().conflictColor,
                    )

                }
            }
        },
        actions = actions,
        backgroundColor = uiColor,
        contentColor = Color.White,
        elevation = 0.dp
    )
}

/**
 * Search icon wrapped in a plain tooltip that shows the platform-specific shortcut text from
 * searchKeyTooltip.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchAction(
    platform: OSPlatform,
    searchClicked: (Boolean) -> Unit,
) {

    // Shape is remembered so the same instance is reused across recompositions.
    val rounded = remember {
        RoundedCornerShape(8.dp)
    }
    // Non-persistent tooltip state, unlike SimpleToolbarIcon which keeps its tooltip open.
    val tooltipState = rememberTooltipState()

    // The tooltip body uses the pager background colour with 8dp rounded corners and 8dp padding.
    TooltipBox(
        positionProvider = TooltipDefaults.rememberPlainTooltipPositionProvider(),
        tooltip = {
            Box(
                modifier = Modifier.background(
                    color = MaterialTheme.getCustomColorsPalette().pagerBackgroundColor,
                    shape = rounded
                ).padding(8.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Text depends only on platform, so desktop and mobile can show different shortcut
                // hints.
                Text(
                    searchKeyTooltip(platform),
                    color = MaterialTheme.getCustomColorsPalette().primaryTextColor
                )
            }
        },
        state = tooltipState
    ) {
        // The icon is not an IconButton; it is given 8dp padding and its own input modifiers.
        Icon(
            Icons.Filled.Search,
            contentDescription = "",
            tint = MaterialTheme.getCustomColorsPalette().toolbarIconColors,
            modifier = Modifier.padding(8.dp).clickable(onClick = { }).pointerInput(true) {
                // A tap on the icon calls searchClicked(true); the clickable before it has an
                // empty handler.
                detectTapGestures(onTap = { searchClicked(true) })
            }
        )
    }
}

/**
 * Runs onClick only if at least duration ms have passed since the last accepted call and returns
 * whether it ran. With lastClick 1000 and duration 300: a call at 1200 gives 200 < 300, returns
 * false and leaves lastClick at 1000; a call at 1300 gives 300, runs, sets lastClick to 1300.
 * lastClick is written after onClick returns, so an exception in onClick leaves the window
 * unchanged.
 */
fun singleKeyboardAction(duration: Long = 300L, onClick: () -> Unit): Boolean {
    val currentClick = TimeProvider.systemMillis
    if (currentClick - lastClick < duration) {
        return false
    }
    onClick()
    lastClick = currentClick
    return true
}

/**
 * On desktop returns a focusable modifier whose preview key handler maps Escape, Ctrl/Meta+F,
 * Ctrl/Meta+= and Ctrl/Meta+- to the given callbacks; on any other platform returns a plain
 * Modifier and remembers nothing.
 */
@Composable
fun getHardwareKeyboardModifier(
    festivalDay: FestivalDay,
    currentScreen: AppScreens? = null,
    onSearchClicked: ((Boolean) -> Unit)? = null,
    onGridZoomedIn: (() -> Unit)? = null,
    onGridZoomedOut: (() -> Unit)? = null,
    onEscape: (() -> Unit)? = null,
    extraActions: ((KeyEvent) -> Boolean)? = null
): Modifier {
    return if (festivalDay.platform is OSPlatform.Desktop) {
        val focusRequester: FocusRequester = remember { FocusRequester() }
        // Rebuilt whenever any callback or the screen changes, so the handler never calls stale
        // lambdas; returning true marks the key event as handled.
        val actions: (KeyEvent) -> Boolean =
            remember(onEscape, onSearchClicked, onGridZoomedIn, currentScreen, onGridZoomedOut, extraActions) {
                { event ->
                    val currentScreenIsMainScreen =
                        currentScreen is AppScreens.Grid || currentScreen is AppScreens.ScheduleEditor

                    // Checked in order, so a key matching an earlier branch never reaches
                    // extraActions.
                    when {
                        // With onEscape present the event counts as handled whatever singleClick
                        // does with the call; without it, false lets Escape pass on.
                        event.key == Key.Escape -> {
                            onEscape?.let {
                                singleClick(500) { onEscape() }
                                true
                            } ?: false
                        }

                        // Ctrl/Meta+F opens search, reported as handled only when a search
                        // callback exists.
                        event.isCtrlOrMetaPressed() && event.key == Key.F -> {
                            onSearchClicked?.let {
                                onSearchClicked(true)
                                true
                            } ?: false
                        }



                        // Zoom keys work only on Grid or ScheduleEditor; on other screens false is
                        // returned so the key continues to other handlers.
                        event.isCtrlOrMetaPressed() && event.key == Key.Equals -> {
                            onGridZoomedIn?.let {
                                if (currentScreenIsMainScreen) {
                                    onGridZoomedIn()
                                    true
                                } else {
                                    false
                                }
                            } ?: false
                        }


                        // Same rule as zoom-in, for Ctrl/Meta+-.
                        event.isCtrlOrMetaPressed() && event.key == Key.Minus -> {
                            onGridZoomedOut?.let {
                                if (currentScreenIsMainScreen) {
                                    onGridZoomedOut()
                                    true
                                } else {
                                    false
                                }
                            } ?: false
                        }

                        else -> {
                            // Every other key goes to extraActions; with none supplied the event
                            // is not consumed.
                            extraActions?.invoke(event) ?: false
                        }
                    }

                }
            }

        // The key is computed during each composition, so when it differs the effect restarts and
        // focus is requested again; it runs after the modifier below is attached, so the requester
        // is bound when requestFocus is called.
        LaunchedEffect(randomUUID()) {
            focusRequester.requestFocus()
        }

        // The node must be focusable to receive key events; focusRequester sits before focusable
        // so requests target this node.
        Modifier
            .onPreviewKeyEvent(actions)
            .focusRequester(focusRequester)
            .focusable()


    } else {
        Modifier
    }
}

/**
 * Star button that toggles filtering and spins as feedback; toggle and angle survive configuration
 * changes via rememberSaveable.
 */
@Composable
fun FilterIcon(
    filterClicked: (Boolean) -> Unit,
    isFiltering: Boolean,
    isButtonEnabled: Boolean
) {
    val scope = rememberCoroutineScope()
    val isFilterClicked = rememberSaveable { mutableStateOf(false) }
    val rotationState = rememberSaveable { mutableStateOf(0f) }
    // Collects rotation from two-finger gestures and from animateRotateBy into rotationState; pan
    // and zoom are ignored.
    val rotateTransformState =
        rememberTransformableState { _, _, rotationChange ->
            rotationState.value += rotationChange
        }

    // If the caller stops filtering while the local flag is still on, the flag and angle are reset
    // during composition so the icon matches.
    if (!isFiltering && isFilterClicked.value) {
        isFilterClicked.value = false
        rotationState.value = 0f
    }
    // The transformable lets the user twist the icon; rotate draws it at the accumulated angle.
    val filledIcon = Modifier
        .transformable(
            state = rotateTransformState
        )
        .rotate(rotationState.value)


    // Toggles the flag, reports the new value, then animates: on adds 360 degrees; off rotates by
    // minus the current angle, so 360 goes back to 0. The parent is told before the animation
    // starts.
    val onClick: () -> Unit = remember(isFilterClicked, filterClicked, scope, rotationState, rotateTransformState) {
        {
            isFilterClicked.value = !isFilterClicked.value
            filterClicked(isFilterClicked.value)
            scope.launch {
                if (isFilterClicked.value) {
                    rotateTransformState.animateRotateBy(360f)
                } else {
                    rotateTransformState.animateRotateBy(-rotationState.value)
                }
            }
        }
    }

    // The rotation modifier is on the whole button, so the ripple turns with it.
    IconButton(
        modifier = filledIcon,
        onClick = onClick,
        enabled = isButtonEnabled,
        content = {
            Icon(
                imageVector = Icons.Filled.Star,
                contentDescription = "",
                tint = MaterialTheme.getCustomColorsPalette().filterStarColor
            )
        }
    )
}

/**
 * Generic toolbar button with a tooltip that stays open until dismissed, since isPersistent is
 * true.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SimpleToolbarIcon(
    isButtonEnabled: Boolean,
    icon: ImageVector,
    tooltipText: String,
    description: String? = "",
    onClick: () -> Unit
) {
    // Shape remembered so it is not recreated each recomposition.
    val rounded = remember {
        RoundedCornerShape(8.dp)
    }
    val tooltipState: TooltipState = rememberTooltipState(isPersistent = true)

    TooltipBox(
        positionProvider = TooltipDefaults.rememberPlainTooltipPositionProvider(),
        tooltip = {
            Box(
                modifier = Modifier.background(
                    color = MaterialTheme.getCustomColorsPalette().pagerBackgroundColor,
                    shape = rounded
                ).padding(8.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // The caller's tooltipText is shown on the pager background colour.
                Text(
                    tooltipText,
                    color = MaterialTheme.getCustomColorsPalette().primaryTextColor
                )
            }
        },
        state = tooltipState
    ) {

        // Disabled buttons ignore clicks and show a dimmed icon.
        IconButton(
            onClick = onClick,
            enabled = isButtonEnabled
        ) {
            // Disabled icons keep the toolbar hue at alpha 0.5; enabled ones use the palette
            // colour as is.
            val tint = MaterialTheme.getCustomColorsPalette().toolbarIconColors.run {
                if (isButtonEnabled) this else copy(alpha = 0.5f)
            }

            Icon(
                imageVector = icon,
                contentDescription = description,
                tint = tint
            )
        }
    }
}

/**
 * Heart button whose fill shows whether the grid is filtered to favourites.
 */
@Composable
fun GridFavoriteIcon(
    isFilterGridFavorites: Boolean,
    gridFavoriteClicked: () -> Unit,
    isButtonEnabled: Boolean
) {
    val gridIcon = if (isFilterGridFavorites) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder

    // Cached per callback, so IconButton gets the same lambda until gridFavoriteClicked changes.
    val onClick = remember(gridFavoriteClicked) {
        {
            gridFavoriteClicked()
        }
    }

    IconButton(
        onClick = onClick,
        enabled = isButtonEnabled,
        content = {
            Icon(
                gridIcon,
                "",
                tint = MaterialTheme.getCustomColorsPalette().toolbarIconColors
            )
        }
    )
}

/**
 * Timer button; filled only when both isActive and isStateChangeable are true, outlined in every
 * other case.
 */
@Composable
fun TimeSelectedIcon(
    currentlyPlayingClicked: () -> Unit,
    isStateChangeable: Boolean,
    isActive: Boolean,
    isButtonEnabled: Boolean
) {
    val playingIcon = if (isActive && isStateChangeable) {
        Icons.Filled.Timer
    } else {
        Icons.Outlined.Timer
    }
    // Same caching as GridFavoriteIcon, keyed on currentlyPlayingClicked.
    val onClick = remember(currentlyPlayingClicked) {
        {
            currentlyPlayingClicked()
        }
    }

    // Unlike the other buttons here, this icon has a fixed content description.
    IconButton(
        onClick = onClick,
        enabled = isButtonEnabled,
        content = {
            Icon(
                playingIcon,
                "Jump to Now",
                tint = MaterialTheme.getCustomColorsPalette().toolbarIconColors
            )
        }
    )
}
