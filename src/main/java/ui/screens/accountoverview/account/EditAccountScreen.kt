/*
 * Renders the form for editing a festival account's name, website, store link, social links,
 * banner image and icon image. The first composable wraps the form in AccountSaveableScaffold and
 * handles back presses, save and close. The second lays out the fields. Data flows one way: each
 * edit builds a copy of FestivalAccountEditableData with one property changed and passes it to
 * onDataChanged, and a field only shows the change once the caller passes the new data back in. A
 * crop-open flag held by the outer composable is set by the image editors through a callback, so
 * back presses are not sent to onExitClicked while a crop is open.
 */
package ui.screens.accountoverview.account

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.size
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldColors
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.attafitamim.krop.core.crop.AspectRatio

import di.CroppableImage

import models.customColorsPalette

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.account_banner_image_header
import myapplication.shared.generated.resources.account_edit_details
import myapplication.shared.generated.resources.account_icon_image_header
import myapplication.shared.generated.resources.account_social_header
import myapplication.shared.generated.resources.edit_account_all_events_disclaimer
import myapplication.shared.generated.resources.edit_image_name_banner
import myapplication.shared.generated.resources.edit_image_name_icon
import myapplication.shared.generated.resources.editing_pick_image_empty
import myapplication.shared.generated.resources.editing_pick_image_not_empty
import myapplication.shared.generated.resources.event_name
import myapplication.shared.generated.resources.event_store
import myapplication.shared.generated.resources.event_store_optional
import myapplication.shared.generated.resources.event_website
import myapplication.shared.generated.resources.event_website_optional

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

import ui.elements.SpacerHeight
import ui.elements.SpacerWidth
import ui.screens.accountoverview.AccountSaveableScaffold
import ui.screens.accountoverview.AccountViewModel
import ui.screens.accountoverview.FestivalAccountEditableData
import ui.screens.accountoverview.ProcessingState
import ui.screens.draftSchedule.editing.EditableImage
import ui.screens.draftSchedule.editing.ImageSize
import ui.screens.draftSchedule.editing.ImageType
import ui.screens.draftSchedule.editing.SocialsEditor
import ui.screens.draftSchedule.editing.nextTextKeyboardFields
import ui.screens.signin.NonBrandedTextFieldColors
import ui.theme.defaultMargin
import ui.theme.doubleDefaultMargin
import ui.theme.halfDefaultMargin

@Composable
fun EditAccountScreenContent(
    isMultiPane: Boolean,
    editAccountLocation: EditAccountLocation,
    accountData: FestivalAccountEditableData,
    processingState: ProcessingState,
    accountViewModel: AccountViewModel,
    onDataChanged: (FestivalAccountEditableData) -> Unit,
    onSaveClicked: (FestivalAccountEditableData) -> Unit,
    onExitClicked: () -> Unit,
) {

    // Held at the outer level so it survives recomposition of the inner form; the image editors
    // set it only through isCropOpenChanged.
    val isCropOpen = remember { mutableStateOf(false) }
    // Back presses reach onExitClicked only in single-pane mode with no crop open; in multi-pane
    // mode, or while cropping, this handler is disabled.
    BackHandler(!isMultiPane && !isCropOpen.value, onExitClicked)

    val scaffoldState: ScaffoldState = rememberScaffoldState()

    // Keyed on accountData as well as onSaveClicked so the lambda captures the latest data;
    // without that key, save would submit whatever data existed when the lambda was first
    // remembered.
    val callOnSave = remember(onSaveClicked, accountData) {
        { onSaveClicked(accountData) }
    }

    // isClosable is true only in multi-pane mode when editAccountLocation is
    // EditAccountLocation.Account; the whole data object is passed as saveDataValidityCheck.
    AccountSaveableScaffold(
        isMultiPane = isMultiPane,
        title = stringResource(Res.string.account_edit_details),
        processingState = processingState,
        scaffoldState = scaffoldState,
        saveDataValidityCheck = accountData,
        isClosable = isMultiPane && editAccountLocation is EditAccountLocation.Account,
        onSaveClicked = callOnSave,
        onCloseClicked = onExitClicked,
    ) { _ ->

        SingleOrMultiPanLayout(
            isMultiPane = isMultiPane
        ) {

            // No keys are needed because isCropOpen is the same state object for this composable's
            // lifetime, so one lambda can keep writing to it.
            val isCropOpenChanged = remember {
                { open: Boolean -> isCropOpen.value = open }
            }

            // Named arguments select the second overload below, which takes the data and callbacks
            // instead of the scaffold settings.
            EditAccountScreenContent(
                accountName = accountData.festivalName,
                viewModel = accountViewModel,
                festivalCreationData = accountData,
                isCropOpen = isCropOpenChanged,
                onDataChanged = onDataChanged
            )
        }
    }
}

/**
 * Form body: every callback below is remembered with festivalCreationData as a key, so each
 * rebuilds its copy from the current data rather than a stale snapshot.
 */
@Composable
fun EditAccountScreenContent(
    accountName: String,
    viewModel: AccountViewModel,
    festivalCreationData: FestivalAccountEditableData,
    isCropOpen: (Boolean) -> Unit,
    onDataChanged: (FestivalAccountEditableData) -> Unit
) {

    // One colors instance is shared by the three text fields and the socials editor, so they look
    // the same.
    val textFieldColors = NonBrandedTextFieldColors()

    Column(
        modifier = Modifier.imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        SpacerHeight(defaultMargin)

        Text(
            text = stringResource(Res.string.edit_account_all_events_disclaimer, accountName),
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.customColorsPalette.secondaryTextColor,
            textAlign = TextAlign.Center
        )

        // If this lambda were not re-keyed on festivalCreationData, typing in the name after
        // editing the website would copy the old data and wipe out the website edit.
        val onFestivalNameChanged = remember(onDataChanged, festivalCreationData) {
            { text: String -> onDataChanged(festivalCreationData.copy(festivalName = text)) }
        }

        AccountTextField(
            text = festivalCreationData.festivalName,
            label = Res.string.event_name,
            textFieldColors = textFieldColors,
            onTextChanged = onFestivalNameChanged
        )

        val onWebsiteNameChanged = remember(onDataChanged, festivalCreationData) {
            { text: String -> onDataChanged(festivalCreationData.copy(websiteUrl = text)) }
        }
        val websiteLabel = if (festivalCreationData.storeUrl.isEmpty()) {
            Res.string.event_website_optional
        } else {
            Res.string.event_website
        }

        AccountTextField(
            text = festivalCreationData.websiteUrl,
            label = websiteLabel,
            textFieldColors = textFieldColors,
            onTextChanged = onWebsiteNameChanged
        )

        val onStoreNameChanged = remember(onDataChanged, festivalCreationData) {
            { text: String -> onDataChanged(festivalCreationData.copy(storeUrl = text)) }
        }
        // The store label uses the optional resource while storeUrl is empty and the plain one
        // once it has text.
        val storeLabel = if (festivalCreationData.storeUrl.isEmpty()) {
            Res.string.event_store_optional
        } else {
            Res.string.event_store
        }

        AccountTextField(
            text = festivalCreationData.storeUrl,
            label = storeLabel,
            textFieldColors = textFieldColors,
            onTextChanged = onStoreNameChanged
        )

        SpacerHeight(defaultMargin)


        Text(
            text = stringResource(Res.string.account_social_header),
            color = MaterialTheme.customColorsPalette.primaryTextColor,
            fontSize = headerFontSize,
        )

        SpacerHeight(defaultMargin)

        // newSocial holds the text being typed for a social link before it is added to socialList.
        val onEditSocial = remember(onDataChanged, festivalCreationData) {
            { social: String -> onDataChanged(festivalCreationData.copy(newSocial = social)) }
        }
        // Appends newSocial as it stands, with no emptiness check here, and clears it in the same
        // copy, so the list and the input box change in one update.
        val onAddSocial = remember(festivalCreationData, onDataChanged) {
            {
                val updatedSocials = festivalCreationData.socialList.toMutableList()
                updatedSocials.add(festivalCreationData.newSocial)
                onDataChanged(
                    festivalCreationData.copy(
                        socialList = updatedSocials,
                        newSocial = ""
                    )
                )
            }
        }
        // Replaces the entry in place: for list [a, b, c], index 1 and social x, removeAt gives
        // [a, c] and add gives [a, x, c]. The index must lie in 0 until socialList.size, or
        // removeAt throws IndexOutOfBoundsException.
        val onSocialEdited = remember(festivalCreationData, onDataChanged) {

            { social: String, index: Int ->
                val updatedSocials = festivalCreationData.socialList.toMutableList()
                updatedSocials.removeAt(index)
                updatedSocials.add(index, social)
                println("SOCIAL: $social")
                onDataChanged(festivalCreationData.copy(socialList = updatedSocials))
            }

        }
        // Removes by position, so later entries shift down one index; the same bounds rule as the
        // edit callback applies.
        val onSocialRemoved = remember(festivalCreationData, onDataChanged) {
            { index: Int ->
                val updatedSocials = festivalCreationData.socialList.toMutableList()
                updatedSocials.removeAt(index)
                onDataChanged(festivalCreationData.copy(socialList = updatedSocials))
            }
        }

        SocialsEditor(
            textFieldColors = textFieldColors,
            isDeleted = false,
            newSocial = festivalCreationData.newSocial,
            socialList = festivalCreationData.socialList,
            onNewSocial = onEditSocial,
            addNewSocialToList = onAddSocial,
            onUpdateSocial = onSocialEdited,
            onDeleteSocial = onSocialRemoved
        )

        SpacerHeight(defaultMargin)

        // The trailing lambda is the header's delete action; it resets the banner to
        // ImageType.None, which also hides the delete button.
        ImageHeaderWithButton(
            header = Res.string.account_banner_image_header,
            imageType = festivalCreationData.bannerImageType
        ) {
            onDataChanged(festivalCreationData.copy(bannerImageType = ImageType.None))
        }

        // Keyed on viewModel so a new bound reference is made only when the view model instance
        // changes.
        val onBannerError: (StringResource) -> Unit = remember(viewModel) { viewModel::showError }
        val onBannerTypeChanged = remember(onDataChanged, festivalCreationData) {
            { type: ImageType -> onDataChanged(festivalCreationData.copy(bannerImageType = type)) }
        }

        // The banner is cropped to a 5:2 ratio. The editor's own delete icon is turned off because
        // the header row supplies the delete button.
        EditableImage(
            isShowImageDeleteIcon = false,
            imageTypeName = Res.string.edit_image_name_banner,
            imageType = festivalCreationData.bannerImageType,
            imageSize = ImageSize.Small,
            themeColor = Color.Gray,
            noImageMessage = Res.string.editing_pick_image_empty,
            withImageMessage = Res.string.editing_pick_image_not_empty,
            croppableImage = CroppableImage.Croppable(listOf(AspectRatio(5, 2))),
            isCropOpen = isCropOpen,
            onImageError = onBannerError,
            onImageUpdated = onBannerTypeChanged
        )

        SpacerHeight(doubleDefaultMargin)


        // Same header-and-delete pattern as the banner, acting on iconImageType.
        ImageHeaderWithButton(
            header = Res.string.account_icon_image_header,
            imageType = festivalCreationData.iconImageType
        ) {
            onDataChanged(festivalCreationData.copy(iconImageType = ImageType.None))
        }

        val onIconError: (StringResource) -> Unit = remember(viewModel) { viewModel::showError }
        val onIconTypeChanged = remember(onDataChanged, festivalCreationData) {
            { type: ImageType -> onDataChanged(festivalCreationData.copy(iconImageType = type)) }
        }

        // The icon uses a 1:1 crop ratio but otherwise has the same settings as the banner editor.
        EditableImage(
            isShowImageDeleteIcon = false,
            imageTypeName = Res.string.edit_image_name_icon,
            imageType = festivalCreationData.iconImageType,
            imageSize = ImageSize.Small,
            themeColor = Color.Gray,
            noImageMessage = Res.string.editing_pick_image_empty,
            withImageMessage = Res.string.editing_pick_image_not_empty,
            croppableImage = CroppableImage.Croppable(listOf(AspectRatio(1, 1))),
            isCropOpen = isCropOpen,
            onImageError = onIconError,
            onImageUpdated = onIconTypeChanged
        )
    }
}


/**
 * Section title with an optional delete button that appears only when an image type other than
 * None is set.
 */
@Composable
private fun ImageHeaderWithButton(
    header: StringResource,
    imageType: ImageType,
    onDelete: () -> Unit,
) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        Text(
            text = stringResource(header),
            color = MaterialTheme.customColorsPalette.primaryTextColor,
            fontSize = headerFontSize,
        )

        // The spacer sits inside the check, so a title with no image has no trailing gap.
        if (imageType !is ImageType.None) {
            SpacerWidth(halfDefaultMargin)
            DeleteImageButton(onDelete)
        }
    }
}

/**
 * Compact 24dp button showing a plain "x" text glyph instead of an icon; zIndex 10 draws it above
 * overlapping siblings.
 */
@Composable
private fun DeleteImageButton(
    onDelete: () -> Unit,
) {
    IconButton(
        onClick = onDelete,
        modifier = Modifier
            .zIndex(10f)
            .size(24.dp),
        content = {
            Text(
                text = "x",
                color = MaterialTheme.customColorsPalette.primaryTextColor
            )
        }
    )
}

/**
 * Single-line text field that shows the same resource as both label and placeholder, with
 * half-margin spacers above and below. Keyboard options come from nextTextKeyboardFields.
 */
@Composable
private fun AccountTextField(
    text: String,
    label: StringResource,
    textFieldColors: TextFieldColors,
    onTextChanged: (String) -> Unit
) {
    SpacerHeight(halfDefaultMargin)
    // The field displays only the text it is given; onTextChanged must lead to a new text value,
    // or typed characters do not appear.
    TextField(
        value = text,
        onValueChange = onTextChanged,
        modifier = Modifier.fillMaxWidth(),
        label = { Text(stringResource(label)) },
        placeholder = { Text(stringResource(label)) },
        keyboardOptions = nextTextKeyboardFields,
        maxLines = 1,
        colors = textFieldColors
    )

    SpacerHeight(halfDefaultMargin)
}
