/*
 * Binds one performance to an optional long-click callback; invoking it does nothing when the
 * callback is null.
 */
package com.evdevio.ui.screens

import models.DisplayPerformance

private class RowLongClickAction(
    private val rowLongClicked: ((DisplayPerformance) -> Unit)?,
    private val displayPerformance: DisplayPerformance
) :
    () -> Unit {
    override fun invoke() {
        rowLongClicked?.invoke(displayPerformance)
    }
}
