/*
 * Returns a new DesktopDarkModeChanger as this platform's DarkModeChanger.
 */
package di

fun createDarkModeChanger(): DarkModeChanger {
    return DesktopDarkModeChanger()
}
