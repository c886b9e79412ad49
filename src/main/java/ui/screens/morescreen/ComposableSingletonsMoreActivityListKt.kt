/*
 * Holds fixed composable lambdas in one object so callers reuse the same instances. Together they
 * supply a search icon and a centred text label, both in the toolbar icon colour, plus an empty
 * full-height box and a zero-height spacer for list items.
 */
package ui.screens.morescreen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import models.customColorsPalette

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.more_activity_happening_now_button_text

import org.jetbrains.compose.resources.stringResource

import ui.elements.SpacerHeight

internal object ComposableSingletonsMoreActivityListKt {
    /**
     * The index argument is ignored, so every item built with this lambda only adds a spacer of
     * zero height.
     */
    val `lambda-1`: @Composable LazyItemScope.(Int) -> Unit = { fadeAnimatedItemIndex ->
        SpacerHeight(0.dp)
    }
    val `lambda-2`: @Composable () -> Unit =
        @Composable {
            Icon(
                imageVector = Icons.Default.Search,
                contentDescription = "",
                tint = MaterialTheme.customColorsPalette.toolbarIconColors
            )
        }
    /**
     * Runs in a RowScope, so it fits row content such as a button body; the label's text comes
     * from a string resource.
     */
    val `lambda-3`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(Res.string.more_activity_happening_now_button_text),
            color = MaterialTheme.customColorsPalette.toolbarIconColors,
            textAlign = TextAlign.Center
        )
    }
    /**
     * Draws nothing; it only fills the full height its parent allows.
     */
    val `lambda-4`: @Composable () -> Unit =
        @Composable { Box(modifier = Modifier.fillMaxHeight()) }
}
