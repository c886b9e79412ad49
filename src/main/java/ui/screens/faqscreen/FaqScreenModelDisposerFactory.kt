/*
 * Voyager disposer factory that ignores the key and returns NavigatorScreenModelDisposer on every
 * call.
 */
@file:OptIn(cafe.adriel.voyager.core.annotation.InternalVoyagerApi::class)

package ui.screens.faqscreen

import cafe.adriel.voyager.core.model.NavigatorScreenModelDisposer

object FaqScreenModelDisposerFactory : (String) -> NavigatorScreenModelDisposer {

    override fun invoke(key: String): NavigatorScreenModelDisposer =
        NavigatorScreenModelDisposer
}
