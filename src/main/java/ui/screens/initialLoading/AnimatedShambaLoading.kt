/*
 * Draws a full-screen loading screen: an optional welcome line, an animated logo of six mirrored
 * columns of squares, and a message below. AnimatedLogo takes the leftover column height, measures
 * it, derives a square size from it, and, while animating, replaces a state list of per-column
 * counts every 100 ms. Each count passes through AnimatedGridColumn to AnimatedGridItems, which
 * shows count + 1 squares above and below a gap, animating them in and out. The two private
 * default lists give the starting counts and colours, and the values restored when animation
 * stops.
 */
package ui.screens.initialLoading

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.github.ajalt.colormath.extensions.android.composecolor.toComposeColor
import com.github.ajalt.colormath.model.RGB
import di.OSPlatform
import di.createOsPlatform
import kotlin.random.Random
import kotlinx.coroutines.delay
import models.getCustomColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.loading_schedule_welcome_message
import org.jetbrains.compose.resources.stringResource
import ui.theme.doubleDefaultMargin

@Composable
fun AnimatedShambaLoading(
    isShowWelcomeMessage: Boolean,
    bottomMessage: String,
    backgroundColor: Color = MaterialTheme.getCustomColorsPalette().pagerBackgroundColor
) {
    // Kept across recompositions; it only decides the welcome line's top padding.
    val platform = remember { createOsPlatform() }
    val bottomAndTopPadding = 48.dp
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor)
            .padding(top = bottomAndTopPadding, bottom = bottomAndTopPadding),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        if (isShowWelcomeMessage) {
            // Only iOS doubles the margin, so the welcome line sits lower there.
            val padding = when (platform) {
                is OSPlatform.Android, is OSPlatform.Desktop -> doubleDefaultMargin
                OSPlatform.IOS -> doubleDefaultMargin * 2
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = padding),
                contentAlignment = Alignment.Center,
            ) {

                Text(
                    text = stringResource(Res.string.loading_schedule_welcome_message),
                    modifier = Modifier
                        .fillMaxWidth(),
                    color = MaterialTheme.getCustomColorsPalette().primaryTextColor,
                    fontSize = 30.sp,
                    textAlign = TextAlign.Center,
                )
            }
        }
        Spacer(modifier = Modifier.height(2.dp))
        // Always animated and coloured here; through weight(1f) inside AnimatedLogo it takes
        // whatever height the two text blocks leave.
        AnimatedLogo(true, true, )
        Spacer(modifier = Modifier.height(2.dp))
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = doubleDefaultMargin),
            contentAlignment = Alignment.Center,
        ) {

            Text(
                text = bottomMessage,
                modifier = Modifier
                    .fillMaxWidth(),
                color = MaterialTheme.getCustomColorsPalette().primaryTextColor,
                fontSize = 30.sp,
                textAlign = TextAlign.Center,
                lineHeight = 40.sp,
            )
        }
    }
}

@Composable
fun ColumnScope.AnimatedLogo(isAnimating: Boolean, isColored: Boolean, isInitialDelay: Boolean = true) {

    // Starts at 0 dp and is set from the measured Box height after layout, which recomposes with
    // the real size.
    val maxGridHeight = remember {
        mutableStateOf(
            0.dp,
        )
    }
    val density = LocalDensity.current.density
    // Subtract 75 dp from the measured height, split the rest over 12 and cap at 30 dp: 315 dp
    // gives 240 / 12 = 20 dp, while 500 dp gives 35 dp, capped to 30 dp.
    val maxSizePer =
        ((maxGridHeight.value - 75.dp) / 12).coerceAtMost(30.dp)
    // remember has no key, so isColored is read here only on first composition; later it applies
    // only through the reset in the effect below.
    val colorList =
        remember {
            mutableStateOf(
                if (isColored) defaultAnimatedCountAndColor
                else defaultAnimatedCountAndColorGray
            )
        }

    // Keyed on isAnimating: a change cancels the running loop and reruns the block, so turning
    // animation off stops the ticks and restores the default counts.
    LaunchedEffect(isAnimating) {
        if (isAnimating) {
            delay(if (isInitialDelay) 200 else 0)
            while (true) {
                delay(100)
                // Each tick moves every count by -3..3 and clamps it to [-1, originalCount + 1].
                // With originalCount 4 at count 5, +3 gives 8, clamped to 5; at count 0, -3 gives
                // -3, clamped to -1, which hides the whole column.
                colorList.value =
                    colorList.value.map { countAndColor ->
                        countAndColor.copy(newCount = (countAndColor.newCount + getRandomGridCount()).coerceAtLeast(-1).coerceAtMost(countAndColor.originalCount + 1))
                    }
            }
        } else {
            colorList.value = if (isColored) defaultAnimatedCountAndColor
            else defaultAnimatedCountAndColorGray
        }
    }

    // Converts the measured pixel height to dp.
    val onPositioned = remember(density) {
        { coordinates: LayoutCoordinates ->
            maxGridHeight.value = Dp(coordinates.size.height / density)
        }
    }
    // weight(1f) needs the ColumnScope receiver; this Box gets the leftover height that
    // onPositioned measures.
    Box(
        modifier = Modifier
            .weight(1f)
            .fillMaxWidth()
            .onGloballyPositioned(onPositioned),
        contentAlignment = Alignment.Center,
    ) {
        Box(contentAlignment = Alignment.Center) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                colorList.value.forEach {
                    AnimatedGridColumn(it.newCount, maxSizePer, it.color)
                }
            }
        }
    }
}

/**
 * The first draw picks a sign and the second a magnitude 0..3, so 0 comes from either branch with
 * probability 1/4 and each other value has 1/8.
 */
private fun getRandomGridCount(): Int {
    val randomInt = Random.nextInt(0, 2)
    return if (randomInt == 0) Random.nextInt(0, 4) * -1
    else Random.nextInt(0, 4)
}

@Composable
private fun RowScope.AnimatedGridColumn(gridCount: Int, gridSize: Dp, color: Color) {
    // CenterVertically lines up columns of different heights on their middle gap.
    Column(
        modifier = Modifier.align(Alignment.CenterVertically).padding(3.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        AnimatedGridItems(gridCount, gridSize, color)
    }
}

@Composable
private fun AnimatedGridItems(loopMax: Int, gridSize: Dp, color: Color) {
    // offset moves only where the 1 dp bar is drawn, 7 dp below its layout slot, without shifting
    // the squares after it.
    Box(modifier = Modifier.offset(y = 7.dp), contentAlignment = Alignment.TopStart) {
        Box(modifier = Modifier.padding(2.dp).background(color).width(gridSize).height(1.dp))
    }

    // Upper half fills upward from the gap: index shows when 8 - index <= loopMax, so loopMax 2
    // shows indices 6, 7 and 8, and -1 shows none.
    repeat(9) { index ->
        key(index) {
            AnimatedVisibility(8 - index <= loopMax, enter = expandVertically(), exit = shrinkVertically()) {
                AnimatedGridItem(gridSize, color)
            }
        }
    }

    Spacer(modifier = Modifier.height(8.dp))

    // Lower half fills downward: loopMax 2 shows indices 0, 1 and 2, mirroring the three squares
    // above.
    repeat(9) { index ->
        AnimatedVisibility(index <= loopMax, enter = expandVertically(), exit = shrinkVertically()) {
            AnimatedGridItem(gridSize, color)
        }
    }
    // Mirror of the top bar, drawn 7 dp above its slot.
    Box(modifier = Modifier.offset(y = (-7).dp), contentAlignment = Alignment.TopStart) {
        Box(modifier = Modifier.padding(2.dp).background(color).width(gridSize).height(1.dp))
    }
}

@Composable
private fun AnimatedGridItem(gridSize: Dp, color: Color) {
    // Padding comes before background, so the 2 dp ring stays uncoloured and separates
    // neighbouring squares.
    Box(modifier = Modifier.padding(2.dp).background(color).size(gridSize))
}

/**
 * originalCount only sets the upper clamp. The largest, 4, lets a column reach count 5, six of the
 * nine slots per half.
 */
private val defaultAnimatedCountAndColor =
    listOf(
        CountAndColor(1, 1, RGB("#EF6C00").toComposeColor()),//orange
        CountAndColor(3, 3, RGB("#46A100").toComposeColor()), //green
        CountAndColor(4, 4, RGB("#3F51B5").toComposeColor()),
        CountAndColor(2, 2, RGB("#9C27B0").toComposeColor()),
        CountAndColor(1, 1, RGB("#FF2432").toComposeColor()),
        CountAndColor(0, 0, RGB("#00B38C").toComposeColor()), //bluegreen
    )

/**
 * Same counts as the coloured list in one half-alpha colour, so the grey logo keeps its shape.
 */
private val defaultAnimatedCountAndColorGray =
    listOf(
        CountAndColor(1, 1, RGB("#333333").toComposeColor().copy(.5f)),
        CountAndColor(3, 3, RGB("#333333").toComposeColor().copy(.5f)),
        CountAndColor(4, 4, RGB("#333333").toComposeColor().copy(.5f)),
        CountAndColor(2, 2, RGB("#333333").toComposeColor().copy(.5f)),
        CountAndColor(1, 1, RGB("#333333").toComposeColor().copy(.5f)),
        CountAndColor(0, 0, RGB("#333333").toComposeColor().copy(.5f)),
    )
