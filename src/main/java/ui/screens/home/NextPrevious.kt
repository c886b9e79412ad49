/*
 * Step direction for moving through items: Next is +1, Previous is -1.
 */
package ui.screens.home

sealed class NextPrevious(
	val direction: Int,
) {
	data object Next: NextPrevious(1)

	data object Previous: NextPrevious(-1)
}
