/*
 * Shows the screen for reviewing and publishing a draft lineup: the artist list, a publish button
 * and, on wide layouts, a summary of duplicates and missing artist content.
 * DraftLineupPublishingScreen handles back presses and turns user actions into DraftViewModel and
 * HomeViewModel calls, and DraftLineupPublishingScreenContent lays the screen out from the shared
 * EditorViewUiState.DraftLineup. The editorActionState picks the mode: Processing shows only a
 * loading view, and ShowReviewPaymentDialog puts a payment dialog over the normal layout. On
 * desktop, when publishing is not enabled, a payment screen takes the place of the publish
 * controls. Payment flows through reviewPaymentData, then createInvoice on confirm or
 * cancelCreateInvoice on dismiss.
 */
package ui.screens.draftSchedule.publishing

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Publish
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evdevio.ui.screens.ArtistList

import common.getUiColor
import common.isMultiPaneUi

import di.OSPlatform
import di.PublishingDisabledNote
import di.createOsPlatform

import models.DisplayPerformance
import models.customColorsPalette

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.editor_no_changes_to_publish
import myapplication.shared.generated.resources.publishing_draft_lineup_artist_count_message
import myapplication.shared.generated.resources.publishing_draft_lineup_artist_duplicate_count_message
import myapplication.shared.generated.resources.publishing_draft_lineup_artist_no_description_message
import myapplication.shared.generated.resources.publishing_draft_lineup_artist_no_image_message
import myapplication.shared.generated.resources.publishing_draft_lineup_artist_no_socials_message
import myapplication.shared.generated.resources.publishing_draft_lineup_button_text
import myapplication.shared.generated.resources.publishing_draft_lineup_upload_message

import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

import ui.elements.FullScreenMessage
import ui.elements.SpacerHeight
import ui.screens.FestivalDay
import ui.screens.draftSchedule.DraftViewModel
import ui.screens.draftSchedule.EditorActionState
import ui.screens.draftSchedule.EditorViewUiState
import ui.screens.draftSchedule.publishing.payment.PaymentReviewData
import ui.screens.draftSchedule.publishing.payment.PaymentReviewDialog
import ui.screens.draftSchedule.publishing.payment.PublishingPaymentScreen
import ui.screens.home.HomeViewModel
import ui.screens.initialLoading.AnimatedShambaLoading
import ui.theme.defaultMargin
import ui.theme.doubleDefaultMargin

import unnamed.AppScreens
import unnamed.ArtistListType

/**
 * Entry point: connects the content composable's callbacks to the view models, passing the same
 * uiState back to each DraftViewModel call.
 */
@OptIn(ExperimentalResourceApi::class)
@Composable
fun DraftLineupPublishingScreen(
    constraintsScope: BoxWithConstraintsScope,
    isDemo: Boolean,
    uiState: EditorViewUiState.DraftLineup,
    lazyListState: LazyListState,
    homeViewModel: HomeViewModel,
    draftViewModel: DraftViewModel,
    festivalDay: FestivalDay
) {
    // Back is ignored while an upload is Processing, so the user cannot leave mid-publish.
    // Otherwise exitChanges is called.
    BackHandler(
        onBack = {
            if(uiState.editorActionState !is EditorActionState.Processing) {
                draftViewModel.exitChanges()
            }
        }
    )

    // zIndex 3 draws this Box above siblings with a lower zIndex in the same parent. The
    // background colour comes from getUiColor for the festival day.
    Box(
        Modifier
            .zIndex(3f)
            .background(getUiColor(festivalDay, MaterialTheme.customColorsPalette.toolbarBackground))
    ) {

        // A row click first reports the performance to homeViewModel as a search result tied to
        // AppScreens.ScheduleEditor, then opens it in the draft editor. The changeList is
        // uiState.draftPerformances, so the list and the button's content check read the same
        // data.
        DraftLineupPublishingScreenContent(
            uiState = uiState,
            constraintsScope = constraintsScope,
            lazyListState = lazyListState,
            festivalDay = festivalDay,
            changeList = uiState.draftPerformances,
            isDemo = isDemo,
            onRowClicked = {
                homeViewModel.searchResultSelected(festivalDay, it, AppScreens.ScheduleEditor)
                draftViewModel.editArtist(
                    festivalDay = festivalDay, displayPerformance = it
                )
            },
            onPublishClicked = {
                draftViewModel.publishDraftLineup(uiState)
            },
            onCreateInvoiceClicked = {
                draftViewModel.reviewPaymentData(
                    uiState = uiState,
                    data = it
                )
            },
            onCreateInvoiceConfirmed = {
                draftViewModel.createInvoice(
                    uiState = uiState,
                    data = it
                )
            },
            onCancelCreateInvoice = {
                draftViewModel.cancelCreateInvoice(uiState)
            })

        // A Box sizes to its children, so this full-size Spacer makes the Box, and its background,
        // fill the space it is given.
        Spacer(Modifier.fillMaxSize())
    }
}

/**
 * Chooses one of three outcomes in order: a loading view with an early return, a single-pane
 * column with an early return, or a two-pane row. The payment review dialog is composed before
 * either layout whenever the state asks for it.
 */
@ExperimentalResourceApi
@Composable
fun DraftLineupPublishingScreenContent(
    uiState: EditorViewUiState.DraftLineup,
    constraintsScope: BoxWithConstraintsScope,
    lazyListState: LazyListState,
    festivalDay: FestivalDay,
    changeList: List<DisplayPerformance>,
    isDemo: Boolean,
    onRowClicked: (DisplayPerformance) -> Unit,
    onPublishClicked: () -> Unit,
    onCreateInvoiceClicked: (PaymentReviewData) -> Unit,
    onCreateInvoiceConfirmed: (PaymentReviewData) -> Unit,
    onCancelCreateInvoice: () -> Unit,
) {
    // Evaluated on every recomposition. Only the Desktop case changes what is shown.
    val osPlatform = createOsPlatform()

    // Returning here means neither the dialog nor any list is composed while the upload runs.
    if (uiState.editorActionState is EditorActionState.Processing) {
        AnimatedShambaLoading(
            false,
            bottomMessage = stringResource(Res.string.publishing_draft_lineup_upload_message)
        )

        return
    }
    // Used as the button's disabled background, which appears when there are no draft
    // performances. It is conflictColor when isPublishingDisabled is set and the pager colour
    // otherwise, both at the current content alpha.
    val disabledPublishColor = if (uiState.isPublishingDisabled) {
        MaterialTheme.customColorsPalette.conflictColor.copy(alpha = LocalContentAlpha.current)
    } else {
        MaterialTheme.customColorsPalette.pagerBackgroundColor.copy(alpha = LocalContentAlpha.current)
    }

    // The dialog is emitted in addition to the layout below, not in place of it. The smart cast on
    // editorActionState lets confirm pass the same paymentReviewData held in state to
    // onCreateInvoiceConfirmed.
    if(uiState.editorActionState is EditorActionState.ShowReviewPaymentDialog) {
        PaymentReviewDialog(
            data = uiState.editorActionState.paymentReviewData,
            onDismiss = onCancelCreateInvoice,
            onConfirmPayment = {
                onCreateInvoiceConfirmed(uiState.editorActionState.paymentReviewData)
            })

    }

    // Narrow layout: a single column with the publish controls on top and the artist list below,
    // or the payment screen in their place.
    if (isMultiPaneUi(constraintsScope).not()) {
        Column(
            modifier = Modifier.fillMaxSize().background(MaterialTheme.customColorsPalette.artistBackgroundColor)
        ) {
            // All three conditions must hold for the payment screen. A demo on desktop falls to
            // the else branch, where PublishDraftLineupButton shows the demo note instead.
            if (osPlatform is OSPlatform.Desktop && uiState.isPublishingEnabled.not() && isDemo.not()) {
                PublishingPaymentScreen(
                    accountName = festivalDay.account.accountName,
                    isDemo = isDemo,
                    padding = defaultMargin,
                    onCreateInvoiceClicked = onCreateInvoiceClicked
                )
            } else {

                Box(
                    Modifier
                        .heightIn(min = 50.dp)
                        .fillMaxWidth()
                        .background(MaterialTheme.customColorsPalette.toolbarBackground),
                    contentAlignment = Alignment.Center
                ) {
                    PublishDraftLineupButton(
                        uiState = uiState,
                        festivalDay = festivalDay,
                        isDemo = isDemo,
                        buttonColors = ButtonDefaults.buttonColors(
                            backgroundColor = MaterialTheme.customColorsPalette.artistBackgroundColor,
                            disabledBackgroundColor = disabledPublishColor
                        ),
                        onPublishClicked = onPublishClicked
                    )
                }

                PublishingDraftArtistList(
                    festivalDay = festivalDay,
                    lazyListState = lazyListState,
                    draftLineup = changeList,
                    onRowClicked = onRowClicked
                )
            }
        }

        // Keeps the two-pane Row below from also being composed.
        return
    }

    // Wide layout: the artist list on the left, limited to 100–400dp wide, a 1dp divider, then the
    // summary and publish controls filling the rest.
    Row(
        modifier = Modifier.fillMaxSize().background(MaterialTheme.customColorsPalette.artistBackgroundColor)
    ) {
        Column(
            modifier = Modifier.widthIn(min = 100.dp, max = 400.dp).background(MaterialTheme.customColorsPalette.artistBackgroundColor)
        ) {
            PublishingDraftArtistList(
                festivalDay = festivalDay, lazyListState = lazyListState, draftLineup = changeList, onRowClicked = onRowClicked
            )
        }

        Spacer(
            Modifier
                .width(1.dp)
                .fillMaxHeight()
                .background(MaterialTheme.customColorsPalette.toolbarBackground)
                .zIndex(3f)
        )

        // Unlike the single-pane check, isDemo is not tested here. On desktop, a demo with
        // publishing not enabled gets the payment screen, with isDemo passed through and 24dp
        // padding.
        if (osPlatform is OSPlatform.Desktop && uiState.isPublishingEnabled.not()) {
            PublishingPaymentScreen(
                accountName = festivalDay.account.accountName,
                isDemo = isDemo,
                padding = 24.dp,
                onCreateInvoiceClicked = onCreateInvoiceClicked
            )
        } else {
            // weight(1f) takes whatever width remains after the list column and the divider.
            Box(
                modifier = Modifier.weight(1f).fillMaxHeight(), contentAlignment = Alignment.Center
            ) {

                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    val message =
                        "Publishing the draft lineup will only publish the lineup for the embeddable website content. Most other information including schedules will be removed.\n\nOnce you have published your full event you will no longer be able to publish the draft lineup."
                    Text(
                        modifier = Modifier.padding(defaultMargin),
                        text = message,
                        color = MaterialTheme.customColorsPalette.primaryTextColor,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )

                    // The count line gets 48dp below it only when it is the last summary line,
                    // that is, no duplicates and no missing content. For example, with 10
                    // performances that are all unique and complete, it gets 48dp. With 12
                    // performances but 10 unique, it keeps defaultMargin because the duplicate
                    // line follows.
                    var bottomMargin = defaultMargin
                    if (uiState.isAnyContentMissing.not() && uiState.artistsWithoutDuplicates.size == changeList.size) {
                        bottomMargin = 48.dp
                    }

                    // Formatted with the unfiltered draft size first and the de-duplicated artist
                    // count second. Deleted entries are counted here even though the list hides
                    // them.
                    Text(
                        modifier = Modifier.padding(
                            start = defaultMargin,
                            end = defaultMargin,
                            top = defaultMargin,
                            bottom = bottomMargin
                        ),
                        text = stringResource(
                            Res.string.publishing_draft_lineup_artist_count_message,
                            changeList.size,
                            uiState.artistsWithoutDuplicates.size
                        ),
                        color = MaterialTheme.customColorsPalette.primaryTextColor,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )

                    // Shown only when the two counts differ. Its bottom margin is 48dp when it
                    // ends the summary and defaultMargin when missing-content lines follow.
                    if (uiState.artistsWithoutDuplicates.size != changeList.size) {

                        val duplicatesMargin = if(uiState.isAnyContentMissing) {
                            defaultMargin
                        } else {
                            48.dp
                        }
                        Text(
                            modifier = Modifier.padding(
                                start = defaultMargin,
                                end = defaultMargin,
                                bottom = duplicatesMargin
                            ),
                            text = stringResource(
                                Res.string.publishing_draft_lineup_artist_duplicate_count_message,
                                uiState.artistsWithoutDuplicates.size
                            ),
                            color = MaterialTheme.customColorsPalette.primaryTextColor,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center
                        )
                    }

                    // Each missing-content line is shown only when its count is non-zero. The
                    // count is passed both as the plural quantity and as the format argument, so 1
                    // and 3 pick different plural forms. These lines have no bottom padding, which
                    // is why the spacer below adds room after them.
                    if (uiState.artistsWithoutImages != 0) {
                        Text(
                            modifier = Modifier.padding(
                                start = defaultMargin,
                                end = defaultMargin
                            ),
                            text = pluralStringResource(
                                Res.plurals.publishing_draft_lineup_artist_no_image_message,
                                uiState.artistsWithoutImages,
                                uiState.artistsWithoutImages
                            ),
                            color = MaterialTheme.customColorsPalette.primaryTextColor,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center
                        )
                    }
                    if (uiState.artistsWithoutSocials != 0) {
                        Text(
                            modifier = Modifier.padding(
                                start = defaultMargin,
                                end = defaultMargin
                            ),
                            text = pluralStringResource(
                                Res.plurals.publishing_draft_lineup_artist_no_socials_message,
                                uiState.artistsWithoutSocials,
                                uiState.artistsWithoutSocials
                            ),
                            color = MaterialTheme.customColorsPalette.primaryTextColor,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center
                        )
                    }
                    if (uiState.artistsWithoutDescriptions != 0) {
                        Text(
                            modifier = Modifier.padding(
                                start = defaultMargin,
                                end = defaultMargin
                            ),
                            text = pluralStringResource(
                                Res.plurals.publishing_draft_lineup_artist_no_description_message,
                                uiState.artistsWithoutDescriptions,
                                uiState.artistsWithoutDescriptions
                            ),
                            color = MaterialTheme.customColorsPalette.primaryTextColor,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center
                        )
                    }

                    // Adds the gap that the missing-content lines lack before the icon. When none
                    // are shown, the 48dp margin on the last line above gives that gap.
                    if (uiState.isAnyContentMissing) {
                        SpacerHeight(24.dp)
                    }

                    // The icon has an empty content description, so accessibility services pass
                    // over it.
                    Icon(
                        modifier = Modifier.size(100.dp),
                        imageVector = Icons.Filled.Publish,
                        contentDescription = "",
                        tint = MaterialTheme.customColorsPalette.primaryTextColor
                    )

                    Box(
                        Modifier
                            .padding(top = 24.dp)
                            .heightIn(min = 50.dp),
                        contentAlignment = Alignment.Center
                    ) {

                        // This pane uses the toolbar colour for the enabled button, while the
                        // single-pane layout uses the artist background colour.
                        val buttonColors = ButtonDefaults.buttonColors(
                            backgroundColor = MaterialTheme.customColorsPalette.toolbarBackground,
                            disabledBackgroundColor = disabledPublishColor
                        )


                        PublishDraftLineupButton(
                            uiState = uiState,
                            festivalDay = festivalDay,
                            isDemo = isDemo,
                            buttonColors = buttonColors,
                            onPublishClicked = onPublishClicked
                        )

                    }
                }


            }

        }
    }
}

/**
 * Shows one of three things. If publishing is not enabled, it shows a demo note when isDemo is set
 * and PublishingDisabledNote otherwise. If it is enabled, it shows a full-width button.
 */
@Composable
private fun PublishDraftLineupButton(
    uiState: EditorViewUiState.DraftLineup,
    festivalDay: FestivalDay,
    buttonColors: ButtonColors,
    isDemo: Boolean,
    onPublishClicked: () -> Unit
) {
    // Counts every draft performance, including ones marked deleted, so a draft holding only
    // deletions still enables the button.
    val isContentToPublish = uiState.draftPerformances.isNotEmpty()
    if (uiState.isPublishingEnabled.not()) {
        if(isDemo) {
            Text(
                modifier = Modifier.padding(defaultMargin),
                text = "Publishing is not available in the demo.\n\nContact sales@stageplanner.example if you're interested in using Stage Planner for your event",
                color = MaterialTheme.customColorsPalette.toolbarIconColors,
                textAlign = TextAlign.Center,
            )
        } else {
            PublishingDisabledNote()
        }
    } else {
        // With no draft performances the button stays visible but disabled, showing the no-changes
        // label and the disabled background chosen by the caller.
        Button(
            onClick = onPublishClicked,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = doubleDefaultMargin, end = doubleDefaultMargin, bottom = defaultMargin),
            enabled = isContentToPublish,
            colors = buttonColors
        ) {
            // The enabled label is formatted with the festival's current artistVersion.
            if (isContentToPublish) {
                Text(
                    text = stringResource(Res.string.publishing_draft_lineup_button_text, festivalDay.currentVersionState.artistVersion),
                    color = MaterialTheme.customColorsPalette.toolbarIconColors,
                    textAlign = TextAlign.Center
                )
            } else {
                Text(
                    text = stringResource(Res.string.editor_no_changes_to_publish),
                    color = MaterialTheme.customColorsPalette.toolbarIconColors,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/**
 * Shows the non-deleted draft performances, or a full-screen message when the draft is empty.
 */
@Composable
private fun PublishingDraftArtistList(
    festivalDay: FestivalDay,
    lazyListState: LazyListState,
    draftLineup: List<DisplayPerformance>,
    onRowClicked: (DisplayPerformance) -> Unit
) {
    // Emptiness is checked before filtering. If every entry is deleted, ArtistList gets an empty
    // list instead of the message being shown.
    if (draftLineup.isNotEmpty()) {
        // The favourite click is routed to the same handler as a row click, and long clicks do
        // nothing.
        ArtistList(
            performanceList = draftLineup.filter { it.isDeleted.not() },
            listState = lazyListState,
            backgroundColor = MaterialTheme.customColorsPalette.artistBackgroundColor,
            festivalDay =  festivalDay,
            modifier = Modifier,
            isSearchedScreen = false,
            heightModifier = Modifier.wrapContentHeight(),
            artistListType = ArtistListType.DraftLineupPublishing,
            favoriteClicked = onRowClicked,
            favoriteLongClicked = { },
            rowClicked = onRowClicked
        )
    } else {
        FullScreenMessage(message = "No Lineup to Publish")
    }
}
