/*
 * Returns Voyager's NavigatorScreenModelDisposer object, which is an internal API, hence the
 * file-level opt-in.
 */
@file:OptIn(cafe.adriel.voyager.core.annotation.InternalVoyagerApi::class)

package ui.screens.mapscreen

import cafe.adriel.voyager.core.model.NavigatorScreenModelDisposer

fun mapScreenDisposer(screenKey: String): NavigatorScreenModelDisposer {
    return NavigatorScreenModelDisposer
}
