/*
 * Picks one of three top bars: a search view while the caller reports searching, a titled bar when
 * the notification settings toolbar flag is set, and otherwise the date bar. The query text lives
 * in local remembered state and every change is passed on through searchTextChanged. Whether
 * search is open is owned by the caller, which gets requests through searchStateChanged and
 * answers through isSearching.
 */
package ui.elements.topbar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.utf16CodePoint
import androidx.compose.ui.unit.dp

import com.evdevio.DateAppBar

import common.getUiColor

import di.KmmBackHandler

import extensions.isCtrlOrMetaPressed

import models.getCustomColorsPalette
import models.DisplayPerformance

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.search_bar_hint_text

import org.jetbrains.compose.resources.ExperimentalResourceApi

import ui.screens.FestivalDay

import unnamed.AppScreens

@ExperimentalResourceApi
@Composable
fun SearchableDateAppBar(
  hardwareKeyboardModifier: Modifier,
  currentScreen: AppScreens,
  festivalDay: FestivalDay,
  isSearching: Boolean,
  isButtonsEnabled: Boolean,
  searchResultList: List<DisplayPerformance>,
  navigationIcon: ImageVector,
  searchStateChanged: (Boolean) -> Unit,
  searchTextChanged: (String) -> Unit,
  dayChanged: (Int) -> Unit,
  allArtistsChosen: () -> Unit,
  onSingleSearchResultDone: (DisplayPerformance) -> Unit,
  drawerClicked: () -> Unit,
  onForceDayOpen: () -> Unit,
  actions: @Composable RowScope.() -> Unit
) {
  // Survives recomposition, so the query stays in the search field while the caller's result list
  // updates.
  val textState = remember { mutableStateOf("") }
  if (isSearching) {
    // Back clears the local text and the caller's text before leaving search, so reopening starts
    // empty.
    KmmBackHandler(true) {
      textState.value = ""
      searchTextChanged("")
      searchStateChanged(false)
    }
    // Closing only asks to leave search and leaves the caller's text alone, while a single-result
    // finish passes any non-null result on, then always clears the caller's text and ends search.
    SearchView(
      platform = festivalDay.platform,
      searchQuery = textState.value,
      isDarkMode = festivalDay.isDarkMode,
      searchResults = searchResultList,
      uiColor = festivalDay.activeThemeColor,
      hintText = Res.string.search_bar_hint_text,
      onTextChanged = {
        textState.value = it
        searchTextChanged(it)
      },
      closeClicked = {
        searchStateChanged(false)
      },
      onSingleResultDone = {
        it?.let { onSingleSearchResultDone(it) }
        searchTextChanged("")
        searchStateChanged(false)
      }
    )
  } else if (festivalDay.isShowNotificationMessageToolbar) {
    // The local text is not reset here, so a query typed before this bar appeared remains until
    // the date bar is composed.
    TopAppBar(
      title = { Text(text = "Notification Settings") },
      modifier = hardwareKeyboardModifier,
      navigationIcon = {
        IconButton(onClick = {
          drawerClicked()
        }) {
          Icon(
            imageVector = Icons.Filled.Menu,
            contentDescription = "",
            tint = Color.White
          )
        }
      },
      actions = actions,
      backgroundColor = getUiColor(
        festivalDay,
        MaterialTheme.getCustomColorsPalette().toolbarBackground
      ),
      contentColor = Color.White,
      elevation = 0.dp
    )
  } else {
    // Runs on every composition of the date bar. Writing an equal value to the state does not
    // trigger recomposition, so this does not loop.
    textState.value = ""
    // The handler returns true only when quick search is enabled, the event is a key press, Ctrl
    // or Meta is not held, and the character is a letter or digit. Returning true consumes the
    // key. For example, typing "7" sets the text to "7" and opens search, while Ctrl+7 passes
    // through.
    DateAppBar(
      // Quick search (Settings): a letter or digit typed on the schedule opens the search with it.
      hardwareKeyboardModifier = Modifier.onPreviewKeyEvent { event ->
        val typed = event.utf16CodePoint.toChar()
        (festivalDay.isQuickSearchEnabled && event.type == KeyEventType.KeyDown && !event.isCtrlOrMetaPressed() && typed.isLetterOrDigit())
          .also { if (it) { textState.value = "$typed"; searchTextChanged(textState.value); searchStateChanged(true) } }
      }.then(hardwareKeyboardModifier),
      festivalDay = festivalDay,
      isButtonsEnabled = isButtonsEnabled,
      navigationIcon = navigationIcon,
      festivalDayChanged = dayChanged,
      allArtistsChosen = allArtistsChosen,
      currentScreen = currentScreen,
      drawerClicked = drawerClicked,
      onForceDayOpen = onForceDayOpen,
      actions = actions
    )
  }
}
