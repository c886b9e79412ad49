/*
 * Holds two composable icon lambdas for the search view, a back arrow and a close cross, each
 * built once inside a single object and handed out through read-only properties. Both take their
 * tint from the custom palette's toolbar icon colour, which is read each time the lambda runs
 * inside a composition.
 */
package ui.elements.topbar

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import models.getCustomColorsPalette

object SearchViewSingletons {
    /**
     * Back arrow drawn at 32 dp with 16 dp padding on every side, so its footprint is 16 + 32 + 16
     * = 64 dp square.
     */
    private val lambda939964803: @Composable () -> Unit = { Icon(
        imageVector =  Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = "",
        modifier =  Modifier
            .padding(16.dp)
            .size(32.dp),
        tint = MaterialTheme.getCustomColorsPalette().toolbarIconColors,
    ) }
    /**
     * Returns the stored lambda, so every caller gets the same instance.
     */
    val lambda939964803Shared get() = lambda939964803
    /**
     * Close icon drawn at 24 dp with 15 dp padding per side, giving a 54 dp square footprint.
     */
    private val lambda1128461543: @Composable () -> Unit = { Icon(
        imageVector =  Icons.Default.Close,
        contentDescription = "",
        modifier =  Modifier
            .padding(15.dp)
            .size(24.dp),
        tint = MaterialTheme.getCustomColorsPalette().toolbarIconColors,
    ) }
    val lambda1128461543Shared get() = lambda1128461543
}
