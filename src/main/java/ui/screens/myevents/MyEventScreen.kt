package ui.screens.myevents

import cafe.adriel.voyager.koin.getScreenModel
import cafe.adriel.voyager.core.screen.Screen
import di.ContentSource
import androidx.compose.runtime.Composable
import org.jetbrains.compose.resources.ExperimentalResourceApi

@ExperimentalResourceApi
class MyEventScreen : Screen {

  @Composable
  override fun Content() {
    // Always supplies live content and a view model resolved through Koin, scoped to this screen.
    MyEventScreen(ContentSource.Live, getScreenModel<MyEventViewModel>())
  }
}
