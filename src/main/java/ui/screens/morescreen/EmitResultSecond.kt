/*
 * Forwards only the second value of an Int pair into a shared flow.
 */
package ui.screens.morescreen

import kotlinx.coroutines.flow.MutableSharedFlow

suspend fun emitResultSecond(
    nowEvents: MutableSharedFlow<Int>,
    result: Pair<Int, Int>
) {
    nowEvents.emit(result.second)
}
