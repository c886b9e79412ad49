/*
 * Defines three favorite ranks, each tied to a stored Long and a slider position. The companion
 * maps either value back to a rank, defaulting to Three. One and Two build alpha-faded copies of a
 * color, cached per color. The brush lays those copies out along the grid orientation, and Three
 * gets no brush.
 */
package data.artist.model

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import models.GridOrientation

sealed class FavoriteRank(val rank: Long, val slider: Float) {

    object One : FavoriteRank(1, 0f) {
        private val colorCache = mutableMapOf<Color, List<Color>>()
        /**
         * Eight stops stay at full alpha for two, then fade to 0.65, so the color tails off sooner
         * than Two's ten-stop list.
         */
        fun rankColorList(color: Color): List<Color> {
            return cachedColorList(
                color, colorCache,
                listOf(1f, 1f, 0.75f, 0.65f, 0.65f, 0.65f, 0.65f, 0.65f)
            )
        }
    }

    object Two : FavoriteRank(2, 0.5f) {
        private val colorCache = mutableMapOf<Color, List<Color>>()
        fun rankColorList(color: Color): List<Color> {
            return cachedColorList(
                color, colorCache,
                listOf(1f, 1f, 1f, 0.95f, 0.85f, 0.75f, 0.65f, 0.65f, 0.65f, 0.65f)
            )
        }
    }

    object Three : FavoriteRank(3, 1f)

    companion object {
        fun fromFloat(rank: Float): FavoriteRank {
            // Matching is exact, so 0.49f or 0.51f falls through to Three rather than to the
            // nearest rank.
            return when (rank) {
                One.slider -> One
                Two.slider -> Two
                Three.slider -> Three
                else -> Three
            }
        }

        fun from(rank: Long): FavoriteRank {
            return when (rank) {
                One.rank -> One
                Two.rank -> Two
                Three.rank -> Three
                else -> Three
            }
        }
    }

    protected fun cachedColorList(
        color: Color,
        cache: MutableMap<Color, List<Color>>,
        alphas: List<Float>
    ): List<Color> {
        // The first call for a color builds and stores the list, and later calls with an equal
        // color return that stored list.
        return cache.getOrPut(color) { alphas.map { color.copy(alpha = it) } }
    }

    fun getFavoriteGradientBrush(color: Color, orientation: GridOrientation): Brush? {
        // rank three gets no gradient brush
        val colorList = when (this) {
            is One -> rankColorList(color)
            is Two -> rankColorList(color)
            is Three -> return null
        }
        // Landscape spreads the stops left to right, while Portrait spreads them top to bottom.
        return when (orientation) {
            is GridOrientation.Landscape -> Brush.horizontalGradient(colorList)
            is GridOrientation.Portrait -> Brush.verticalGradient(colorList)
        }
    }
}
