/*
 * Sorts an operating system name string into Mac or any other system.
 */
package di

sealed class DesktopOS {
    data object Mac : DesktopOS()
    data object Other : DesktopOS()

    companion object {
        fun from(osString: String): DesktopOS {
            return when {
                // Case-insensitive substring match: "Mac OS X" gives Mac; any other name, empty
                // included, gives Other.
                osString.lowercase().contains("mac") -> Mac
                else -> Other
            }
        }
    }
}
