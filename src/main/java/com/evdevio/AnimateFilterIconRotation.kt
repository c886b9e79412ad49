/*
 * Snaps an icon's rotation to a resting angle if needed, then animates a further half turn through
 * the transformable state.
 */
package com.evdevio

import androidx.compose.foundation.gestures.TransformableState
import androidx.compose.foundation.gestures.animateRotateBy
import androidx.compose.runtime.MutableState

public suspend fun animateFilterIconRotation (rotationState: MutableState<Float>, isFilterClicked: MutableState<Boolean>, rotateTransformState: TransformableState) {
  // An angle between resting points, such as 90, resets to 0 when the filter is clicked and to 180
  // otherwise.
  if (rotationState.value != 180f && rotationState.value != 0f) {
      if (isFilterClicked.value) {
          rotationState.value = 0f
      } else {
          rotationState.value = 180f
      }
  }
  rotateTransformState.animateRotateBy(180f)
}
