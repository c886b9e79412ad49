/*
 * Builds pieces of the artist profile screen in Compose: social link buttons, a row of jump
 * buttons to other navigation screens, and a jump button label. Two plain functions pass favorite
 * and seen toggles for a performance on to HomeViewModel; the seen toggle is skipped in preview.
 */
package ui.screens.profile

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import di.browseUrl
import org.jetbrains.compose.resources.stringResource

import models.customColorsPalette
import models.DisplayPerformance
import ui.screens.FestivalDay
import ui.screens.home.HomeViewModel
import ui.theme.defaultMargin
import unnamed.BottomNavigationScreens

// Accessor for the maxSeen float state kept by toolbarPixelsToDpOffset
private var MutableFloatState.maxSeen: Float
	get() = floatValue
	set(value) {
		// Writing floatValue is a snapshot state write, so composables that read maxSeen recompose
		// when it changes.
		floatValue = value
	}

@Composable
private fun FlowRowScope.socialBarItems(
	socialList: List<String>,
	iconColor: Color
) {
	// There is one icon button per social URL, in list order. remember, keyed on the URL, keeps
	// the same click lambda across recompositions until the URL changes. A click opens the URL
	// through browseUrl.
	socialList.forEachIndexed { index, social ->
		IconButton(
			modifier = Modifier
				.padding(end = 12.dp)
				.zIndex(10f)
				.size(30.dp),
			onClick = remember(social) { { browseUrl(social) } }
		) {
			Icon(
				imageVector = SocialIcons.from(social).imageVector,
				contentDescription = "",
				tint = iconColor
			)
		}
	}
}

@Composable
private fun FlowRowScope.flowRowContentItems(
	jumpTargets: List<BottomNavigationScreens>,
	isPreview: Boolean,
	isFromHomeScreen: Boolean,
	homeViewModel: HomeViewModel,
	festivalDay: FestivalDay,
	showProfile: DisplayPerformance,
) {
	// A margin comes before the first button and after every button. Two targets give spacer,
	// button, spacer, button, spacer. An empty list leaves one spacer.
	Spacer(Modifier.width(defaultMargin))
	jumpTargets.forEach { jumpTo ->
		JumpButton(
			isPreview = isPreview && !isFromHomeScreen,
			festivalDay = festivalDay,
			jumpTo = jumpTo,
			displayPerformance = showProfile,
			homeViewModel = homeViewModel,
		)
		Spacer(Modifier.width(defaultMargin))
	}
}

@Composable
private fun RowScope.jumpButtonLabel(
	festivalDay: FestivalDay,
	jumpTo: BottomNavigationScreens,
) {
	// In single-stage view the Grid target is labelled with the literal Schedule. Every other case
	// uses the target's title resource.
	val jumpToTitle =
		if (festivalDay.isSingleStageView() && jumpTo is BottomNavigationScreens.Grid) "Schedule"
		else stringResource(jumpTo.title)

	Text(
		text = jumpToTitle,
		color = MaterialTheme.customColorsPalette.toolbarIconColors,
		textAlign = TextAlign.Center,
		maxLines = 1
	)
}

private fun profileContentToggleFavorite(
	homeViewModel: HomeViewModel,
	displayPerformance: DisplayPerformance
) {
	homeViewModel.toggleFavoriteState(displayPerformance)
}

private fun profileContentToggleSeen(
	isPreview: Boolean,
	homeViewModel: HomeViewModel,
	displayPerformance: DisplayPerformance
) {
	// In preview this does nothing, while the favorite toggle above always reaches the view model.
	if (!isPreview)
		homeViewModel.toggleSeenState(displayPerformance)
}
