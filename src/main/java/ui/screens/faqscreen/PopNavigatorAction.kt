/*
 * Callback that pops the navigator; FaqScreenContent passes it to KmmBackHandler.
 */
package ui.screens.faqscreen

import cafe.adriel.voyager.navigator.Navigator

class PopNavigatorAction(private val navigator: Navigator): () -> Unit {
    override fun invoke() {
        navigator.pop()
    }
}
