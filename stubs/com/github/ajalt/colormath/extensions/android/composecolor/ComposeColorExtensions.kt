// Stands in for colormath's Compose extension (colormath-ext-jetpack-compose), which the registry
// does not serve: the conversion of a colormath colour to a Compose Color that the code calls.
package com.github.ajalt.colormath.extensions.android.composecolor

import androidx.compose.ui.graphics.Color as ComposeColor
import com.github.ajalt.colormath.Color

/** Converts any colormath colour to sRGB and then to a Compose [ComposeColor], keeping its alpha. */
fun Color.toComposeColor(): ComposeColor {
    val srgb = toSRGB()
    return ComposeColor(
        red = srgb.r.coerceIn(0f, 1f),
        green = srgb.g.coerceIn(0f, 1f),
        blue = srgb.b.coerceIn(0f, 1f),
        alpha = srgb.alpha.coerceIn(0f, 1f),
    )
}
