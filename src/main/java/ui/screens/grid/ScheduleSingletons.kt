/*
 * Holds one composable lambda that draws a 24dp pivot-table icon, tinted with the theme's toolbar
 * icon color.
 */
package ui.screens.grid

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PivotTableChart
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import models.customColorsPalette

// Shared toolbar icon used by the schedule screen
internal object ScheduleSingletons {
  /**
   * Because this is a val on an object, the same lambda instance is reused, and the empty
   * description gives screen readers no label.
   */
  val pivotTableIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Filled.PivotTableChart,
      modifier = Modifier.size(size = 24.dp),
      contentDescription = "",
      tint = MaterialTheme.customColorsPalette.toolbarIconColors
    )
  }
}
