/*
 * Renders one festival performance as a list row. ArtistTimeRow builds a Row with two parts. On
 * the left is a weighted column of text lines, and which lines appear depends on artistListType
 * (import validation, publishing, draft publishing, time lists). On the right is a trailing
 * control chosen by editMode and list type: favorite, alarm and seen icons, a stage-colour dot, or
 * an edit icon. The playing state compares `now` with the performance's start and end instants,
 * and it drives both a tinted background and an extra label. Taps are forwarded through the
 * caller's click callbacks, and the rank slider reports through onFavoriteRankChanged.
 * ConflictArtistTimeRow is a slimmer row showing only the name and time range beside a
 * conflict-coloured dot.
 */
package ui.elements.artist

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Circle
import androidx.compose.material.icons.filled.Edit
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import common.TimeFormat
import common.states.FavoriteState
import data.importexport.isEndTimeFrameInvalid
import data.importexport.isStartTimeFrameInvalid
import extensions.toDisplayTime
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import models.DisplayPerformance
import models.GridOrientation
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.artist_row_error_invalid_end_time
import myapplication.shared.generated.resources.artist_row_error_invalid_start_time
import myapplication.shared.generated.resources.artist_row_error_invalid_times_helper_message
import myapplication.shared.generated.resources.artist_row_error_missing_invalid_date
import myapplication.shared.generated.resources.artist_row_error_name_is_missing
import myapplication.shared.generated.resources.artist_row_error_stage_name_does_not_match
import myapplication.shared.generated.resources.artist_row_import_duplicate_warning
import myapplication.shared.generated.resources.artist_row_now_playing_text_alt
import myapplication.shared.generated.resources.artist_row_web_export_no_artist_description_warning
import myapplication.shared.generated.resources.artist_row_web_export_no_artist_image_warning
import myapplication.shared.generated.resources.artist_row_web_export_no_artist_socials_warning
import myapplication.shared.generated.resources.artist_row_warning_stage_missing_import
import myapplication.shared.generated.resources.artist_row_warning_stage_missing_non_import
import org.jetbrains.compose.resources.stringResource
import ui.elements.SpacerHeight
import ui.screens.artists.EditMode
import ui.screens.profile.SocialBar
import ui.theme.defaultMargin
import ui.theme.halfDefaultMargin
import ui.theme.quarterDefaultMargin
import unnamed.ArtistListType

/**
 * The two click callbacks serve both the favorite icon and the edit icon, so what a tap means
 * depends on which trailing control the row shows. If onFavoriteRankChanged is null, slider moves
 * stay local to this row. The modifier passed in is applied only to the outer Row, with a
 * background added while the performance is playing.
 */
@Composable
fun ArtistTimeRow(
    editMode: EditMode,
    displayPerformance: DisplayPerformance,
    now: Instant,
    startOfFestival: LocalDateTime,
    timeFormat: TimeFormat,
    modifier: Modifier,
    isNewDay: Boolean,
    artistListType: ArtistListType,
    favoriteClickAction: (DisplayPerformance) -> Unit,
    favoriteLongClickAction: (DisplayPerformance) -> Unit,
    onFavoriteRankChanged: ((DisplayPerformance, Float) -> Unit)? = null,
    isDarkMode: Boolean,
    isSingleStage: Boolean,
    isShowFavoriteRank: Boolean = false,
) {
    // The slider starts at the favorite rank's slider value. It starts at 1f when the performance
    // is not a Favorite or has no rank. The remember has no keys, so this value is computed when
    // the row first enters composition and afterwards changes only through the slider itself.
    var sliderPosition by remember {
        mutableFloatStateOf((displayPerformance.favoriteState as? FavoriteState.Favorite)?.rank?.slider ?: 1f)
    }
    // A tag colour takes precedence over the stage colour. This tint colours the playing
    // background, the slider, the favorite gradient and the edit icon. The remember recomputes
    // whenever either of its two keys changes.
    val artistTint = remember(displayPerformance.stageColor, displayPerformance.tagComposeColor) {
        displayPerformance.tagComposeColor ?: displayPerformance.stageComposeColor
    }
    // While the performance is Playing, the row gets artistTint at 0.2 alpha as its background.
    // Otherwise the caller's modifier is used unchanged. The same alpha is used in both themes.
    val isPlayingModifier = when (PlayingState.getPlayingState(now, displayPerformance.startInstant, displayPerformance.endInstant)) {
        PlayingState.Playing -> {
            if (isDarkMode) {
                modifier.background(artistTint.copy(alpha = 0.2f))
            } else {
                modifier.background(artistTint.copy(alpha = 0.2f))
            }
        }
        PlayingState.NotPlaying -> {
            modifier
        }
    }
    // The same playing check picks the label. An empty string stands for "no label", and the check
    // further down tests for emptiness to decide whether to draw anything.
    val nowPlayingText = when (PlayingState.getPlayingState(now, displayPerformance.startInstant, displayPerformance.endInstant)) {
        PlayingState.Playing -> {
            stringResource(Res.string.artist_row_now_playing_text_alt)
        }
        PlayingState.NotPlaying -> {
            ""
        }
    }
    // Both times are formatted once with the user's TimeFormat and reused in the "start - end"
    // line.
    val startTime = displayPerformance.startTime.toDisplayTime(timeFormat)
    val endTime = displayPerformance.endTime.toDisplayTime(timeFormat)

    Row(
        modifier = isPlayingModifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column all the width left over after the trailing control. The
        // Time list uses halfDefaultMargin for vertical padding, and every other list type uses a
        // fixed 12.dp. The 80.dp minimum height keeps rows even when only the name line is shown.
        Column(
            modifier = Modifier
                .heightIn(min = 80.dp)
                .weight(1f)
                .padding(
                    start = defaultMargin,
                    top = if (artistListType is ArtistListType.Time) halfDefaultMargin else 12.dp,
                    end = defaultMargin,
                    bottom = if (artistListType is ArtistListType.Time) halfDefaultMargin else 12.dp
                ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // The duplicate warning appears only during import validation. It is shown only when
            // one of the performance's conflicts has exactly the same artist name. Conflicts with
            // other artists do not produce this line.
            if (artistListType is ArtistListType.ValidateImport) {
                if (displayPerformance.conflicts.any { it.artistName == displayPerformance.artistName }) {
                    Text(
                        modifier = Modifier.align(Alignment.Start),
                        text = stringResource(Res.string.artist_row_import_duplicate_warning),
                        color = MaterialTheme.customColorsPalette.warningColor,
                        fontWeight = FontWeight.Bold,
                        fontSize = 15.sp,
                    )
                    SpacerHeight(halfDefaultMargin)
                }
            }
            // During import validation, a blank name (empty or whitespace only) is replaced by the
            // missing-name error in conflict colour at the same 19.sp size. Outside validation,
            // the name is shown as it is, even when blank.
            if (artistListType is ArtistListType.ValidateImport && displayPerformance.artistName.isBlank()) {
                Text(
                    modifier = Modifier.align(Alignment.Start),
                    text = stringResource(Res.string.artist_row_error_name_is_missing),
                    color = MaterialTheme.customColorsPalette.conflictColor,
                    fontWeight = FontWeight.Bold,
                    fontSize = 19.sp,
                )
            } else {
                Text(
                    modifier = Modifier.align(Alignment.Start),
                    text = displayPerformance.artistName,
                    color = MaterialTheme.customColorsPalette.primaryTextColor,
                    fontWeight = FontWeight.Bold,
                    fontSize = 19.sp,
                )
            }
            // Genres are hidden for deleted performances. As an example, the list ["House",
            // "Techno"] joins to "House, Techno".
            if (displayPerformance.genreList.isNotEmpty() && !displayPerformance.isDeleted) {
                Text(
                    modifier = Modifier.align(Alignment.Start),
                    text = displayPerformance.genreList.joinToString(", ").removeSuffix(", "),
                    color = MaterialTheme.customColorsPalette.genreTextColor,
                    fontStyle = FontStyle.Italic,
                    fontWeight = FontWeight.Light,
                    fontSize = 15.sp,
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            // The import preview also shows the description, capped at two lines with an ellipsis,
            // and the social links. This lets the importer check the parsed content. Each item
            // gets its own 8.dp spacer, but only when that item is shown.
            if (artistListType is ArtistListType.ValidateImport) {
                if (displayPerformance.artistDescription.isNotEmpty()) {
                    Text(
                        modifier = Modifier.align(Alignment.Start),
                        text = displayPerformance.artistDescription,
                        color = MaterialTheme.customColorsPalette.genreTextColor,
                        fontWeight = FontWeight.Bold,
                        fontSize = 15.sp,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                }
                if (displayPerformance.socialList.isNotEmpty()) {
                    SocialBar(
                        socialList = displayPerformance.socialList
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                }

            }
            // The stage line is drawn only when the list type asks for it and the festival has
            // more than one stage. The text is chosen in order: a non-blank stage name is shown as
            // it is. If there is no name but a stageKey exists, the key matched no stage, so the
            // mismatch error is shown. With neither, a missing-stage warning is shown, worded
            // differently for import and non-import lists.
            if (artistListType.isShowStage && !isSingleStage) {
                val stageName = if (displayPerformance.stageName.isNotBlank()) {
                    displayPerformance.stageName
                } else if (displayPerformance.stageKey.isNotEmpty()) {
                    stringResource(Res.string.artist_row_error_stage_name_does_not_match)
                } else if (artistListType is ArtistListType.ValidateImport) {
                    stringResource(Res.string.artist_row_warning_stage_missing_import)
                } else {
                    stringResource(Res.string.artist_row_warning_stage_missing_non_import)
                }
                // Resolved stages and deleted rows use the secondary colour. During import, a
                // missing key is only a warning, while a key that matched no stage is a conflict.
                // Outside import, any unresolved stage is a conflict. For example, an import row
                // with stageKey "x" and a blank stageName shows the mismatch text in conflict
                // colour.
                val color = if (displayPerformance.stageName.isNotBlank() || displayPerformance.isDeleted) {
                    MaterialTheme.customColorsPalette.secondaryTextColor
                } else if (artistListType is ArtistListType.ValidateImport) {
                    if (displayPerformance.stageKey.isEmpty()) {
                        MaterialTheme.customColorsPalette.warningColor
                    } else {
                        MaterialTheme.customColorsPalette.conflictColor
                    }
                } else {
                    MaterialTheme.customColorsPalette.conflictColor
                }
                Text(
                    modifier = Modifier.align(Alignment.Start),
                    text = stageName,
                    color = color,
                    fontWeight = FontWeight.Bold,
                    fontSize = 15.sp,
                )
            }
            // Outside Publishing lists, the day is shown exactly as stored. In Publishing lists,
            // it needs both a non-blank day and a non-empty stage name, or the invalid-date error
            // replaces it. The colour check ignores the list type: a blank day on a live row is
            // always conflict-coloured.
            if (artistListType.isShowDayOfWeek) {
                val dayOfWeek = if ((displayPerformance.dayOfWeek.isNotBlank() && displayPerformance.stageName.isNotEmpty()) || artistListType !is ArtistListType.Publishing) {
                    displayPerformance.dayOfWeek
                } else {
                    stringResource(Res.string.artist_row_error_missing_invalid_date)
                }
                val color = if (displayPerformance.dayOfWeek.isBlank() && !displayPerformance.isDeleted) {
                    MaterialTheme.customColorsPalette.conflictColor
                } else {
                    MaterialTheme.customColorsPalette.secondaryTextColor
                }
                Text(
                    modifier = Modifier.align(Alignment.Start),
                    text = dayOfWeek,
                    color = color,
                    fontWeight = FontWeight.Bold,
                    fontSize = 15.sp,
                )
            }
            if (nowPlayingText.isNotEmpty()) {
                Text(
                    modifier = Modifier.align(Alignment.Start),
                    text = nowPlayingText,
                    color = MaterialTheme.customColorsPalette.secondaryTextColor,
                    fontWeight = FontWeight.Bold,
                    fontSize = 15.sp,
                )
            }
            // The time range is hidden in DraftLineupPublishing lists. Elsewhere it shows when the
            // performance has a stage name. Without a stage name, it shows only if the editor is
            // not in EditorExplorer mode and the list is not Publishing. So a stageless row in a
            // Publishing list has no times.
            if ((artistListType !is ArtistListType.DraftLineupPublishing) && (displayPerformance.stageName.isNotEmpty() || ((editMode !is EditMode.EditorExplorer) && artistListType !is ArtistListType.Publishing))) {
                Text(
                    modifier = Modifier.align(Alignment.Start),
                    text = "$startTime - $endTime",
                    color = MaterialTheme.customColorsPalette.secondaryTextColor,
                    fontWeight = FontWeight.Bold,
                    fontSize = 15.sp,
                )
            }
            // Both checks use startOfFestival as the start of the day together with the
            // performance's start and end times. Each failed check adds its own error line. If
            // either fails, the helper message is added as well, formatted with the festival's
            // start time.
            if (artistListType is ArtistListType.ValidateImport) {
                val isStartTimeFrameInvalid = isStartTimeFrameInvalid(
                    startOfDay = startOfFestival,
                    startTime = displayPerformance.startTime,
                    endTime = displayPerformance.endTime
                )
                val isEndTimeFrameInvalid = isEndTimeFrameInvalid(
                    startOfDay = startOfFestival,
                    startTime = displayPerformance.startTime,
                    endTime = displayPerformance.endTime
                )
                if (isStartTimeFrameInvalid) {
                    Text(
                        modifier = Modifier.align(Alignment.Start),
                        text = stringResource(Res.string.artist_row_error_invalid_start_time),
                        color = MaterialTheme.customColorsPalette.conflictColor,
                        fontWeight = FontWeight.Bold,
                        fontSize = 15.sp,
                    )
                }
                if (isEndTimeFrameInvalid) {
                    Text(
                        modifier = Modifier.align(Alignment.Start),
                        text = stringResource(Res.string.artist_row_error_invalid_end_time),
                        color = MaterialTheme.customColorsPalette.conflictColor,
                        fontWeight = FontWeight.Bold,
                        fontSize = 15.sp,
                    )
                }
                if (isStartTimeFrameInvalid || isEndTimeFrameInvalid) {
                    Text(
                        modifier = Modifier.align(Alignment.Start),
                        text = stringResource(Res.string.artist_row_error_invalid_times_helper_message, startOfFestival.time, startOfFestival.time),
                        color = MaterialTheme.customColorsPalette.primaryTextColor,
                        fontWeight = FontWeight.Bold,
                        fontSize = 15.sp,
                    )
                }
            }
            // Draft publishing flags each missing field on its own line: an empty image URL, an
            // empty description and an empty social list. All three warnings can appear at once.
            if (artistListType is ArtistListType.DraftLineupPublishing) {
                if (displayPerformance.artistImageUrl.isEmpty()) {
                    Text(
                        modifier = Modifier.align(Alignment.Start),
                        text = stringResource(Res.string.artist_row_web_export_no_artist_image_warning),
                        color = MaterialTheme.customColorsPalette.conflictColor,
                        fontWeight = FontWeight.Bold,
                        fontSize = 15.sp,
                    )
                }
                if (displayPerformance.artistDescription.isEmpty()) {
                    Text(
                        modifier = Modifier.align(Alignment.Start),
                        text = stringResource(Res.string.artist_row_web_export_no_artist_description_warning),
                        color = MaterialTheme.customColorsPalette.conflictColor,
                        fontWeight = FontWeight.Bold,
                        fontSize = 15.sp,
                    )
                }
                if (displayPerformance.socialList.isEmpty()) {
                    Text(
                        modifier = Modifier.align(Alignment.Start),
                        text = stringResource(Res.string.artist_row_web_export_no_artist_socials_warning),
                        color = MaterialTheme.customColorsPalette.conflictColor,
                        fontWeight = FontWeight.Bold,
                        fontSize = 15.sp,
                    )
                }
            }
            // The slider uses the default 0..1 range, and steps = 1 adds a single tick in the
            // middle, so positions snap to 0, 0.5 or 1. Dragging updates only the local state. The
            // final position goes to onFavoriteRankChanged once, when the drag ends, so the caller
            // sees one value per gesture rather than every move.
            if (isShowFavoriteRank) {
                Slider(
                    value = sliderPosition,
                    onValueChange = { sliderPosition = it },
                    modifier = Modifier.fillMaxWidth(),
                    steps = 1,
                    onValueChangeFinished = {
                        onFavoriteRankChanged?.invoke(displayPerformance, sliderPosition)
                    },
                    colors = SliderDefaults.colors(
                        thumbColor = artistTint,
                        activeTrackColor = artistTint,
                        inactiveTrackColor = artistTint.copy(
                            alpha = 0.5f
                        ),
                        activeTickColor = MaterialTheme.customColorsPalette.toolbarIconColors,
                        inactiveTickColor = MaterialTheme.customColorsPalette.toolbarIconColors,
                    )
                )
            }
        }
        // The favorite controls appear only for rows that are not deleted, only in NotEditing
        // mode, and only outside the five publishing, editing and validation list types. When
        // isNewDay is true the duration is 0, so icon state changes swap instantly. Otherwise the
        // favorite icon fades over 600 ms and the two small overlays over 300 ms.
        if (!displayPerformance.isDeleted && editMode is EditMode.NotEditing && artistListType !is ArtistListType.Publishing && artistListType !is ArtistListType.DraftLineupPublishing && artistListType !is ArtistListType.EditingConflicts && artistListType !is ArtistListType.EditingSwap && artistListType !is ArtistListType.ValidateImport) {
            val duration = if (isNewDay) 0 else 600
            Box(modifier = Modifier.padding(end = defaultMargin)) {
                // A favorite with a rank gets a gradient built from artistTint, using a Portrait
                // orientation whose values are all zero. Non-favorites and favorites without a
                // rank fall back to a solid artistTint brush. The brush is computed outside the
                // Crossfade, so both the outgoing and the incoming icons are painted with the
                // current state's brush.
                val gradient = (displayPerformance.favoriteState as? FavoriteState.Favorite)?.rank?.getFavoriteGradientBrush(
                    color = artistTint,
                    orientation = GridOrientation.Portrait(0, 0, 0, 0.sp)
                ) ?: SolidColor(artistTint)
                // The interaction source is remembered inside the Crossfade content, so each
                // crossfading icon has its own. indication = null removes the ripple, which leaves
                // the icon's own change as the only tap feedback.
                Crossfade(
                    modifier = Modifier,
                    targetState = displayPerformance.favoriteState,
                    animationSpec = tween(duration)
                ) { favoriteState ->
                    val interactionSource = remember {
                        MutableInteractionSource()
                    }
                    Icon(
                        imageVector = favoriteState.icon,
                        contentDescription = favoriteState.contentDescription,
                        modifier = Modifier
                            .width(52.dp)
                            .height(52.dp)
                            .combinedClickable(
                                interactionSource = interactionSource,
                                indication = null,
                                onLongClick = {
                                    favoriteLongClickAction(
                                        displayPerformance
                                    )
                                },
                                onClick = {
                                    favoriteClickAction(
                                        displayPerformance
                                    )
                                },
                            )
                            .graphicsLayer {
                                // The offscreen layer is what confines the SrcAtop blends below to
                                // this icon's own pixels. Without it, the rectangles would blend
                                // with whatever was already drawn behind the row, and the fill
                                // could spread past the icon's outline.
                                compositingStrategy = CompositingStrategy.Offscreen
                            }
                            // Paint the icon shape with the gradient, keeping only the icon's pixels
                            .drawWithCache {
                                onDrawWithContent {
                                    // The icon is drawn first so its alpha becomes the mask. The
                                    // white rectangle then replaces the icon's own colours while
                                    // keeping that alpha. The gradient is laid on last, so the
                                    // visible colour comes from the brush alone, not mixed with
                                    // the icon's default tint.
                                    drawContent()
                                    drawRect(
                                        Color.White,
                                        blendMode = BlendMode.SrcAtop
                                    )
                                    drawRect(
                                        brush = gradient,
                                        blendMode = BlendMode.SrcAtop
                                    )
                                }
                            }
                    )
                }
                // The alarm overlay is a 20.dp icon centred on the 52.dp favorite icon and tinted
                // with the toolbar icon colour. It reuses the halved duration so it changes faster
                // than the favorite icon beneath it.
                Crossfade(
                    targetState = displayPerformance.alarmState,
                    modifier = Modifier
                        .width(20.dp)
                        .height(20.dp)
                        .align(Alignment.Center),
                    animationSpec = tween(duration / 2)
                ) { alarmState ->
                    Icon(
                        imageVector = alarmState.icon,
                        contentDescription = displayPerformance.favoriteState.contentDescription,
                        modifier = Modifier.fillMaxSize(),
                        tint = MaterialTheme.customColorsPalette.toolbarIconColors,
                    )
                }
                // The seen overlay sits in the same centred 20.dp slot as the alarm overlay and is
                // drawn after it, so it lands on top. NotSeen draws nothing. In dark mode the tint
                // is always white. In light mode it is white over a favorite's filled gradient and
                // artistTint over a non-favorite, which keeps the mark visible against the icon
                // beneath it.
                Crossfade(
                    targetState = displayPerformance.seenState,
                    modifier = Modifier
                        .width(20.dp)
                        .height(20.dp)
                        .align(Alignment.Center),
                    animationSpec = tween(duration / 2)
                ) { seenState ->
                    when (seenState) {
                        is SeenState.Seen -> {
                            Icon(
                                imageVector = seenState.icon,
                                contentDescription = displayPerformance.favoriteState.contentDescription,
                                modifier = Modifier.fillMaxSize(),
                                tint = if (isDarkMode) Color.White else {
                                    when(displayPerformance.favoriteState) {
                                        is FavoriteState.Favorite -> {
                                            Color.White
                                        }
                                        is FavoriteState.NotFavorite -> {
                                            artistTint
                                        }
                                    }
                                },
                            )
                        }
                        SeenState.NotSeen -> { }
                    }
                }
            }
        } else if (artistListType is ArtistListType.ValidateImport) {
            // Import validation replaces the interactive controls with a plain 14.dp dot in the
            // stage colour, so each row's stage can be told apart at a glance.
            Box(modifier = Modifier.padding(defaultMargin)) {
                Icon(
                    imageVector = Icons.Filled.Circle,
                    contentDescription = "",
                    modifier = Modifier.size(14.dp),
                    tint = displayPerformance.stageComposeColor
                )
            }
        } else if (editMode is EditMode.EditorExplorer || artistListType is ArtistListType.Publishing || artistListType is ArtistListType.DraftLineupPublishing) {
            // In editor and publishing lists, the edit icon reuses the favorite callbacks, so the
            // caller decides what a tap and a long press do here. The padding shrinks from
            // defaultMargin to 4.dp when the performance has conflicts.
            Box(modifier = Modifier.padding(if (displayPerformance.conflicts.isNotEmpty()) 4.dp else defaultMargin)) {
                val interactionSource = remember {
                    MutableInteractionSource()
                }
                Icon(
                    imageVector = Icons.Filled.Edit,
                    contentDescription = "Edit Record",
                    modifier = Modifier
                        .width(28.dp)
                        .height(28.dp)
                        .combinedClickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onLongClick = {
                                favoriteLongClickAction(
                                    displayPerformance
                                )
                            },
                            onClick = {
                                favoriteClickAction(
                                    displayPerformance
                                )
                            },
                        ),
                    tint = artistTint,
                )
            }
        }
    }
}

/**
 * The conflict dot always uses the conflict colour. tintColor only colours the edit icon, and that
 * icon appears only for Publishing lists. This edit icon has no click handling of its own.
 */
@Composable
fun ConflictArtistTimeRow(
    displayPerformance: DisplayPerformance,
    timeFormat: TimeFormat,
    artistListType: ArtistListType,
    tintColor: Color
) {
    val startTime = displayPerformance.startTime.toDisplayTime(timeFormat)
    val endTime = displayPerformance.endTime.toDisplayTime(timeFormat)
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = Icons.Filled.Circle,
            contentDescription = "",
            modifier = Modifier.size(14.dp),
            tint = MaterialTheme.customColorsPalette.conflictColor
        )
        // weight(1f) lets the name and time fill the middle of the row, which pushes any edit icon
        // to the far end.
        Column(
            modifier = Modifier
                .padding(
                    start = 10.dp,
                    top = quarterDefaultMargin,
                    bottom = quarterDefaultMargin
                )
                .weight(1f),
            verticalArrangement = Arrangement.Center,
        ) {
            Text(
                modifier = Modifier.align(Alignment.Start),
                text = displayPerformance.artistName,
                color = MaterialTheme.customColorsPalette.primaryTextColor,
                fontWeight = FontWeight.Bold,
                fontSize = 19.sp,
            )
            Text(
                modifier = Modifier.align(Alignment.Start),
                text = "$startTime - $endTime",
                color = MaterialTheme.customColorsPalette.secondaryTextColor,
                fontWeight = FontWeight.Bold,
                fontSize = 15.sp,
            )
        }
        if (artistListType is ArtistListType.Publishing) {
            Box(modifier = Modifier.padding(start = 16.dp, end = 4.dp)) {
                Icon(
                    imageVector = Icons.Filled.Edit,
                    contentDescription = "Edit Record",
                    modifier = Modifier
                        .width(28.dp)
                        .height(28.dp),
                    tint = tintColor
                )
            }
        }
    }
}
