package ui.screens.favorites

import data.artist.model.FavoriteRank
import kotlin.test.Test
import kotlin.test.assertSame

/**
 * The rank slider of a favourite has three stops; its position is stored as rank 1 to 3.
 */
class FavoriteRankRulesTest {

    @Test
    fun theSliderStopsAreRanksOneToThree() {
        assertSame(FavoriteRank.One, FavoriteRank.fromFloat(0f))
        assertSame(FavoriteRank.Two, FavoriteRank.fromFloat(0.5f))
        assertSame(FavoriteRank.Three, FavoriteRank.fromFloat(1f))
    }

    @Test
    fun aPositionBetweenStopsAndAnUnknownStoredRankCountAsRankThree() {
        // 0.3 is none of the stops 0, 0.5 and 1; stored ranks outside 1 to 3 fall back to Three
        // the same way.
        assertSame(FavoriteRank.Three, FavoriteRank.fromFloat(0.3f))
        assertSame(FavoriteRank.Three, FavoriteRank.from(0))
        assertSame(FavoriteRank.Three, FavoriteRank.from(7))
    }
}
