/*
 * Defines the light and dark custom color palettes and installs one of them for a composable tree.
 * AppTheme picks a palette, provides it through LocalCustomColorsPalette and then wraps the
 * content in MaterialTheme. Screens read the palette back through the customColorsPalette
 * extension, which returns whatever the nearest enclosing AppTheme provided.
 */
package models

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import com.github.ajalt.colormath.extensions.android.composecolor.toComposeColor
import com.github.ajalt.colormath.model.RGB
import common.RobotoTypography

private val offWhiteBackground = RGB("#F5F5F5").toComposeColor()
private val darkSecondaryBackgroundGray = RGB("#141414").toComposeColor()

/**
 * This is a static local, so reads outside any AppTheme get a default-constructed palette.
 * Changing the provided value recomposes the whole provided subtree rather than only the places
 * that read it.
 */
internal val LocalCustomColorsPalette = staticCompositionLocalOf { CustomColorsPalette() }

val brandPurple = RGB("#9C27B0").toComposeColor()
val brandGreen = RGB("#46A100").toComposeColor()

/**
 * The colors are passed by position, so each slot must line up with the CustomColorsPalette
 * constructor. This palette and the dark one both fill 27 slots in the same order.
 */
val OnLightCustomColorsPalette = CustomColorsPalette(
    offWhiteBackground,
    RGB("#636E72").toComposeColor(),
    RGB("#333333").toComposeColor(),
    RGB("#444444").toComposeColor(),
    RGB("#555555").toComposeColor(),
    RGB("#636E72").toComposeColor(),
    RGB("#F0F0F0").toComposeColor(),
    Color.White,
    Color.White,
    Color.White,
    Color.White,
    Color.White,
    RGB("#AAa6a6a6").toComposeColor(),
    Color.White,
    RGB("#FAFAFA").toComposeColor(),
    Color.White,
    Color.White,
    RGB("#F5F5F5").toComposeColor(),
    RGB("#ad1313").toComposeColor(),
    Color.Blue,
    Color.White,
    offWhiteBackground,
    offWhiteBackground,
    Color.White,
    RGB("#de5c10").toComposeColor(),
    RGB("#0F82AF").toComposeColor(),
    Color.LightGray,
)

val OnDarkCustomColorsPalette = CustomColorsPalette(
    darkSecondaryBackgroundGray,
    RGB("#333333").toComposeColor(),
    RGB("999999").toComposeColor(),
    RGB("#7A7A7A").toComposeColor(),
    RGB("#708080").toComposeColor(),
    RGB("#333333").toComposeColor(),
    RGB("#1C1C1C").toComposeColor(),
    RGB("#dbdbdb").toComposeColor(),
    RGB("#333333").toComposeColor(),
    RGB("#151515").toComposeColor(),
    RGB("#333333").toComposeColor(),
    RGB("#1C1C1C").toComposeColor(),
    RGB("#141414").toComposeColor(),
    RGB("#1C1C1C").toComposeColor(),
    RGB("#0F0F10").toComposeColor(),
    RGB("#999999").toComposeColor(),
    RGB("#999999").toComposeColor(),
    RGB("#333333").toComposeColor(),
    RGB("#ad1313").toComposeColor(),
    RGB("#7594e6").toComposeColor(),
    RGB("#333333").toComposeColor(),
    RGB("#333333").toComposeColor(),
    darkSecondaryBackgroundGray,
    RGB("999999").toComposeColor(),
    RGB("#de5c10").toComposeColor(),
    RGB("#0F82AF").toComposeColor(),
    RGB("#1C1C1C").toComposeColor()
)

/**
 * Resolves to the palette provided by the nearest enclosing AppTheme, so it can only be read
 * during composition.
 */
val MaterialTheme.customColorsPalette: CustomColorsPalette
    @Composable
    @ReadOnlyComposable
    get() = LocalCustomColorsPalette.current

/** The same palette in the call form most screens use: MaterialTheme.getCustomColorsPalette(). */
@Composable
@ReadOnlyComposable
@JvmName("customColorsPaletteOf")
fun MaterialTheme.getCustomColorsPalette(): CustomColorsPalette = customColorsPalette

@Composable
fun AppTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable() () -> Unit
) {
    // darkTheme defaults to the system setting, so callers can force either palette by passing the
    // flag explicitly.
    val customColorsPalette =
        if (darkTheme) OnDarkCustomColorsPalette else OnLightCustomColorsPalette

    // The provider wraps MaterialTheme, so everything inside content sees the chosen palette.
    CompositionLocalProvider(
        LocalCustomColorsPalette provides customColorsPalette
    ) {
        // Only typography is overridden here, so Material colors and shapes keep their defaults.
        MaterialTheme(
            typography = RobotoTypography(),
            content = content
        )
    }
}
