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
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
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

/**
 * Shows one artist's profile, picking a side-by-side layout on a landscape phone and a collapsing
 * portrait layout otherwise. Choosing another of the artist's performances updates both the local
 * state and the view model.
 */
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
    BackHandler(onBack = onExitProfile)
    // The state is seeded only once, so a different initialProfile passed on a later recomposition
    // is ignored. It changes only through the sync below or through onProfileChanged.
    val showProfile = remember { mutableStateOf(initialProfile) }

    // Watch for changes in the main performance data and update the local state
    festivalDay.allPerformancesForConflictChecks
        .find { it.performanceId == showProfile.value.performanceId }
        ?.let {
            // Only update if the favorite, alarm or seen state has actually changed
            if (it.favoriteState != showProfile.value.favoriteState || it.alarmState != showProfile.value.alarmState || it.seenState != showProfile.value.seenState) {
                // This state write happens during composition. It runs only when the favorite,
                // alarm or seen state differs, so changes to any other field of the matching
                // performance are not picked up here.
                showProfile.value = it
            }
        }

    // All performances by the same artist, in start-time order
    val matchingPerformances = festivalDay.allPerformancesForConflictChecks
        .filter { it.artistName.equals(showProfile.value.artistName, ignoreCase = true) }
        .sortedBy { it.startTime }

    // The scroll state is created above the layout switch, so it survives a change between the
    // landscape and portrait layouts, for example on rotation.
    val scrollableState = rememberScrollState()
    val context = LocalPlatformContext.current

    // Determine layout and show UI
    val showLandscapePhoneProfile = !isMultiPaneUi(boxWithConstraintsScope) &&
            (boxWithConstraintsScope.maxWidth > boxWithConstraintsScope.maxHeight)

    // Landscape applies only to single-pane screens that are wider than tall. Multi-pane screens
    // always use the portrait layout, whatever their shape.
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

/**
 * Works out the image aspect ratio and the heights of the toolbar and selector, then hands them to
 * the collapsing layout together with this box's constraints.
 */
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
    val density = LocalDensity.current
    // Reading the scroll value during composition makes this function recompose on every scroll
    // change, which keeps the parallax offset current.
    val scrollValue = scrollableState.value.toFloat()
    val parallaxFactor = 0.2f

    // Status bar height, converted to Dp
    val statusBarHeightPx =
        with(density) { WindowInsets.statusBars.getTop(this).toDp() }


    // Use imageWidth and imageHeight for aspect ratio
    val ratio = if (performance.imageWidth != 0 && performance.imageHeight != 0) {
        // For example, 1200 x 800 gives 1.5. If only one dimension is zero, the URL check below
        // decides the ratio instead.
        performance.imageWidth.toFloat() / performance.imageHeight.toFloat()
    } else if (performance.artistImageUrl.isNotEmpty()) {
        // If WxH attributes are not available, assume a 4:3 ratio
        4f / 3f
    } else {
        // Fallback when there is no image URL
        2f / 1f
    }

    // This matches the 56 dp spacer in the landscape layout. A preview has no toolbar, so nothing
    // is reserved for it.
    val toolbarHeight = if (!isPreview) 56.dp else 0.dp

    // The selector is only shown when the artist has several performances
    val selectorHeight = if (matchingPerformances.size <= 1) 0.dp else 32.dp


    BoxWithConstraints {
        // This passes the enclosing BoxWithConstraints scope, so the layout can size itself from
        // the available width.
        collapsingPortraitProfileLambda18(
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
            this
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
    Row(Modifier.fillMaxSize()) {
        // Left side: Artist image taking half the screen
        Box(
            Modifier
                .weight(0.5f)
                .fillMaxHeight()
        ) {
            // Fit keeps the whole image visible inside its half of the screen, leaving empty bands
            // rather than cropping.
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
            // weight(1f) gives the list all of the column's remaining height, so it scrolls within
            // the right half.
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
            ) {
                if (!isArtistPreview) {
                    item {
                        // This reserves room for the 56 dp toolbar so the content starts below it.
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
    // The same radius is used for the shadow and the clip, so the shadow outline follows the
    // clipped corners.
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
            .background(MaterialTheme.colorScheme.surface)
            // Inside the rounded corners, apply padding just for the text content
            .padding(horizontal = contentPadding, vertical = 6.dp)
    ) {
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
        HorizontalDivider(
            thickness = 2.dp,
            color = MaterialTheme.colorScheme.outline
        )

        // Artist Name and Stage Info
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = performance.artistName,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineMedium,
                color = MaterialTheme.colorScheme.onSurface
            )
            Spacer(Modifier.width(4.dp))
            // Location and day are shown at reduced opacity as secondary text after the name.
            Text(
                text = " • ${performance.location} - ${performance.eventDay}",
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.padding(top = 2.dp)
                    .alpha(0.7f)
            )
        }

        // Show all performance times
        PerformanceTimeSelector(
            matchingPerformances = matchingPerformances,
            activePerformanceId = performance.performanceId,
        )

        if (isFromHomeScreen) {
            // This runs every time the section recomposes while opened from the home screen, not
            // just once, so the view model receives the shown performance again after each change.
            with(homeViewModel) { setArtistProfileInfo(performance) }
        }
        Spacer(Modifier.height(6.dp))

        Text(
            text = performance.artistDescription,
            style = MaterialTheme.typography.bodySmall,
            modifier = Modifier.padding(8.dp)
        )
    }
}
