/*
 * Holds the fixed composable lambdas used by the my-events screen: the top bar title, the back
 * arrow icon and the label inside the search button. Each one is stored once in an object, so
 * MyEventScreenContent and NoEventsFoundContent pass the same lambda instance on every
 * recomposition instead of building a new one.
 */
package ui.screens.myevents

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.my_events_screen_title
import myapplication.shared.generated.resources.my_events_search_events_button_text
import org.jetbrains.compose.resources.stringResource

/*my events screen top bar title, back icon and search button text*/
object ComposableSingletonsMyEventScreenKt {
  val toolbarTitle: @Composable () -> Unit = {
    Text(
      text = stringResource(Res.string.my_events_screen_title),
      color = MaterialTheme.customColorsPalette.toolbarIconColors
    )
  }

  val backIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.AutoMirrored.Filled.ArrowBack,
      contentDescription = "Go back",
      tint = MaterialTheme.customColorsPalette.toolbarIconColors
    )
  }

  /**
   * The RowScope receiver matches the Button content slot, and fillMaxWidth with centered
   * alignment keeps the label centered across the button's 200dp width.
   */
  val searchButtonText: @Composable RowScope.() -> Unit = {
    Text(
      text = stringResource(Res.string.my_events_search_events_button_text),
      modifier = Modifier.fillMaxWidth(),
      color = MaterialTheme.customColorsPalette.toolbarIconColors,
      textAlign = TextAlign.Center
    )
  }
}
