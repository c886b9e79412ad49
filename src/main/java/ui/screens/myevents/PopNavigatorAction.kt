package ui.screens.myevents

import cafe.adriel.voyager.navigator.Navigator

/**Pops the current screen from the navigator*/
internal class PopNavigatorAction(private val navigator: Navigator) : () -> Unit {
  /**
   * Delegates to the navigator; each call removes one screen from the stack.
   */
  override fun invoke() {
    navigator.pop()
  }
}
