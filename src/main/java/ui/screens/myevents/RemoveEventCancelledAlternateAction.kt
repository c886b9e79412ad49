/*
 * Dismissing the delete dialog also calls removeEventCancelled, just as the cancel button does.
 */
package ui.screens.myevents

internal class RemoveEventCancelledAlternateAction(private val viewModel: MyEventViewModel) : () -> Unit {
  override fun invoke() {
    viewModel.removeEventCancelled()
  }
}
