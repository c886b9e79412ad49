/*
 * The delete dialog's cancel button calls removeEventCancelled on the view model.
 */
package ui.screens.myevents

/**Event removal cancelled*/
internal class RemoveEventCancelledAction(private val viewModel: MyEventViewModel) : () -> Unit {
  override fun invoke() {
    viewModel.removeEventCancelled()
  }
}
