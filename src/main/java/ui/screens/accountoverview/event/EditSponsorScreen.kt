/*
 * Builds the screen where an account edits its event sponsorship (a sponsor image and a
 * click-through URL) and shows a live preview of the event page with that sponsorship. The public
 * composable puts the form inside AccountSaveableScaffold and routes save, close and per-field
 * edits to AccountViewModel. The private overload lays out the form and the preview. Every edit
 * goes through updateSponsorInfo with both fields, and the new values come back through uiState
 * into the form and the preview together. A local crop-open flag keeps the back handler from
 * firing while the image cropper is showing.
 */
package ui.screens.accountoverview.event

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.rememberScaffoldState
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.attafitamim.krop.core.crop.AspectRatio

import common.states.EnabledState

import di.CroppableImage

import models.customColorsPalette

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.edit_image_name_sponsor
import myapplication.shared.generated.resources.editing_pick_image_empty_no_webp
import myapplication.shared.generated.resources.editing_pick_image_not_empty_no_webp
import myapplication.shared.generated.resources.event_sponsorship_title
import myapplication.shared.generated.resources.sponsor_screen_about_message
import myapplication.shared.generated.resources.sponsor_screen_about_title
import myapplication.shared.generated.resources.sponsor_screen_free_message
import myapplication.shared.generated.resources.sponsor_screen_preview_header
import myapplication.shared.generated.resources.sponsor_screen_preview_subtitle

import org.jetbrains.compose.resources.stringResource

import ui.elements.PushNotificationsSwitch
import ui.elements.SpacerHeight
import ui.screens.accountoverview.AccountSaveableScaffold
import ui.screens.accountoverview.AccountUiState
import ui.screens.accountoverview.AccountViewModel
import ui.screens.accountoverview.DataValidityCheck
import ui.screens.accountoverview.account.SingleOrMultiPanLayout
import ui.screens.accountoverview.account.headerFontSize
import ui.screens.draftSchedule.editing.EditableImage
import ui.screens.draftSchedule.editing.ImageSize
import ui.screens.draftSchedule.editing.ImageType
import ui.screens.draftSchedule.editing.nextTextKeyboardFields
import ui.screens.eventinfo.AccountInfoContent
import ui.screens.eventinfo.LogoType
import ui.screens.signin.NonBrandedTextFieldColors
import ui.theme.defaultMargin
import ui.theme.doubleDefaultMargin
import ui.theme.halfDefaultMargin

/**
 * Shown as the top bar title of the framed preview, in place of the event's own title.
 */
private const val SPONSOR_EXAMPLE_TEXT = "Example:"

/**
 * Entry point for the sponsor editor, taking the EditSponsor state and the view model that owns
 * it.
 */
@Composable
fun EditSponsorScreen(
    isMultiPane: Boolean,
    uiState: AccountUiState.EditSponsor,
    accountViewModel: AccountViewModel
) {
    // Created here and handed to the scaffold, so snackbars and drawer state live as long as this
    // composable stays in composition.
    val scaffoldState = rememberScaffoldState()
    val title = stringResource(Res.string.event_sponsorship_title)
    AccountSaveableScaffold(
        isMultiPane = isMultiPane,
        title = title,
        processingState = uiState.processingState,
        scaffoldState = scaffoldState,
        saveDataValidityCheck = object : DataValidityCheck {
            // Save is accepted only while uiState reports unsaved changes, so pressing save with
            // nothing edited does not pass the check.
            override fun isSaveValid(): Boolean =
                uiState.isUnsavedChanges()
        },
        onSaveClicked = remember(accountViewModel, uiState) {
            { accountViewModel.saveSponsorContent(uiState) }
        },
        onCloseClicked = remember(accountViewModel, uiState) {
            { accountViewModel.checkForChangesBeforeReturnToOverview(uiState) }
        }
    ) {
        // Lays the content out in a single column or in multiple panes, depending on isMultiPane.
        SingleOrMultiPanLayout(
            isMultiPane = isMultiPane
        ) {
            // Passes the updated values rather than the loaded ones, so the form and the preview
            // show edits that have not been saved yet.
            EditSponsorScreen(
                uiState = uiState,
                accountViewModel = accountViewModel,
                imageType = uiState.updatedSponsorImageUrl,
                sponsorClickUrl = uiState.updatedSponsorClickUrl,
                isMultiPane = isMultiPane,
                initialPadding = defaultMargin,
                onImageChanged = remember(accountViewModel, uiState) {
                    {
                        accountViewModel.updateSponsorInfo(
                            uiState,
                            it,
                            uiState.updatedSponsorClickUrl
                        )
                    }
                },
                onClickUrlChanged = remember(accountViewModel, uiState) {
                    {
                        // This mirrors the image callback. The typed URL is paired with the
                        // current image so that editing the URL leaves the image unchanged.
                        accountViewModel.updateSponsorInfo(
                            uiState,
                            uiState.updatedSponsorImageUrl,
                            it
                        )
                    }
                },
                onExit = remember(accountViewModel, uiState) {
                    { accountViewModel.checkForChangesBeforeReturnToOverview(uiState) }
                }
            )
        }
    }
}

/**
 * Renders the sponsor form (info text, image picker and URL field) followed by a bordered preview
 * of the event page.
 */
@Composable
private fun EditSponsorScreen(
    uiState: AccountUiState.EditSponsor,
    accountViewModel: AccountViewModel,
    imageType: ImageType,
    sponsorClickUrl: String?,
    isMultiPane: Boolean,
    initialPadding: Dp,
    onImageChanged: (ImageType) -> Unit,
    onClickUrlChanged: (String) -> Unit,
    onExit: () -> Unit
) {
    val textFieldColors = NonBrandedTextFieldColors()
    // Set by EditableImage while its cropper is open. The back handler reads it so that back
    // closes the cropper instead of leaving the screen.
    var isCropOpen by remember { mutableStateOf(false) }

    val buttonColors = ButtonDefaults.buttonColors(
        backgroundColor = MaterialTheme.customColorsPalette.toolbarBackground
    )
    // Intercepts back only in single-pane mode with no crop open, and routes it to onExit. In
    // multi-pane mode this composable does not intercept back.
    BackHandler (!isMultiPane && !isCropOpen, onExit)

    Column(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth()
            .imePadding(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        SpacerHeight(initialPadding)
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(Res.string.sponsor_screen_free_message),
            color = MaterialTheme.customColorsPalette.primaryTextColor,
            textAlign = TextAlign.Center, fontSize = headerFontSize
        )
        SpacerHeight(doubleDefaultMargin)
        Text(
            text = stringResource(Res.string.sponsor_screen_about_title),
            color = MaterialTheme.customColorsPalette.primaryTextColor,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Start,
            fontSize = headerFontSize
        )
        SpacerHeight(defaultMargin)
        Text(
            text = stringResource(Res.string.sponsor_screen_about_message),
            color = MaterialTheme.customColorsPalette.primaryTextColor,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Start,
            fontSize = 16.sp
        )
        // The image is cropped to a 6:1 ratio, so a 1200 px wide crop is 200 px tall. The picker
        // offers only jpg, jpeg and png files, in line with the no-webp messages. Picked images go
        // to onImageChanged and picker errors go to the view model's showError.
        EditableImage(
            true,
            imageTypeName = Res.string.edit_image_name_sponsor,
            imageType = imageType,
            imageSize = ImageSize.Small,
            themeColor = Color.Gray,
            noImageMessage = Res.string.editing_pick_image_empty_no_webp,
            withImageMessage = Res.string.editing_pick_image_not_empty_no_webp,
            croppableImage = CroppableImage.Croppable(
                aspectRatioList = listOf(AspectRatio(6,1)),
            ),
            imagePickerFileTypes = listOf("jpg", "jpeg", "png"),
            isCropOpen = remember {{ isCropOpen = it }},
            onImageError = remember(accountViewModel) {{ accountViewModel.showError(it)}},
            onImageUpdated = remember(onImageChanged) {{ onImageChanged(it) }},
        )
        SpacerHeight(defaultMargin)
        // A null URL is shown as an empty field. Each keystroke is forwarded through
        // onClickUrlChanged to the view model, and the field shows whatever sponsorClickUrl comes
        // back in uiState, so the text changes only when the state does.
        TextField(
            value = sponsorClickUrl ?: "",
            onValueChange = remember(onClickUrlChanged) {{ onClickUrlChanged(it)}},
            modifier = Modifier.fillMaxWidth().padding(horizontal = halfDefaultMargin),
            label = { Text("Sponsor Website") },
            placeholder = { Text("http://...") },
            keyboardOptions = nextTextKeyboardFields,
            maxLines = 1,
            colors = textFieldColors
        )
        SpacerHeight(doubleDefaultMargin)
        Divider (
            modifier = Modifier.height(1.dp).background(MaterialTheme.customColorsPalette.toolbarBackground),
        )
        SpacerHeight(doubleDefaultMargin)
        Text(
            text = stringResource(Res.string.sponsor_screen_preview_header),
            color = MaterialTheme.customColorsPalette.primaryTextColor,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            fontSize = 18.sp
        )
        Text(
            text = stringResource(Res.string.sponsor_screen_preview_subtitle),
            color = MaterialTheme.customColorsPalette.secondaryTextColor,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            fontSize = 15.sp
        )
        SpacerHeight(defaultMargin)

        // Framed preview of the event page as it appears with the sponsorship
        val modifierBordered = if (isMultiPane) {
            Modifier.width(400.dp)
        } else {
            Modifier.fillMaxWidth()
        }.height(750.dp).border(2.dp, MaterialTheme.customColorsPalette.toolbarBackground)
            .background(MaterialTheme.customColorsPalette.pagerBackgroundColor)

        // Mimics the event page: a fake top bar, the account info content and a mock notifications
        // card stacked vertically.
        Column (
            modifier = modifierBordered,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A static toolbar with a back arrow icon and no click handling; it exists only so the
            // preview looks like the real event page.
            TopAppBar(
                title = {
                    Text(SPONSOR_EXAMPLE_TEXT)
                },
                navigationIcon = {
                    Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                },
                backgroundColor = MaterialTheme.customColorsPalette.toolbarBackground
            )
            // Reuses the real event info content in preview mode. It is fed with the loaded
            // account and year data, but the sponsor image and URL come from the edit in progress,
            // so changes appear here immediately. The weight lets it fill the space the bar and
            // card leave in the 750 dp frame.
            AccountInfoContent(
                isPreview = true,
                accountId = uiState.loadedAccount.accountId,
                eventId = uiState.yearData.eventId,
                modifier = Modifier
                    .padding(horizontal = defaultMargin)
                    .weight(1f),
                logoType = when {
                    uiState.loadedAccount.bannerImageUrl.isNotBlank() -> {
                        LogoType.Banner(uiState.loadedAccount.bannerImageUrl)
                    }
                    uiState.loadedAccount.iconImageUrl.isNotBlank() -> {
                        LogoType.Icon(uiState.loadedAccount.iconImageUrl)
                    }
                    else -> LogoType.None
                },
                accountName = uiState.loadedAccount.accountName,
                aboutMessage = uiState.yearData.about,
                startDate = uiState.yearData.dateList.first().date,
                endDate = uiState.yearData.dateList.last().date,
                shortLocation = uiState.yearData.directions?.shortLocation() ?: "",
                sponsorImageUrl = imageType,
                sponsorClickEndpoint = sponsorClickUrl,
                websiteUrl = uiState.loadedAccount.websiteUrl,
                socialList = uiState.loadedAccount.socialList,
                directions = uiState.yearData.directions,
                storeUrl = uiState.loadedAccount.storeUrl,
                isDarkMode = isSystemInDarkTheme(),
                activeThemeColor = MaterialTheme.customColorsPalette.toolbarBackground,
                isCommunityEvent = uiState.loadedAccount.isCommunityEvent,
            )
            // A mock of the card that appears below the event info, drawn in the artist background
            // colour.
            Card(
                backgroundColor = MaterialTheme.customColorsPalette.artistBackgroundColor
            ) {
                Column (modifier = Modifier
                    .background(MaterialTheme.customColorsPalette.artistBackgroundColor)
                    .padding(
                        top = defaultMargin,
                        start = defaultMargin,
                        end = defaultMargin,
                        bottom = halfDefaultMargin,
                    ),
                    horizontalAlignment = Alignment.Start
                ) {
                    // Fixed preview values are used: notifications are shown as enabled and the
                    // switch is on, and isSponsorPreview marks it as a preview.
                    PushNotificationsSwitch(
                        false,
                        isPushNotificationsEnabled = EnabledState.Enabled,
                        notificationSwitch = mutableStateOf(true),
                        scaffoldState = rememberScaffoldState(),
                        isSponsorPreview = true
                    )
                    // The button is decoration only. Its click does nothing, and the remembered
                    // empty lambda keeps the same instance across recompositions.
                    Button(
                        onClick = remember {{ }},
                        colors = buttonColors
                    ) {
                        Text(text = "Plan Your Weekend")
                    }
                }
            }
        }
    }
}
