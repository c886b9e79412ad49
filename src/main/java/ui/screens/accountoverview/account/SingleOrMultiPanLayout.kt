/*
 * Paints a full-size background and places caller content in one of two layouts: a fixed
 * 600dp-wide column centred on screen for multi-pane, or full-width padded content for
 * single-pane. Optional flags turn off vertical scrolling and horizontal padding, and the scroll
 * state can be supplied by the caller.
 */
package ui.screens.accountoverview.account

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import models.customColorsPalette

import ui.theme.defaultMargin
import ui.theme.doubleDefaultMargin
import ui.theme.halfDefaultMargin

/**
 * A caller-supplied scrollState lets the caller read or restore the scroll position. It has an
 * effect only when vertical scrolling is not ignored.
 */
@Composable
fun SingleOrMultiPanLayout(
	isMultiPane: Boolean,
	isIgnoreVerticalScrolling: Boolean = false,
	isIgnoreHorizontalPadding: Boolean = false,
	multiPaneBackground: Color = MaterialTheme.customColorsPalette.artistBackgroundColor,
	singlePaneBackground: Color = MaterialTheme.customColorsPalette.pagerBackgroundColor,
	scrollState: ScrollState = rememberScrollState(),
	content: @Composable () -> Unit
) {

	val background = if (isMultiPane) multiPaneBackground else singlePaneBackground

	// The column gets verticalScroll only when scrolling is not ignored.
	val columnModifier = if (isIgnoreVerticalScrolling) {
		Modifier.fillMaxSize()
	} else {
		Modifier.fillMaxSize().verticalScroll(scrollState)
	}

	// Bottom padding is added only when scrolling, so there is space after the last item. For
	// example, multi-pane with scrolling gets doubleDefaultMargin, single-pane gets defaultMargin,
	// and either pane gets 0.dp when scrolling is ignored.
	val contentVerticalPadding = if (isIgnoreVerticalScrolling) {
		0.dp
	} else {
		if (isMultiPane) doubleDefaultMargin else defaultMargin
	}

	Box(modifier = Modifier.background(background).fillMaxSize()) {

		Column(
			modifier = columnModifier,
			horizontalAlignment = Alignment.CenterHorizontally
		) {
			// CenterHorizontally on the column is what centres the 600dp multi-pane box.
			if (isMultiPane) {
				// Multi-pane uses twice the single-pane horizontal padding.
				val contentHorizontalPadding = if (isIgnoreHorizontalPadding) 0.dp else doubleDefaultMargin
				//Multipane layout.
				Box(
					modifier =
					Modifier
						.width(600.dp)
						.background(multiPaneBackground)
						.fillMaxHeight()
				) {
					//Content
					Box(
						modifier = Modifier
							.padding(horizontal = contentHorizontalPadding)
							.padding(top = halfDefaultMargin, bottom = contentVerticalPadding)
					) {
						content()
					}
				}
			} else {
				// Unlike multi-pane, single-pane adds no top padding.
				val contentHorizontalPadding = if (isIgnoreHorizontalPadding) 0.dp else defaultMargin
				//Singlepane layout.
				Box(
					modifier = Modifier
						.fillMaxHeight()
						.padding(horizontal = contentHorizontalPadding)
						.padding(bottom = contentVerticalPadding)
				) {
					content()
				}
			}
		}
	}

}
