/*
 * Closes the drawer if it is open, then leaves the current screen: it pops when the stack allows,
 * otherwise it puts sign-in in place on this navigator or, if nested, across the whole parent
 * stack.
 */
package ui.screens.drawer

import androidx.compose.material.ScaffoldState
import cafe.adriel.voyager.navigator.Navigator
import ui.screens.signin.SignInScreenNavigator

suspend fun adminLoginDrawerAction(
    scaffoldState: ScaffoldState,
    navigator: Navigator,
    isPreview: Boolean
) {
    if (scaffoldState.drawerState.isOpen) {
        scaffoldState.drawerState.close()
    }
    try {
        if (navigator.canPop) {
            navigator.pop()
        } else if (navigator.parent == null) {
            println("xxx not parent")
            navigator.replace(SignInScreenNavigator())
        } else if (!isPreview) {
            navigator.parent?.replaceAll(SignInScreenNavigator())
        } else {
            // Preview mode blocks only the parent-stack reset; popping and root replacement still
            // run in preview.
            scaffoldState.snackbarHostState.showSnackbar(
                message = "Unavailable In Preview Mode"
            )
        }
    } catch (e: Exception) {
        // Navigation failures are ignored
    }
}
