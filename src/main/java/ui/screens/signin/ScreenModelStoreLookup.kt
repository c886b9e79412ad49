/*
 * A function object that maps any String key to the single ScreenModelStore and ignores the
 * argument.
 */
package ui.screens.signin

import cafe.adriel.voyager.core.model.ScreenModelStore

object ScreenModelStoreLookup: (String) -> ScreenModelStore {
    override fun invoke(it: String): ScreenModelStore {
        return ScreenModelStore
    }

}
