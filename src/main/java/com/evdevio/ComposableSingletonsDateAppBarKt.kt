/*
 * Holds one composable lambda, built once when the object first initializes, that draws a filled
 * filter-list icon tinted with the custom palette's toolbar icon color.
 */
package com.evdevio

import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import models.customColorsPalette

object ComposableSingletonsDateAppBarKt {
  internal val lambda367092490: @Composable () -> Unit

  init {
      lambda367092490 = {
          Icon(
                  Icons.Filled.FilterList,
                  "",
                  tint = MaterialTheme.customColorsPalette.toolbarIconColors
          )
      }
  }
}
