/*
 * Wraps a navigator pop as a plain no-argument function for use as a callback.
 */
package ui.screens.batteryoptimization

import cafe.adriel.voyager.navigator.Navigator

internal class PopNavigator(val navigator: Navigator) : () -> Unit
{
    override fun invoke()
    {
        navigator.pop()
    }

}
