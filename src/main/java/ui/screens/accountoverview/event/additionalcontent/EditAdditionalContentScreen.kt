/*
 * Builds the editor for an account's additional content screens: a saveable scaffold whose body
 * shows one of four things, chosen in this order of checks: the reorder dialog (on top of whatever
 * else shows), a first-time explainer, an empty placeholder, or a pager with one editor page per
 * entry. The list being edited is uiState.updatedAdditionalContent, and the pager reads its page
 * count from that list. Every edit, whether adding, reordering, changing a title, type or url, or
 * switching type, builds a new list and sends it to AccountViewModel.updateAdditionalContent. Page
 * editors report a change as an (index, new item) pair, which is written into a copy of the list.
 * Saving is allowed only once the explainer has been dismissed and uiState reports unsaved
 * changes.
 */
package ui.screens.accountoverview.event.additionalcontent

import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.backhandler.BackHandler
import data.account.model.AdditionalContentType
import di.createLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import extensions.replaceAt
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.additional_content_screen_title
import org.jetbrains.compose.resources.stringResource
import ui.screens.accountoverview.AccountSaveableScaffold
import ui.screens.accountoverview.AccountUiState
import ui.screens.accountoverview.AccountViewModel
import ui.screens.accountoverview.DataValidityCheck
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import models.customColorsPalette
import myapplication.shared.generated.resources.additional_content_explainer_text
import ui.elements.SpacerHeight
import ui.screens.accountoverview.singleClick
import ui.theme.defaultMargin
import ui.theme.doubleDefaultMargin
import androidx.compose.foundation.clickable
import ui.screens.accountoverview.account.headerFontSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.TextButton
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.toMutableStateList
import myapplication.shared.generated.resources.additional_content_reorder_screens_text
import myapplication.shared.generated.resources.event_dialog_ok
import org.jetbrains.compose.resources.StringResource
import ui.screens.settings.ReOrderableDialog
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import data.account.model.AdditionalContentType.ScheduledItem
import myapplication.shared.generated.resources.additional_content_remove_new_screen
import myapplication.shared.generated.resources.additional_content_remove_new_screen_empty_name
import ui.screens.accountoverview.account.SingleOrMultiPanLayout
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.TextFieldColors
import data.account.model.AdditionalContentType.AdditionalContent
import data.account.model.AdditionalContentType.AdditionalContentGallery
import data.account.model.AdditionalContentType.AdditionalContentScheduled
import data.account.model.AdditionalContentType.AdditionalContentWeb
import myapplication.shared.generated.resources.additional_content_content_type_dropdown_label
import myapplication.shared.generated.resources.additional_content_delete_screen_dialog_empty_screen_name
import myapplication.shared.generated.resources.additional_content_delete_screen_dialog_message
import myapplication.shared.generated.resources.additional_content_delete_screen_dialog_okay_button_text
import myapplication.shared.generated.resources.additional_content_delete_screen_dialog_title
import myapplication.shared.generated.resources.additional_content_screen_type_web
import myapplication.shared.generated.resources.additional_content_user_screen_title_header
import ui.elements.OkCancelDialog
import ui.elements.OutlinedDropDown
import ui.screens.accountoverview.event.InputTextField
import ui.screens.draftSchedule.editing.LinkTextField
import kotlin.text.isBlank
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material.icons.filled.Reorder
import myapplication.shared.generated.resources.additional_content_reorder_button_text

/**
 * Entry composable for the editor. It holds the state that outlives a single page: the coroutine
 * scope, the scaffold state, the reorder-dialog flag and the pager state. It passes these down to
 * the pane, so the body and the pager share the same instances.
 */
@Composable
fun EditAdditionalContentScreen(
    isMultiPane: Boolean,
    uiState: AccountUiState.EditAdditionalContent,
    accountViewModel: AccountViewModel
) {
    // The system back handler is active only in single-pane mode. Back then runs the same
    // unsaved-changes check as the close button.
    BackHandler(!isMultiPane) {
        // The view model decides whether to leave directly or to ask about unsaved changes first.
        // The screen itself does not navigate.
        accountViewModel.checkForChangesBeforeReturnToOverview(uiState)
    }

    // Used to launch the suspend pager scrolls and the add-screen coroutine. It is tied to this
    // composition, so those coroutines are cancelled if the screen leaves.
    val scope = rememberCoroutineScope()
    val scaffoldState = rememberScaffoldState()
    // One flag is shared by the body and the pager. The pager's reorder opener sets it to true,
    // the body shows ReOrderableDialog while it is true, and the dialog gets the same state so it
    // can set it back to false.
    val openReorderTabsDialog = remember { mutableStateOf(false) }

    // The page count is given as a lambda reading the list size. Adding or removing entries
    // therefore changes the number of pages without recreating the pager state. initialPage is
    // used only when the state is first created.
    val pagerState = rememberPagerState(pageCount = {
        uiState.updatedAdditionalContent.size
    }, initialPage = uiState.pagerPage)

    // The title is resolved here because stringResource must be called from a composable, not
    // inside the scaffold's parameters.
    val topAppBarText = stringResource(Res.string.additional_content_screen_title)

    AccountSaveableScaffold(
        isMultiPane = isMultiPane,
        title = topAppBarText,
        processingState = uiState.processingState,
        scaffoldState = scaffoldState,
        saveDataValidityCheck = object: DataValidityCheck {
            // Example: while the explainer is showing, save is off even if edits exist. After it
            // is dismissed, save turns on only when uiState.isUnsavedChanges() is true.
            override fun isSaveValid(): Boolean { return !uiState.isShowFirstTimeDialog && uiState.isUnsavedChanges() }
        },
        onSaveClicked = { accountViewModel.saveAdditionalContent(uiState, uiState.updatedAdditionalContent) },
        onCloseClicked = { accountViewModel.checkForChangesBeforeReturnToOverview(uiState) },
    ) { paddingValues ->
        editAdditionalContentScreenPane(isMultiPane, openReorderTabsDialog, uiState, accountViewModel, scope, pagerState, paddingValues)
    }
}

// Appends an empty entry, then scrolls the pager to it once the list has been updated.
private fun addNewScreen(
    uiState: AccountUiState.EditAdditionalContent,
    accountViewModel: AccountViewModel,
    scope: CoroutineScope,
    pagerState: PagerState,
    additionalContent: List<AdditionalContentType>
) {
    // A coroutine is needed because scrollToPage is a suspend call. The list update itself happens
    // synchronously at the start of the coroutine.
    scope.launch {
        // Copies the current list so the view model receives a new list object. The list held by
        // uiState is not changed in place.
        val newList = uiState.updatedAdditionalContent.toMutableList()
        newList.add(AdditionalContentType.AdditionalContent.createEmptyEntry())
        accountViewModel.updateAdditionalContent(uiState, newList)
        // Gives the updated list time to reach the pager, so its page count includes the new entry
        // before the scroll runs.
        delay(50)
        // additionalContent is the list from before the add, so one past its last index is the new
        // entry's index. Example: with 3 entries, lastIndex is 2 and the pager scrolls to 3. With
        // an empty list, lastIndex is -1 and it scrolls to 0.
        val lastIndex = additionalContent.lastIndex + 1
        // If the scroll fails, the exception is logged here and does not escape the launched
        // coroutine.
        try {
            pagerState.scrollToPage(lastIndex)
        } catch (e: Exception) {
            createLogger().e("Error Scrolling To Last Index", e)
        }
    }
}

// First-time explainer screen: explainer text and a button that leads on.
@Composable
private fun FirstTimeScreen(
    isMultiPane: Boolean,
    onClick: () -> Unit
) {
    // In multi-pane mode the explainer uses the artist background and no side padding. In
    // single-pane mode it uses the pager background with defaultMargin on both sides.
    Column(
        modifier = Modifier
            .background(
                if (isMultiPane) MaterialTheme.customColorsPalette.artistBackgroundColor else MaterialTheme.customColorsPalette.pagerBackgroundColor
            )
            .padding(
                horizontal = if (isMultiPane) 0.dp else defaultMargin
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        SpacerHeight(height = doubleDefaultMargin)

        Text(
            modifier = Modifier
                .fillMaxWidth(),
            text = stringResource(Res.string.additional_content_explainer_text),
            fontSize = 20.sp,
            fontWeight = FontWeight.Normal,
            color = MaterialTheme.customColorsPalette.primaryTextColor,
            textAlign = TextAlign.Start
        )

        SpacerHeight(height = defaultMargin)

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            // The button's only job is to call onClick. The caller passes a lambda that marks the
            // explainer as seen, which makes the body switch to the empty screen or the pager.
            Button(
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = MaterialTheme.customColorsPalette.buttonColorOne
                ),
                onClick = remember(onClick) { { singleClick(onClick = onClick) } }
            ) {
                // The label is a literal that is upper-cased at runtime, not a string resource.
                Text(text = "Proceed".uppercase())
            }
        }
    }
}

//This will display a clickable empty message when there is no additional screen
@Composable
private fun EmptyAdditionalContent(
    isMultiPane: Boolean,
    onClick: () -> Unit
) {
    // The clickable modifier covers the whole column, so a tap anywhere on the placeholder
    // triggers onClick. Only the background colour depends on the pane mode.
    val modifier = if (isMultiPane) {
        Modifier.background(MaterialTheme.customColorsPalette.artistBackgroundColor).clickable { onClick() }
    } else {
        Modifier.background(MaterialTheme.customColorsPalette.pagerBackgroundColor).clickable { onClick() }
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        SpacerHeight(doubleDefaultMargin)
        // The message tells the user that saving while the list is empty is how previously created
        // screens are removed, because the save button stays active whenever there are unsaved
        // changes.
        Text(
            "No Additional Content\n\nTap Here To Add Content\n\nTo Delete All Previously Created Screens, Tap Save Above",
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.customColorsPalette.primaryTextColor,
            fontSize = headerFontSize,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        SpacerHeight(defaultMargin)
    }
}

/**
 * Public button that only opens the reorder dialog by setting the shared flag to true. Closing the
 * dialog is handled by whoever shows the dialog with the same flag.
 */
@Composable
fun ReorderButton(
    reorderName: String,
    openReorderDialog: MutableState<Boolean>
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The weighted spacer takes all the free width of the row, which pushes the text button to
        // the end even though the arrangement is Start.
        Spacer(
            modifier = Modifier.weight(1f)
        )
        TextButton(
            colors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.customColorsPalette.toolbarBackground),
            onClick = {
                openReorderDialog.value = true
            }
        ) {
            Text(
                text = reorderName,
                style = MaterialTheme.typography.subtitle2,
                color = MaterialTheme.customColorsPalette.toolbarIconColors
            )
        }
    }
}

// Picks between the reorder dialog, the first-time screen, the empty screen and the pager content.
@Composable
private fun EditAdditionalContentBody(
    openReorderTabsDialog: MutableState<Boolean>,
    uiState: AccountUiState.EditAdditionalContent,
    accountViewModel: AccountViewModel,
    isMultiPane: Boolean,
    coroutineScope: CoroutineScope,
    pagerState: PagerState,
) {
    // Reorder tabs dialog
    if (openReorderTabsDialog.value) {
        // The reorder strings are resolved only while the dialog is open, because this whole block
        // is skipped when the flag is false.
        val reorderTitle = stringResource(Res.string.additional_content_reorder_screens_text)
        val confirmText = stringResource(Res.string.event_dialog_ok)
        // Remembered without keys, but inside the if. Closing the dialog removes this state from
        // the composition, so each time the dialog opens it starts from a fresh copy of the
        // current list.
        val list = remember { uiState.updatedAdditionalContent.toMutableStateList() }

        // Confirming sends the reordered list to the view model as the whole new list. No merge
        // with the old order takes place.
        val onConfirm: (List<AdditionalContentType>) -> Unit = remember(accountViewModel, uiState) {
            {
                accountViewModel.updateAdditionalContent(uiState, it)
            }
        }

        // The dialog gets both the editable copy and the open flag, so it can reorder items in
        // place and close itself.
        ReOrderableDialog(
            reorderTitle,
            confirmText,
            list,
            openReorderTabsDialog,
            onConfirm
        )
    }

    // First time dialog
    if (uiState.isShowFirstTimeDialog) {
        // Dismissing the explainer is reported to the view model, which is expected to produce a
        // state where isShowFirstTimeDialog is false. Until then, save stays disabled.
        val onDismiss = remember(accountViewModel, uiState) {
            {
                accountViewModel.firstTimeAdditionalContentDialogSeen(
                    uiState
                )
            }
        }
        // While the explainer is showing, neither the empty placeholder nor the pager is composed,
        // although the reorder dialog above can still appear.
        FirstTimeScreen(isMultiPane, onDismiss)
    } else {

        // An empty list would give the pager zero pages, so a tappable placeholder is shown
        // instead. The first tap adds an entry at index 0.
        if (uiState.updatedAdditionalContent.isEmpty()) {
            // Empty UI
            val onAddNew = remember(uiState, accountViewModel, coroutineScope, pagerState) {
                {
                    // Reads the list at the time of the tap. When the list is empty, addNewScreen
                    // scrolls to index 0.
                    addNewScreen(uiState, accountViewModel, coroutineScope, pagerState, uiState.updatedAdditionalContent)
                }
            }

            EmptyAdditionalContent(isMultiPane, onAddNew)
        } else {
            // Content
            BoxWithConstraints {
                // The BoxWithConstraints receiver is passed on explicitly, so editors deeper down
                // can size themselves from the available width and height.
                AdditionalContentPager(
                    uiState,
                    isMultiPane,
                    pagerState,
                    coroutineScope,
                    accountViewModel,
                    openReorderTabsDialog,
                    this
                )
            }
        }
    }
}

/**
 * Builds the callbacks the page editors need and hands them, with the list and the pager state, to
 * the EditAdditionalContentScreen overload that takes them. Each callback is remembered on the
 * values it reads, so it is rebuilt when uiState changes and never acts on an outdated list.
 */
@Composable
private fun AdditionalContentPager(
    uiState: AccountUiState.EditAdditionalContent,
    isMultiPane: Boolean,
    pagerState: PagerState,
    coroutineScope: CoroutineScope,
    accountViewModel: AccountViewModel,
    openReorderTabsDialog: MutableState<Boolean>,
    boxWithConstraintsScope: BoxWithConstraintsScope,
) {
    // The list for this composition. The callbacks below read uiState.updatedAdditionalContent
    // themselves when they run.
    val updatedAdditionalContent = uiState.updatedAdditionalContent

    // Not keyed on uiState because scrolling uses only the pager, scope and view model. A tab click
    // scrolls the pager to that page, so the delete button acts on the page whose tab was clicked.
    val pageScroller: (Int) -> Unit = remember(coroutineScope, pagerState, accountViewModel) {
        {
            // Records the chosen page with the view model before the scroll starts. The scroll is
            // launched only when the pager is not already on that page, so tapping the current tab
            // does not scroll.
            accountViewModel.updateAdditionalPage(it)
            coroutineScope.launch { if (pagerState.currentPage != it) scrollPagerToPage(pagerState, it) }
        }
    }
    // Keyed on uiState, so the copy it builds is always of the latest list. Example: list [A, B,
    // C] with (1, B2) passes replaceAt(1, B2) applied to a copy of the list to
    // updateAdditionalContent.
    val contentTypeHandler = remember(accountViewModel, uiState) {
        { index: Int, type: AdditionalContentType ->
            accountViewModel.updateAdditionalContent(
                uiState,
                uiState.updatedAdditionalContent.toMutableList().replaceAt(index, type)
            )
        }
    }
    // Same add flow as the empty placeholder. It passes the current list so the scroll target is
    // one past its last index.
    val addNewHandler = remember(uiState, accountViewModel, coroutineScope, pagerState) {
        {
            addNewScreen(
                uiState,
                accountViewModel,
                coroutineScope,
                pagerState,
                uiState.updatedAdditionalContent
            )
        }
    }
    // Removes the page at index and moves the pager to the page before it, or to 0 for the first
    // page. Example: index 2 gives newPage 1, and index 0 gives newPage 0.
    val tabHandler: (Int) -> Unit = remember(coroutineScope, uiState, pagerState, accountViewModel) {
        { index: Int ->
            coroutineScope.launch {
                scrollAndRemoveAdditionalContent(
                    newPage = if (index > 0) index - 1 else 0,
                    uiState,
                    pagerState,
                    accountViewModel,
                    page = index
                )
            }
        }
    }
    // Has no keys because it only writes the MutableState object, which stays the same across
    // recompositions since the parent remembers it.
    val reorderDialogOpener = remember { { openReorderTabsDialog.value = true } }

    // Turns a string resource into a view-model error, so editors can report problems without
    // knowing about the view model.
    val titleHandler = remember(accountViewModel) {
        { title: StringResource ->
            accountViewModel.showError(title)
        }
    }

    // Every handler and the BoxWithConstraints scope are passed positionally. Their order must
    // match that overload's parameters.
    EditAdditionalContentScreen(
        uiState, isMultiPane, pagerState, updatedAdditionalContent, boxWithConstraintsScope,
        pageScroller, contentTypeHandler, addNewHandler,
        tabHandler, reorderDialogOpener, titleHandler
    )
}

/**
 * Puts the body into SingleOrMultiPanLayout with pane-dependent flags. The pane mode is passed
 * through, and the body uses it for colours and padding.
 */
@Composable
private fun editAdditionalContentScreenPane(
    isMultiPane: Boolean,
    openReorderTabsDialog: MutableState<Boolean>,
    uiState: AccountUiState.EditAdditionalContent,
    accountViewModel: AccountViewModel,
    scope: CoroutineScope,
    pagerState: PagerState,
    it: PaddingValues
) {
    SingleOrMultiPanLayout(
        isMultiPane,
        true,
        !isMultiPane
    ) {
        EditAdditionalContentBody(
            openReorderTabsDialog,
            uiState,
            accountViewModel,
            isMultiPane,
            scope,
            pagerState
        )
    }
}

/**
 * Delegates to the entry composable with named arguments and adds nothing of its own.
 */
@Composable
private fun editAdditionalContentScreenRecomposed(
    isMultiPane: Boolean,
    uiState: AccountUiState.EditAdditionalContent,
    accountViewModel: AccountViewModel
) {
    EditAdditionalContentScreen(
        isMultiPane = isMultiPane,
        uiState = uiState,
        accountViewModel = accountViewModel
    )
}

/**
 * Delegates to FirstTimeScreen with the same arguments.
 */
@Composable
private fun firstTimeScreenRestart(
    isMultiPane: Boolean,
    onClick: () -> Unit
) {
    FirstTimeScreen(
        isMultiPane = isMultiPane,
        onClick = onClick
    )
}

/**
 * Delegates to EmptyAdditionalContent with the same arguments.
 */
@Composable
private fun emptyAdditionalContentRestart(
    isMultiPane: Boolean,
    onClick: () -> Unit
) {
    EmptyAdditionalContent(
        isMultiPane = isMultiPane,
        onClick = onClick
    )
}

/**
 * Reads a non-null (index, ScheduledItem) pair from the given state.
 */
private fun editScheduledContentValue(
    state: MutableState<Pair<Int, ScheduledItem>>
): Pair<Int, ScheduledItem> {
    return state.value
}

/**
 * Writes the pair into the state. Any composable reading that state recomposes.
 */
private fun setEditScheduledContentValue(
    state: MutableState<Pair<Int, ScheduledItem>>,
    pair: Pair<Int, ScheduledItem>
) {
    state.value = pair
}

// Label of the remove button; falls back to a placeholder name when the current page has no title.
@Composable
private fun RowScope.editAdditionalContentRemoveLabel(
    value: List<AdditionalContentType>,
    pagerState: PagerState
) {
    // Indexes by the pager's current page, so the label names the page on screen. ifEmpty replaces
    // only an empty title: a title of spaces is shown as it is, while "" becomes the placeholder
    // name.
    val title = value[pagerState.currentPage].screenTitle.ifEmpty { stringResource(Res.string.additional_content_remove_new_screen_empty_name) }
    Text(
        text = stringResource(Res.string.additional_content_remove_new_screen, title),
        color = MaterialTheme.customColorsPalette.primaryTextColor
    )
    // The icon is tinted with the text colour so the label and icon read as one button.
    Icon(
        imageVector = Icons.Filled.Delete,
        contentDescription = "",
        modifier = Modifier
            .padding(start = 4.dp)
            .size(18.dp),
        tint = MaterialTheme.customColorsPalette.primaryTextColor
    )
}

/**
 * Each branch uses its own subtype's copy, so the item keeps its subtype and all other fields and
 * only the title changes. The page index is reported along with it.
 */
private fun onTitleChanged(
    value: List<AdditionalContentType>,
    page: Int,
    onContentChanged: (Int, AdditionalContentType) -> Unit,
    it: String
) {
    val currentPage = value[page]
    when (currentPage) {
        is AdditionalContentType.AdditionalContentWeb -> onContentChanged(page, currentPage.copy(screenTitle = it))
        is AdditionalContentType.AdditionalContent -> onContentChanged(page, currentPage.copy(screenTitle = it))
        is AdditionalContentType.AdditionalContentScheduled -> onContentChanged(page, currentPage.copy(screenTitle = it))
        is AdditionalContentType.AdditionalContentGallery -> onContentChanged(page, currentPage.copy(screenTitle = it))
    }
}

// Replaces the page with an empty entry of the selected type, keeping its title.
internal fun screenTypeSelected(
    screenType: MutableState<AdditionalContentScreenType>,
    onContentChanged: (Int, AdditionalContentType) -> Unit,
    page: Int,
    value: List<AdditionalContentType>,
    it: AdditionalContentScreenType
) {
    // Prints the selected type to standard output. This is separate from the logger used for
    // scroll errors.
    println("Additional Content Type: $it")
    // The dropdown state is updated before the content is replaced, so the displayed type changes
    // even if the content update is handled later.
    screenType.value = it
    when (it) {
        // Each branch discards the old item's content and keeps only its title. Example: a gallery
        // titled "Photos" switched to Text becomes an empty text entry titled "Photos".
        AdditionalContentScreenType.Text -> onContentChanged(
            page,
            AdditionalContentType.AdditionalContent.createEmptyEntry().copy(screenTitle = value[page].screenTitle)
        )
        // Unlike the other types, the web entry is built directly from the title rather than
        // through createEmptyEntry.
        AdditionalContentScreenType.Web -> onContentChanged(
            page,
            AdditionalContentType.AdditionalContentWeb(value[page].screenTitle)
        )
        AdditionalContentScreenType.Scheduled -> onContentChanged(
            page,
            AdditionalContentType.AdditionalContentScheduled.createEmptyEntry().copy(screenTitle = value[page].screenTitle)
        )
        AdditionalContentScreenType.Gallery -> onContentChanged(
            page,
            AdditionalContentType.AdditionalContentGallery.createEmptyEntry().copy(screenTitle = value[page].screenTitle)
        )
    }
}

/**
 * Thin wrapper that stores the newly selected scheduled item through the setter above.
 */
private fun editScheduledContentChanged(
    state: MutableState<Pair<Int, ScheduledItem>>,
    it: Pair<Int, ScheduledItem>
) {
    setEditScheduledContentValue(state, it)
}

private fun webUrlChanged(
    onContentChanged: (Int, AdditionalContentType) -> Unit,
    page: Int,
    currentPage: AdditionalContentType,
    it: String
) {
    // The cast holds because this is called only from the AdditionalContentWeb branch of
    // EditAdditionalContentItem, where currentPage is that subtype.
    onContentChanged(page, (currentPage as AdditionalContentType.AdditionalContentWeb).copy(url = it))
}

private fun webUrlCleared(
    onContentChanged: (Int, AdditionalContentType) -> Unit,
    page: Int,
    currentPage: AdditionalContentType,
    it: String
) {
    // The text passed in is ignored, and the url is always set to the empty string.
    onContentChanged(page, (currentPage as AdditionalContentType.AdditionalContentWeb).copy(url = ""))
}

// Draws one item of the additional content list: the title field, the content type
// dropdown, the delete confirmation dialog and the editor for the item's content type.
@Composable
internal fun LazyItemScope.EditAdditionalContentItem(
    value: List<AdditionalContentType>,
    page: Int,
    textFieldColors: TextFieldColors,
    onContentChanged: (Int, AdditionalContentType) -> Unit,
    deleteScreenDialog: MutableState<Boolean>,
    removeScreen: (Int) -> Unit,
    pagerState: PagerState,
    uiState: AccountUiState.EditAdditionalContent,
    boxScope: BoxWithConstraintsScope,
    thisColumn: ColumnScope,
    onShowCropError: (StringResource) -> Unit,
    screenType: MutableState<AdditionalContentScreenType>,
    screenTypeList: List<Pair<String, AdditionalContentScreenType>>,
    isEditScheduledContent: MutableState<Pair<Int, ScheduledItem>?>,
) {

    SpacerHeight(defaultMargin)
    // Read once and used both for the title field and for the delete dialog's message.
    val currentTitle = value[page].screenTitle
    InputTextField(
        currentTitle,
        stringResource(Res.string.additional_content_user_screen_title_header),
        textFieldColors,
        false,
        onTextChanged = remember(value, page, onContentChanged) {
            { title: String ->
                // Reports a copy of the item with the new title. If page is outside value, for
                // example after the list shrank, the edit is skipped instead of throwing.
                if (value.isNotEmpty() && page >= 0 && page < value.size) {
                    onTitleChanged(value, page, onContentChanged, title)
                }
            }
        }
    )
    // Adds vertical space before the type dropdown, matching the gap under the title field.
    SpacerHeight(defaultMargin)
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The shown value comes from the screenType state, not from the item, so it updates as
        // soon as screenTypeSelected writes the state.
        OutlinedDropDown(
            isEnabled = true,
            modifier = Modifier.padding(bottom = 16.dp),
            label = stringResource(Res.string.additional_content_content_type_dropdown_label),
            displayValue = stringResource(screenType.value.display),
            textFieldColors = textFieldColors,
            onClick = remember(screenType, onContentChanged, page, value) {
                { type: AdditionalContentScreenType ->
                    if (value.isNotEmpty() && page >= 0 && page < value.size) {
                        // The page is replaced by an empty entry of the chosen type, keeping its
                        // title.
                        screenTypeSelected(screenType, onContentChanged, page, value, type)
                    }
                }
            },
            dropDownContent = remember(screenTypeList) {
                {
                    // dropDownContent takes a supplier rather than a list. It is remembered per
                    // screenTypeList, so the dropdown gets a new supplier only when that list
                    // changes.
                    screenTypeList
                }
            })
    }

    // The flag is passed in from the caller. Whoever sets it to true opens this confirmation for
    // the page.
    if (deleteScreenDialog.value) {
        OkCancelDialog(
            title = stringResource(Res.string.additional_content_delete_screen_dialog_title),
            message = stringResource(
                Res.string.additional_content_delete_screen_dialog_message,
                if (currentTitle.isBlank()) stringResource(Res.string.additional_content_delete_screen_dialog_empty_screen_name) else currentTitle
            ),
            okButtonText = Res.string.additional_content_delete_screen_dialog_okay_button_text,
            onOk = remember(removeScreen, pagerState) {
                {
                    // The flag is cleared before the removal, so the dialog is gone before the
                    // list shrinks under it.
                    deleteScreenDialog.value = false
                    // Removes the pager's current page, the page on screen when OK is pressed,
                    // which is not necessarily the page this item was built for.
                    removeScreen.invoke(pagerState.currentPage)
                }
            },
            onDismiss = remember {
                {
                    // Dismissing and cancelling both just close the dialog and leave the list
                    // unchanged.
                    deleteScreenDialog.value = false
                }
            },
            onCancel = remember {
                {
                    deleteScreenDialog.value = false
                }
            }
        )
    }

    // The editor shown below the dropdown is chosen from the item's subtype, which the dropdown
    // changes by replacing the item.
    when (val currentValue: AdditionalContentType = value[page]) {

        is AdditionalContent -> {
            // The header editor needs a ColumnScope receiver, so the outer column scope passed in
            // from the caller is used here.
            with(thisColumn) {
                AdditionalContentHeaderContentScreen(
                    page,
                    currentValue,
                    textFieldColors,
                    onContentChanged,
                    onShowCropError,
                )
            }
        }

        is AdditionalContentWeb -> {
            // The web editor shows the item's url. Typing reports a copy with the new url, and the
            // trailing action reports a copy with the url cleared.
            LinkTextField(
                isDeleted = false,
                textFieldColors = textFieldColors,
                social = currentValue.url,
                isExistingLink = true,
                label = Res.string.additional_content_screen_type_web,
                placeHolder = Res.string.additional_content_screen_type_web,
                onValueChanged = remember(onContentChanged, page, currentValue) {
                    { url: String -> webUrlChanged(onContentChanged, page, currentValue, url) }
                },
                // The trailing delete action clears the url.
                onTrailingActionClicked = remember(onContentChanged, page, currentValue) {
                    { url: String -> webUrlCleared(onContentChanged, page, currentValue, url) }
                }
            )

        }

        is AdditionalContentGallery -> {
            // The second argument counts images across all gallery pages in the list, not just
            // this page. Example: two galleries with 3 and 4 images give 7.
            EditAdditionalContentGalleryScreen(
                page,
                uiState.updatedAdditionalContent.filterIsInstance<AdditionalContentGallery>()
                    .sumOf { it.galleryList.size },
                currentValue,
                onContentChanged,
                onShowCropError
            )

        }

        is AdditionalContentScheduled -> {
            // The schedule screen edits the selected item (its index, or -1 for a new one); its
            // callback selects another item or, with null, closes the editor.
            AdditionalContentScheduleScreen(
                uiState,
                page,
                currentValue,
                isEditScheduledContent.value,
                boxScope,
                textFieldColors,
                onItemSelected = remember(isEditScheduledContent) {
                    { selected: Pair<Int, ScheduledItem>? ->
                        isEditScheduledContent.value = selected
                    }
                },
                onContentChanged = onContentChanged
            )
        }
    }

    // Adds bottom spacing so the last editor does not sit against the edge of the list.
    SpacerHeight(defaultMargin)

}

// Builders for the pages and list items of the additional content editor, and
// the content of the reorder button's text button.

internal fun LazyListScope.addScreenItem(
    value: List<AdditionalContentType>,
    page: Int,
    textFieldColors: TextFieldColors,
    onContentChanged: (Int, AdditionalContentType) -> Unit,
    deleteScreenDialog: MutableState<Boolean>,
    removeScreen: (index: Int) -> Unit,
    pagerState: PagerState,
    uiState: AccountUiState.EditAdditionalContent,
    boxScope: BoxWithConstraintsScope,
    thisColumn: ColumnScope,
    onShowCropError: (StringResource) -> Unit,
    screenType: MutableState<AdditionalContentScreenType>,
    screenTypeList: List<Pair<String, AdditionalContentScreenType>>,
    isEditScheduledContentState: MutableState<Pair<Int, ScheduledItem>?>,
) {
    // The whole editor for a page is one lazy item, so the LazyColumn scrolls it as a single
    // block.
    item {
        EditAdditionalContentItem(
            value,
            page,
            textFieldColors,
            onContentChanged,
            deleteScreenDialog,
            removeScreen,
            pagerState,
            uiState,
            boxScope,
            thisColumn,
            onShowCropError,
            screenType,
            screenTypeList,
            isEditScheduledContentState
        )
    }
}

/**
 * One pager page. It keeps the dropdown's selected type in sync with the item at this page and
 * puts the editor into a scrolling, keyboard-aware column.
 */
@Composable
internal fun PagerScope.EditScreenPage(
    value: List<AdditionalContentType>,
    isMultiPane: Boolean,
    textFieldColors: TextFieldColors,
    onContentChanged: (Int, AdditionalContentType) -> Unit,
    screenTypeList: List<Pair<String, AdditionalContentScreenType>>,
    removeScreen: (index: Int) -> Unit,
    pagerState: PagerState,
    uiState: AccountUiState.EditAdditionalContent,
    boxScope: BoxWithConstraintsScope,
    thisColumn: ColumnScope,
    onShowCropError: (StringResource) -> Unit,
    deleteScreenDialog: MutableState<Boolean>,
    isEditScheduledContentState: MutableState<Pair<Int, ScheduledItem>?>,
    page: Int,
) {
    // Used as a remember key, so adding or removing any screen rebuilds the selected-type state
    // for every page.
    val screenTypeSize = value.size
    // Re-derived from the page's content whenever the number of screens or the page's type changes
    val screenType = remember(screenTypeSize, value[page].screenType) {
        // It is reset from the page's content once a screen is added, removed or moved here by a
        // reorder, so it follows the content that now sits on this page.
        mutableStateOf<AdditionalContentScreenType>(
            when (value[page]) {
                is AdditionalContentType.AdditionalContent -> AdditionalContentScreenType.Text
                is AdditionalContentType.AdditionalContentWeb -> AdditionalContentScreenType.Web
                is AdditionalContentType.AdditionalContentScheduled -> AdditionalContentScreenType.Scheduled
                is AdditionalContentType.AdditionalContentGallery -> AdditionalContentScreenType.Gallery
            }
        )
    }
    // The column fills the page. imePadding keeps the fields above the on-screen keyboard, and
    // side padding is added only in single-pane mode.
    LazyColumn(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth()
            .padding(horizontal = if (isMultiPane) 0.dp else defaultMargin)
            .imePadding(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Passes this page's own dropdown state together with the shared delete flag and the
        // shared scheduled-item state.
        addScreenItem(
            value,
            page,
            textFieldColors,
            onContentChanged,
            deleteScreenDialog,
            removeScreen,
            pagerState,
            uiState,
            boxScope,
            thisColumn,
            onShowCropError,
            screenType,
            screenTypeList,
            isEditScheduledContentState,
        )
    }

}

/**
 * Content for a text button: a label built from the reorder text resource formatted with
 * reorderName, followed by a reorder icon in the same colour.
 */
@Composable
private fun RowScope.ReorderButtonContent(
    reorderName: String,
) {
    Text(
        stringResource(Res.string.additional_content_reorder_button_text, reorderName),
        color = MaterialTheme.customColorsPalette.primaryTextColor
    )
    Icon(
        imageVector = Icons.Filled.Reorder,
        "",
        Modifier.padding(start = 4.dp).size(18.dp),
        tint = MaterialTheme.customColorsPalette.primaryTextColor
    )
}
