/*
 * Checks the string extensions: cents shown as dollars, comma lists, the digits-only test and the
 * search prefix list.
 */
package extensions

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class StringExtensionsTest {

    @Test
    fun centsAreShownAsDollars() {
        assertEquals("$12.34", "1234".formatFromCentsToDollars())
        assertEquals("$0.05", "5".formatFromCentsToDollars())
        assertEquals("$1.00", "100".formatFromCentsToDollars())
        // Text that is not a number shows as $0.00; no error is raised.
        assertEquals("$0.00", "not a number".formatFromCentsToDollars())
    }

    @Test
    fun commaSeparatedTextBecomesTrimmedItems() {
        assertEquals(listOf("Rock", "Pop", "Jazz"), "Rock, Pop ,Jazz".commaSeparatedToList())
        // Empty text gives an empty list, not a list holding one empty item.
        assertEquals(emptyList(), "".commaSeparatedToList())
    }

    @Test
    fun digitsOnlyNeedsAtLeastOneDigit() {
        assertTrue("0123".isDigitsOnly)
        assertFalse("".isDigitsOnly)
        assertFalse("12a".isDigitsOnly)
    }

    @Test
    fun searchListHoldsEveryPrefixOfThreeLettersOrMoreFromEachWord() {
        val list = "The Band".toFirebaseSearchList()
        // The whole text is lower-cased and gives every prefix from three characters on, spaces
        // included. "band" then gives "ban" and "band" again.
        assertEquals(listOf("the", "the ", "the b", "the ba", "the ban", "the band", "ban", "band"), list)
    }
}
