/*
 * Renders one performance as a coloured block in the schedule grid, choosing its fill, borders,
 * stacking order and input handling from its favourite state, playing state, conflicts, search
 * match and edit mode. BasicEvent derives these flags and passes them to GridBox, which layers the
 * fill and borders and, in desktop edit mode, adds two DraggableHandle edges that report resize
 * drags through onDragHandle. The block's content is ArtistAndArrow, which slides an arrow and the
 * GridArtistName text by one animated offset. Drag state lives in offsetAmount and
 * isDragEditingToggle inside BasicEvent; both go to editDragGesture as MutableState, and
 * BasicEvent reads them back to pick the dashed border, the haptic pulse and the stacking order.
 */
package ui.screens.grid

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.util.lerp
import androidx.compose.ui.zIndex
import common.states.FavoriteState
import di.OSPlatform
import kotlinx.coroutines.CoroutineScope
import kotlinx.datetime.Instant
import models.DisplayPerformance
import models.GridOrientation
import models.customColorsPalette
import ui.elements.SpacerHeight
import ui.elements.dashedAlternatingBorder
import ui.elements.artist.PlayingState
import ui.screens.artists.EditMode
import common.ThreadSafeActionedColor

/**
 * Shape for the fill behind the playing-state border; it is created once at file level rather than
 * on each recomposition.
 */
private val shape = RoundedCornerShape(4.dp)

/**
 * Arrow icons, chosen by orientation in ArtistAndArrow: left for landscape, up for portrait.
 */
private val keyboardArrowLeft = Icons.AutoMirrored.Filled.KeyboardArrowLeft
private val keyboardArrowUp = Icons.Filled.KeyboardArrowUp

/**
 * Values are read as dp at the icon's offset call, nudging the arrow toward the block's top-left
 * corner: 4 left in both orientations, then 1 down in landscape or 4 up in portrait.
 */
private val landscapeEdgeOffset = Offset(-4f, 1f)
private val portraitEdgeOffset = Offset(-4f, -4f)

/**
 * Given in pixels for drawBehind, so unlike the dp shapes this radius does not scale with screen
 * density.
 */
private val commonCornerRadius = CornerRadius(4f, 4f)

/**
 * The name starts 10dp right of the arrow in landscape and 8dp below it in portrait.
 */
private val nameModifierOffsetLandscape = Modifier.offset(10.dp, 0.dp)
private val nameModifierOffsetPortrait = Modifier.offset(0.dp, 8.dp)

/**
 * Composes one grid block and decides which of three input modes it gets: none when another item
 * holds the drag restriction, a drag gesture in edit mode, or plain click and long-click
 * otherwise.
 */
@Suppress("AssignedValueIsNeverRead")
@Composable
fun BasicEvent(
    isMultiPane: Boolean,
    isOnlyDragPerformanceId: String? = null,
    osPlatform: OSPlatform,
    editMode: EditMode,
    isShowGridTimes: Boolean,
    filteredStage: String?,
    now: State<Instant>,
    isSearchedPerformance: Boolean,
    orientation: GridOrientation,
    isDarkMode: Boolean,
    displayPerformance: DisplayPerformance,
    startBeforeOrEqualAdjustedStart: Boolean,
    itemLongClicked: (performanceId: String) -> Unit,
    itemClicked: (DisplayPerformance) -> Unit,
    onItemDragged: (finalPosition: Offset, movementAmount: Offset, draggingEnded: Boolean) -> Offset,
    onItemTimeExtended: (dragHandle: DragHandle, totalAmount: Offset, amount: Offset) -> Unit
) {
    // One scope is shared by the drag gesture and both handles, so work they launch is tied to
    // this block's composition.
    val scope = rememberCoroutineScope()
    val pagerBackgroundColor = MaterialTheme.customColorsPalette.pagerBackgroundColor

    // An id starting with "temp" marks a placeholder block; it gets no fill, no arrow or name, no
    // playing or conflict border, only the dashed border.
    val isDragTempItem = remember(displayPerformance) {
        displayPerformance.performanceId.startsWith("temp")
    }

    // Accumulated drag movement; Offset.Zero means the item has not moved, which several checks
    // below use to tell an armed drag from a real one.
    val offsetAmount = remember { mutableStateOf(Offset.Zero) }
    // True while a drag edit is armed; the gesture gets this state object, and the remember keys
    // below rebuild the modifier when it flips.
    val isDragEditingToggle = remember { mutableStateOf(false) }

    //TODO is there a way to make this smaller?
    if (editMode !is EditMode.NotEditing && offsetAmount.value == Offset.Zero && isDragEditingToggle.value) {
        // Runs on each recomposition in edit mode while a drag is armed but the item has not moved
        // yet.
        LocalHapticFeedback.current.performHapticFeedback(HapticFeedbackType.Confirm)
    }

    // Armed but still in place; this selects the dashed border in getBorderModifier.
    val isDragButNotMoved = isDragEditingToggle.value && offsetAmount.value == Offset.Zero

    // The tag colour wins over the stage colour, and either takes its alpha from the favourite
    // state; placeholders use the pager background instead.
    val color = remember(displayPerformance) {
        if (isDragTempItem) {
            pagerBackgroundColor
        } else {
            displayPerformance.tagComposeColor?.copy(alpha = displayPerformance.favoriteState.alpha)
                ?: displayPerformance.stageComposeColor.copy(alpha = displayPerformance.favoriteState.alpha)
        }
    }

    // Inclusive at 15 minutes: a 20:00 to 20:15 slot is short, 20:00 to 20:16 is not. Short blocks
    // get tighter vertical padding in portrait.
    val isShortPerformance = remember(displayPerformance) {
        (displayPerformance.endInstant - displayPerformance.startInstant).inWholeMinutes <= 15L
    }

    val isEventConflicted = displayPerformance.conflicts.isNotEmpty()

    // Playing state is recomputed only when the current time changes, not when the block's times
    // change.
    val playingState = remember(now.value) {
        PlayingState.getPlayingState(
            now.value,
            displayPerformance.startInstant,
            displayPerformance.endInstant
        )
    }

    // With no restriction (null) this is false. An empty string lets every item whose id does not
    // start with "PID-" drag. Any other value lets only the item with that exact id drag.
    val isExplorerDragEditPerformanceMode = isOnlyDragPerformanceId?.let { itemId ->
        if (itemId.isEmpty()) {
            !displayPerformance.performanceId.startsWith("PID-")
        } else {
            itemId == displayPerformance.performanceId
        }
    } ?: false

    // The modifier is rebuilt when any key changes, including the armed flag, so the gesture
    // starts from the current isDragEditingToggle.value.
    val dragEditOrClickModifier = remember(
        isOnlyDragPerformanceId,
        displayPerformance,
        playingState,
        isDragEditingToggle.value,
        orientation,
        isMultiPane,
        editMode !is EditMode.NotEditing
    ) {
        mutableStateOf(
            if (isOnlyDragPerformanceId != null && !isExplorerDragEditPerformanceMode) {
                Modifier
            } else if (editMode !is EditMode.NotEditing) {
                // In edit mode the pointer gesture owns click, long-click and drag, instead of
                // combinedClickable.
                getEditDragModifier(
                    osPlatform,
                    isMultiPane,
                    scope,
                    isDragEditingToggle.value,
                    isDragEditingToggle,
                    onItemDragged,
                    offsetAmount,
                    {
                        itemClicked(displayPerformance)
                    },
                    {
                        itemLongClicked(displayPerformance.performanceId)
                    }
                )
            } else {
                // When viewing, a click first records the performance through
                // ThreadSafeActionedColor and then notifies itemClicked; a long click passes only
                // the id.
                Modifier.combinedClickable(
                    onLongClick = {
                        itemLongClicked(displayPerformance.performanceId)
                    },
                    onClick = {
                        ThreadSafeActionedColor.setColor(
                            displayPerformance
                        )
                        itemClicked(displayPerformance)
                    })
            }
        )
    }

    // Not remembered as a whole, so the border follows drag, search and conflict changes on every
    // recomposition.
    val border = getBorderModifier(
        displayPerformance,
        playingState,
        isDarkMode,
        color,
        isDragButNotMoved,
        offsetAmount.value,
        isEventConflicted,
        isSearchedPerformance,
        editMode,
        isDragTempItem
    )

    // Only a Favorite has a rank; for any other state the brush is null and GridBox falls back to
    // a solid fill.
    val rankedBrush = remember(displayPerformance.favoriteState, orientation) {
        val rank = (displayPerformance.favoriteState as? FavoriteState.Favorite)?.rank

        rank?.getFavoriteGradientBrush(color, orientation)
    }

    // The callback is held under these keys, so a new onItemTimeExtended lambda reaches the
    // handles only after one of the keys changes.
    val onDragHandle = remember(displayPerformance, playingState, isDragEditingToggle.value, orientation) {
        onItemTimeExtended
    }

    // Handles need no restriction or an exact id match, so the empty-string restriction that
    // enables dragging by id prefix does not show handles on items with a non-empty id.
    GridBox(
        isDisabledFromDragging = isOnlyDragPerformanceId != null && !isExplorerDragEditPerformanceMode,
        isAllowDragHandles = isOnlyDragPerformanceId == null || isOnlyDragPerformanceId == displayPerformance.performanceId,
        scope = scope,
        osPlatform = osPlatform,
        isEditor = editMode !is EditMode.NotEditing,
        onDragHandle = onDragHandle,
        isSearchedPerformance = isSearchedPerformance,
        dragEditModifier = dragEditOrClickModifier.value,
        isDragEnabled = isDragEditingToggle.value,
        isDragTemp = isDragTempItem,
        border = border,
        color = color,
        gradientColor = rankedBrush,
        isShortPerformance = isShortPerformance,
        gridOrientation = orientation,
    ) {
        // Placeholders show no text; only their dashed border is drawn.
        if (!isDragTempItem) {
            ArtistAndArrow(
                isEditor = editMode !is EditMode.NotEditing,
                isSearchedPerformance = isSearchedPerformance,
                isDraggedItem = offsetAmount.value != Offset.Zero,
                artistName = displayPerformance.artistName,
                startTime = displayPerformance.startTimeString,
                endTime = displayPerformance.endTimeString,
                orientation = orientation,
                isShowGridTimes = isShowGridTimes,
                isStageFiltering = filteredStage == displayPerformance.stageName,
                startBeforeOrEqualAdjustedStart = startBeforeOrEqualAdjustedStart,
            )
        }
    }
}

/**
 * Builds the border chain in priority order: the playing-state base, then the search or edit
 * highlight on top of it, both replaced outright by the conflict border, and finally a dashed
 * overlay for placeholders or armed drags.
 */
@Composable
private fun getBorderModifier(
    displayPerformance: DisplayPerformance,
    playingState: PlayingState,
    isDarkMode: Boolean,
    color: Color,
    isDragButNotMoved: Boolean,
    finalOffsetAmount: Offset,
    isEventConflicted: Boolean,
    isSearchedPerformance: Boolean,
    editMode: EditMode,
    isDragTempItem: Boolean
): Modifier {
    // Keyed on performance and playing state; a playing item gets its colour fill plus a 1dp
    // frame, white in dark mode and dark grey in light mode.
    val playingStateBorder = remember(displayPerformance, playingState) {
        when {
            isDragTempItem -> Modifier
            playingState is PlayingState.NotPlaying -> Modifier
            playingState is PlayingState.Playing -> {
                if (isDarkMode) {
                    Modifier.background(color, shape).border(1.dp, Color.White)
                } else {
                    Modifier.background(color, shape).border(1.dp, Color.DarkGray)
                }
            }

            else -> Modifier
        }
    }

    // The highlight is skipped while a drag is armed or moved, and for conflicted items, which get
    // the conflict border instead.
    val searchResultsBorder = if (!isDragButNotMoved && finalOffsetAmount == Offset.Zero && !isEventConflicted) {
        // The performance currently open in the editor gets the same highlight as a search hit.
        val isEditingAndSelectedPerformance = (editMode is EditMode.Editing
                && editMode.displayPerformance?.performanceId == displayPerformance.performanceId)
        val isSearchedOrEditingPerformance = isSearchedPerformance || isEditingAndSelectedPerformance

        if (isSearchedOrEditingPerformance) {
            if (isDarkMode) {
                playingStateBorder.border(
                    3.dp,
                    MaterialTheme.customColorsPalette.toolbarIconColors,
                    RoundedCornerShape(4.dp)
                )
            } else {
                // Light mode stacks two borders: a 2dp gray one with 2dp corners and a 3dp white
                // one with 4dp corners.
                playingStateBorder.border(
                    2.dp,
                    Color.Gray,
                    RoundedCornerShape(2.dp)
                ).border(
                    3.dp,
                    Color.White,
                    RoundedCornerShape(4.dp)
                )
            }
        } else {
            playingStateBorder
        }
    } else {
        playingStateBorder
    }

    // A conflict starts a fresh chain from Modifier, dropping the playing and search borders, and
    // raises the block to zIndex 10; it is hidden while the item is moved and on placeholders.
    val finalBorder = if (displayPerformance.conflicts.isNotEmpty() && finalOffsetAmount == Offset.Zero && !isDragTempItem) {
        Modifier.zIndex(10f).border(
            4.dp,
            MaterialTheme.customColorsPalette.conflictColor,
            RoundedCornerShape(4.dp)
        )
    } else {
        searchResultsBorder
    }

    // Placeholders and armed-but-unmoved items get the same dashed overlay, added after the other
    // borders so it sits last in the chain.
    return when {
        isDragTempItem -> finalBorder.dashedAlternatingBorder(
            3.dp,
            Color.White,
            displayPerformance.stageComposeColor,
            4.dp,
            10f,
            10f
        )

        isDragButNotMoved -> finalBorder.dashedAlternatingBorder(
            3.dp,
            Color.White,
            displayPerformance.stageComposeColor,
            4.dp,
            10f,
            10f
        )

        else -> finalBorder
    }
}

/**
 * Wraps editDragGesture in a pointer handler keyed on Unit. isDragEditing is the value captured
 * when this modifier was built, while isDragEditingState and offset are live state the gesture
 * receives along with the callbacks.
 */
private fun getEditDragModifier(
    osPlatform: OSPlatform,
    isMultiPane: Boolean,
    scope: CoroutineScope,
    isDragEditing: Boolean,
    isDragEditingState: MutableState<Boolean>,
    onItemDragged: (finalPosition: Offset, movementAmount: Offset, draggingEnded: Boolean) -> Offset,
    offset: MutableState<Offset>,
    itemClicked: () -> Unit,
    itemLongClicked: () -> Unit,
): Modifier {
    return Modifier.pointerInput(Unit) {
        awaitPointerEventScope {
            editDragGesture(
                osPlatform,
                scope,
                isDragEditing,
                isMultiPane,
                itemLongClicked,
                itemClicked,
                offset,
                isDragEditingState,
                onItemDragged
            )
        }
    }
}

/**
 * Draws the block's background layers and border, clips and pads the content, and on desktop in
 * edit mode overlays the two resize handles at the block's edges.
 */
@Composable
private fun GridBox(
    isDisabledFromDragging: Boolean,
    isAllowDragHandles: Boolean,
    scope: CoroutineScope,
    osPlatform: OSPlatform,
    isEditor: Boolean,
    onDragHandle: (DragHandle, Offset, Offset) -> Unit,
    isSearchedPerformance: Boolean,
    dragEditModifier: Modifier,
    isDragEnabled: Boolean,
    isDragTemp: Boolean,
    border: Modifier,
    color: Color,
    gradientColor: Brush?,
    isShortPerformance: Boolean,
    gridOrientation: GridOrientation,
    content: @Composable BoxScope.() -> Unit,
) {
    // Handle drag offsets; any non-zero value means a resize is in progress, which raises the
    // block to zIndex 10 and adds the toolbar-colour border.
    val dragStartHandlePosition = remember { mutableStateOf(0f) }
    val dragEndHandlePosition = remember { mutableStateOf(0f) }

    // An active item is a search hit that is neither a placeholder nor an armed drag; it keeps its
    // search border and tints its handles.
    val isActiveItem = isSearchedPerformance && !isDragTemp && !isDragEnabled

    // Stacking: 1 by default, 9 while a drag is armed, and 10 for placeholders, search hits or a
    // handle drag in progress, so those draw above their neighbours.
    val zIndex = if (!isDragTemp && dragStartHandlePosition.value == 0f && dragEndHandlePosition.value == 0f && !isSearchedPerformance) {
        if (isDragEnabled && !isDragTemp) {
            9f
        } else {
            1f
        }
    } else {
        10f
    }

    Box(
        Modifier.zIndex(zIndex),
    ) {
        Box(
            modifier = border.then(dragEditModifier)
                .padding(1.dp)
                .fillMaxSize()
                .drawBehind {
                    if (!isDragTemp) {
                        // White is painted first, so fills that are translucent from the favourite
                        // alpha blend over white rather than over the grid behind.
                        drawRoundRect(
                            color = Color.White,
                            cornerRadius = commonCornerRadius
                        )
                    }
                    // A favourite-rank gradient replaces the solid fill, even on blocks that are
                    // disabled from dragging.
                    if (gradientColor != null) {
                        drawRoundRect(
                            brush = gradientColor,
                            cornerRadius = commonCornerRadius
                        )
                    } else if (isDisabledFromDragging && !isDragTemp) {
                        // A disabled block is darkened by laying its colour at half alpha over
                        // black.
                        drawRoundRect(
                            color = Color.Black,
                            cornerRadius = commonCornerRadius
                        )
                        drawRoundRect(
                            color = color.copy(alpha = 0.5f),
                            cornerRadius = commonCornerRadius
                        )
                    } else {
                        if (!isDragTemp) {
                            drawRoundRect(
                                color = color,
                                cornerRadius = commonCornerRadius
                            )
                        }
                    }
                }
                .then(if (isActiveItem || (dragStartHandlePosition.value == 0f && dragEndHandlePosition.value == 0f)) {
                    Modifier
                } else {
                    Modifier.border(
                        3.dp,
                        MaterialTheme.customColorsPalette.toolbarIconColors,
                        RoundedCornerShape(4.dp)
                    )
                })
                .clipToBounds()
                .padding(horizontal = 3.dp)
                .padding(top = if (isShortPerformance && gridOrientation is GridOrientation.Portrait) 1.dp else 3.dp)
                .padding(bottom = if (isShortPerformance && gridOrientation is GridOrientation.Portrait) 0.dp else 1.dp)
        ) {
            content()
        }

        // Resize handles appear only in edit mode on desktop, and only where isAllowDragHandles
        // holds.
        if (isEditor && osPlatform is OSPlatform.Desktop && isAllowDragHandles) {
            // Pressed state for each handle, shared with its gesture and used to pick the handle's
            // colour.
            val dragStartHandlePressing = remember { mutableStateOf(false) }
            val dragEndHandlePressing = remember { mutableStateOf(false) }

            // Start handle: on the left edge (12 by 45dp) in landscape, on the top edge (45 by
            // 12dp) in portrait; it writes its drag distance into dragStartHandlePosition.
            DraggableHandle(
                gridOrientation = gridOrientation,
                scope = scope,
                osPlatform = osPlatform,
                modifier = when (gridOrientation) {
                    is GridOrientation.Landscape -> Modifier
                        .align(Alignment.CenterStart)
                        .size(if (osPlatform is OSPlatform.Desktop) 12.dp else 30.dp, 45.dp)

                    is GridOrientation.Portrait -> Modifier
                        .align(Alignment.TopCenter)
                        .size(45.dp, if (osPlatform is OSPlatform.Desktop) 12.dp else 30.dp)
                },
                isActiveItem = isActiveItem,
                dragStartActive = dragStartHandlePressing,
                dragHandleOffset = dragStartHandlePosition,
                dragHandle = when (gridOrientation) {
                    is GridOrientation.Landscape -> DragHandle.Left
                    is GridOrientation.Portrait -> DragHandle.Top
                },
                onDragHandle = onDragHandle
            )

            // End handle: on the right edge in landscape, on the bottom edge in portrait; it
            // writes its drag distance into dragEndHandlePosition.
            DraggableHandle(
                gridOrientation = gridOrientation,
                scope = scope,
                osPlatform = osPlatform,
                modifier = when (gridOrientation) {
                    is GridOrientation.Landscape -> Modifier
                        .align(Alignment.CenterEnd)
                        .size(if (osPlatform is OSPlatform.Desktop) 12.dp else 30.dp, 45.dp)

                    is GridOrientation.Portrait -> Modifier
                        .align(Alignment.BottomCenter)
                        .size(45.dp, if (osPlatform is OSPlatform.Desktop) 12.dp else 30.dp)
                },
                isActiveItem = isActiveItem,
                dragStartActive = dragEndHandlePressing,
                dragHandleOffset = dragEndHandlePosition,
                dragHandle = when (gridOrientation) {
                    is GridOrientation.Landscape -> DragHandle.Right
                    is GridOrientation.Portrait -> DragHandle.Bottom
                },
                onDragHandle = onDragHandle
            )
        }
    }
}

/**
 * A resize grip whose colour shows hover, press and active state, and whose pointer gesture
 * reports drags on one edge through onDragHandle.
 */
@Composable
private fun DraggableHandle(
    gridOrientation: GridOrientation,
    scope: CoroutineScope,
    osPlatform: OSPlatform,
    modifier: Modifier = Modifier,
    isActiveItem: Boolean,
    dragStartActive: MutableState<Boolean>,
    dragHandleOffset: MutableState<Float>,
    dragHandle: DragHandle,
    onDragHandle: (DragHandle, Offset, Offset) -> Unit
) {
    //this is specific to desktop only
    val hoverInteraction =
        remember { MutableInteractionSource() }
    // Hover comes from the pointer entering the box, so it only changes with a mouse.
    val isHovered by hoverInteraction.collectIsHoveredAsState()

    // zIndex 500 keeps the grip above the content box drawn inside the same parent Box.
    val hoverModifier = Modifier
        .hoverable(interactionSource = hoverInteraction)
        .zIndex(500f)

    // Priority: hovering and not pressed gives 0.7 alpha, pressed 0.5, active item 0.9; otherwise
    // the grip stays transparent until the pointer reaches it.
    val colorTransition = if (isHovered && !dragStartActive.value) {
        MaterialTheme.customColorsPalette.toolbarIconColors.copy(alpha = 0.7f)
    } else if (dragStartActive.value) {
        MaterialTheme.customColorsPalette.toolbarIconColors.copy(alpha = 0.5f)
    } else if (isActiveItem) {
        MaterialTheme.customColorsPalette.toolbarIconColors.copy(alpha = 0.9f)
    } else {
        Color.Transparent
    }
    Box(
        modifier = modifier
            .then(
                hoverModifier
            )
            .background(
                colorTransition,
                RoundedCornerShape(4.dp)
            )
            .pointerInput(gridOrientation) {
                awaitPointerEventScope {
                    dragHandleGesture(
                        osPlatform = osPlatform,
                        dragStartActive = dragStartActive,
                        dragHandleOffset = dragHandleOffset,
                        orientation = gridOrientation,
                        scope = scope,
                        onDragHandle = onDragHandle,
                        dragHandle = dragHandle
                    )
                }
            }
    )
}

/**
 * Draws the orientation arrow and the artist name, both shifted along the time axis by one
 * animated offset so they move together.
 */
@Composable
private fun BoxScope.ArtistAndArrow(
    isEditor: Boolean,
    isSearchedPerformance: Boolean,
    isDraggedItem: Boolean,
    artistName: String,
    startTime: String,
    endTime: String,
    orientation: GridOrientation,
    isShowGridTimes: Boolean,
    isStageFiltering: Boolean,
    startBeforeOrEqualAdjustedStart: Boolean
) {
    // While dragged, the name drops from zIndex 5 to 1.
    val zIndexNumber = if (isDraggedItem) 1f else 5f

    val density = LocalDensity.current.density

    // Zero when the block's start is in view and it is not being dragged, otherwise -10dp in
    // pixels; at density 2 that is -20px, shifting left in landscape or up in portrait.
    val adjustedStartOffset = if (startBeforeOrEqualAdjustedStart && !isDraggedItem) {
        0.dp.value * density
    } else {
        -10.dp.value * density
    }

    // Animates between the two targets instead of jumping, so the arrow and the name slide into
    // place.
    val textAnimationOffset by animateFloatAsState(
        targetValue = adjustedStartOffset
    )

    val painter = remember(orientation) {
        if (orientation is GridOrientation.Landscape) {
            keyboardArrowLeft
        } else {
            keyboardArrowUp
        }
    }

    val closerToEdgesOffset = remember(orientation) {
        if (orientation is GridOrientation.Landscape) {
            landscapeEdgeOffset
        } else {
            portraitEdgeOffset
        }
    }

    // Only the axis matching the orientation is translated; the other is reset to 0 each frame.
    Icon(
        painter, "",
        modifier = Modifier
            .graphicsLayer {
                if (orientation is GridOrientation.Landscape) {
                    translationY = 0f
                    translationX = textAnimationOffset
                } else {
                    translationY = textAnimationOffset
                    translationX = 0f
                }
            }
            .offset(closerToEdgesOffset.x.dp, closerToEdgesOffset.y.dp)
            .align(Alignment.TopStart)
            .size(14.dp),
        tint = Color.White
    )

    // The name uses the same translation as the arrow on top of its fixed base offset, so the two
    // never separate.
    val modifier = if (orientation is GridOrientation.Landscape) {
        nameModifierOffsetLandscape
    } else {
        nameModifierOffsetPortrait
    }.graphicsLayer {
        if (orientation is GridOrientation.Landscape) {
            translationX = textAnimationOffset
            translationY = 0f
        } else {
            translationX = 0f
            translationY = textAnimationOffset
        }
    }
        .zIndex(zIndexNumber)

    GridArtistName(
        isEditor,
        isSearchedPerformance,
        modifier,
        orientation,
        startTime,
        endTime,
        artistName,
        isShowGridTimes,
        isStageFiltering
    )
}

/**
 * Shows the artist name with optional times; in portrait, stage filtering grows the font and fades
 * in a start-end range, and the lone start time returns only after that animation has reversed.
 */
@Composable
fun GridArtistName(
    isEditor: Boolean,
    isSearchedPerformance: Boolean,
    modifier: Modifier,
    orientation: GridOrientation,
    startTime: String,
    endTime: String,
    artistName: String,
    isShowGridTimes: Boolean,
    isStageFiltering: Boolean,
) {
    // A searched item in the editor gets 12dp start padding in landscape; in portrait it gets an
    // 8dp spacer above the name instead.
    val yOffset = if (isEditor && isSearchedPerformance) {
        if (orientation is GridOrientation.Landscape) {
            modifier.padding(start = 12.dp)
        } else {
            modifier
        }
    } else {
        modifier
    }

    Column(
        modifier = yOffset
    ) {
        // Landscape blocks are short, so the name is capped at 4 lines; portrait allows up to 100.
        val maxLines = if (orientation is GridOrientation.Landscape) {
            4
        } else {
            100
        }

        // Follows the end of the font animation: the finished listener copies isStageFiltering
        // here, so the start time stays hidden until the morph back has finished.
        val isShowFilterTimes = remember { mutableStateOf(false) }

        //TODO time this with a similar style to the stage animation
        val fontSizeMorphed = if (orientation is GridOrientation.Portrait) {
            val morphProgress by animateFloatAsState(
                targetValue = if (isStageFiltering) 1f else 0f,
                animationSpec = tween(500),
                label = "filterProgress",
                finishedListener = {
                    isShowFilterTimes.value = isStageFiltering
                }
            )

            lerp(
                orientation.fontSize.value,
                16.5f,
                morphProgress
            )
        } else {
            orientation.fontSize.value
        }

        if (isEditor && isSearchedPerformance) {
            if (orientation is GridOrientation.Portrait) {
                SpacerHeight(8.dp)
            }
        }

        Text(
            text = artistName,
            color = Color.White,
            fontSize = fontSizeMorphed.sp,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.caption,
            softWrap = true,
            maxLines = maxLines,
        )

        // The range fades and expands in over 300ms; on exit the fade takes 500ms and the shrink
        // waits 200ms, so it fades before collapsing.
        if (orientation is GridOrientation.Portrait) {
            AnimatedVisibility(isStageFiltering, enter = fadeIn(
                animationSpec = tween(
                    durationMillis = 300
                )
            ) + expandHorizontally(animationSpec = tween(300)), exit = fadeOut(
                animationSpec = tween(500)
            ) + shrinkHorizontally(animationSpec = tween(300, delayMillis = 200))) {
                Text(
                    text = "$startTime - $endTime",
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.caption,
                    softWrap = false,
                    maxLines = 1,
                    overflow = TextOverflow.Clip,
                )
            }
        }

        // The lone start time needs grid times switched on, no stage filter, and the filter
        // animation fully reversed, so it does not overlap the fading range.
        if (!isStageFiltering && isShowGridTimes && !isShowFilterTimes.value) {
            Text(
                text = startTime,
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.caption,
                softWrap = false,
                maxLines = 1,
                overflow = TextOverflow.Clip,
            )
        }
    }
}
