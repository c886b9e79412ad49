package ui.screens.home

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.screen.Screen
import di.ContentSource
import org.jetbrains.compose.resources.ExperimentalResourceApi

@ExperimentalResourceApi
class HomeScreen(
    private val navigatorKey: String
) : Screen {

    @Composable
    override fun Content() {
        // Fully qualified so it resolves to the composable function, not this Screen class of the
        // same name.
        ui.screens.home.HomeScreen(
            contentSource = ContentSource.Live,
            navigatorKey = navigatorKey,
            isPreview = false
        )
    }
}
