package ui.screens.faqscreen

import androidx.compose.runtime.mutableStateMapOf
import data.account.model.Faq
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

/**
 * A tap on an FAQ row opens or closes that answer only, starting from the shared state.
 */
class FaqToggleActionTest {
    @Test
    fun aTapFlipsOnlyItsOwnRow() {
        val rows = mutableStateMapOf<Faq, ExpandedState>()
        val first = Faq("Is there parking?", "Yes, behind the main gate.")
        val second = Faq("Can I bring food?", "Sealed snacks only.")

        // The last argument is the shared state, which a row missing from the map starts from; a
        // Collapsed start therefore expands it.
        FaqToggleAction(rows, first, ExpandedState.Collapsed)()
        assertEquals(ExpandedState.Expanded, rows[first])
        assertNull(rows[second])

        // The row is in the map now, so its own Expanded state flips back.
        FaqToggleAction(rows, first, ExpandedState.Collapsed)()
        assertEquals(ExpandedState.Collapsed, rows[first])

        // While "expand all" is on, a first tap closes the row.
        FaqToggleAction(rows, second, ExpandedState.Expanded)()
        assertEquals(ExpandedState.Collapsed, rows[second])
    }
}
