// Stands in for krop's FileKit extension (com.attafitamim.krop.filekit), which the registry does
// not serve: a picked FileKit file as a krop image source, and a cropped bitmap encoded to bytes.
package com.attafitamim.krop.filekit

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asSkiaBitmap
import com.attafitamim.krop.core.images.ImageSrc
import com.attafitamim.krop.core.images.toImageSrc
import io.github.vinceglb.filekit.PlatformFile
import kotlinx.coroutines.CancellationException
import org.jetbrains.skia.EncodedImageFormat
import org.jetbrains.skia.Image

/** The encodings a cropped image can be written in. */
enum class ImageFormat(internal val skiaFormat: EncodedImageFormat) {
    JPEG(EncodedImageFormat.JPEG),
}

/** The picked file as an image source for the cropper, or null when it cannot be read as an image. */
suspend fun PlatformFile.toImageSrc(): ImageSrc? =
    try {
        file.toImageSrc()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        null
    }

/** Encodes the bitmap in [format] at [quality] (0–100); empty when the encoder gives nothing. */
fun ImageBitmap.encodeToByteArray(format: ImageFormat, quality: Int): ByteArray =
    Image.makeFromBitmap(asSkiaBitmap()).let { image ->
        try {
            image.encodeToData(format.skiaFormat, quality)?.bytes ?: ByteArray(0)
        } finally {
            image.close()
        }
    }
