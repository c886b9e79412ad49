/*
 * Defines two fixed image size limits, each pairing a size in kilobytes with a string resource
 * used to display that limit.
 */
package ui.screens.draftSchedule.editing

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.image_size_limit_5000
import myapplication.shared.generated.resources.image_size_limit_75
import org.jetbrains.compose.resources.StringResource

sealed class ImageSize(
    val sizeInKb: Long,
    val textRepresentation: StringResource,
) {
    /**
     * 5*1024 gives 5120 KB, which is five megabytes.
     */
    data object Large: ImageSize(
        sizeInKb = 5*1024,
        textRepresentation = Res.string.image_size_limit_5000,
    )

    data object Small: ImageSize(
        sizeInKb = 75,
        textRepresentation = Res.string.image_size_limit_75,
    )
}
