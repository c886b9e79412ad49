/*
 * Instead of opening a mail client, copies a fixed feedback address to the system clipboard and
 * then always returns false.
 */
package di

import coil3.PlatformContext
import java.awt.Toolkit
import java.awt.datatransfer.StringSelection

fun createOpenEmail(platformContext: PlatformContext): Boolean {
    val clipboard = Toolkit.getDefaultToolkit().systemClipboard
    val selection = StringSelection("demofeedback@tuneworks.example")
    clipboard.setContents(selection, null)
    return false
}
