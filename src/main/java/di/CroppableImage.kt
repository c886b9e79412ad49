/*
 * Says whether an image can be cropped and, if so, with which aspect ratios.
 */
package di

import com.attafitamim.krop.core.crop.AspectRatio

sealed class CroppableImage {
    data class Croppable(val aspectRatioList: List<AspectRatio>) : CroppableImage()
    data object NotCropable : CroppableImage()
}
