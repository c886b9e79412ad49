package standin

import common.R2ImageUploader
import data.StandInFixtures.logger
import data.account.ResultOf
import dev.gitlive.firebase.Firebase
import dev.gitlive.firebase.auth.auth
import dev.gitlive.firebase.functions.functions
import io.ktor.client.request.get
import io.ktor.client.statement.readRawBytes
import kotlinx.coroutines.runBlocking
import ui.screens.draftSchedule.editing.ImageType
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertIs

/** An organiser's image goes to the object store through a signed upload and is served at the URL given back. */
class ImageUploadTest {

    /** The sign-in is kept in the store: later tests start signed out. */
    @AfterTest
    fun signOut() = runBlocking<Unit> { Organisers.users.signOut() }


    /**
     * The uploader takes the sign-in from Firebase.auth, so an organiser must be signed in before
     * uploadImage.
     */
    private val uploader = R2ImageUploader(Firebase.auth, Firebase.functions, Organisers.httpClient, logger)

    @Test
    fun uploadedImage_isServedAtItsUrl() = runBlocking<Unit> {
        Organisers.signIn(Organisers.signUp())
        // 2048 varied bytes, so a cut or reordered upload would fail the content comparison.
        val bytes = ByteArray(2048) { (it * 7).toByte() }

        val uploaded = uploader.uploadImage(ImageType.File(bytes, "png", 32, 16), "AID-image-test", "EID-image-test")

        assertIs<ResultOf.Success<String>>(uploaded)
        // The answer is the URL the image is served at; it is fetched with the same client.
        val served = Organisers.httpClient.get(uploaded.result)
        assertEquals(200, served.status.value)
        // The served bytes must equal the uploaded ones, byte for byte.
        assertContentEquals(bytes, served.readRawBytes())
    }
}
