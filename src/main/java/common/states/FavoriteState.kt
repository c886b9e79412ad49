/*
 * Picks the icon, description and alpha to show for a performance's favorite status.
 * getFavoriteState looks the performance up by id in the favorite list and returns either a
 * Favorite with that entry's rank at full alpha or the shared NotFavorite at 0.65.
 */
package common.states

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.vector.ImageVector

import data.artist.model.FavoritePerformance
import data.artist.model.FavoriteRank
import data.artist.model.Performance

@Immutable
sealed class FavoriteState(
	val icon: ImageVector,
	val contentDescription: String,
	open val alpha: Float
) {
	data class Favorite(
		override val alpha: Float,
		val rank: FavoriteRank
	) : FavoriteState(Icons.Filled.Favorite, "Is Favorite", alpha)

	object NotFavorite : FavoriteState(Icons.Filled.FavoriteBorder, "Is Not Favorite", 0.65F)

	companion object {

		fun getFavoriteState(
			performance: Performance,
			favoriteList: List<FavoritePerformance>,
		): FavoriteState = favoriteList
			.firstOrNull { favorite ->
				favorite.performanceId == performance.performanceId
			}
			?.let { favoriteResult ->
				Favorite(1.0F, favoriteResult.rank)
			}
			?: NotFavorite
	}
}
