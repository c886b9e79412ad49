/*
 * Supplies Voyager's NavigatorScreenModelDisposer as a function value that takes a key string.
 */
package ui.screens.batteryoptimization

import cafe.adriel.voyager.core.annotation.InternalVoyagerApi
import cafe.adriel.voyager.core.model.NavigatorScreenModelDisposer

@OptIn(InternalVoyagerApi::class)
object ScreenModelDisposerFactory : (String) -> NavigatorScreenModelDisposer
{
    override fun invoke(key: String): NavigatorScreenModelDisposer
    {
        // The key is ignored, so every call returns the same singleton disposer.
        return NavigatorScreenModelDisposer
    }

}
