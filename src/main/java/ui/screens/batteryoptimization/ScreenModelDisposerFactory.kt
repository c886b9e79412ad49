package ui.screens.batteryoptimization

import cafe.adriel.voyager.core.model.NavigatorScreenModelDisposer

/**
 * Ignores the key and always returns the same shared disposer for every navigator.
 */
object ScreenModelDisposerFactory : (key: String) -> NavigatorScreenModelDisposer
{
    override fun invoke(key: String): NavigatorScreenModelDisposer
    {
        return NavigatorScreenModelDisposer
    }

}
