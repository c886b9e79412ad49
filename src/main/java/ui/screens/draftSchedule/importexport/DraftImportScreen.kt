/*
 * Shows the outcome of validating a draft import, with the artists to import split into hard
 * errors, warnings and validated entries, plus dialogs for an empty import, content changed during
 * import, and a failed validation. The layout depends on the available width: wider than 800dp
 * puts the groups side by side as columns, narrower puts them on the pages of a tabbed pager.
 * Tapping a row in either layout stores that performance in local state, which draws a profile
 * card over the screen until it is closed. Dialog dismissals and back presses go to
 * DraftViewModel, which receives the current editorUiState.
 */
package ui.screens.draftSchedule.importexport

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evdevio.ui.screens.ArtistList
import common.isMultiPaneUi
import kotlinx.coroutines.launch
import models.DisplayPerformance
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.import_data_changed_dialog_message
import myapplication.shared.generated.resources.import_data_changed_dialog_title
import myapplication.shared.generated.resources.import_error_dialog_title
import myapplication.shared.generated.resources.import_error_unknown_error
import myapplication.shared.generated.resources.import_header_errors_multi_pane
import myapplication.shared.generated.resources.import_header_errors_single_pane
import myapplication.shared.generated.resources.import_header_validated_multi_pane
import myapplication.shared.generated.resources.import_header_validated_single_pane
import myapplication.shared.generated.resources.import_header_warnings_multi_pane
import myapplication.shared.generated.resources.import_header_warnings_single_pane
import myapplication.shared.generated.resources.import_no_changes_dialog_message
import myapplication.shared.generated.resources.import_no_changes_dialog_title
import org.jetbrains.compose.resources.stringResource
import ui.elements.OkDialog
import ui.elements.SpacerHeight
import ui.elements.SpacerWidth
import ui.screens.FestivalDay
import ui.screens.draftSchedule.DraftViewModel
import ui.screens.draftSchedule.EditorViewUiState
import ui.screens.draftSchedule.ValidatingImportActionState
import ui.screens.home.HomeViewModel
import ui.screens.profile.ArtistProfileScreen
import ui.screens.stages.tabs.ColoredPagingTabBar
import ui.theme.defaultMargin
import ui.theme.halfDefaultMargin
import unnamed.ArtistListType

@Composable
fun DraftImportScreen(
  editorUiState: EditorViewUiState.ValidateImport,
  festivalDay: FestivalDay,
  homeViewModel: HomeViewModel,
  draftViewModel: DraftViewModel,
) {

  val scope = rememberCoroutineScope()
  // One state holder for every row-click callback and for the overlay; null means no profile card
  // is shown.
  val profileToShow = remember { mutableStateOf<DisplayPerformance?>(null) }
  val profile = profileToShow.value

  val errorCount = editorUiState.hardErrorList.size
  val warningCount = editorUiState.warningList.size
  // Worked out by subtraction rather than from validatedList, so it equals that list's size only
  // when each artist to import sits in exactly one group. For example, 10 to import with 2 errors
  // and 3 warnings gives 5.
  val validatedCount = editorUiState.artistListToImport.size - errorCount - warningCount

  val hasErrors = errorCount != 0
  val hasWarnings = warningCount != 0

  // The three dialog checks are independent, so more than one dialog can be drawn when several
  // flags are set at once. Each dismiss lambda is remembered with editorUiState as a key, so it is
  // rebuilt and always hands the latest state to the view model.
  if (editorUiState.isShowEmptyImportDialog) {
    OkDialog(
      title = stringResource(Res.string.import_no_changes_dialog_title),
      message = stringResource(Res.string.import_no_changes_dialog_message),
      onDismiss = remember(draftViewModel, editorUiState) {
        {
          draftViewModel.closeEmptyImportDialog(editorUiState)
        }
      },
    )
  }

  // Dismissing this dialog leaves the import altogether, the same action the back handler takes.
  if (editorUiState.isContentAlteredWhileImporting) {
    OkDialog(
      title = stringResource(Res.string.import_data_changed_dialog_title),
      message = stringResource(Res.string.import_data_changed_dialog_message),
      onDismiss = remember(draftViewModel, editorUiState) {
        {
          draftViewModel.exitImport(editorUiState)
        }
      },
    )
  }

  // The `is` check smart-casts actionState, which is what allows exception to be read below. A
  // null exception message falls back to the generic unknown-error text.
  if (editorUiState.actionState is ValidatingImportActionState.Error) {
    OkDialog(
      title = stringResource(Res.string.import_error_dialog_title),
      message =
        editorUiState.actionState.exception.message ?: stringResource(Res.string.import_error_unknown_error),
      onDismiss = remember(draftViewModel, editorUiState) {
        {
          draftViewModel.closeImportErrorDialog(editorUiState)
        }
      },
    )
  }

  BoxWithConstraints(
    modifier = Modifier
      .fillMaxWidth()
      .background(
        MaterialTheme.customColorsPalette.toolbarBackground,
      ),
    contentAlignment = Alignment.Center,
  ) {
    // Back is intercepted only when isMultiPaneUi reports single-pane. That check is separate from
    // the 800dp width test used for the layout below.
    BackHandler(
      !isMultiPaneUi(this),
      remember(draftViewModel, editorUiState) {
        {
          draftViewModel.exitImport(editorUiState)
        }
      },
    )

    // The result is also passed to the profile overlay, where it controls the card's padding.
    val isMultiPaneMode = maxWidth > 800.dp
    if (isMultiPaneMode) {
      val errorHeader = stringResource(Res.string.import_header_errors_multi_pane, errorCount)
      val warningHeader = stringResource(Res.string.import_header_warnings_multi_pane, warningCount)
      val validatedHeader = stringResource(Res.string.import_header_validated_multi_pane, validatedCount)

      Row(
        horizontalArrangement = Arrangement.spacedBy(defaultMargin),
      ) {
        // A single non-empty column gets a fixed width instead of a third of the row
        val columnModifier =
          if (listOf(errorCount, warningCount, validatedCount).count { it > 0 } == 1) {
            Modifier.width(450.dp)
          } else {
            Modifier.weight(0.33f)
          }
        SpacerWidth(halfDefaultMargin)
        // Groups are shown in a fixed order (errors, warnings, validated), and empty groups are
        // dropped entirely rather than shown as empty columns. The validated column depends on
        // validatedList being non-empty, while the fixed-width rule above counts validatedCount.
        listOfNotNull(
          if (hasErrors) errorHeader to editorUiState.hardErrorList else null,
          if (hasWarnings) warningHeader to editorUiState.warningList else null,
          if (editorUiState.validatedList.isNotEmpty()) validatedHeader to editorUiState.validatedList else null,
        ).forEach { (header, performanceList) ->
          MultiPaneImportColumn(
            header = header,
            modifier = columnModifier,
            festivalDay = festivalDay,
            performanceList = performanceList,
            onOpenProfile = remember {
              {
                profileToShow.value = it
              }
            },
          )
        }
        SpacerWidth(halfDefaultMargin)
      }
    } else {
      val errorHeader = stringResource(Res.string.import_header_errors_single_pane, errorCount)
      val warningHeader = stringResource(Res.string.import_header_warnings_single_pane, warningCount)
      val validatedHeader = stringResource(Res.string.import_header_validated_single_pane, validatedCount)

      // Uses the same order and the same omission of empty groups as the multi-pane columns, so
      // tab 0 is errors whenever any exist.
      val pages = listOfNotNull(
        if (hasErrors) ImportPageData(errorHeader, editorUiState.hardErrorList) else null,
        if (hasWarnings) ImportPageData(warningHeader, editorUiState.warningList) else null,
        if (editorUiState.validatedList.isNotEmpty()) {
          ImportPageData(validatedHeader, editorUiState.validatedList)
        } else {
          null
        },
      )

      // When every group is empty, no tab bar or pager is drawn at all.
      if (pages.isNotEmpty()) {
        // The page-count lambda reads pages.size, so the pager follows the list as groups appear
        // or disappear.
        val pagerState = rememberPagerState(initialPage = 0) { pages.size }

        // The page count shrank below the current page; move back before drawing
        if (pagerState.currentPage >= pages.size) {
          scope.launch {
            pagerState.scrollToPage(0)
          }
          // This return leaves the whole BoxWithConstraints content for this pass, so the profile
          // overlay below is skipped as well until the scroll finishes and recomposition runs
          // again.
          return@BoxWithConstraints
        }

        Column {
          // The tab titles come from the page headers. Every tab gets the same toolbar icon
          // colour, and clicking a tab animates the pager to that index.
          ColoredPagingTabBar(
            pagerState.currentPage,
            true,
            pages.map { it.header },
            pages.map { MaterialTheme.customColorsPalette.toolbarIconColors },
            4,
          ) {
            scope.launch {
              pagerState.animateScrollToPage(it)
            }
          }
          HorizontalPager(
            state = pagerState,
            modifier = Modifier
              .fillMaxWidth()
              .fillMaxHeight()
              .background(MaterialTheme.customColorsPalette.pagerBackgroundColor),
            pageSpacing = halfDefaultMargin,
            verticalAlignment = Alignment.Top,
          ) { page ->
            ImportArtistList(
              festivalDay = festivalDay,
              performanceList = pages[page].performanceList,
              onOpenProfile = remember {
                {
                  profileToShow.value = it
                }
              },
            )
          }
        }
      }
    }

    // Placed after the layouts, so it is drawn on top of them inside the same box.
    if (profile != null) {
      OpenImportProfile(
        isMultiPaneMode = isMultiPaneMode,
        constraints = this,
        festivalDay = festivalDay,
        homeViewModel = homeViewModel,
        performance = profile,
        onClose = remember {
          {
            profileToShow.value = null
          }
        },
      )
    }
  }
}

/**
 * Gives one group a centred header above its artist list. The caller supplies the modifier, either
 * a fixed width or a third of the row.
 */
@Composable
private fun MultiPaneImportColumn(
  header: String,
  modifier: Modifier,
  festivalDay: FestivalDay,
  performanceList: List<DisplayPerformance>,
  onOpenProfile: (DisplayPerformance) -> Unit,
) {
  Column(
    modifier = modifier,
  ) {
    SpacerHeight(defaultMargin)
    Text(
      text = header,
      modifier = Modifier
        .fillMaxWidth(),
      color = MaterialTheme.customColorsPalette.toolbarIconColors,
      fontSize = 18.sp,
      textAlign = TextAlign.Center,
    )
    SpacerHeight(defaultMargin)
    ImportArtistList(festivalDay, performanceList, onOpenProfile)
  }
}

/**
 * Shared by both layouts. The favourite click and long-click handlers do nothing here, so the only
 * action on a row is opening its profile through onOpenProfile.
 */
@Composable
private fun ImportArtistList(
  festivalDay: FestivalDay,
  performanceList: List<DisplayPerformance>,
  onOpenProfile: (DisplayPerformance) -> Unit,
) {
  ArtistList(
    isSearchedScreen = false,
    festivalDay = festivalDay,
    performanceList = performanceList,
    artistListType = ArtistListType.ValidateImport,
    favoriteClicked = {},
    favoriteLongClicked = {},
    rowClicked = onOpenProfile,
  )
}

/**
 * Draws a 60% alpha scrim across the full width, with a 400dp card in the centre that holds the
 * artist profile in preview mode. The parent's BoxWithConstraintsScope is passed straight through
 * to ArtistProfileScreen. Padding is added only in multi-pane mode, and exiting the profile calls
 * onClose, which the caller uses to clear the shown profile.
 */
@Composable
private fun OpenImportProfile(
  isMultiPaneMode: Boolean,
  constraints: BoxWithConstraintsScope,
  festivalDay: FestivalDay,
  homeViewModel: HomeViewModel,
  performance: DisplayPerformance,
  onClose: () -> Unit,
) {
  Box(
    modifier = Modifier
      .fillMaxWidth()
      .background(MaterialTheme.customColorsPalette.drawerScrimColor.copy(alpha = 0.6f)),
    contentAlignment = Alignment.Center,
  ) {
    Card {
      Box(
        modifier = Modifier
          .width(400.dp)
          .background(MaterialTheme.customColorsPalette.artistBackgroundColor)
          .padding(if (isMultiPaneMode) defaultMargin else 0.dp),
      ) {
        ArtistProfileScreen(
          boxWithConstraintsScope = constraints,
          isArtistPreview = true,
          isFromHomeScreen = false,
          homeViewModel = homeViewModel,
          festivalDay = festivalDay,
          initialProfile = performance,
          extraMultiPanePadding = 0.dp,
          onExitProfile = onClose,
        )
      }
    }
  }
}
