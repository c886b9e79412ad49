/*
 * Renders one editable social-link row: a single-line DraftEditingTextField whose trailing area
 * shows an icon picked by classifying the current text, followed by an overflow menu with a delete
 * entry. Typed text is wrapped into a DraftSocialLink by DraftSocialLink.fromHint, while
 * autocomplete results are passed on as they are; both go to onLinkValueChanged. Deletion is
 * reported through onTrailingActionClicked with the current text. The only local state is the
 * menu's expanded flag and the tooltip state, both remembered across recompositions.
 */
package ui.screens.draftSchedule.editing

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.MoreHoriz
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import di.browseUrl
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.editing_delete
import myapplication.shared.generated.resources.editing_invalid_url
import org.jetbrains.compose.resources.stringResource
import ui.screens.profile.SocialIcons

/**
 * The field shows whatever the caller passes as social, so an edit appears only once the caller
 * feeds the updated value back; error is passed as the field's label.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LinkTextField(
    social: String,
    error: String?,
    linksAreEnabled: Boolean,
    isDeleted: Boolean,
    onLinkValueChanged: (DraftSocialLink) -> Unit,
    onTrailingActionClicked: (String) -> Unit,
) {

    // The text is classified again only when social changes, and the result selects one of the
    // three branches below.
    val urlType = remember(social) { social.isValidUrl() }

    // Starts false; the overflow button sets it to true, and both dismissing the menu and clicking
    // delete reset it.
    var overFlowExpanded by remember { mutableStateOf(false) }

    // Not persistent, so the tooltip hides by itself instead of waiting for an explicit dismissal.
    val tooltipState = rememberTooltipState(isPersistent = false)

    // Remembered so that one shape instance is reused for the tooltip background on every
    // recomposition.
    val roundedShape = remember { RoundedCornerShape(13.dp) }

    val trailingFun: (@Composable () -> Unit)? = @Composable {

        Row {
            // The trailing icon reflects whether the link is empty, invalid or valid
            Crossfade(targetState = urlType) {
                // Crossfade animates the swap whenever urlType moves between Empty, Invalid and
                // Valid, for example when typing turns an invalid link into a valid one.
                when (it) {
                    // An empty field shows the generic unknown-social icon at half alpha.
                    ValidUrlType.Empty -> {
                        Icon(
                            modifier = Modifier
                                .padding(0.dp)
                                .size(24.dp),
                            imageVector = SocialIcons.Unknown.imageVector,
                            contentDescription = "",
                            tint = MaterialTheme.customColorsPalette.toolbarIconColors.copy(alpha = 0.5f)
                        )
                    }
                    ValidUrlType.Invalid -> {
                        // For invalid text, the tooltip carries the localized invalid-url message
                        // on the pager background colour.
                        TooltipBox(
                            positionProvider = TooltipDefaults.rememberPlainTooltipPositionProvider(),
                            tooltip = {
                                Box(
                                    modifier = Modifier
                                        .background(
                                            MaterialTheme.customColorsPalette.pagerBackgroundColor,
                                            roundedShape
                                        ),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(
                                        text = stringResource(Res.string.editing_invalid_url),
                                        color = MaterialTheme.customColorsPalette.primaryTextColor
                                    )
                                }
                            },
                            state = tooltipState,
                        ) { }

                    }
                    ValidUrlType.Valid -> {
                        // A valid link becomes tappable, and the click handler is rebuilt only
                        // when social changes.
                        IconButton(
                            modifier = Modifier
                                .fillMaxHeight()
                                .padding(0.dp)
                                .size(24.dp),
                            onClick = remember(social) {
                                {
                                    // Opens the current link text with the platform URL handler.
                                    browseUrl(social)
                                }
                            },
                        ) {
                            // The icon is chosen from the link text itself through
                            // SocialIcons.from, so different networks get their own glyphs.
                            Icon(
                                modifier = Modifier
                                    .padding(0.dp)
                                    .size(24.dp),
                                imageVector = SocialIcons.from(social).imageVector,
                                contentDescription = "",
                                tint = MaterialTheme.customColorsPalette.toolbarIconColors.copy(alpha = 0.5f)
                            )
                        }
                    }
                }
            }

            // The overflow button opens the delete menu below.
            IconButton(onClick = { overFlowExpanded = true }) {
                Icon(imageVector = Icons.Outlined.MoreHoriz, contentDescription = null)
            }

            // Shown 8 dp below the anchor; tapping outside the menu calls onDismissRequest, which
            // closes it.
            DropdownMenu(
                expanded = overFlowExpanded,
                onDismissRequest = { overFlowExpanded = false },
                offset = DpOffset(0.dp, 8.dp),
            ) {

                // The handler is remembered per callback and per text, so it always reports the
                // current social value.
                DropdownMenuItem(
                    onClick = remember(onTrailingActionClicked, social) {
                        {
                            // The menu is closed before the deletion is reported, so it does not
                            // stay open when the caller removes or updates the row.
                            overFlowExpanded = false
                            onTrailingActionClicked(social)
                        }
                    },
                    text = {
                        Text(
                            modifier = Modifier.fillMaxWidth(),
                            textAlign = TextAlign.Center,
                            text = stringResource(Res.string.editing_delete),
                            color = if (!isDeleted) MaterialTheme.customColorsPalette.toolbarIconColors else MaterialTheme.customColorsPalette.secondaryTextColor
                        )
                    },
                    enabled = !isDeleted
                )


            }
        }

    } as (@Composable () -> Unit)

    // Raw keystrokes must go through DraftSocialLink.fromHint, while onAutoComplete already yields
    // a DraftSocialLink; both paths end in onLinkValueChanged, and single-line mode keeps a link
    // on one row.
    DraftEditingTextField(
        text = social,
        enabled = linksAreEnabled,
        onTextChange = {
            onLinkValueChanged(DraftSocialLink.fromHint(it))
        },
        contentType = null,
        label = error,
        trailingText = null,
        onAutoComplete = {
            onLinkValueChanged(it)
        },
        maxLines = 1,
        singleLine = true,
        keyboardType = KeyboardType.Text,
        trailingIcon = trailingFun,
    )
}
