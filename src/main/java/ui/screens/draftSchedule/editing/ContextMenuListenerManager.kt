package ui.screens.draftSchedule.editing

import java.awt.Toolkit
import java.awt.datatransfer.StringSelection

/**
 * Receives the actions of the link field's overflow menu; "copy" puts the text on the system
 * clipboard.
 */
fun interface ContextMenuListenerManager {
    fun onItemClicked(id: String, action: String, text: String)
}

/**
 * Never returns null. Only the "copy" action acts; the id and every other action are ignored.
 */
fun getContextMenuListenerManager(): ContextMenuListenerManager? =
    ContextMenuListenerManager { _, action, text ->
        if (action == "copy") {
            Toolkit.getDefaultToolkit().systemClipboard.setContents(StringSelection(text), null)
        }
    }
