/*
 * Binds one performance to an optional click callback; invoking it does nothing if the callback is
 * null.
 */
package com.evdevio.ui.screens

import models.DisplayPerformance

private class RowClickAction(
    private val rowClicked: ((DisplayPerformance) -> Unit)?,
    private val displayPerformance: DisplayPerformance
) :
    () -> Unit {
    override fun invoke() {
        rowClicked?.invoke(displayPerformance)
    }
}
