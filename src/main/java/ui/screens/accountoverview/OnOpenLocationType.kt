package ui.screens.accountoverview

/**
 * Indicates whether a location is opened as an admin or user screen.
 */
sealed class OnOpenLocationType(val key: String) {
    data object User : OnOpenLocationType("user")
    data object Admin : OnOpenLocationType("admin")

    companion object {
        /**
         * The match ignores case. Any key that is not "admin" falls back to User.
         */
        fun from(key: String) = when (key.lowercase()) {
            Admin.key -> Admin
            else -> User
        }
    }
}
