/*
 * Calls searchClicked with true as soon as each press begins, without waiting for release.
 */
package com.evdevio

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

public suspend fun PointerInputScope .detectSearchTap (searchClicked: (Boolean) -> Unit) {
  detectTapGestures(onPress = {
      searchClicked(true)
  })
}
