/*
 * Returns a new DesktopKeyboardListener as the KeyboardListener implementation.
 */
package di

fun createDesktopKeyboardListener(): KeyboardListener {
    return DesktopKeyboardListener()
}
