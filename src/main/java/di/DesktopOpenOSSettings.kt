package di

import coil3.PlatformContext

class DesktopOpenOSSettings: OpenOSSettings {
    override fun openSettings(platformContext: PlatformContext) {
        // Not supported on desktop
    }

    /**
     * Reports through the callback synchronously, always with false.
     */
    override fun isNotificationsEnabled(platformContext: PlatformContext, isEnabled: (Boolean) -> Unit) {
        // Notifications are always reported as disabled on desktop
        isEnabled(false)
    }
}
