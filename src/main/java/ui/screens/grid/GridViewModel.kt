package ui.screens.grid

import androidx.compose.ui.unit.TextUnit

fun TextUnit.coerceAtLeast(minimum: TextUnit): TextUnit {
    // Compares raw values only, so the units of the two arguments are not checked.
    return if (this.value < minimum.value) minimum else this
}
