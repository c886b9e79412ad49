package ui.screens.home

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.navigator.NavigatorDisposeBehavior
import common.randomUUID
import org.jetbrains.compose.resources.ExperimentalResourceApi

@ExperimentalResourceApi
class PreviewHomeScreenNavigator(
	val isLive: Boolean,
	val isDemo: Boolean,
): Screen {
	@Composable override fun Content() {
		//read the system theme here and provide it to the screens below
		val isDarkModeSystem = isSystemInDarkTheme()
		// The same key is given both to the Navigator and to its root screen, so HomeScreen knows
		// which navigator holds it. It is remembered, so a recomposition keeps the same navigator.
		val navigatorKey: String = remember { randomUUID() }
		CompositionLocalProvider(
			LocalIsSystemDarkMode provides isDarkModeSystem,
		) {
			Navigator(
				screen = PreviewHomeScreen(navigatorKey, isLive, isDemo),
				disposeBehavior = NavigatorDisposeBehavior(disposeNestedNavigators = false),
				key = navigatorKey,
			)
		}
	}
}
