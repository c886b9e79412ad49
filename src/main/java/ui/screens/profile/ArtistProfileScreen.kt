/*
 * Draws an artist's profile for one festival performance. It uses a side-by-side layout on
 * single-pane landscape screens and a collapsing portrait layout everywhere else.
 * ArtistProfileScreen keeps the shown performance in local state and refreshes it from FestivalDay
 * when its favorite, alarm or seen state changes. It also gathers every performance by the same
 * artist, so the set selector can switch between them through onProfileChanged, which reports the
 * choice to HomeViewModel as well. In the portrait layout the scroll position drives the layout:
 * the image moves with a parallax offset, and once the scroll passes a threshold derived from the
 * image height, the row of jump buttons leaves the scrolling column and is drawn pinned at the top
 * while a spacer holds its place. Favorite, seen and jump actions all go to HomeViewModel, and in
 * preview the seen toggle and some jumps do nothing.
 */
package ui.screens.profile

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme as Material3Theme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil3.PlatformContext
import coil3.compose.AsyncImage
import coil3.compose.LocalPlatformContext
import coil3.request.ImageRequest
import common.isMultiPaneUi
import models.DisplayPerformance
import ui.screens.FestivalDay
import ui.screens.home.HomeViewModel
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.artist_profile_set_toggle
import org.jetbrains.compose.resources.stringResource
import ui.theme.defaultMargin
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.zIndex
import androidx.compose.foundation.layout.FlowRow
import common.TimeProvider
import ui.elements.SpacerHeight
import ui.elements.artist.ArtistTimeRow
import ui.screens.artists.EditMode
import ui.theme.halfDefaultMargin
import unnamed.ArtistListType
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import common.getUiColor
import unnamed.BottomNavigationScreens
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material.IconButton
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.text.style.TextAlign
import di.browseUrl
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.ui.unit.times
import kotlin.ranges.coerceIn
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import coil3.request.crossfade
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalWindowInfo
import extensions.pxToDp
import ui.screens.drawer.toPx

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ArtistProfileScreen(
    boxWithConstraintsScope: BoxWithConstraintsScope,
    isArtistPreview: Boolean,
    isFromHomeScreen: Boolean,
    homeViewModel: HomeViewModel,
    festivalDay: FestivalDay,
    initialProfile: DisplayPerformance,
    extraMultiPanePadding: Dp,
    onExitProfile: () -> Unit
) {
    // System back goes to the same callback as the exit icon, so both ways of leaving the profile
    // behave the same.
    BackHandler(onBack = onExitProfile)
    // remember has no key, so this is seeded from initialProfile only on the first composition.
    // After that only the sync below and the set selector replace it, and a later initialProfile
    // is ignored while this call stays in composition.
    val showProfile = remember { mutableStateOf(initialProfile) }

    // Watch for changes in the main performance data and update the local state
    festivalDay.allPerformancesForConflictChecks
        .find { it.performanceId == showProfile.value.performanceId }
        ?.let {
            // Only update if the favorite, alarm or seen state has actually changed
            if (it.favoriteState != showProfile.value.favoriteState || it.alarmState != showProfile.value.alarmState || it.seenState != showProfile.value.seenState) {
                // Writing state during composition schedules another pass. On that pass the three
                // compared fields match, so the write does not repeat.
                showProfile.value = it
            }
        }

    // All performances by the same artist, in start-time order
    val matchingPerformances = festivalDay.allPerformancesForConflictChecks
        .filter { it.artistName.equals(showProfile.value.artistName, ignoreCase = true) }
        .sortedBy { it.startTime }

    // Created at this level so one scroll position is handed to whichever layout is chosen.
    val scrollableState = rememberScrollState()
    // Coil needs the platform context to build the image requests in both layouts.
    val context = LocalPlatformContext.current

    // Determine layout and show UI
    val showLandscapePhoneProfile = !isMultiPaneUi(boxWithConstraintsScope) &&
            (boxWithConstraintsScope.maxWidth > boxWithConstraintsScope.maxHeight)

    // For example, a single-pane screen of 800x360 dp takes this branch, while a multi-pane screen
    // always gets the portrait layout, even when it is wider than it is tall.
    if (showLandscapePhoneProfile) {
        LandscapePhoneProfile(
            festivalDay = festivalDay,
            performance = showProfile.value,
            matchingPerformances = matchingPerformances,
            context = context,
            scrollableState = scrollableState,
            homeViewModel = homeViewModel,
            isArtistPreview = isArtistPreview,
            isFromHomeScreen = isFromHomeScreen,
            onProfileChanged = { selectedPerf ->
                with(homeViewModel) { setArtistProfileInfo(selectedPerf) }
                showProfile.value = selectedPerf
            },
            onExitProfile = onExitProfile
        )
    } else {
        // Both layouts get the same onProfileChanged, which updates the view model first and then
        // the local state, so the next composition shows the picked set.
        CollapsingPortraitProfile(
            festivalDay = festivalDay,
            performance = showProfile.value,
            matchingPerformances = matchingPerformances,
            extraMultiPanePadding = extraMultiPanePadding,
            context = context,
            scrollableState = scrollableState,
            homeViewModel = homeViewModel,
            isPreview = isArtistPreview,
            isFromHomeScreen = isFromHomeScreen,
            onProfileChanged = { selectedPerf ->
                with(homeViewModel) { setArtistProfileInfo(selectedPerf) }
                showProfile.value = selectedPerf
            },
            onExitProfile = onExitProfile
        )
    }
}

@Composable
private fun CollapsingPortraitProfile(
    festivalDay: FestivalDay,
    performance: DisplayPerformance,
    matchingPerformances: List<DisplayPerformance>,
    extraMultiPanePadding: Dp,
    context: PlatformContext,
    scrollableState: ScrollState,
    homeViewModel: HomeViewModel,
    isPreview: Boolean,
    isFromHomeScreen: Boolean,
    onProfileChanged: (DisplayPerformance) -> Unit,
    onExitProfile: () -> Unit
) {
    // The density is captured here for the dp-to-pixel conversions in the threshold math.
    val density = LocalDensity.current
    // Reading ScrollState.value during composition makes this composable recompose on every scroll
    // change, which is what keeps the parallax and sticky values current.
    val scrollValue = scrollableState.value.toFloat()
    // Example: a scroll of 100 moves the image up by 20 dp while the content scrolls the full
    // distance, so the image appears to slide slower.
    val parallaxFactor = 0.2f

    // Status bar height, converted to Dp
    val statusBarHeightPx =
        with(density) { WindowInsets.statusBars.getTop(this).toDp() }


    // Use imageWidth and imageHeight for aspect ratio
    val ratio = if (performance.imageWidth != 0 && performance.imageHeight != 0) {
        // Example: an image of 1200x800 gives a ratio of 1.5, so on a 360 dp wide screen the image
        // is 240 dp tall. The 4:3 fallback would give 270 dp, and the 2:1 fallback 180 dp.
        performance.imageWidth.toFloat() / performance.imageHeight.toFloat()
    } else if (performance.artistImageUrl.isNotEmpty()) {
        // If WxH attributes are not available, assume a 4:3 ratio
        4f / 3f
    } else {
        // Fallback when there is no image URL
        2f / 1f
    }

    // In preview there is no toolbar, so its height drops out of the sticky threshold and the
    // pixel distance calculations.
    val toolbarHeight = if (!isPreview) 56.dp else 0.dp

    // The selector is only shown when the artist has several performances
    val selectorHeight = if (matchingPerformances.size <= 1) 0.dp else 32.dp


    // BoxWithConstraints gives the content function the maxWidth that the image height is derived
    // from.
    BoxWithConstraints {
        collapsingPortraitProfileContent(
            ratio,
            statusBarHeightPx,
            extraMultiPanePadding,
            isPreview,
            matchingPerformances,
            toolbarHeight,
            scrollValue,
            selectorHeight,
            festivalDay,
            onExitProfile,
            parallaxFactor,
            performance,
            context,
            scrollableState,
            isFromHomeScreen,
            homeViewModel,
            onProfileChanged,
        )
    }
}

@Composable
fun LandscapePhoneProfile(
    festivalDay: FestivalDay,
    performance: DisplayPerformance,
    matchingPerformances: List<DisplayPerformance>,
    context: PlatformContext,
    scrollableState: ScrollState,
    homeViewModel: HomeViewModel,
    isArtistPreview: Boolean,
    isFromHomeScreen: Boolean,
    onProfileChanged: (DisplayPerformance) -> Unit,
    onExitProfile: () -> Unit
) {
    // The two equal weights split the width in half, whatever the screen size.
    Row(Modifier.fillMaxSize()) {
        // Left side: Artist image taking half the screen
        Box(
            Modifier
                .weight(0.5f)
                .fillMaxHeight()
        ) {
            // Later children in a Box draw on top, so zIndex(10f) keeps the exit icon above the image.
            ExitIcon(modifier = Modifier.zIndex(10f).size(56.dp), onExitProfile = onExitProfile)
            // Fit keeps the whole image visible inside its half, leaving bars instead of cropping.
            AsyncImage(
                model = ImageRequest.Builder(context = context)
                    .data(performance.artistImageUrl)
                    .build(),
                contentDescription = "Artist Image for ${performance.artistName}",
                contentScale = ContentScale.Fit,
                modifier = Modifier
                    .fillMaxSize()
                    .align(Alignment.Center)
            )
        }

        // Right side: Artist information and content expanding to the rest of the screen
        Column(
            Modifier
                .weight(0.5f)
                .fillMaxHeight()
        ) {
            // weight(1f) gives the lazy list a bounded height, so it can scroll within the right
            // half.
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
            ) {
                // Outside preview, 56 dp is reserved at the top. This is the same value the
                // portrait layout uses as its toolbar height.
                if (!isArtistPreview) {
                    item {
                        Spacer(modifier = Modifier.height(56.dp))
                    }
                }
                item {
                    ArtistProfileContentBox(
                        festivalDay,
                        performance,
                        matchingPerformances,
                        scrollableState,
                        homeViewModel,
                        isArtistPreview,
                        isFromHomeScreen,
                        onProfileChanged,
                        onExitProfile
                    )
                }
            }
        }
    }
}

@Composable
fun ArtistProfileContentBox(
    festivalDay: FestivalDay,
    performance: DisplayPerformance,
    matchingPerformances: List<DisplayPerformance>,
    scrollableState: ScrollState,
    homeViewModel: HomeViewModel,
    isArtistPreview: Boolean,
    isFromHomeScreen: Boolean,
    onProfileChanged: (DisplayPerformance) -> Unit,
    onExitProfile: () -> Unit
) {
    // Define the horizontal padding for the content within the container
    val contentPadding = 23.dp
    // The same radius is used by the shadow and the clip, so the shadow outline matches the
    // clipped shape.
    val roundedCornerRadius = 20.dp

    // The main container Box
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth()
            // Apply padding to separate the block from the edges of its parent column/pane
            .padding(horizontal = 10.dp)
            .shadow(elevation = 4.dp, shape = RoundedCornerShape(roundedCornerRadius))
            // Apply offset to slightly raise the entire block (overlap effect)
            .offset(y = (-6).dp)
            // Clip the container with rounded corners
            .clip(RoundedCornerShape(roundedCornerRadius))
            // Set the background color to the surface color
            .background(Material3Theme.colorScheme.surface)
            // Inside the rounded corners, apply padding just for the text content
            .padding(horizontal = contentPadding, vertical = 6.dp)
    ) {
        // The column fills the padded container, so the text section gets the width left after
        // both the outer and the inner horizontal padding.
        Column(modifier = Modifier.fillMaxSize()) {
            ArtistProfileTextContentSection(
                performance,
                homeViewModel,
                isFromHomeScreen,
                matchingPerformances
            )
        }
    }
}

@Composable
fun ArtistProfileTextContentSection(
    performance: DisplayPerformance,
    homeViewModel: HomeViewModel,
    isFromHomeScreen: Boolean,
    matchingPerformances: List<DisplayPerformance>
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 12.dp, top = 0.dp)
    ) {
        // A 2 dp outline-colored divider marks the top edge of the text block.
        HorizontalDivider(
            thickness = 2.dp,
            color = Material3Theme.colorScheme.outline
        )

        // Artist Name and Stage Info
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = performance.artistName,
                fontWeight = FontWeight.Bold,
                style = Material3Theme.typography.headlineMedium,
                color = Material3Theme.colorScheme.onSurface
            )
            Spacer(Modifier.width(4.dp))
            // The stage and day share the row with the name but are dimmed to 70% alpha, so the
            // name stands out.
            Text(
                text = " • ${performance.stageName} - ${performance.dayOfWeek}",
                fontWeight = FontWeight.Bold,
                style = Material3Theme.typography.bodyMedium,
                modifier = Modifier.padding(top = 2.dp)
                    .alpha(0.7f)
            )
        }

        // Show all performance times
        PerformanceTimeSelector(
            matchingPerformances = matchingPerformances,
            activePerformanceId = performance.performanceId,
        )

        // When opened from the home screen, every composition of this section reports the shown
        // performance to the view model. The set selector's callback reports it too.
        if (isFromHomeScreen) {
            with(homeViewModel) { setArtistProfileInfo(performance) }
        }
        Spacer(Modifier.height(6.dp))

        // The description is the same text that ProfileContent shows in the portrait layout.
        Text(
            text = performance.artistDescription,
            style = Material3Theme.typography.bodySmall,
            modifier = Modifier.padding(8.dp)
        )
    }
}

@Composable
fun PerformanceSetSelector(
    offset: Dp,
    matchingPerformances: List<DisplayPerformance>,
    selectedPerformance: DisplayPerformance,
    onSetSelected: (DisplayPerformance) -> Unit,
    modifier: Modifier = Modifier,
) {
    // With zero or one performance nothing is drawn. This matches selectorHeight being 0 dp in
    // that case.
    if (matchingPerformances.size <= 1) return

    // The background is applied before the paddings, so it also covers the padded area. The clip
    // comes after them, so it only rounds the inner segment area.
    Row(
        modifier = modifier
            .background(MaterialTheme.customColorsPalette.pagerBackgroundColor)
            .padding(top = 8.dp)
            .padding(horizontal = defaultMargin)
            .clip(RoundedCornerShape(4.dp)),
        horizontalArrangement = Arrangement.spacedBy(0.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The offset spacer pushes the segments right, and the weighted segments share whatever
        // width remains.
        Spacer(Modifier.width(offset))
        // The list arrives sorted by start time, so i + 1 numbers the sets in the order they are
        // played.
        matchingPerformances.forEachIndexed { i, performance ->
            val isSelected = performance.performanceId == selectedPerformance.performanceId
            // Each segment gets an equal share. Example: three sets in 300 dp of remaining width
            // are 100 dp each. Only the selected one gets rounded corners.
            val selectedModifier = Modifier
                .weight(1f)
                .height(24.dp)
                .clip(RoundedCornerShape(if (isSelected) 4.dp else 0.dp))
            // The selected segment takes the stage color of the selected performance, and all
            // others share one palette color.
            val background = if (isSelected) selectedPerformance.stageComposeColor
            else MaterialTheme.customColorsPalette.setSelectorUnselectedBackground
            // Keyed on the callback and the performance, so each segment keeps the same click
            // lambda across recompositions.
            val selectPerformance = remember(onSetSelected, performance) {
                { onSetSelected(performance) }
            }
            Box(
                modifier = selectedModifier
                    .background(background)
                    .clickable(onClick = selectPerformance),
                contentAlignment = Alignment.Center
            ) {
                // With many sets only the number fits into each segment
                val labelTxt = if (matchingPerformances.size > 5) {
                    (i + 1).toString()
                } else {
                    // Example: six sets show the bare labels 1 to 6, while five or fewer use the
                    // formatted set string with the number.
                    stringResource(Res.string.artist_profile_set_toggle, i + 1)
                }
                Text(
                    text = labelTxt,
                    color = if (isSelected) Color.White else Color.White.copy(alpha = 0.8f),
                    fontSize = 12.sp,
                    fontWeight = if (isSelected) FontWeight.Medium else FontWeight.Normal
                )
            }
        }
    }
}

@Composable
private fun ProfileContent(
    homeViewModel: HomeViewModel,
    festivalDay: FestivalDay,
    showProfile: DisplayPerformance,
    isPreview: Boolean
) {
    // Read once here and handed to ArtistTimeRow.
    val isSingleStage = festivalDay.isSingleStageView

    Column(
        modifier = Modifier
            .padding(bottom = defaultMargin)
            .background(color = MaterialTheme.customColorsPalette.pagerBackgroundColor)
            .offset(y = (-8).dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // first() throws NoSuchElementException if yearData.dateList is empty. A tap toggles the
        // favorite even in preview. A long press toggles the seen state, but only outside preview.
        ArtistTimeRow(
            editMode = EditMode.NotEditing,
            displayPerformance = showProfile,
            now = TimeProvider.getNowInstant(festivalDay.zoneId),
            startOfFestival = festivalDay.yearData.dateList.first(),
            timeFormat = festivalDay.timeFormat,
            modifier = Modifier,
            isNewDay = festivalDay.isNewDay,
            artistListType = ArtistListType.Artist(true),
            favoriteClickAction = remember(homeViewModel) {{ performance ->
                profileContentToggleFavorite(
                    homeViewModel = homeViewModel,
                    displayPerformance = performance
                )
            }},
            favoriteLongClickAction = remember(isPreview, homeViewModel) {{ performance ->
                profileContentToggleSeen(
                    isPreview = isPreview,
                    homeViewModel = homeViewModel,
                    displayPerformance = performance
                )
            }},
            isDarkMode = festivalDay.isDarkMode,
            isSingleStage = isSingleStage
        )
        // Inset by defaultMargin so the icons line up with the description text below.
        SocialBar(
            showProfile.socialList,
            modifier = Modifier.padding(start = defaultMargin)
        )
        SpacerHeight(height = halfDefaultMargin)
        // The description gets start and end margins matching the social bar.
        Text(
            text = showProfile.artistDescription,
            modifier = Modifier.padding(
                start = defaultMargin,
                top = halfDefaultMargin,
                end = defaultMargin,
                bottom = defaultMargin
            ),
            color = MaterialTheme.customColorsPalette.primaryTextColor
        )
    }
}

@Composable
fun SocialBar(
    socialList: List<String>,
    modifier: Modifier = Modifier,
    iconColor: Color = MaterialTheme.customColorsPalette.primaryTextColor
) {
    // FlowRow wraps the icons onto further lines when they don't fit in one row.
    FlowRow(
        modifier = modifier
    ) {
        socialBarItems(
            socialList = socialList,
            iconColor = iconColor,
        )
    }
}

@Composable
private fun RowScope.JumpButton(
    isPreview: Boolean,
    homeViewModel: HomeViewModel,
    festivalDay: FestivalDay,
    displayPerformance: DisplayPerformance,
    jumpTo: BottomNavigationScreens) {

    // In preview the click does nothing. Otherwise the view model is asked to jump to this
    // performance on the target screen.
    Button(
        onClick = {
            if (!isPreview)
                homeViewModel.jumpTo(
                    festivalDay = festivalDay,
                    performanceId = displayPerformance.performanceId,
                    navigateTo = jumpTo
                )
        },
        modifier = Modifier.weight(.33f),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = getUiColor(displayPerformance.stageComposeColor,
                MaterialTheme.customColorsPalette.toolbarBackground,
                festivalDay.isDarkMode
            )
        )
    ) {
        // The icon tint follows the dark mode flag rather than the button color.
        Icon(
            imageVector = jumpTo.icon,
            contentDescription = "Jump",
            tint = if (festivalDay.isDarkMode) DarkButtonIcons else LightButtonIcons,
        )
    }
}

@Composable
private fun FlowRowScope.socialBarItems(
	socialList: List<String>,
	iconColor: Color
) {
	// Each entry gets one 30 dp button, and an empty list leaves the row empty. remember(social)
	// keeps one click lambda per entry.
	socialList.forEachIndexed { index, social ->
		IconButton(
			modifier = Modifier
				.padding(end = 12.dp)
				.zIndex(10f)
				.size(30.dp),
			onClick = remember(social) { { browseUrl(social) } }
		) {
			// The icon for each entry is picked by SocialIcons.from from the entry string.
			Icon(
				imageVector = SocialIcons.from(social).imageVector,
				contentDescription = "",
				tint = iconColor
			)
		}
	}
}

@Composable
private fun FlowRowScope.flowRowContentItems(
	jumpTargets: List<BottomNavigationScreens>,
	isPreview: Boolean,
	isFromHomeScreen: Boolean,
	homeViewModel: HomeViewModel,
	festivalDay: FestivalDay,
	showProfile: DisplayPerformance,
) {
	// A spacer before the first button and after each one puts defaultMargin on both sides of
	// every equal-weight button.
	Spacer(Modifier.width(defaultMargin))
	// Jumps are disabled only in a preview that was not opened from the home screen. A preview
	// opened from the home screen still allows jumps.
	jumpTargets.forEach { jumpTo ->
		JumpButton(
			isPreview = isPreview && !isFromHomeScreen,
			festivalDay = festivalDay,
			jumpTo = jumpTo,
			displayPerformance = showProfile,
			homeViewModel = homeViewModel,
		)
		Spacer(Modifier.width(defaultMargin))
	}
}

@Composable
private fun RowScope.jumpButtonLabel(
	festivalDay: FestivalDay,
	jumpTo: BottomNavigationScreens,
) {
	// In single-stage view the grid target is labelled with the literal "Schedule" instead of its
	// resource title.
	val jumpToTitle =
		if (festivalDay.isSingleStageView && jumpTo is BottomNavigationScreens.Grid) "Schedule"
		else stringResource(jumpTo.title)

	Text(
		text = jumpToTitle,
		color = MaterialTheme.customColorsPalette.toolbarIconColors,
		textAlign = TextAlign.Center,
		maxLines = 1
	)
}

private fun profileContentToggleFavorite(
	homeViewModel: HomeViewModel,
	displayPerformance: DisplayPerformance
) {
	// This has no preview check, unlike the seen toggle below.
	homeViewModel.toggleFavoriteState(displayPerformance)
}

private fun profileContentToggleSeen(
	isPreview: Boolean,
	homeViewModel: HomeViewModel,
	displayPerformance: DisplayPerformance
) {
	// In preview the long press changes nothing.
	if (!isPreview)
		homeViewModel.toggleSeenState(displayPerformance)
}

// Accessor for the maxSeen float state kept by toolbarPixelsToDpOffset
private var MutableFloatState.maxSeen: Float
	get() = floatValue
	set(value) {
		// The property only renames floatValue, so reads and writes go straight to the remembered
		// float state.
		floatValue = value
	}

// The first positive distance seen is the reference; the offset grows to maxDp as that distance shrinks to zero.
@Composable
private fun toolbarPixelsToDpOffset(pixelsUntilTop: Float, maxDp: Dp = 24.dp): Dp {
    // -1 marks "no reference yet". The only caller invokes this inside a conditional, so the
    // remembered state is dropped when the caller leaves its sticky branch, and a fresh reference
    // is captured on the next entry.
    var maxSeen = remember { mutableFloatStateOf(-1f) }
    // Only the first positive distance becomes the reference. Later, larger values do not replace
    // it.
    if (pixelsUntilTop > 0f && maxSeen.maxSeen < 0f) {
        maxSeen.maxSeen = pixelsUntilTop
    }
    return if (maxSeen.maxSeen > 0f) {
        // Example with maxDp 48: a reference of 126 px and a current value of 63 give ratio 0.5,
        // so 24 dp. At 0 px the result is 48 dp. Negative distances push the ratio above 1, and
        // coerceIn holds it at 48 dp.
        val ratio = ((maxSeen.maxSeen - pixelsUntilTop) / maxSeen.maxSeen).coerceIn(0f, 1f)
        ratio * maxDp
    } else {
        // Until a positive distance has been seen there is no reference to divide by, so no offset
        // is applied.
        0.dp
    }
}

@Composable
private fun FlowRowContainer(
    offset: Dp,
    festivalDay: FestivalDay,
    isPreview: Boolean,
    isFromHomeScreen: Boolean,
    homeViewModel: HomeViewModel,
    showProfile: DisplayPerformance,
) {
    // statusBarsPadding keeps the pinned copy below the status bar. When drawn as a direct child
    // of the outer Box, zIndex 8 puts it above the scrolling column (5) but under the exit icon
    // (10).
    Row(
        modifier = Modifier
            .background(MaterialTheme.customColorsPalette.pagerBackgroundColor)
            .statusBarsPadding()
            .fillMaxWidth()
            .zIndex(8f),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The same offset that shifts the set selector also shifts the jump buttons.
        Spacer(Modifier.width(offset))
        FlowRowContent(
            festivalDay = festivalDay,
            isPreview = isPreview,
            isFromHomeScreen = isFromHomeScreen,
            homeViewModel = homeViewModel,
            showProfile = showProfile,
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.customColorsPalette.pagerBackgroundColor),
        )
    }
}

@Composable
private fun FlowRowContent(
    festivalDay: FestivalDay,
    isPreview: Boolean,
    isFromHomeScreen: Boolean,
    homeViewModel: HomeViewModel,
    showProfile: DisplayPerformance,
    modifier: Modifier = Modifier,
) {
    val isSingleStage = festivalDay.isSingleStageView
    // Single-stage view offers only the grid jump. Otherwise there are three targets, each sized
    // by JumpButton's weight of 0.33.
    val jumpTargets = if (isSingleStage) {
        listOf(
            BottomNavigationScreens.Grid,
        )
    } else {
        listOf(
            BottomNavigationScreens.Time,
            BottomNavigationScreens.StageList,
            BottomNavigationScreens.Grid,
        )
    }

    // The fixed 56 dp height is the same value the portrait layout reserves with its placeholder
    // spacer.
    FlowRow(
        modifier = modifier
            .padding(top = 4.dp)
            .height(56.dp)
            .background(MaterialTheme.customColorsPalette.pagerBackgroundColor),
    ) {
        flowRowContentItems(
            jumpTargets = jumpTargets,
            isPreview = isPreview,
            isFromHomeScreen = isFromHomeScreen,
            homeViewModel = homeViewModel,
            festivalDay = festivalDay,
            showProfile = showProfile,
        )
    }
}

@Composable
private fun ExitIcon(
    modifier: Modifier,
    onExitProfile: () -> Unit
) {
    // The button content is the shared cancelIcon lambda, so this only supplies the click and the
    // modifier.
    IconButton(
        onClick = onExitProfile,
        modifier = modifier,
        content = ComposableSingletonsArtistProfileScreenKt.cancelIcon
    )
}

@Composable
fun ArtistImage(
    displayPerformance: DisplayPerformance,
    context: PlatformContext,
    modifier: Modifier = Modifier,
    testModifier: Modifier = Modifier
) {
    // A remembered interaction source is needed because the clickable below is given no
    // indication.
    val interactionSource = remember { MutableInteractionSource() }

    // An empty click handler with no indication makes the image area take taps without a ripple
    // and without doing anything.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = {}
            ),
        contentAlignment = Alignment.Center
    ) {
        // Without an image URL no request is made, and a 200 dp person icon is shown instead.
        if (displayPerformance.artistImageUrl.isNotEmpty()) {
            // If loading fails, the person icon is drawn in the secondary text color as the error
            // painter.
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(displayPerformance.artistImageUrl)
                    .crossfade(true)
                    .build(),
                contentDescription = null,
                modifier = testModifier,
                error = TintedVectorPainter(Icons.Filled.Person, MaterialTheme.customColorsPalette.secondaryTextColor),
                alignment = Alignment.Center,
                contentScale = ContentScale.Fit
            )
        } else {
            Icon(
                imageVector = Icons.Filled.Person,
                contentDescription = "",
                modifier = Modifier.size(200.dp),
                tint = MaterialTheme.customColorsPalette.primaryTextColor
            )
        }
    }
}

@Composable
fun TintedVectorPainter(
    imageVector: ImageVector,
    tint: Color
): Painter {
    // rememberVectorPainter already caches per vector, so the wrapper below only needs keys for
    // the vector and the tint.
    val basePainter = rememberVectorPainter(imageVector)

    // A new wrapper is built only when the vector or the tint changes.
    return remember(imageVector, tint) {
        object : Painter() {

            // Painter.intrinsicSize — just proxy to the original
            override val intrinsicSize: Size
                get() = basePainter.intrinsicSize

            // DrawScope.onDraw() — Painter's abstract function to draw content
            override fun DrawScope.onDraw() {
                // Draw the base vector with a colour filter for the tint
                with(basePainter) {
                    // The base vector is drawn at the size of the area being painted, with a tint
                    // filter that replaces its colors by the single tint color.
                    draw(
                        size = this@onDraw.size,
                        alpha = 1f,
                        colorFilter = ColorFilter.tint(tint)
                    )
                }
            }
        }
    }
}

// Toolbar for the scrolling profile. Handles the image, the profile selector and the up icon.
@Composable
private fun BoxWithConstraintsScope.collapsingPortraitProfileContent(
    ratio: Float, // Artist image ratio - width / height
    statusBarHeightPx: Dp,
    extraMultiPanePadding: Dp,
    isPreview: Boolean,
    matchingPerformances: List<DisplayPerformance>,
    toolbarHeight: Dp,
    scrollValue: Float,
    selectorHeight: Dp,
    festivalDay: FestivalDay,
    onExitProfile: () -> Unit,
    parallaxFactor: Float,
    showProfile: DisplayPerformance,
    context: PlatformContext,
    scrollableState: ScrollState,
    isFromHomeScreen: Boolean,
    homeViewModel: HomeViewModel,
    onProfileChanged: (DisplayPerformance) -> Unit,

    ) {
    // Example: a maxWidth of 360 dp and a ratio of 0.5 give 720 dp, which the cap below then
    // limits.
    val height = maxWidth / ratio
    // containerSize is in pixels, so half the window height is converted to dp through pxToDp.
    val maxHeight = (LocalWindowInfo.current.containerSize.height * 0.5).pxToDp()
    // The remembered value is computed once on first composition and kept afterwards, even if the
    // ratio or the width later changes.
    val imageHeight by remember { mutableStateOf(minOf(height, maxHeight)) }
    // The image height in pixels is where the jump row starts inside the scrolling column, and the
    // threshold math is measured from it.
    val actualFlowRowStart = imageHeight.toPx()

    // Calculate offset to keep sticky icon in place
    val stickyThreshold =
        if (statusBarHeightPx != 0.dp) {
            // With a multi-pane padding, 8 dp of it is not subtracted. Example at density 2: 24 dp
            // of padding gives 48 - 16 = 32 px.
            val extraAdjustment =
                if (extraMultiPanePadding != 0.dp) {
                    extraMultiPanePadding.toPx() - 8.dp.toPx()
                } else {
                    0f
                }
            // A preview with several sets moves the threshold 16 dp further down.
            val multiPerformancePadding =
                if (isPreview && matchingPerformances.size > 1) 16.dp else 0.dp

            // Example at density 2: a 300 dp image gives 600 px. A 56 dp toolbar gives 2 x 112 =
            // 224 px. Then 600 - 224 - 80 - 32 + 32 = 296 px.
            actualFlowRowStart -
                (toolbarHeight.toPx() * 2) -
                40.dp.toPx() -
                extraAdjustment +
                multiPerformancePadding.toPx()
        } else {
            // With no status bar inset, neither adjustment applies. The same example gives 600 -
            // 224 - 80 = 296 px.
            actualFlowRowStart -
                (toolbarHeight.toPx() * 2) -
                40.dp.toPx()
        }

    // Example: with a threshold of 296, a scroll of 300 is sticky and a scroll of 290 is not. A
    // non-positive image start never counts as sticky.
    val isStickyThreshold = actualFlowRowStart > 0 && scrollValue >= stickyThreshold
    val pixelsUntilTop =
        if (isStickyThreshold) {
            // Once sticky, the scroll is at or past the threshold, so this delta is zero or
            // negative.
            val scrollDelta = stickyThreshold - scrollValue
            // Example: 112 px toolbar + 64 px selector + 0 extra, with the scroll 50 past the
            // threshold, gives 126 px. At 176 past the threshold it reaches 0, and the pinned copy
            // takes over.
            toolbarHeight.toPx() + selectorHeight.toPx() + scrollDelta + extraMultiPanePadding.toPx()
        } else {
            0f
        }
    val offset =
        if (isStickyThreshold) {
            // With a 48 dp cap, the selector and jump row shift right by up to 48 dp as they
            // approach the top.
            toolbarPixelsToDpOffset(pixelsUntilTop, 48.dp)
        } else {
            0.dp
        }

    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .background(MaterialTheme.customColorsPalette.pagerBackgroundColor)
                .navigationBarsPadding(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Status bar background container for not preview or preview in artist page
        if (!isPreview && !festivalDay.isPreview) {
            // Outside preview, this bar covers the status bar area at zIndex 100, above everything
            // else, so content scrolling up is hidden behind it.
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .height(statusBarHeightPx)
                        .background(MaterialTheme.customColorsPalette.pagerBackgroundColor)
                        .align(
                            Alignment.TopCenter,
                        ).zIndex(100f),
            )
        }

        // Exit icon
        ExitIcon(
            modifier =
                Modifier
                    .statusBarsPadding()
                    .zIndex(10f)
                    .size(48.dp)
                    .padding(top = 8.dp),
            onExitProfile = onExitProfile,
        )

        // Image
        ArtistImage(
            showProfile,
            context,
            Modifier
                .offset(y = (-scrollValue * parallaxFactor).dp)
                .statusBarsPadding()
                .zIndex(1f),
            Modifier
                .fillMaxWidth()
                .height(imageHeight)
                .heightIn(max = maxHeight),
        )

        // Create the main content with scrolling
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .statusBarsPadding()
                    .verticalScroll(scrollableState)
                    .zIndex(5f),
        ) {
            // The spacer matches the image height, so the content starts just below the image.
            // Because the column's zIndex (5) is above the image's (1), the content then scrolls
            // up over the image.
            Spacer(Modifier.height(imageHeight))

            // While the distance to the top is zero or more, the selector and jump row stay inside
            // the scrolling column.
            if (!isStickyThreshold || pixelsUntilTop >= 0) {
                if (matchingPerformances.size > 1) {
                    PerformanceSetSelector(
                        offset = offset,
                        matchingPerformances = matchingPerformances,
                        selectedPerformance = showProfile,
                        onSetSelected = onProfileChanged,
                    )
                }

                FlowRowContainer(
                    isFromHomeScreen = isFromHomeScreen,
                    homeViewModel = homeViewModel,
                    showProfile = showProfile,
                    offset = offset,
                    festivalDay = festivalDay,
                    isPreview = isPreview,
                )
            } else {
                // After the jump row moves to the pinned copy, this spacer keeps roughly its
                // height in the column, so the description below does not jump upward.
                Spacer(Modifier.height(56.dp + selectorHeight).padding(top = 4.dp))
            }

            // The time row, social icons and description always follow in the scrolling column,
            // whichever branch ran above.
            ProfileContent(
                homeViewModel = homeViewModel,
                festivalDay = festivalDay,
                showProfile = showProfile,
                isPreview = isPreview,
            )
        }

        // Show sticky scene icon FlowRow at the top while scrolling
        if (isStickyThreshold && pixelsUntilTop <= 0) {
            // The pinned copy is a direct child of the outer Box, so it stays at the top while the
            // column keeps scrolling underneath.
            FlowRowContainer(
                isFromHomeScreen = isFromHomeScreen,
                homeViewModel = homeViewModel,
                showProfile = showProfile,
                offset = offset,
                festivalDay = festivalDay,
                isPreview = isPreview,
            )
        }
    }
}
