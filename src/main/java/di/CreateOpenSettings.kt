/*
 * Returns a new DesktopOpenOSSettings on each call as the OpenOSSettings implementation.
 */
package di

fun createOpenSettings(): OpenOSSettings {
    return DesktopOpenOSSettings()
}
