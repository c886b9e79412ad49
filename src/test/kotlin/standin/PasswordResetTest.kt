package standin

import data.account.ResultOf
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertEquals

/** A forgotten password: the program answers a reset request alike whether or not the address is registered. */
class PasswordResetTest {

    /**
     * An address never signed up must still give Success(Unit).
     */
    @Test
    fun unknownAddress_isStillAnsweredAsSent() = runBlocking<Unit> {
        // the program tells no one whether an address is registered
        assertEquals(ResultOf.Success(Unit), Organisers.users.forgotPassword("nobody-here@example.org"))
    }
}
