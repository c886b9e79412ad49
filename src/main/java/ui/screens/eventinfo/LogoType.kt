/*
 * Event logo as a banner or icon with an image URL, or None whose imageUrl is null.
 */
package ui.screens.eventinfo

sealed class LogoType(open val imageUrl: String?) {
    data class Banner(override val imageUrl: String) : LogoType(imageUrl)
    data class Icon(override val imageUrl: String) : LogoType(imageUrl)
    data object None : LogoType(null)
}
