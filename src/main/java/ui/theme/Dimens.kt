package ui.theme

import androidx.compose.ui.unit.dp

/**
 * Multiples of defaultMargin 16.dp: double is 32.dp, half is 8.dp, quarter is 4.dp.
 */
val doubleDefaultMargin = 32.dp
val defaultMargin = 16.dp
val halfDefaultMargin = 8.dp
val quarterDefaultMargin = 4.dp
