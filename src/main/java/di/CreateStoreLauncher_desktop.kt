package di

/**
 * Desktop implementation of the store launcher.
 */
fun createStoreLauncher(): StoreLauncher = DesktopStoreLauncher()
