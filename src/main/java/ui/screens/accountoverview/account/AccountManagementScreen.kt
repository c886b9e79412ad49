package ui.screens.accountoverview.account

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Width of the left pane in the multi-pane layout.
 */
val leftMultiPaneSize = 275.dp
val headerFontSize = 24.sp
val contentTextSize = 17.sp
