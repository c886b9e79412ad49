package standin

import data.account.ResultOf
import io.ktor.client.request.forms.submitForm
import io.ktor.client.request.get
import io.ktor.http.parameters
import kotlinx.coroutines.runBlocking
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs

/** A forgotten password: the reset mail's link lets the organiser choose a new one, and only that one signs in. */
class PasswordResetTest {

    @AfterTest
    fun signOut() = runBlocking<Unit> { Organisers.users.signOut() }

    @Test
    fun resetLink_setsTheNewPassword() = runBlocking<Unit> {
        val organiser = Organisers.signUp()
        val newPassword = "a-new-password-for-${organiser.email}"

        val mail = Organisers.printedDuring { assertIs<ResultOf.Success<Unit>>(Organisers.users.forgotPassword(organiser.email)) }
        val link = Regex("http://\\S+/auth/reset\\?oobCode=(\\w+)").find(mail) ?: error("No reset mail was printed:\n$mail")
        assertEquals(200, Organisers.httpClient.get(link.value).status.value)
        val changed = Organisers.httpClient.submitForm(
            link.value.substringBefore('?'),
            parameters {
                append("oobCode", link.groupValues[1])
                append("password", newPassword)
            }
        )
        assertEquals(200, changed.status.value)

        assertIs<ResultOf.Failure>(Organisers.users.signIn(organiser.email, organiser.password))
        Organisers.signIn(Organisers.Organiser(organiser.email, newPassword))
    }

    @Test
    fun unknownAddress_isStillAnsweredAsSent() = runBlocking<Unit> {
        // the program tells no one whether an address is registered
        assertEquals(ResultOf.Success(Unit), Organisers.users.forgotPassword("nobody-here@example.org"))
    }
}
