/*
 * Closed set of three cases: a singleton List, or a Content or Gallery case wrapping one
 * additional-content value.
 */
package ui.screens.morescreen

import data.account.model.AdditionalContentType

sealed class MoreType {
    data object List : MoreType()
    data class Content(val content: AdditionalContentType.AdditionalContent) : MoreType()
    data class Gallery(val galleryContent: AdditionalContentType.AdditionalContentGallery) : MoreType()
}
