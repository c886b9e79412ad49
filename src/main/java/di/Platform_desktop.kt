/*
 * Builds the desktop platform value from the JVM's os.name system property.
 */
package di

fun createOsPlatform(): OSPlatform {
    return OSPlatform.Desktop(DesktopOS.from(System.getProperty("os.name")))
}
