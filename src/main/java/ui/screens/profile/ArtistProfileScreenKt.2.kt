/*
 * Shows an artist's picture on a profile screen. ArtistImage loads the performance's image URL
 * through Coil with a crossfade, or draws a 200 dp person icon in the primary text color when the
 * URL is empty. If loading fails, TintedVectorPainter supplies the same icon recolored with the
 * secondary text color as the error painter. ExitIcon wraps a person icon in a button that calls
 * the given callback.
 */
package ui.screens.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.PlatformContext
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import models.DisplayPerformance
import models.customColorsPalette

@Composable
private fun ExitIcon(
    modifier: Modifier,
    onExitProfile: () -> Unit
) {
    IconButton(
        onClick = onExitProfile,
        modifier = modifier
    ) {
        Icon(Icons.Default.Person, contentDescription = "AddPerformance")
    }
}

@Composable
fun ArtistImage(
    displayPerformance: DisplayPerformance,
    context: PlatformContext,
    modifier: Modifier = Modifier,
    testModifier: Modifier = Modifier
) {
    // Remembering the interaction source keeps it across recompositions; with indication null and
    // an empty onClick, the Box takes taps without showing a ripple and does nothing with them.
    val interactionSource = remember { MutableInteractionSource() }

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
        // An empty URL skips the request entirely and shows the fixed icon, while a non-empty URL
        // that fails to load falls through to the error painter instead.
        if (displayPerformance.artistImageUrl.isNotEmpty()) {
            // testModifier reaches only the image, while modifier goes to the outer Box;
            // ContentScale.Fit keeps the whole image visible inside those bounds.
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
    val basePainter = rememberVectorPainter(imageVector)

    // Keyed on imageVector and tint, so recompositions with the same pair reuse one wrapper and a
    // new color builds a new one.
    return remember(imageVector, tint) {
        object : Painter() {

            // Painter.intrinsicSize — just proxy to the original
            override val intrinsicSize: Size
                get() = basePainter.intrinsicSize

            // DrawScope.onDraw() — Painter's abstract function to draw content
            override fun DrawScope.onDraw() {
                // Draw the base vector with a colour filter for the tint
                with(basePainter) {
                    // Drawing at the scope's size stretches the vector to whatever bounds it is
                    // given, and ColorFilter.tint defaults to SrcIn blending, so opaque pixels
                    // take the tint while transparent areas stay clear.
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
