@file:OptIn(cafe.adriel.voyager.core.annotation.InternalVoyagerApi::class)

package ui.screens.morescreen

import cafe.adriel.voyager.core.model.NavigatorScreenModelDisposer

// Always yields the shared disposer, whatever key is passed in.
val navigatorScreenModelDisposerProvider: (String) -> NavigatorScreenModelDisposer = { _ ->
    NavigatorScreenModelDisposer
}
