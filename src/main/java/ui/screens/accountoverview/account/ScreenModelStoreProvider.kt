/*
 * A function object that ignores its String key and returns the ScreenModelStore singleton for
 * every key.
 */
package ui.screens.accountoverview.account

import cafe.adriel.voyager.core.model.ScreenModelStore

internal object ScreenModelStoreProvider : (String) -> ScreenModelStore {
    override fun invoke(
        it: String,
    ) = ScreenModelStore
}
