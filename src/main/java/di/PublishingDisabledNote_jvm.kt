/*
 * Shows a centered notice that publishing needs payment, colored with the custom palette's toolbar
 * icon color.
 */
package di

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign
import models.customColorsPalette

@Composable
fun PublishingDisabledNote() {
    Text(
        text = "Payment Is Required To Publish\n\nFor The Beta Please Reach Out To contact@publisher.example For Payment",
        color = MaterialTheme.customColorsPalette.toolbarIconColors,
        textAlign = TextAlign.Center
    )
}
