/*
 * Function object that maps any string key to the single NavigatorScreenModelDisposer object,
 * opting into Voyager's internal API.
 */
@file:OptIn(cafe.adriel.voyager.core.annotation.InternalVoyagerApi::class)

package ui.screens.morescreen

import cafe.adriel.voyager.core.model.NavigatorScreenModelDisposer

internal object NavigatorScreenModelDisposerLambda : (String) -> NavigatorScreenModelDisposer {
    override fun invoke(it: String): NavigatorScreenModelDisposer = NavigatorScreenModelDisposer
}
