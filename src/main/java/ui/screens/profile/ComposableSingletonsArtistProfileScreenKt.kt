/*
 * Holds one composable lambda that draws a themed cancel icon, kept as a property so every caller
 * reuses the same lambda object.
 */
package ui.screens.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import models.customColorsPalette

/**
 * Internal, so the lambda is visible only inside this module; the palette colours are read each
 * time the lambda runs, not when it is created.
 */
internal object ComposableSingletonsArtistProfileScreenKt {
    // Round cancel icon on a circular background, shared by the profile screen
    val cancelIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Cancel,
            contentDescription = "",
            modifier = Modifier.background(
                MaterialTheme.customColorsPalette.secondaryTextColor,
                CircleShape
            ),
            tint = MaterialTheme.customColorsPalette.toolbarIconColors
        )
    }
}
