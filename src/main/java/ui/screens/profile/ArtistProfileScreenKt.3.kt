/*
 * Lays out an artist profile where the image shifts with a parallax offset behind a scrolling
 * column, and a row of details is swapped for a pinned copy once scrolling passes a computed
 * threshold. Each recomposition derives the threshold, pixelsUntilTop and offset from scrollValue.
 * Those values decide whether the selector and row are drawn inside the column or whether a copy
 * is drawn outside it. zIndex orders the layers: status bar strip at 100, exit icon at 10, column
 * at 5, image at 1.
 */
package ui.screens.profile

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import coil3.PlatformContext
import extensions.pxToDp
import models.DisplayPerformance
import models.customColorsPalette
import ui.screens.FestivalDay
import ui.screens.drawer.toPx
import ui.screens.home.HomeViewModel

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
    // The image height follows the artist image ratio at full width. For example, a maxWidth of
    // 400.dp with a ratio of 2 gives 200.dp.
    val height = maxWidth / ratio
    // The height is capped at half the window container height, which is converted from pixels
    // with pxToDp.
    val maxHeight = (LocalWindowInfo.current.containerSize.height * 0.5).pxToDp()
    // remember has no keys, so the height computed first is kept, and later width or ratio changes
    // do not resize the image while this stays in composition.
    val imageHeight by remember { mutableStateOf(minOf(height, maxHeight)) }
    // The image height in pixels, which is where the row starts inside the scrolling column.
    val actualFlowRowStart = imageHeight.toPx()

    // Calculate offset to keep sticky icon in place
    val stickyThreshold =
        if (statusBarHeightPx != 0.dp) {
            // With multi-pane padding, the threshold is lowered by that padding minus 8.dp.
            val extraAdjustment =
                if (extraMultiPanePadding != 0.dp) {
                    extraMultiPanePadding.toPx() - 8.dp.toPx()
                } else {
                    0f
                }
            // A preview with more than one matching performance raises the threshold by 16.dp.
            val multiPerformancePadding =
                if (isPreview && matchingPerformances.size > 1) 16.dp else 0.dp

            // The threshold is the image height minus two toolbar heights minus 40.dp, then
            // adjusted. For example, at density 1 with an image of 300 and a toolbar of 56, it is
            // 300 - 112 - 40 = 148 before adjustments.
            actualFlowRowStart -
                (toolbarHeight.toPx() * 2) -
                40.dp.toPx() -
                extraAdjustment +
                multiPerformancePadding.toPx()
        } else {
            // With a zero status bar height, neither the multi-pane adjustment nor the preview
            // adjustment applies.
            actualFlowRowStart -
                (toolbarHeight.toPx() * 2) -
                40.dp.toPx()
        }

    // Sticky applies only when the image height is positive and the scroll has reached the
    // threshold.
    val isStickyThreshold = actualFlowRowStart > 0 && scrollValue >= stickyThreshold
    val pixelsUntilTop =
        if (isStickyThreshold) {
            // The delta is zero at the threshold and becomes more negative as scrolling continues.
            val scrollDelta = stickyThreshold - scrollValue
            // The value starts at toolbar plus selector plus padding and drops one for one with
            // further scroll. With a toolbar of 56, a selector of 40 and no padding, it is 96 at
            // the threshold and reaches 0 after 96 more pixels.
            toolbarHeight.toPx() + selectorHeight.toPx() + scrollDelta + extraMultiPanePadding.toPx()
        } else {
            0f
        }
    val offset =
        if (isStickyThreshold) {
            // While sticky, the offset comes from toolbarPixelsToDpOffset with 48.dp. Otherwise it
            // is zero.
            toolbarPixelsToDpOffset(pixelsUntilTop, 48.dp)
        } else {
            0.dp
        }

    // The root box fills the screen, inset for the navigation bar.
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .background(MaterialTheme.customColorsPalette.pagerBackgroundColor)
                .navigationBarsPadding(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Status bar background container for not preview or preview in artist page
        if (!isPreview && !festivalDay.isPreview()) {
            // This strip covers the status bar height and sits above every other child through
            // zIndex 100.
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
            // The spacer reserves the image height, so the column content begins below the image,
            // which is drawn under the column.
            Spacer(Modifier.height(imageHeight))

            // The inline selector and row stay until pixelsUntilTop drops below zero. At exactly
            // zero, both the inline row and the copy outside the column are drawn.
            if (!isStickyThreshold || pixelsUntilTop >= 0) {
                // The selector appears only when more than one performance matches.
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
                // When the inline row is removed, this spacer of 56.dp plus the selector height
                // (padded 4.dp at the top) keeps space in the column.
                Spacer(Modifier.height(56.dp + selectorHeight).padding(top = 4.dp))
            }

            // ProfileContent follows in both branches, so it always sits below the row or the
            // spacer.
            ProfileContent(
                homeViewModel = homeViewModel,
                festivalDay = festivalDay,
                showProfile = showProfile,
                isPreview = isPreview,
            )
        }

        // Show sticky scene icon FlowRow at the top while scrolling
        if (isStickyThreshold && pixelsUntilTop <= 0) {
            // This copy is placed in the root box rather than the scrolling column, so scrolling
            // does not move it. It appears once pixelsUntilTop is zero or less.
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
