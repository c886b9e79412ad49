/*
 * Sends the row's event to removeEventClicked when the row's remove control is clicked.
 */
package ui.screens.myevents

import data.myevents.model.MyEvent

/**Remove event, clicked*/
internal class RemoveEventClickedAction(private val viewModel: MyEventViewModel) : (MyEvent) -> Unit {
  override fun invoke(event: MyEvent) {
    viewModel.removeEventClicked(event)
  }
}
