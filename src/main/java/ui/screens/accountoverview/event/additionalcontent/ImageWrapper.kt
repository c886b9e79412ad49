/*
 * Wraps an image type as a reorderable item that takes its key from that type and has an empty
 * name.
 */
package ui.screens.accountoverview.event.additionalcontent

import ui.screens.draftSchedule.editing.ImageType
import ui.screens.settings.ReOrderable

data class ImageWrapper(
    val imageType: ImageType,
) : ReOrderable {
    override val key: String = imageType.key
    override val name: String = ""
}
