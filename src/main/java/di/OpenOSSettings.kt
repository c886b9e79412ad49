/*
 * Contract to open the OS settings and to report through a callback whether notifications are
 * enabled.
 */
package di

import coil3.PlatformContext

interface OpenOSSettings {
    fun openSettings(platformContext: PlatformContext)
    fun isNotificationsEnabled(platformContext: PlatformContext, isEnabled: (Boolean) -> Unit)
}
