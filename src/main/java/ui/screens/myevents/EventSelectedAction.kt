/*
 * Wraps the view model so that tapping a list row sends that row's event to eventSelected.
 */
package ui.screens.myevents

import data.myevents.model.MyEvent

/**Event selected from the list*/
internal class EventSelectedAction(private val viewModel: MyEventViewModel) : (MyEvent) -> Unit {
  override fun invoke(event: MyEvent) {
    viewModel.eventSelected(event)
  }
}
