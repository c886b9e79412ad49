/*
 * Builds a clip shape that keeps the full height but only width divided by 1.3 from the left edge,
 * for example 1300px becomes 1000px, regardless of layout direction.
 */
package com.evdevio.ui.screens.home

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

fun DrawerShape(): Shape = object : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline = Outline.Rectangle(
        Rect(left = 0f, top = 0f, right = size.width / 1.3f, bottom = size.height)
    )
}
