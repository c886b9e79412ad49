/*
 * Wraps a Compose ClipboardManager so reads pass through to it while every write is dropped.
 */
package ui.screens.signin

import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

class ClipboardManagerDelegate(
    private val clipboardManager: ClipboardManager
): ClipboardManager {
    override fun getText(): AnnotatedString? = clipboardManager.getText()

    // Writing to the clipboard is intentionally ignored
    override fun setText(annotatedString: AnnotatedString) {}
}
