/*
 * Shows the app's snackbars and picks one of three layouts for each one, based on its action label
 * and message. A snackbar whose action label is anything other than "Add" or "Undo" goes to
 * JumpSnackbar. The rest get a centred bold card if the message contains "Unable to open", and
 * AlarmAndUndSnackbar otherwise. The host draws above sibling content through zIndex and follows
 * the soft keyboard.
 */
package ui.elements.snackbar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex

import cafe.adriel.voyager.navigator.tab.TabNavigator

import models.customColorsPalette

import org.jetbrains.compose.resources.ExperimentalResourceApi

import ui.screens.FestivalDay
import ui.screens.home.HomeViewModel
import ui.screens.home.isKeyboardVisible

/**
 * The view model, festival day, navigator and scaffold state are passed only to JumpSnackbar;
 * snackbarHostState supplies the snackbar queue.
 */
@ExperimentalResourceApi
@Composable
fun ArtistSnackbarHost(
    viewModel: HomeViewModel,
    festivalDay: FestivalDay,
    snackbarHostState: SnackbarHostState,
    navController: TabNavigator,
    scaffoldState: ScaffoldState
)  {

    // Read during composition, so the graphicsLayer lambda below captures the value from the
    // latest recomposition.
    val isKeyboardVisible = isKeyboardVisible()
    val hostModifier = Modifier
        .zIndex(100f)
        .imePadding()

    SnackbarHost(
        hostState = snackbarHostState,
        modifier = hostModifier
            // Shift the snackbar down by 48dp while the keyboard is shown
            .graphicsLayer {
                // translationY changes only where the host is drawn, not its layout; at density 2
                // the 48dp shift is 96f pixels.
                translationY = if (isKeyboardVisible) 48.dp.toPx() else 0f
            },
    ) { data ->
        if (data.actionLabel != null && data.actionLabel != "Add" && data.actionLabel != "Undo") {
            // A null label, "Add" or "Undo" never reaches this branch; any other label, such as
            // "Jump", does.
            JumpSnackbar(
                viewModel,
                festivalDay,
                data,
                navController,
                scaffoldState
            )
        } else {
            // A case-sensitive substring match, so "unable to open" in lower case falls through to
            // AlarmAndUndSnackbar.
            if(data.message.contains("Unable to open")) {
                Box(
                    modifier = Modifier.fillMaxWidth().zIndex(100f),
                    contentAlignment = Alignment.Center
                ) {
                    // Padding comes after the size limits, so the 16dp margin sits inside the
                    // 200–400dp width and 60–120dp height.
                    Card(
                        modifier = Modifier
                            .widthIn(min = 200.dp, max = 400.dp)
                            .heightIn(min = 60.dp, max = 120.dp)
                            .padding(16.dp)
                            .zIndex(100f),
                        shape = RoundedCornerShape(4.dp),
                        backgroundColor = MaterialTheme.customColorsPalette.toolbarBackground
                    ) {
                        Box(
                            modifier = Modifier.padding(16.dp).zIndex(100f),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                data.message,
                                modifier = Modifier.zIndex(100f),
                                color = MaterialTheme.customColorsPalette.primaryTextColor,
                                fontSize = 20.sp,
                                fontWeight = FontWeight.Bold,
                                textAlign = TextAlign.Center,
                                )
                        }

                    }
                }
            } else {
                // Handles null, "Add" and "Undo" labels whose message lacks "Unable to open".
                AlarmAndUndSnackbar(data)
            }
        }
    }
}
