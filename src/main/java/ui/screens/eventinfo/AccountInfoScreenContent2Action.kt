/*
 * Wraps a navigator as a no-argument function so a UI callback can pop one screen back.
 */
package ui.screens.eventinfo

import cafe.adriel.voyager.navigator.Navigator

private class AccountInfoScreenContent2Action(
    private val navigator: Navigator
) : () -> Unit {
    override fun invoke() {
        popNavigator()
    }

    private fun popNavigator() {
        navigator.pop()
    }
}
