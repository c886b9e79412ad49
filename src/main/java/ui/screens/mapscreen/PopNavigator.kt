/*
 * Goes back one screen by popping the given navigator's stack.
 */
package ui.screens.mapscreen

import cafe.adriel.voyager.navigator.Navigator

fun popNavigator(navigator: Navigator) {
    navigator.pop()
}
