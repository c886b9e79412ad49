/*
 * Uploads event images and event JSON through Firebase callable functions. For an image, one
 * callable returns a signed URL, the final image URL and three metadata values. The image bytes
 * are then sent with a PUT to the signed URL, carrying those values as headers, and the image URL
 * is returned only if the PUT answers with a 2xx status. JSON goes inside the callable request
 * itself, with no separate HTTP upload. Exceptions are logged and returned as ResultOf.Failure
 * rather than thrown.
 */
package common

import data.account.ResultOf

import dev.gitlive.firebase.auth.FirebaseAuth
import dev.gitlive.firebase.functions.FirebaseFunctions

import di.MultiLogger

import io.ktor.client.HttpClient
import io.ktor.client.request.header
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType

import ui.screens.draftSchedule.editing.ImageType

class R2ImageUploader(
    private val auth: FirebaseAuth,
    private val functions: FirebaseFunctions,
    private val httpClient: HttpClient,
    private val logger: MultiLogger,
) : ImageUploader {
    override suspend fun uploadImage(
        imageType: ImageType.File,
        accountId: String,
        eventId: String,
    ): ResultOf<String> {
        return try {
            val data = mapOf(
                "extension" to imageType.extension,
                "contentType" to "image/*",
                "accountId" to accountId,
                "eventId" to eventId,
                "imageId" to eventId,
            )

            logger.i("Calling Image Upload Cloud Function")

            val getPost =
                functions.httpsCallable("getS3SignedUrlUploadV2")

            val result = getPost(data)
            val resultMap = result.data<Map<String, String>>()
            // A missing key makes this cast fail on null, and the outer catch reports it as a
            // signed-URL failure.
            val signedUrl = resultMap["signedUrl"] as String
            val imageUrl = resultMap["imageUrl"] as String
            val acc = resultMap["acc"] as String
            val ev = resultMap["ev"] as String
            val ow = resultMap["ow"] as String

            logger.i("Image URL: $imageUrl")

            // Upload the image bytes directly to the signed URL
            try {
                // The inner try keeps PUT failures apart in the log from failures while getting
                // the signed URL.
                val imageResult = httpClient.put(signedUrl) {
                    // max-age=31536000 is one year in seconds, so caches may keep the uploaded
                    // image that long.
                    header(HttpHeaders.CacheControl, "public, max-age=31536000")
                    header("x-amz-meta-ac", acc)
                    header("x-amz-meta-ev", ev)
                    header("x-amz-meta-ow", ow)
                    contentType(ContentType.Image.Any)
                    setBody(imageType.byteArray)
                }
                // For example, a 204 gives Success(imageUrl), while a 403 gives
                // Failure(R2NetworkError(403)).
                if (imageResult.status.value in 200..299) {
                    ResultOf.Success(imageUrl)
                } else {
                    ResultOf.Failure(
                        R2NetworkError(imageResult.status.value)
                    )
                }
            } catch (e: Exception) {
                logger.e("uploadImage Exception $e")
                ResultOf.Failure(e)
            }
        } catch (e: Exception) {
            logger.e("uploadImage Exception Getting Signed URL, $e")
            ResultOf.Failure(e)
        }
    }

    override suspend fun uploadJson(
        accountId: String,
        eventId: String,
        json: String
    ): ResultOf<Unit> {
        return try {
            val getPost =
                functions.httpsCallable("getS3SignedEventUrlUploadV2")
            val testNap = mapOf(
                "accountId" to accountId,
                "eventId" to eventId,
                "jsonData" to json,
            )
            logger.i("About to upload to Cloud Function")
            // The callable's returned data is ignored, so success here means only that the call
            // did not throw.
            getPost(testNap)
            logger.i("uploadJson: Upload Success")

            ResultOf.Success(Unit)
        } catch (e: Exception) {
            logger.e("uploadJson Exception $e")
            ResultOf.Failure(e)
        }
    }

}
