/*
 * Hosts a nested Voyager Navigator rooted at HomeScreenNavigator. It passes the enclosing
 * navigator down through hackyNavigatorForHome, so screens inside the nested tree can still reach
 * the outer navigator.
 */
@file:OptIn(org.jetbrains.compose.resources.ExperimentalResourceApi::class)

package ui.screens.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.navigator.NavigatorDisposeBehavior
import common.randomUUID

class HomeSpecialNavigator: Screen {
	@Composable override fun Content() {
		// randomUUID() is remembered across recompositions, so the inner Navigator keeps the same key
		// each time this body re-runs.
		val navigatorKey = remember { randomUUID() }

		println("*** I'm an HomeSpecialNavigator Navigator ${LocalNavigator.current} with key $navigatorKey")
		val homeNavigator = LocalNavigator.current
		// The outer navigator is read before the nested Navigator is built, because inside it
		// LocalNavigator resolves to the inner navigator.
		CompositionLocalProvider(hackyNavigatorForHome provides homeNavigator) {
			Navigator(HomeScreenNavigator(), NavigatorDisposeBehavior(), key = navigatorKey)
		}
	}
}
