/*
 * Function object that ignores its String argument and always returns the single
 * NavigatorScreenModelDisposer object.
 */
@file:OptIn(cafe.adriel.voyager.core.annotation.InternalVoyagerApi::class)

package ui.screens.home

import cafe.adriel.voyager.core.model.NavigatorScreenModelDisposer

object HomeTabContentInlinedGetNavigatorScreenModel1 : (String) -> NavigatorScreenModelDisposer {
	override fun invoke(it: String): NavigatorScreenModelDisposer {
		return NavigatorScreenModelDisposer
	}
}
