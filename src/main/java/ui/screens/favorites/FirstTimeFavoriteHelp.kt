/*
 * Shows a dialog that explains favorite ranks with three equal columns, one per rank from One to
 * Three. Each column has a heart icon and a tall bar, both painted with that rank's gradient
 * brush, and the bar carries the rank's label. The heart is tinted by blending the gradient onto
 * the icon's own pixels in an offscreen layer. The caller's callback is the only exit from the
 * dialog.
 */
package ui.screens.favorites

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import data.artist.model.FavoriteRank
import models.GridOrientation
import models.brandGreen
import models.brandPurple
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.ranked_dialog_button_confirm
import myapplication.shared.generated.resources.ranked_dialog_rank_highest
import myapplication.shared.generated.resources.ranked_dialog_rank_lowest
import myapplication.shared.generated.resources.ranked_dialog_rank_medium
import myapplication.shared.generated.resources.ranked_dialog_title
import org.jetbrains.compose.resources.stringResource
import ui.elements.SimpleTextButton
import ui.elements.SpacerHeight
import ui.theme.defaultMargin

/**
 * The confirm button and any dismiss request call the same callback, so the caller cannot tell
 * them apart. The dialog stays up until the caller stops composing it.
 */
@Composable
fun FirstTimeFavoriteHelp(favoriteHelpAcknowledged: () -> Unit) {
    AlertDialog(
        onDismissRequest = favoriteHelpAcknowledged,
        confirmButton = {
            SimpleTextButton(
                favoriteHelpAcknowledged,
                stringResource(Res.string.ranked_dialog_button_confirm)
            )
        },
        text = {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
                // The order fixes the layout from left to right: One shows the lowest label and
                // Three shows the highest.
                FavoriteRankExample(FavoriteRank.One)
                FavoriteRankExample(FavoriteRank.Two)
                FavoriteRankExample(FavoriteRank.Three)
            }
        },
        containerColor = MaterialTheme.customColorsPalette.dialogBackground,
        title = {
            Text(stringResource(Res.string.ranked_dialog_title))
        }
    )
}

/**
 * The RowScope receiver gives access to weight(1f), which makes each of the three columns take an
 * equal share of the row width.
 */
@Composable
private fun RowScope.FavoriteRankExample(favoriteRank: FavoriteRank) {
    Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        // getFavoriteGradientBrush can return null, and then the bar falls back to flat
        // brandPurple. The orientation passed is a fixed Portrait value, not the screen's real
        // grid.
        val barGradient = favoriteRank.getFavoriteGradientBrush(
            brandPurple,
            GridOrientation.Portrait(0, 0, 0, 0.sp)
        ) ?: SolidColor(brandPurple)
        // Same lookup as the bar, but seeded with brandGreen. A null result leaves the heart plain
        // brandGreen.
        val heartGradient = favoriteRank.getFavoriteGradientBrush(
            brandGreen,
            GridOrientation.Portrait(0, 0, 0, 0.sp)
        ) ?: SolidColor(brandGreen)
        // This radius is in pixels, not dp. Both bar layers share it so the gradient lines up
        // exactly over the white base.
        val maskCornerRadius = CornerRadius(4f, 4f)

        // The Offscreen compositing strategy keeps the SrcAtop draws blending only against the
        // icon inside its own layer. Without it, the rectangles would blend against whatever is
        // already drawn behind the dialog.
        Icon(
            imageVector = Icons.Filled.Favorite,
            contentDescription = "",
            modifier = Modifier
                .size(52.dp)
                .graphicsLayer { this.compositingStrategy = CompositingStrategy.Offscreen }
                .drawWithCache {
                    onDrawWithContent {
                        // The icon must be drawn first, because its alpha is the destination that
                        // SrcAtop clips the later fills to.
                        drawContent()
                        // Paint only over the icon's own pixels, filling the heart with the gradient
                        drawRoundRect(Color.White, blendMode = BlendMode.SrcAtop)
                        // Drawn after the white fill, so any transparent parts of the gradient
                        // still show white inside the heart.
                        drawRect(brush = heartGradient, blendMode = BlendMode.SrcAtop)
                    }
                }
        )

        SpacerHeight(defaultMargin)
        // drawBehind comes before padding, so the white base and gradient cover the full 150dp
        // box. The 2dp padding insets only the label, and clipToBounds cuts off label text that
        // would overflow the padded area.
        Box(
            Modifier.fillMaxWidth()
                .height(150.dp)
                .drawBehind {
                    drawRoundRect(Color.White, cornerRadius = maskCornerRadius)
                    drawRoundRect(brush = barGradient, cornerRadius = maskCornerRadius)
                }
                .padding(2.dp)
                .clipToBounds(),
            contentAlignment = Alignment.TopStart
        ) {
            // This when is an expression with no else branch, so it must cover every FavoriteRank
            // case. A new rank will not compile until it gets a label here.
            val text = when (favoriteRank) {
                FavoriteRank.One   -> stringResource(Res.string.ranked_dialog_rank_lowest)
                FavoriteRank.Two   -> stringResource(Res.string.ranked_dialog_rank_medium)
                FavoriteRank.Three -> stringResource(Res.string.ranked_dialog_rank_highest)
            }
            Text(text, color = Color.White)
        }
    }

}
