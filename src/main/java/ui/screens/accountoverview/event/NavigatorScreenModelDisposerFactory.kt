/*
 * Maps any key string to the one NavigatorScreenModelDisposer object and ignores the key.
 */
package ui.screens.accountoverview.event

import cafe.adriel.voyager.core.model.NavigatorScreenModelDisposer

private object NavigatorScreenModelDisposerFactory : (String) -> NavigatorScreenModelDisposer {
    override fun invoke(key: String): NavigatorScreenModelDisposer = NavigatorScreenModelDisposer
}
