/*
 * Returns Voyager's shared NavigatorScreenModelDisposer object for any string argument, which is
 * ignored; the file-level opt-in permits that internal Voyager type.
 */
@file:OptIn(cafe.adriel.voyager.core.annotation.InternalVoyagerApi::class)

package ui.screens.eventinfo

import cafe.adriel.voyager.core.model.NavigatorScreenModelDisposer

object AccountInfoScreenDisposerFactory : (String) -> NavigatorScreenModelDisposer {
    override fun invoke(it: String): NavigatorScreenModelDisposer {
        return NavigatorScreenModelDisposer
    }
}
