/*
 * A Compose editor for a list of additional content screens: a tab bar, a delete button and a
 * horizontal pager all read the same PagerState, so the selected tab, the delete label and the
 * visible page follow one current page. The list in value is only read here. Edits, additions,
 * removals and reordering go back to the caller through the callbacks. Each pager page is drawn by
 * EditScreenPage, which gets the whole list, its page index and the dialog and scheduled-item
 * state held in this function.
 */
package ui.screens.accountoverview.event.additionalcontent

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Reorder
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import data.account.model.AdditionalContentType
import kotlinx.coroutines.flow.distinctUntilChanged
import models.customColorsPalette
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import ui.elements.SpacerHeight
import ui.elements.SpacerWidth
import ui.screens.accountoverview.AccountUiState
import ui.screens.accountoverview.singleClick
import ui.screens.signin.NonBrandedTextFieldColors
import ui.screens.stages.tabs.ColoredPagingTabBar
import ui.theme.defaultMargin
import ui.theme.halfDefaultMargin

// Lays out the tab bar, the add and reorder buttons, the delete action
// and the pager, and reports page changes to the caller.
@Composable
internal fun EditAdditionalContentScreen(
  uiState: AccountUiState.EditAdditionalContent,
  isMultiPane: Boolean,
  pagerState: PagerState,
  value: List<AdditionalContentType>,
  boxScope: BoxWithConstraintsScope,
  onPageChanged: (Int) -> Unit,
  onContentChanged: (Int, AdditionalContentType) -> Unit,
  addNewScreen: () -> Unit,
  removeScreen: (Int) -> Unit,
  reorderTabs: () -> Unit,
  onShowCropError: (StringResource) -> Unit
) {
  // Created once per composition and shared by every page, so all pages' text fields use the same
  // colors.
  val textFieldColors = NonBrandedTextFieldColors()
  // Only the delete button below sets this, always to true, and nothing in this function clears
  // it. It is handed to every page.
  val deleteScreenDialog = remember { mutableStateOf(false) }
  // The scheduled item being edited, with its index (-1 for a new one); null when none is.
  val isEditScheduledContent = remember { mutableStateOf<Pair<Int, AdditionalContentType.ScheduledItem>?>(null) }

  // Pairs each type's localized label with its type. Web and Text are always present, while
  // Scheduled and Gallery are added only when appVersion is 2 or higher. listOfNotNull drops the
  // nulls, so appVersion 1 yields 2 entries and appVersion 2 yields 4.
  val screenTypeList = listOfNotNull(
    stringResource(AdditionalContentScreenType.Web.display) to AdditionalContentScreenType.Web,
    stringResource(AdditionalContentScreenType.Text.display) to AdditionalContentScreenType.Text,
    if (uiState.yearData.appVersion >= 2)
      stringResource(AdditionalContentScreenType.Scheduled.display) to AdditionalContentScreenType.Scheduled
    else null,
    if (uiState.yearData.appVersion >= 2)
      stringResource(AdditionalContentScreenType.Gallery.display) to AdditionalContentScreenType.Gallery
    else null
  )

  Column(
    verticalArrangement = Arrangement.Top, modifier = Modifier,
    horizontalAlignment = Alignment.Start
  ) {
    // Captures the Column's receiver scope so the pager's page lambda, which runs in a different
    // scope, can pass it on to EditScreenPage.
    val thisColumn = this
    if (isMultiPane) SpacerHeight(halfDefaultMargin)

    Row(
      horizontalArrangement = Arrangement.Start, modifier = Modifier,
      verticalAlignment = Alignment.Top
    ) {

      Box(
        modifier = Modifier.Companion.weight(1f),
        contentAlignment = Alignment.TopStart,
      ) {
        // Gets one title and one color per screen, so its tab count always matches value. Blank
        // titles show the placeholder "Screen Title". A tab tap goes straight to onPageChanged,
        // and the last argument is 4 in multi-pane and 2 otherwise.
        ColoredPagingTabBar(
          pagerState.currentPage,
          true,
          value.map {
            if (it.screenTitle.isBlank()) "Screen Title"
            else it.screenTitle
          },
          value.map {
            MaterialTheme.customColorsPalette.toolbarIconColors
          },
          if (isMultiPane) 4 else 2,
          onPageChanged
        )
      }

      // Reordering is offered only when there are at least two screens.
      if (value.size > 1) {
        IconButton(
          onClick = reorderTabs,
          modifier = Modifier
            .height(56.dp)
            .width(48.dp)
            .background(MaterialTheme.customColorsPalette.toolbarBackground),
        ) {
          Icon(
            imageVector = Icons.Default.Reorder, contentDescription = "Reorder Tabs",
            tint = MaterialTheme.customColorsPalette.toolbarIconColors
          )
        }
      }

      IconButton(
        modifier = Modifier
          .height(56.dp)
          .width(48.dp)
          .background(MaterialTheme.customColorsPalette.toolbarBackground),
        onClick = addNewScreen
      ) {
        Icon(
          imageVector = Icons.Default.Add, contentDescription = "Add Screen",
          tint = MaterialTheme.customColorsPalette.toolbarIconColors
        )
      }
    }

    // Reports every distinct current page of the pager to the caller
    LaunchedEffect(Unit) {
      // Keyed on Unit, so this collector starts once and is not restarted on recomposition. Swipes
      // in the pager reach onPageChanged through it, and distinctUntilChanged stops the same page
      // from being reported twice in a row.
      snapshotFlow { pagerState.currentPage }
        .distinctUntilChanged()
        .collect {
          onPageChanged(it)
        }
    }
    SpacerHeight(defaultMargin)

    Row(
      modifier = Modifier.Companion.fillMaxWidth(),
      verticalAlignment = Alignment.Top,
      horizontalArrangement = Arrangement.End
    ) {
      TextButton(
        onClick = {
          singleClick {
            deleteScreenDialog.value = true
          }
        },
        modifier = Modifier.animateContentSize(alignment = Alignment.TopEnd),
        colors = ButtonDefaults.buttonColors(
          backgroundColor = MaterialTheme.customColorsPalette.buttonColorOne
        )
      ) {
        // Counts the screens that share the current page's screenType. For example, with types
        // [Web, Text, Web] on page 0, label is 2.
        val label =
          value.filter { it.screenType == value[pagerState.currentPage].screenType }.size
        // value.size minus 1 is at most 1 only for two or fewer screens, which shows "Delete
        // Screen". With three screens and label 1, the text is "Delete\n1\nScreen".
        Text(
          if (value.size.minus(1) <= 1) "Delete Screen" else "Delete\n$label\n${if (label > 1) "Screens" else "Screen"}",
          maxLines = 2, modifier = Modifier.animateContentSize(), textAlign = TextAlign.Center
        )
      }
      // The gap after the delete button is added only in single-pane layout.
      if (!isMultiPane)
        SpacerWidth(defaultMargin)
    }

    // The background color depends on isMultiPane. Every page gets the same shared lists,
    // callbacks and states and differs only by its page index.
    HorizontalPager(
      state = pagerState,
      modifier = Modifier.Companion.fillMaxWidth().fillMaxHeight()
        .background(if (isMultiPane) MaterialTheme.customColorsPalette.artistBackgroundColor else MaterialTheme.customColorsPalette.pagerBackgroundColor),
      pageSpacing = halfDefaultMargin,
      verticalAlignment = Alignment.Top,
      pageContent = { page ->
        EditScreenPage(
          value,
          isMultiPane,
          textFieldColors,
          onContentChanged,
          screenTypeList,
          removeScreen,
          pagerState,
          uiState,
          boxScope,
          thisColumn,
          onShowCropError,
          deleteScreenDialog,
          isEditScheduledContent,
          page,
        )
      }
    )
  }
}
