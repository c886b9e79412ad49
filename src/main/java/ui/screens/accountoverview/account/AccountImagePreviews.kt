/*
 * Shows the account's icon and banner in one padded row, loading each url through Coil's
 * AsyncImage. When isAdminOrOwner is true, the whole row is clickable and calls
 * openEditAccountScreen. If both urls are blank, the row still takes its horizontal padding but
 * draws nothing.
 */
package ui.screens.accountoverview.account

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import ui.theme.defaultMargin

/**
 * The account's icon and banner side by side; an admin or owner can click them to edit the
 * account. A blank url shows no image.
 */
@Composable
internal fun AccountImagePreviews(
    isAdminOrOwner: Boolean,
    bannerImage: String,
    iconImage: String,
    openEditAccountScreen: () -> Unit,
) {
    // When the user is not an admin or owner, the plain Modifier adds no click handling, so taps
    // do nothing and give no ripple.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = defaultMargin)
            .then(if (isAdminOrOwner) Modifier.clickable(onClick = openEditAccountScreen) else Modifier),
        horizontalArrangement = Arrangement.spacedBy(defaultMargin),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is a fixed 64dp square; Crop fills that square and trims whatever falls outside
        // it.
        if (iconImage.isNotBlank()) {
            AsyncImage(
                model = iconImage,
                contentDescription = null,
                modifier = Modifier.size(64.dp).clip(RoundedCornerShape(4.dp)),
                contentScale = ContentScale.Crop
            )
        }
        if (bannerImage.isNotBlank()) {
            // weight(1f) gives the banner all width left after the icon and the spacing. Fit keeps
            // the whole image visible, and its height is capped at 120dp.
            AsyncImage(
                model = bannerImage,
                contentDescription = null,
                modifier = Modifier.weight(1f).heightIn(max = 120.dp).clip(RoundedCornerShape(4.dp)),
                contentScale = ContentScale.Fit
            )
        }
    }
}
