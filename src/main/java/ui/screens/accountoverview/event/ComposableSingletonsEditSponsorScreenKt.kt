/*
 * Holds composable content blocks for a sponsor editing screen, each stored as a lambda value in
 * an object, so every caller gets the same instance across recompositions. Texts resolve string
 * resources during composition. Texts and icons take their color from toolbarIconColors in the
 * theme's custom palette. One block nests another, so their declaration order matters.
 */
package ui.screens.accountoverview.event

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.account_info_title
import myapplication.shared.generated.resources.account_open_button_text
import myapplication.shared.generated.resources.sponsor_screen_website_label
import org.jetbrains.compose.resources.stringResource

internal object ComposableSingletonsEditSponsorScreenKt {
    /**
     * Produces the same output as the next lambda. Either one can back a website field label.
     */
    val `lambda$310651386$shared`: @Composable () -> Unit = {
        Text(
            text = stringResource(Res.string.sponsor_screen_website_label)
        )
    }

    val `lambda$_690404485$shared`: @Composable () -> Unit = {
        Text(
            text = stringResource(Res.string.sponsor_screen_website_label)
        )
    }

    /**
     * Toolbar title text colored like the toolbar icons so the title and icons match.
     */
    val `lambda$_1864107036$shared`: @Composable () -> Unit = {
        Text(
            text = stringResource(Res.string.account_info_title),
            color = MaterialTheme.customColorsPalette.toolbarIconColors
        )
    }

    /**
     * Back arrow used only as the content of the icon button below.
     */
    val `lambda$_1492168318$shared`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "",
            tint = MaterialTheme.customColorsPalette.toolbarIconColors
        )
    }

    /**
     * Object properties initialize in declaration order, so the icon lambda above must stay
     * declared first or this content would be null. The remember call keeps one empty click
     * handler across recompositions.
     */
    val `lambda$_1000336922$shared`: @Composable () -> Unit = {
        // The back button here does nothing when clicked
        val onClick = remember { {} }
        IconButton(
            onClick = onClick,
            content = `lambda$_1492168318$shared`
        )
    }

    /**
     * The RowScope receiver suits row-based slots such as button content. fillMaxWidth together
     * with TextAlign.Center centers the label across the whole row.
     */
    val `lambda$_1275933001$shared`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(Res.string.account_open_button_text),
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.customColorsPalette.toolbarIconColors,
            textAlign = TextAlign.Center
        )
    }
}
