package ui.screens.accountoverview.event.additionalcontent

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.additional_content_explainer_text
import org.jetbrains.compose.resources.stringResource
import ui.elements.SpacerHeight
import ui.screens.accountoverview.singleClick
import ui.theme.defaultMargin
import ui.theme.doubleDefaultMargin

// First-time explainer screen: explainer text and a button that leads on.
@Composable
private fun FirstTimeScreen(
    isMultiPane: Boolean,
    onClick: () -> Unit
) {
    // In multi-pane mode the screen takes the artist background and drops horizontal padding;
    // otherwise it uses the pager background with defaultMargin on each side.
    Column(
        modifier = Modifier
            .background(
                if (isMultiPane) MaterialTheme.customColorsPalette.artistBackgroundColor else MaterialTheme.customColorsPalette.pagerBackgroundColor
            )
            .padding(
                horizontal = if (isMultiPane) 0.dp else defaultMargin
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        SpacerHeight(height = doubleDefaultMargin)

        Text(
            modifier = Modifier
                .fillMaxWidth(),
            text = stringResource(Res.string.additional_content_explainer_text),
            fontSize = 20.sp,
            fontWeight = FontWeight.Normal,
            color = MaterialTheme.customColorsPalette.primaryTextColor,
            textAlign = TextAlign.Start
        )

        SpacerHeight(height = defaultMargin)

        // Arrangement.End pushes the button to the trailing edge of the full-width row.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            // The click lambda is remembered per onClick, so recompositions reuse the same
            // instance until the caller passes a new callback; every tap goes through singleClick
            // rather than calling onClick directly.
            Button(
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = MaterialTheme.customColorsPalette.buttonColorOne
                ),
                onClick = remember(onClick) { { singleClick(onClick = onClick) } }
            ) {
                // Kotlin's uppercase() is locale-independent, so the label reads the same on every
                // device.
                Text(text = "Proceed".uppercase())
            }
        }
    }
}
