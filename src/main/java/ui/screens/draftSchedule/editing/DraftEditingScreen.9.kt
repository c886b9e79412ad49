/*
 * Builds the Compose editing form for a draft performance: artist name, web link, performance
 * details, social links and an artist image. AddEditPerformanceScreenContent chooses a
 * side-by-side layout for landscape phones and tablets, or a single scrolling column otherwise,
 * and both layouts render the same editors. Social links are kept twice, in a local snapshot list
 * that drives recomposition and in editChangesUiState.social, so every add, update and delete
 * changes both at the same index. EditableImage wraps ImagePicker, turning its error type into a
 * message string and sizing the preview from the image's known dimensions. LinkTextField is a text
 * field with a clear icon, an optional overflow menu and a Go key that fires only for a valid URL.
 */
package ui.screens.draftSchedule.editing

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.DropdownMenu
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import coil3.compose.AsyncImage
import coil3.compose.LocalPlatformContext
import coil3.request.ImageRequest
import coil3.request.crossfade
import di.CroppableImage
import models.getCustomColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.edit_artist_image_button
import myapplication.shared.generated.resources.edit_clear_social_link_description
import myapplication.shared.generated.resources.edit_social_links_title
import myapplication.shared.generated.resources.editing_social_add_another_button
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import ui.screens.FestivalDay
import ui.screens.draftSchedule.AddPerformanceType
import ui.screens.draftSchedule.DraftEditedChanges
import ui.screens.draftSchedule.DraftViewModel
import ui.screens.drawer.pxToDp
import ui.screens.home.HomeViewModel

/**
 * Lays out the editors for one performance and writes edits straight into editChangesUiState and
 * viewModel.performanceChanges rather than returning them. Image crop state is reported upward
 * through isCropOpen.
 */
@Composable
private fun AddEditPerformanceScreenContent(
    editChangesUiState: DraftEditedChanges,
    scaffoldState: ScaffoldState,
    homeViewModel: HomeViewModel,
    viewModel: DraftViewModel,
    festivalDay: FestivalDay,
    addPerformanceType: AddPerformanceType,
    themeColor: Color,
    isCropOpen: (Boolean) -> Unit
) {

    // Only one layout branch is composed at a time, so this single scroll state belongs to
    // whichever column scrolls in that branch.
    val scrollState = rememberScrollState()

    // Image view
    var imageError by remember { mutableStateOf("") }

    // Social links being edited
    val socialList = remember { mutableStateListOf(*editChangesUiState.social.toTypedArray()) }
    // Text of the blank trailing row for a new link; it becomes a list entry only through
    // addNewSocialToList.
    var newSocial by remember { mutableStateOf("") }

    // Local composable so both layout branches show the same social editor, closing over
    // socialList and newSocial.
    @Composable
    fun Socials() {
        // Callbacks receive row indexes, which stay valid only because socialList and
        // editChangesUiState.social hold the same entries in the same order.
        SocialsEditor(
            textFieldColors = TextFieldDefaults.textFieldColors(),
            isDeleted = editChangesUiState.isDeleted,
            newSocial = newSocial,
            socialList = socialList,
            onNewSocial = { newSocial = it },
            addNewSocialToList = {
                if (newSocial.isNotEmpty()) {
                    // socialList is seeded once by remember, so later outside changes to
                    // editChangesUiState.social are not picked up; each change must be applied to
                    // both lists.
                    socialList.add(newSocial)
                    // Mirrors the append so the saved changes include the new link at the same
                    // index as the on-screen row.
                    editChangesUiState.social.add(newSocial)
                    // Clearing the text empties the blank row and disables the add button until
                    // new text is typed.
                    newSocial = ""
                }
            },
            onUpdateSocial = { social, index ->
                socialList[index] = social
                editChangesUiState.social[index] = social
            },
            onDeleteSocial = { index ->
                if (index > -1) {
                    // Both lists drop the row, so their indexes stay aligned. Only a non-empty
                    // removed value is recorded in deletedItems.
                    val deletedSocial = socialList.removeAt(index)
                    // Remove the deleted item
                    editChangesUiState.social.removeAt(index)
                    if (deletedSocial.isNotEmpty()) {
                        // Add to delete list
                        editChangesUiState.deletedItems.add(deletedSocial)
                    }
                }
            }
        )
    }

    // The wide layout puts the text editors on the left and the image on the right; the else
    // branch stacks the image above the editors.
    if (isStandardMobileLandscape() || isTabletDevice()) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // The editor column is capped at 600dp and at 60% of the available width, and it
                // alone scrolls, so the image beside it stays in place.
                Column(
                    modifier = Modifier
                        .widthIn(min = 0.dp, max = 600.dp)
                        .fillMaxWidth(0.6f)
                        .padding(8.dp, 0.dp, 16.dp, 0.dp)
                        .verticalScroll(scrollState)
                ) {
                    ArtistNameEditor(editChangesUiState)
                    WebLinkEditor(editChangesUiState)
                    PerformanceDetailsEditor(editChangesUiState)
                    Socials()
                }

                // The image column is also capped at 600dp and has no scroll modifier.
                Column(
                    modifier = Modifier
                        .widthIn(min = 0.dp, max = 600.dp)
                        .fillMaxWidth(0.9f)
                        .padding(8.dp, 2.dp, 16.dp, 0.dp)
                ) {
                    // Same picker as the narrow layout except for topPadding; onImageUpdated
                    // writes the new type back, so the next recomposition passes it in as
                    // imageType.
                    EditableImage(
                        imageTypeName = Res.string.edit_artist_image_button,
                        imageType = viewModel.performanceChanges.artistImageType,
                        imageSize = ImageSize.HERO_IMAGE,
                        noImageMessage = Res.string.edit_artist_image_button,
                        withImageMessage = Res.string.edit_artist_image_button,
                        topPadding = 3.6f,
                        croppableImage = viewModel.artistImage,
                        imagePickerFileTypes = listOf(IMAGE_FILE_PICKER),
                        isShowImageDeleteIcon = false,
                        contentScale = ContentScale.Fit,
                        themeColor = themeColor,
                        isCropOpen = isCropOpen,
                        onImageError = { error ->
                            imageError = error
                        },
                        onImageUpdated = { imageType ->
                            viewModel.performanceChanges.artistImageType = imageType
                        }
                    )
                }
            }
        }
    } else {
        // Narrow layout: one full-size column whose scrolling part holds the image and then every
        // editor.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top
        ) {

            // weight(1f) gives the scrolling column the height left inside the full-size parent,
            // which gives verticalScroll a bounded viewport.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1.0f)
                    .verticalScroll(scrollState)
            ) {
                // A Row holding one weighted column lets the image span the full width minus its
                // padding.
                Row {
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .padding(8.dp, 2.dp, 16.dp, 0.dp)
                    ) {
                        // Uses a larger topPadding (5.4f) than the wide layout (3.6f).
                        EditableImage(
                            imageTypeName = Res.string.edit_artist_image_button,
                            imageType = viewModel.performanceChanges.artistImageType,
                            imageSize = ImageSize.HERO_IMAGE,
                            noImageMessage = Res.string.edit_artist_image_button,
                            withImageMessage = Res.string.edit_artist_image_button,
                            topPadding = 5.4f,
                            croppableImage = viewModel.artistImage,
                            imagePickerFileTypes = listOf(IMAGE_FILE_PICKER),
                            isShowImageDeleteIcon = false,
                            contentScale = ContentScale.Fit,
                            themeColor = themeColor,
                            isCropOpen = isCropOpen,
                            onImageError = {error ->  imageError = error},
                            onImageUpdated = { imageType ->
                                viewModel.performanceChanges.artistImageType = imageType
                            }
                        )
                    }
                }

                ArtistNameEditor(editChangesUiState)
                WebLinkEditor(editChangesUiState)
                PerformanceDetailsEditor(editChangesUiState)
                Socials()
            }
        }
    }
}

/**
 * Shows the performance image through ImagePicker, passing only the error message upward and
 * forwarding each new ImageType. The preview keeps the image's proportions when its size is known
 * and is capped at 60% of the window height.
 */
@Composable
private fun EditableImage(
    isShowImageDeleteIcon: Boolean,
    imageTypeName: StringResource,
    imageType: ImageType,
    imageSize: ImageSize,
    themeColor: Color,
    noImageMessage: StringResource,
    withImageMessage: StringResource,
    croppableImage: CroppableImage,
    topPadding: Float,
    imagePickerFileTypes: List<String>,
    contentScale : ContentScale = ContentScale.Fit,
    isCropOpen: (Boolean) -> Unit,
    onImageError: (String) -> Unit,
    onImageUpdated: (type : ImageType) -> Unit
) {
    // The platform context is needed to build the Coil ImageRequest below.
    val context = LocalPlatformContext.current

    // The trailing lambda passed to ImagePicker draws the preview.
    ImagePicker(
        isShowImageDeleteIcon = isShowImageDeleteIcon,
        imageTypeName = imageTypeName,
        imageType = imageType,
        imageSize = imageSize,
        themeColor = themeColor,
        noImageMessage = noImageMessage,
        withImageMessage = withImageMessage,
        croppableImage = croppableImage,
        topPadding = topPadding,
        imagePickerFileTypes = imagePickerFileTypes,
        isCropOpen = isCropOpen,
        onImageError = { errorType: ArtistImageLoadingErrorType ->
            onImageError(errorType.message)
        },
        onImageUpdated = {
            onImageUpdated(it)
        }
    ) {
        // Keep the image's own proportions when its size is known
        val aspectRatioModifier = when (imageType) {
            is ImageType.File -> if (imageType.width != 0 && imageType.height != 0) {
                // A 1200x800 image gives a ratio of 1.5. Passing true tries the height constraints
                // first, so the heightIn cap wins and the width shrinks to match. A zero dimension
                // would give a ratio of 0, which aspectRatio rejects, so those images get a plain
                // Modifier.
                Modifier.aspectRatio(imageType.width.toFloat() / imageType.height, true)
            } else Modifier
            is ImageType.URL -> if (imageType.width != 0 && imageType.height != 0) {
                // Same rule for URL images: the ratio is used only when both dimensions are
                // non-zero.
                Modifier.aspectRatio(imageType.width.toFloat() / imageType.height, true)
            } else Modifier
            is ImageType.None -> Modifier
        }

        // The image takes at most 60% of the window height
        val screenHeight = LocalWindowInfo.current.containerSize.height * 0.6

        // containerSize is in pixels, so a 2000px tall window gives a 1200px cap, which pxToDp
        // converts before it is used. heightIn comes before the aspect ratio so the ratio fits
        // inside the cap, and clip follows padding so the rounded corners apply to the inset
        // image.
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(imageType.imageSource)
                .crossfade(true)
                .build(),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = pxToDp(screenHeight.toInt()))
                .then(aspectRatioModifier)
                .zIndex(4f)
                .padding(4.dp)
                .clip(RoundedCornerShape(8.dp)),
            alignment = Alignment.Center,
            contentScale = contentScale
        )
    }
}

/**
 * Stateless social-link editor: a title, one editable row per existing link, one blank row for a
 * new link, and an add button. All state and list changes are delegated to the callbacks.
 */
@Composable
private fun SocialsEditor(
    textFieldColors: TextFieldColors,
    isDeleted: Boolean,
    newSocial: String,
    socialList: List<String>,
    onNewSocial: (String) -> Unit,
    addNewSocialToList: () -> Unit,
    onUpdateSocial: (String, Int) -> Unit,
    onDeleteSocial: (Int) -> Unit
) {
    // Social Media

    val isNewSocialValid = ValidUrlType.from(newSocial.trim()) is ValidUrlType.Valid

    // The section title uses the palette's text colour so it matches the fields below.
    Text(
        text = stringResource(Res.string.edit_social_links_title),
        modifier = Modifier.padding(8.dp, 8.dp, 8.dp, 8.dp),
        color = MaterialTheme.getCustomColorsPalette().textColor
    )

    // Each row captures its own index, so the update and delete callbacks report positions in
    // socialList.
    socialList.forEachIndexed { index, social ->
        EditSocialItem(
            social = social,
            textFieldColors = textFieldColors,
            isDeleted = isDeleted,
            onSocialChanged = { onUpdateSocial(it, index) },
            onDeleteSocial = { onDeleteSocial(index) }
        )
    }

    // Allow new soc to be added
    EditSocialItem(
        social = newSocial,
        textFieldColors = textFieldColors,
        isDeleted = isDeleted,
        onSocialChanged = { onNewSocial(it) },
        onDeleteSocial = { onNewSocial("") }
    )

    // The button is enabled only when the trimmed new text parses as ValidUrlType.Valid. Empty
    // text is also checked in addNewSocialToList before anything is appended.
    Button(
        onClick = addNewSocialToList,
        enabled = isNewSocialValid,
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 4.dp, top = 8.dp, end = 8.dp, bottom = 16.dp)
    ) {
        // The label colour follows the same validity flag, so a disabled button also shows the
        // secondary text colour.
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(Res.string.editing_social_add_another_button),
            textAlign = TextAlign.Center,
            color = if (isNewSocialValid) MaterialTheme.getCustomColorsPalette().toolbarIconColors else
                MaterialTheme.getCustomColorsPalette().secondaryTextColor
        )
    }
}

/**
 * Text field for a link or a longer description. The clear icon shows only when there is text, and
 * the Go key and overflow menu are added only when their callbacks are supplied.
 */
@Composable
private fun LinkTextField(
    label: StringResource,
    placeHolder: StringResource,
    singleLine: Boolean,
    social: String,
    onValueChanged: (String) -> Unit,
    onKeyboardGoPressed: (() -> Unit)?,
    type: EditType,
    dropDownMenuItems: @Composable (() -> Unit)? = null
) {
    // Each field keeps its own menu open state, so opening one field's menu does not affect
    // another field.
    var overFlowExpanded by remember { mutableStateOf(false) }

    Box(
        modifier = Modifier.fillMaxWidth()
    ) {
        // Text to handle Socials and Website link fields
        TextField(
            value = social,
            onValueChange = { onValueChanged(it) },
            keyboardOptions = if (onKeyboardGoPressed == null) KeyboardOptions.Default else {
                // The URL keyboard and Go action are used only when there is a Go handler;
                // otherwise the default keyboard is used.
                KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Uri,
                    imeAction = ImeAction.Go
                )
            },
            keyboardActions = KeyboardActions(
                onGo = {
                    if (ValidUrlType.from(social) is ValidUrlType.Valid && onKeyboardGoPressed != null) {
                        // Go is ignored unless the current text is a valid URL, so the handler
                        // never receives invalid input.
                        onKeyboardGoPressed()
                    }
                }
            ),
            singleLine = singleLine,
            textStyle = MaterialTheme.typography.body1,
            label = { Text(text = stringResource(label)) },
            placeholder = {
                Text(text = stringResource(placeHolder))
            },
            leadingIcon = if (social.isEmpty()) {
                // With no text there is nothing to clear, so the leading slot stays empty.
                null
            } else {
                {
                    Icon(
                        imageVector = Icons.Default.Clear,
                        contentDescription = stringResource(Res.string.edit_clear_social_link_description),
                        tint = MaterialTheme.getCustomColorsPalette().textColor,
                        modifier = Modifier.clickable {
                            // Single-line fields clear to an empty string, which also hides this
                            // icon.
                            if (singleLine) {
                                // The multi-line branch below sets a single space, which is
                                // non-empty, so in that case the clear icon stays visible.
                                onValueChanged("")
                            } else {
                                // If it's for description
                                onValueChanged(" ")
                            }
                        }
                    )
                }
            },
            trailingIcon = {
                if (dropDownMenuItems != null) {
                    // The menu sits in the trailing icon slot. Dismissing it closes it, and the
                    // icon below toggles it.
                    DropdownMenu(
                        expanded = overFlowExpanded,
                        onDismissRequest = {
                            overFlowExpanded = false
                        }
                    ) {
                        // The caller supplies the menu entries, and each entry is responsible for
                        // any action it takes.
                        dropDownMenuItems()
                    }
                    Icon(
                        imageVector = Icons.Default.MoreVert,
                        contentDescription = "more",
                        tint = MaterialTheme.getCustomColorsPalette().textColor,
                        modifier = Modifier.clickable {
                            // Tapping the icon again while the menu is open closes it.
                            overFlowExpanded = !overFlowExpanded
                        }
                    )
                }
            },
            modifier =
                Modifier
                    .fillMaxWidth(),
            colors =
                TextFieldDefaults.textFieldColors(
                    textColor = MaterialTheme.getCustomColorsPalette().textColor,
                    cursorColor = MaterialTheme.getCustomColorsPalette().accentTextColor,
                    focusedIndicatorColor = MaterialTheme.getCustomColorsPalette().accentColor,
                    unfocusedLabelColor = MaterialTheme.getCustomColorsPalette().textColor,
                    focusedLabelColor = MaterialTheme.getCustomColorsPalette().accentColor
                )
        )
    }
}
