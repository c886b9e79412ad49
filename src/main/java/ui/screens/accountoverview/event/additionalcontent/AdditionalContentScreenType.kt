/*
 * Gives each kind of page content one of four editor screen types, each carrying a string key and
 * a display string resource. The screenType property picks the type with a when expression over
 * the content subtypes: plain AdditionalContent maps to Text and the other three map to the type
 * of the same kind.
 */
package ui.screens.accountoverview.event.additionalcontent

import data.account.model.AdditionalContentType
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.additional_content_screen_type_gallery
import myapplication.shared.generated.resources.additional_content_screen_type_schedule
import myapplication.shared.generated.resources.additional_content_screen_type_text
import myapplication.shared.generated.resources.additional_content_screen_type_web
import org.jetbrains.compose.resources.StringResource

/**
 * Each subtype pairs a lowercase key with its label resource; the key need not match the object
 * name, as Scheduled uses "schedule".
 */
sealed class AdditionalContentScreenType(val key: String, val display: StringResource) {
    data object Text : AdditionalContentScreenType("text", Res.string.additional_content_screen_type_text)
    data object Scheduled : AdditionalContentScreenType("schedule", Res.string.additional_content_screen_type_schedule)
    data object Gallery : AdditionalContentScreenType("gallery", Res.string.additional_content_screen_type_gallery)
    data object Web : AdditionalContentScreenType("web", Res.string.additional_content_screen_type_web)
}

/**
 * The editor's screen type of a page, from the kind of its content.
 */
val AdditionalContentType.screenType: AdditionalContentScreenType
    get() = when (this) {
        is AdditionalContentType.AdditionalContent -> AdditionalContentScreenType.Text
        is AdditionalContentType.AdditionalContentWeb -> AdditionalContentScreenType.Web
        is AdditionalContentType.AdditionalContentScheduled -> AdditionalContentScreenType.Scheduled
        is AdditionalContentType.AdditionalContentGallery -> AdditionalContentScreenType.Gallery
    }
