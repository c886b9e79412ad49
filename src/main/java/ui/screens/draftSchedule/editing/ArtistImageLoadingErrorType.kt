/*
 * Gives each kind of failure in loading, dropping or cropping an artist image its own user-facing
 * text as a localized string resource. The subtypes differ only in which resource they pass to the
 * shared constructor, except Generic, which also carries the underlying exception. Callers can
 * match on the sealed type exhaustively, or just read message.
 */
package ui.screens.draftSchedule.editing

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.editing_image_error_crop_loading_message
import myapplication.shared.generated.resources.editing_image_error_crop_saving_message
import myapplication.shared.generated.resources.editing_image_error_empty_file_message
import myapplication.shared.generated.resources.editing_image_error_file_too_large_message
import myapplication.shared.generated.resources.editing_image_error_generic_error_message
import myapplication.shared.generated.resources.editing_image_error_too_many_files_message
import myapplication.shared.generated.resources.editing_image_error_unsupported_drag_type_message
import myapplication.shared.generated.resources.editing_image_error_unsupported_file_type_message

import org.jetbrains.compose.resources.StringResource

/**
 * message holds an unresolved StringResource, the form showSnackbarMessage takes, so text is
 * looked up in the current locale only when shown.
 */
sealed class ArtistImageLoadingErrorType(val message: StringResource) {
    data object UnsupportedFileType : ArtistImageLoadingErrorType(
        message = Res.string.editing_image_error_unsupported_file_type_message,
    )

    data object FileTooLarge : ArtistImageLoadingErrorType(
        message = Res.string.editing_image_error_file_too_large_message,
    )

    data object TooManyFiles : ArtistImageLoadingErrorType(
        message = Res.string.editing_image_error_too_many_files_message,
    )

    data object UnsupportedDragType : ArtistImageLoadingErrorType(
        message = Res.string.editing_image_error_unsupported_drag_type_message,
    )

    /**
     * Crop failures are split by phase, loading versus saving, so each phase shows its own text.
     */
    data object CropErrorLoading : ArtistImageLoadingErrorType(
        message = Res.string.editing_image_error_crop_loading_message,
    )

    data object CropErrorSaving : ArtistImageLoadingErrorType(
        message = Res.string.editing_image_error_crop_saving_message,
    )

    data object FileEmpty : ArtistImageLoadingErrorType(
        message = Res.string.editing_image_error_empty_file_message,
    )

    /**
     * Every Generic error shows the same text; the exception is kept for inspection, not
     * displayed. As a data class, two Generic values are equal only when their exceptions are
     * equal.
     */
    data class Generic(
        val exception: Exception,
    ) : ArtistImageLoadingErrorType(
        message = Res.string.editing_image_error_generic_error_message,
    )
}
