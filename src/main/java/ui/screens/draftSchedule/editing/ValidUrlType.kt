/*
 * Sorts a nullable URL string into one of three states: empty, valid or invalid.
 */
package ui.screens.draftSchedule.editing

import di.isValidUrl

sealed class ValidUrlType {
    data object Empty: ValidUrlType()
    data object Valid: ValidUrlType()
    data object Invalid: ValidUrlType()

    companion object {
        /**
         * Null and empty both map to Empty first, so isValidUrl only receives non-empty strings.
         */
        fun from(urlString: String?) = when {
            urlString == null -> Empty
            urlString.isEmpty() -> Empty
            isValidUrl(urlString) -> Valid
            else -> Invalid
        }
    }
}
