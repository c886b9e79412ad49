package di

/**
 * Desktop implementation of the platform dark mode changer.
 */
actual fun createDarkModeChanger(): DarkModeChanger {
    return DesktopDarkModeChanger()
}
