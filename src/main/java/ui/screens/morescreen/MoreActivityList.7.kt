/*
 * Shows a row of three search-filter checkboxes (name, location, description) on a background
 * picked from the festival day and the toolbar palette color. Each checkbox reads and writes a
 * boolean state owned by the caller, so the caller sees every toggle at once. Because it runs
 * inside an AnimatedVisibilityScope, the row's opacity follows that scope's enter/exit transition.
 */
package ui.screens.morescreen

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.EnterExitState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.CheckboxColors
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import common.getUiColor
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.more_activity_search_description_label
import myapplication.shared.generated.resources.more_activity_search_location_label
import myapplication.shared.generated.resources.more_activity_search_name_label
import org.jetbrains.compose.resources.stringResource
import ui.elements.SpacerHeight
import ui.screens.FestivalDay
import ui.theme.halfDefaultMargin

@Composable
internal fun AnimatedVisibilityScope.MoreActivityScreenContent(
    festivalDay: FestivalDay,
    checkBoxColors: CheckboxColors,
    isNameChecked: MutableState<Boolean>,
    isLocationChecked: MutableState<Boolean>,
    isDescriptionChecked: MutableState<Boolean>
) {

    // The target alpha is 1 only in the Visible state. PreEnter and PostExit both give 0, so the
    // row is hidden before entry and after exit.
    val contentAlpha by transition.animateFloat(
        transitionSpec = {
            when {
                // Only the change from Visible to PostExit uses the fade-out spec, so the row
                // fades gradually only when the content is being hidden.
                EnterExitState.Visible isTransitioningTo EnterExitState.PostExit -> {
                    fadeOutContentAmimationSpec
                }

                else -> {
                    // Every other change, including entry from PreEnter, runs over a 1 ms tween,
                    // so alpha jumps from 0 to 1 almost at once.
                    tween(1)
                }
            }
        },
        label = "contentAlpha"
    ) { enterExit: EnterExitState ->
        when (enterExit) {
            EnterExitState.Visible -> {
                1f
            }

            else -> {
                0f
            }
        }
    }
    // The alpha modifier sits on the Row, not on this Column, so the background stays fully opaque
    // while the checkboxes fade.
    Column(
        modifier = Modifier
            .background(
                getUiColor(
                    festivalDay,
                    MaterialTheme.customColorsPalette.toolbarBackground
                )
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.alpha(contentAlpha),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Each checkbox shows its state's current value. The remembered lambda is the same
            // instance on every recomposition and writes the new checked value back into that
            // state.
            SearchCheckBox(
                isNameChecked.value,
                stringResource(Res.string.more_activity_search_name_label),
                checkBoxColors,
                remember {
                    { isNameChecked.value = it }
                }
            )
            SearchCheckBox(
                isLocationChecked.value,
                stringResource(Res.string.more_activity_search_location_label),
                checkBoxColors,
                remember {
                    { isLocationChecked.value = it }
                }
            )
            SearchCheckBox(
                isDescriptionChecked.value,
                stringResource(Res.string.more_activity_search_description_label),
                checkBoxColors,
                remember {
                    { isDescriptionChecked.value = it }
                }
            )
        }
        // Adds half the default margin of space below the checkboxes, inside the colored
        // background.
        SpacerHeight(halfDefaultMargin)
    }
}
