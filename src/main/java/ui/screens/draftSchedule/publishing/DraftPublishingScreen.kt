/*
 * Shows the pending edits of a draft schedule and lets the user publish them, or pay to unlock
 * publishing first. DraftPublishingScreen wires the composables to the home and draft view models.
 * DraftPublishingScreenContent chooses what to draw from the editor action state and the layout.
 * PublishButton picks the button label and whether it is enabled from the changes and the
 * account-info flag. PublishingArtistList shows the sorted changes. State flows one way: each user
 * action calls a view-model method with the current uiState, and the view model answers with a new
 * EditorActionState that drives the next recomposition.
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
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.evdevio.ui.screens.ArtistList
import common.getUiColor
import common.isMultiPaneUi
import di.OSPlatform
import di.PublishingDisabledNote
import di.createOsPlatform
import models.DisplayPerformance
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.draft_confirm_dialog_message
import myapplication.shared.generated.resources.draft_confirm_dialog_publish_button
import myapplication.shared.generated.resources.draft_confirm_dialog_title
import myapplication.shared.generated.resources.editor_no_changes_to_publish
import myapplication.shared.generated.resources.publishing_changes_resolve_conflicts
import myapplication.shared.generated.resources.publishing_changes_upload_message
import myapplication.shared.generated.resources.publishing_publish_changes_both
import myapplication.shared.generated.resources.publishing_publish_changes_info_only
import myapplication.shared.generated.resources.publishing_publish_changes_schedule_only
import myapplication.shared.generated.resources.schedule_changes_dialog_title
import myapplication.shared.generated.resources.schedule_conflicts_dialog_title
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.stringResource
import ui.elements.FullScreenMessage
import ui.elements.OkCancelDialog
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
 * Hosts the publishing view and turns every user action into a call on DraftViewModel, passing
 * along the current uiState. Row clicks and conflict clicks do the same thing: they select the
 * performance in HomeViewModel for the ScheduleEditor screen, then open it for editing in
 * DraftViewModel, in that order.
 */
@OptIn(ExperimentalResourceApi::class)
@Composable
fun DraftPublishingScreen(
    constraintsScope: BoxWithConstraintsScope,
    isDemo: Boolean,
    uiState: EditorViewUiState.Changes,
    lazyListState: LazyListState,
    homeViewModel: HomeViewModel,
    draftViewModel: DraftViewModel,
    festivalDay: FestivalDay,
) {
    // Back presses are ignored while an upload is Processing, so the user stays on the loading
    // view until the view model leaves that state; in any other state, back leaves the changes
    // view.
    BackHandler {
        if (uiState.editorActionState !is EditorActionState.Processing) {
            draftViewModel.exitChanges()
        }
    }

    // Shown only while the state is ShowFirstTimePublishDialog. Cancel and dismiss both go to
    // dismissFirstTimePublish, so tapping outside the dialog counts as declining.
    if (uiState.editorActionState is EditorActionState.ShowFirstTimePublishDialog) {
        OkCancelDialog(
            title = Res.string.draft_confirm_dialog_title,
            message = Res.string.draft_confirm_dialog_message,
            okButtonText = Res.string.draft_confirm_dialog_publish_button,
            onOk = { draftViewModel.confirmFirstTimePublish(uiState) },
            onCancel = { draftViewModel.dismissFirstTimePublish(uiState) },
            onDismiss = { draftViewModel.dismissFirstTimePublish(uiState) },
        )
    }
    // The toolbar background colour is passed through getUiColor with the festival day, so the
    // screen's backdrop follows that day's colouring.
    val backgroundColor = getUiColor(festivalDay, MaterialTheme.customColorsPalette.toolbarBackground)
    // zIndex(3f) draws this box above sibling content with a lower z-index, so the publishing view
    // covers the editor beneath it.
    Box(
        modifier = Modifier
            .zIndex(3f)
            .background(backgroundColor),
        contentAlignment = Alignment.TopStart,
    ) {
        // The content receives uiState.changes as the change list and calls back into the lambdas
        // below; it never calls a view model itself.
        DraftPublishingScreenContent(
            uiState = uiState,
            constraintsScope = constraintsScope,
            lazyListState = lazyListState,
            festivalDay = festivalDay,
            changeList = uiState.changes,
            isDemo = isDemo,
            onRowClicked = {
                homeViewModel.searchResultSelected(
                    festivalDay,
                    it,
                    AppScreens.ScheduleEditor
                )
                draftViewModel.editArtist(festivalDay, it)
            },
            onPublishClicked = { draftViewModel.publishChanges(uiState) },
            onConflictClicked = {
                homeViewModel.searchResultSelected(festivalDay, it, AppScreens.ScheduleEditor)
                draftViewModel.editArtist(festivalDay, it)
            },
            onCreateInvoiceClicked = { paymentReviewData ->
                draftViewModel.reviewPaymentData(
                    uiState,
                    paymentReviewData
                )
            },
            onCreateInvoiceConfirmed = { paymentReviewData ->
                draftViewModel.createInvoice(
                    uiState,
                    paymentReviewData
                )
            },
            onCancelCreateInvoice = { draftViewModel.cancelCreateInvoice(uiState) },
        )

        // A Box takes the size of its largest child, so this fill-max-size Spacer stretches the
        // Box to the full incoming constraints and the background covers the whole area, even when
        // the content is smaller.
        Spacer(Modifier.fillMaxSize())
    }
}

/**
 * Draws one of three things: a loading view while Processing, a single-column layout, or a
 * two-pane layout chosen by isMultiPaneUi. The payment-review dialog can be drawn on top of either
 * layout. On desktop, when publishing is not enabled, the payment screen takes the place of the
 * publish controls.
 */
@ExperimentalResourceApi
@Composable
fun DraftPublishingScreenContent(
    uiState: EditorViewUiState.Changes,
    constraintsScope: BoxWithConstraintsScope,
    lazyListState: LazyListState,
    festivalDay: FestivalDay,
    changeList: List<DisplayPerformance>,
    isDemo: Boolean,
    onRowClicked: (DisplayPerformance) -> Unit,
    onPublishClicked: () -> Unit,
    onConflictClicked: (DisplayPerformance) -> Unit,
    onCreateInvoiceClicked: (PaymentReviewData) -> Unit,
    onCreateInvoiceConfirmed: (PaymentReviewData) -> Unit,
    onCancelCreateInvoice: () -> Unit,
) {

    // Only the Desktop case is checked below; on every other platform the publish controls are
    // shown instead of the payment screen.
    val platform: OSPlatform = createOsPlatform()

    // Returns early, so while an upload runs no dialog, list or button is composed, only the
    // loading animation with the upload message.
    if (uiState.editorActionState is EditorActionState.Processing) {
        AnimatedShambaLoading(
            false,
            bottomMessage = stringResource(Res.string.publishing_changes_upload_message)
        )
        return
    }

    // When isPublishingDisabled is set, a disabled button gets the conflict colour instead of the
    // pager background. Both colours take the current content alpha, so they fade the same way as
    // surrounding content.
    val disabledPublishColor =
        if (uiState.isPublishingDisabled) {
            MaterialTheme.customColorsPalette.conflictColor.copy(alpha = LocalContentAlpha.current)
        }
        else {
            MaterialTheme.customColorsPalette.pagerBackgroundColor.copy(alpha = LocalContentAlpha.current)
        }


    // Confirming passes the same PaymentReviewData held in the state back to
    // onCreateInvoiceConfirmed, so the invoice is created from exactly the data the user reviewed.
    if (uiState.editorActionState is EditorActionState.ShowReviewPaymentDialog){
        PaymentReviewDialog(
            (uiState.editorActionState as EditorActionState.ShowReviewPaymentDialog).paymentReviewData,
            { onCancelCreateInvoice() },
            { onCreateInvoiceConfirmed((uiState.editorActionState as EditorActionState.ShowReviewPaymentDialog).paymentReviewData) },
        )
    }


    // Narrow layout: one column, with either the payment screen or the publish button stacked
    // above the list of changes.
    if (!isMultiPaneUi(constraintsScope)) {
        Column(modifier = Modifier
                   .fillMaxSize()
                   .background(MaterialTheme.customColorsPalette.artistBackgroundColor),
        ) {
            // In this layout the payment screen also requires that this is not the demo. A demo on
            // desktop therefore falls through to PublishButton, which shows the demo notice.
            if (platform is OSPlatform.Desktop && !uiState.isPublishingEnabled && !isDemo) {
                PublishingPaymentScreen(
                    accountName = festivalDay.account.accountName,
                    isDemo,
                    padding = defaultMargin,
                    onCreateInvoiceClicked = { paymentReviewData ->
                        onCreateInvoiceClicked(paymentReviewData)
                    })
            }
            else {
                // Publish button above the list of changes
                Box(
                    modifier = Modifier
                        .heightIn(min = 50.dp)
                        .fillMaxWidth()
                        .background(MaterialTheme.customColorsPalette.toolbarBackground),
                    contentAlignment = Alignment.Center,
                ) {
                    // Here the button uses the artist background, so it contrasts with the
                    // toolbar-coloured box around it.
                    PublishButton(uiState, festivalDay, ButtonDefaults.buttonColors(
                        backgroundColor = MaterialTheme.customColorsPalette.artistBackgroundColor,
                        disabledBackgroundColor = disabledPublishColor,
                    ), isDemo) { onPublishClicked() }
                }
                // Shown in the same column under the button; an empty list becomes a full-screen
                // message.
                PublishingArtistList(lazyListState, festivalDay, changeList, onRowClicked, onConflictClicked)
            }
        }
    } else {
        // Wide layout: the change list sits in a column 100 to 400 dp wide on the left, then a 1
        // dp divider, and the remaining width goes to either the payment screen or the publish
        // summary.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.customColorsPalette.artistBackgroundColor)
        ) {
            // List of changes on the left, publish summary and button on the right
            Column(
                modifier = Modifier
                    .widthIn(min = 100.dp, max = 400.dp)
                    .background(MaterialTheme.customColorsPalette.artistBackgroundColor)
            ) {
                PublishingArtistList(lazyListState, festivalDay, changeList, onRowClicked, onConflictClicked)
            }
            // The divider is drawn in the toolbar colour and raised with zIndex so it stays
            // visible between the two panes.
            Spacer(
                Modifier
                    .width(1.dp)
                    .fillMaxHeight()
                    .background(MaterialTheme.customColorsPalette.toolbarBackground)
                    .zIndex(3f))

            // Unlike the narrow layout, this check does not look at isDemo.
            if (platform is OSPlatform.Desktop && !uiState.isPublishingEnabled) {
                PublishingPaymentScreen(
                    accountName = festivalDay.account.accountName,
                    isDemo,
                    padding = 24.dp,
                    onCreateInvoiceClicked = { paymentReviewData ->
                        onCreateInvoiceClicked(paymentReviewData)
                    }
                )
            }
            else {
                // weight(1f) gives this pane all the width left after the list column and the
                // divider.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                    contentAlignment = Alignment.Center,
                ) {
                    // The title text and the icon are chosen from whether the conflicts list is
                    // empty; changeList.size is passed into whichever title string is used.
                    val noConflicts = uiState.conflicts.isEmpty()
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        val text =
                            if (noConflicts)
                                stringResource(
                                    Res.string.schedule_changes_dialog_title,
                                    changeList.size
                                )
                            else
                                stringResource(
                                    Res.string.schedule_conflicts_dialog_title,
                                    changeList.size
                                )
                        val color =
                            if (noConflicts) MaterialTheme.customColorsPalette.primaryTextColor
                            else MaterialTheme.customColorsPalette.primaryTextColor
                        // This header reports only isYearDataChanged, the account-info edits,
                        // which are separate from the schedule changes counted below.
                        Text(
                            text = if (uiState.isYearDataChanged) "Account Info Changes Found" else "No Account Info Changes Found",
                            modifier = Modifier.padding(
                                start = defaultMargin,
                                top = defaultMargin,
                                end = defaultMargin
                            ),
                            color = color,
                            fontSize = 18.sp,
                            textAlign = TextAlign.Center,
                            fontWeight = FontWeight.Bold,
                        )
                        Text(
                            text = text,
                            modifier = Modifier.padding(
                                start = defaultMargin,
                                top = defaultMargin,
                                end = defaultMargin,
                                bottom = 48.dp
                            ),
                            color = color,
                            fontSize = 18.sp,
                            textAlign = TextAlign.Center,
                            fontWeight = FontWeight.Bold,
                        )

                        // A publish icon appears when there are no conflicts, an error-outline
                        // icon otherwise; both are 100 dp and tinted with the primary text colour.
                        if (noConflicts)
                            Icon(
                                imageVector = Icons.Filled.Publish,
                                contentDescription = "",
                                modifier = Modifier.size(100.dp),
                                tint = MaterialTheme.customColorsPalette.primaryTextColor
                            )
                        else
                            Icon(
                                imageVector = Icons.Outlined.ErrorOutline,
                                contentDescription = "",
                                modifier = Modifier.size(100.dp),
                                tint = MaterialTheme.customColorsPalette.primaryTextColor
                            )

                        // The 48 dp top padding matches the bottom padding of the title text,
                        // which keeps the icon evenly spaced between them.
                        Box(
                            modifier = Modifier.padding(top = 48.dp).heightIn(min = 50.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            PublishButton(uiState, festivalDay, ButtonDefaults.buttonColors(
                                backgroundColor = MaterialTheme.customColorsPalette.toolbarBackground,
                                disabledBackgroundColor = disabledPublishColor,
                            ), isDemo) {
                                onPublishClicked()
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shows either a notice that publishing is unavailable (demo text or PublishingDisabledNote) or a
 * full-width Button. The button's label and enabled state come from three inputs: the change list,
 * isYearDataChanged and isPublishingDisabled. Callers supply only the colours and the click
 * action.
 */
@Composable
private fun PublishButton(
    uiState: EditorViewUiState.Changes,
    festivalDay: FestivalDay,
    buttonColors: ButtonColors,
    isDemo: Boolean,
    onPublishClicked: () -> Unit,
) {
    // Publishing needs something to send: at least one schedule change, or changed account info.
    // Either one alone is enough.
    val canPublish = uiState.changes.isNotEmpty() || uiState.isYearDataChanged
    // isPublishingEnabled is checked before anything else. When it is false, no Button is composed
    // at all, whatever the changes or conflicts are.
    if (!uiState.isPublishingEnabled) {
        if (isDemo) {
            Text(
                text = "Publishing is not available in the demo.\n\nContact alex@festival-app.example if you're interested in using Festival App for your event",
                modifier = Modifier.padding(defaultMargin),
                color = MaterialTheme.customColorsPalette.toolbarIconColors,
                textAlign = TextAlign.Center,
            )
        }
        else {
            PublishingDisabledNote()
        }
        return
    }

    // Example: with two changes and isPublishingDisabled false, the button is enabled. With zero
    // changes and no account-info change, it is disabled and shows the no-changes text.
    val enabled = !uiState.isPublishingDisabled && canPublish

    Button(
        onClick = { onPublishClicked() },
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = doubleDefaultMargin,
                top = 0.dp,
                end = doubleDefaultMargin,
                bottom = defaultMargin
            ),
        enabled = enabled,
        colors = buttonColors,
    ) {
        if (!uiState.isPublishingDisabled && canPublish) {
            // Both kinds of change use the "both" string with the artist version and the year-data
            // version. Schedule changes alone use the artist version only. Account-info changes
            // alone use the year-data version only.
            val publishingText =
                if (uiState.changes.isNotEmpty() && uiState.isYearDataChanged)
                    stringResource(
                        Res.string.publishing_publish_changes_both,
                        festivalDay.currentVersionState.artistVersion,
                        festivalDay.currentVersionState.yearDataVersion
                    )
                else if (uiState.changes.isNotEmpty())
                    stringResource(
                        Res.string.publishing_publish_changes_schedule_only,
                        festivalDay.currentVersionState.artistVersion,
                    )
                else
                    stringResource(
                        Res.string.publishing_publish_changes_info_only,
                        festivalDay.currentVersionState.yearDataVersion
                    )

            Text(
                text = publishingText,
                color = MaterialTheme.customColorsPalette.toolbarIconColors,
                textAlign = TextAlign.Center,
            )
        }
        else if (uiState.isPublishingDisabled) {
            // This branch is reached only when isPublishingDisabled is set. It takes priority over
            // the no-changes text, because the else below runs only when publishing is not
            // disabled and there is nothing to publish.
            Text(
                text = stringResource(Res.string.publishing_changes_resolve_conflicts),
                color = MaterialTheme.customColorsPalette.toolbarIconColors,
                textAlign = TextAlign.Center,
            )
        }
        else {
            // Reached when publishing is allowed but there are no schedule changes and account
            // info is unchanged, matching a disabled button.
            Text(
                text = stringResource(Res.string.editor_no_changes_to_publish),
                color = MaterialTheme.customColorsPalette.toolbarIconColors,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * Sorts the changes and shows them in ArtistList in Publishing mode. Tapping a row or the
 * favourite control calls onRowClicked; long-pressing the favourite control does nothing.
 */
@Composable
private fun PublishingArtistList(
    lazyListState: LazyListState,
    festivalDay: FestivalDay,
    changeList: List<DisplayPerformance>,
    onRowClicked: (DisplayPerformance) -> Unit,
    onConflictClicked: (DisplayPerformance) -> Unit,
) {
    if (changeList.isNotEmpty()) {
        // compareBy puts false before true, so the order is: live entries before deleted ones,
        // entries with conflicts before conflict-free ones, empty stage names before set ones,
        // then artist name ignoring case. Example: a deleted entry with conflicts comes after
        // every undeleted entry, conflict-free ones included.
        ArtistList(listState = lazyListState,
            modifier = Modifier,
            heightModifier = Modifier.wrapContentHeight(),
            isSearchedScreen = false,
            festivalDay = festivalDay,
            performanceList = changeList.sortedWith(
                compareBy<DisplayPerformance>(
                    { it.isDeleted },
                    { it.conflicts.isEmpty() },
                    { it.stageName.isNotEmpty() },
                    { it.artistName.lowercase() },
                )
            ),
            artistListType = ArtistListType.Publishing,
            backgroundColor = MaterialTheme.customColorsPalette.artistBackgroundColor,
            favoriteClicked = onRowClicked,
            favoriteLongClicked = {},
            rowClicked = onRowClicked,
            onConflictClicked = onConflictClicked,
        )
    } else {
        // An empty change list shows this fixed message instead of an empty list; in the narrow
        // layout it appears below the publish button.
        FullScreenMessage(message = "No Schedule Changes Found")
    }
}
