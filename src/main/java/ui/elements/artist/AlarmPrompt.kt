/*
 * An AlarmPrompt either carries a DisplayPerformance to prompt about, or signals that no prompt is
 * shown.
 */
package ui.elements.artist

import models.DisplayPerformance

sealed class AlarmPrompt {
    class Prompt(val displayPerformance: DisplayPerformance) : AlarmPrompt()
    object DoNotPrompt : AlarmPrompt()
}
