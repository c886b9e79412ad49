/*
 * Ignores its string argument and always yields the shared NavigatorScreenModelDisposer; requires
 * the Voyager internal API opt-in.
 */
@file:OptIn(cafe.adriel.voyager.core.annotation.InternalVoyagerApi::class)

package ui.screens.draftSchedule

import cafe.adriel.voyager.core.model.NavigatorScreenModelDisposer

object DraftScheduleLambda11NavigatorScreenModel2 : (String) -> NavigatorScreenModelDisposer {
    override fun invoke(it: String): NavigatorScreenModelDisposer {
        return NavigatorScreenModelDisposer
    }
}
