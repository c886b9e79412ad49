package ui.elements

import androidx.compose.runtime.Composable
import com.attafitamim.krop.core.crop.ImageCropper
import com.attafitamim.krop.core.crop.rememberImageCropper

/**
 * The image cropper the app's image pickers share (see CropDialog.kt), kept across recompositions.
 */
@Composable
fun rememberMyImageCropper(): ImageCropper = rememberImageCropper()
