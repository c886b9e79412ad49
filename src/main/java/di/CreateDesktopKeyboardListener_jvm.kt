package di

/**
 * Desktop implementation of the platform keyboard listener.
 */
actual fun createDesktopKeyboardListener(): KeyboardListener {
    return DesktopKeyboardListener()
}
