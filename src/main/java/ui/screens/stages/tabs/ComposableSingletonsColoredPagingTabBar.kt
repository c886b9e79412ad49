/*
 * Holds two composable lambdas with empty bodies, each kept once in an object so every use shares
 * the same instance.
 */
package ui.screens.stages.tabs

import androidx.compose.runtime.Composable

// Empty composable slots used by ColoredPagingTabBar.
@Suppress("ObjectPropertyName", "ObjectPropertyNaming")
internal object ComposableSingletonsColoredPagingTabBarKt {
    val `lambda-998507967`: @Composable () -> Unit = {}

    val `lambda-893933872`: @Composable () -> Unit = {}
}
