package standin

import data.StandInFixtures.logger
import data.account.ResultOf
import data.user.UserRemoteSource
import dev.gitlive.firebase.Firebase
import dev.gitlive.firebase.auth.auth
import io.ktor.client.HttpClient
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.get
import io.ktor.serialization.kotlinx.json.json
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.util.UUID
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlinx.serialization.json.Json

/**
 * Organisers as the program makes them: signed up through the sign-in service, e-mail confirmed by
 * opening the link of the verification mail, signed in.
 */
object Organisers {
    /** The program's HTTP client (JSON as in the Koin module). */
    val httpClient = HttpClient {
        // The same JSON as the program: unknown keys in service answers are skipped rather than
        // failing the decode. Fields with defaults are still sent.
        install(ContentNegotiation) {
            json(Json {
                ignoreUnknownKeys = true
                encodeDefaults = true
            })
        }
    }

    private val baseUrl: String by lazy {
        // baseUrl is read only after Firebase.auth has started the local sign-in service.
        Firebase.auth // starts the local sign-in service
        System.getProperty("standin.baseUrl")
    }

    /**
     * lazy, so the service starts on first use, and only then is baseUrl built.
     */
    val users: UserRemoteSource by lazy {
        UserRemoteSource(
            auth = Firebase.auth,
            logger = logger,
            httpClient = httpClient,
            passwordResetUrl = "$baseUrl/v1/accounts:sendOobCode?key=YOUR_DEV_API_KEY",
            createAccountUrl = "$baseUrl/v1/accounts:signUp?key=YOUR_DEV_API_KEY",
            sendEmailVerification = "$baseUrl/v1/accounts:sendOobCode?key=YOUR_DEV_API_KEY",
            userLookup = "$baseUrl/v1/accounts:lookup?key=YOUR_DEV_API_KEY",
        )
    }

    class Organiser(val email: String, val password: String)

    /** Signs up; the verification mail's link is opened as the organiser would. */
    suspend fun signUp(): Organiser {
        /**
         * The store keeps users across tests, so every address and password is new.
         */
        val organiser = Organiser("organiser-${UUID.randomUUID()}@example.org", "password-${UUID.randomUUID()}")
        val mail = printedDuring { assertIs<ResultOf.Success<*>>(users.createAccount(organiser.email, organiser.password)) }
        /**
         * The test fails with the caught output when no link is found in it.
         */
        val link = Regex("http://\\S+/auth/verify\\?oobCode=\\w+").find(mail)?.value
            ?: error("No verification mail was printed:\n$mail")
        /**
         * Opening the link confirms the address; it must answer 200.
         */
        assertEquals(200, httpClient.get(link).status.value)
        return organiser
    }

    /** Signs [organiser] in; answers the user id. */
    suspend fun signIn(organiser: Organiser): String {
        val signedIn = users.signIn(organiser.email, organiser.password)
        assertIs<ResultOf.Success<data.user.User>>(signedIn)
        return signedIn.result.userId
    }

    /** What the stand-in mail service printed while [block] ran. */
    suspend fun printedDuring(block: suspend () -> Unit): String {
        val console = System.out
        val printed = ByteArrayOutputStream()
        // autoflush, so everything printed reaches the buffer before it is read.
        System.setOut(PrintStream(printed, true))
        try {
            block()
        } finally {
            // The console is restored even when block throws.
            System.setOut(console)
        }
        // The caught text is printed again, so it still shows in the test log.
        return printed.toString().also { console.print(it) }
    }
}
