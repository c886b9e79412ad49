package ui.screens.eventinfo

import cafe.adriel.voyager.navigator.Navigator

/**
 * Pop navigator lambda.
 */
internal fun popNavigator(navigator: Navigator): () -> Unit = {
    navigator.pop()
}
