package di

import java.awt.Desktop
import java.net.URI

class DesktopStoreLauncher : StoreLauncher {
    /**
     * Opens the store page with the system browser via AWT Desktop.
     */
    override fun openToStore() {
        // Opens the app's Play Store page in the default browser
        Desktop.getDesktop()
            .browse(URI.create("https://play.google.com/store/apps/details?id=YOUR_APP_ID&hl=en_CA"))
    }
}
