/*
 * Picks a pager background color from a color list, with private checks that classify an offset as
 * moving or wrapping forward or backward.
 */
package common

import androidx.compose.ui.graphics.Color

class ColorCrossFader {
    // Color for the current pager page; the offset is not applied
    fun getColorBetween(startIndex: Int, colorList: List<Color>, offsetPercent: Float): Color {
        // Throws when startIndex is outside colorList.
        val startColor = colorList[startIndex]

        return startColor
    }

    private fun isMovingForward(
        startIndex: Int,
        colorList: List<String>,
        offsetPercent: Float
    ): Boolean {
        // Needs a positive offset before the last page, for example index 1 of 3.
        return offsetPercent > 0 && startIndex < colorList.size - 1
    }

    private fun isWrappingForward(
        startIndex: Int,
        colorList: List<String>,
        offsetPercent: Float
    ): Boolean {
        // Applies only from the last index, for example index 2 of 3.
        return offsetPercent > 0 && startIndex == colorList.size - 1
    }

    private fun isWrappingBackwards(
        startIndex: Int,
        offsetPercent: Float
    ): Boolean {
        return offsetPercent < 0 && startIndex == 0
    }

    private fun isMovingBackwards(offsetPercent: Float): Boolean {
        // Any negative offset counts, so index 0 also matches the wrapping case.
        return offsetPercent < 0
    }
}
