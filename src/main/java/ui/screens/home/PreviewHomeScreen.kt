/*
 * Screen that renders HomeScreen with live or draft content, passing along its navigator key and
 * demo flag, with true as the third argument.
 */
package ui.screens.home

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.screen.Screen
import di.ContentSource
import org.jetbrains.compose.resources.ExperimentalResourceApi

@ExperimentalResourceApi
class PreviewHomeScreen(
	private val navigatorKey: String,
	val isLive: Boolean,
	val isDemo: Boolean,
): Screen {
	@Composable override fun Content() {
		val contentSource = if (isLive) ContentSource.Live else ContentSource.Draft
		HomeScreen(contentSource, navigatorKey, true, isDemo)
	}
}
