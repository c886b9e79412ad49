/*
 * Signs users in and out and manages accounts by combining the Firebase Auth SDK with JSON POSTs
 * to injected URLs through a Ktor client. Sign-in uses the SDK, then posts the user's ID token to
 * a lookup URL to read the email-verified flag. An unverified user is sent a new verification
 * email and signed out again. Account creation posts the credentials, turns a 400 response into a
 * failure, and otherwise posts the returned token to the verification URL. Each suspend method
 * returns ResultOf and rethrows CancellationException before its general catch, so coroutine
 * cancellation is not reported as a Failure.
 */
package data.user

import com.google.firebase.FirebaseNetworkException
import data.account.ResultOf
import dev.gitlive.firebase.auth.FirebaseAuth
import di.MultiLogger
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import java.util.concurrent.CancellationException
import kotlinx.serialization.Serializable

/**
 * Each of the four URL strings is the target of POST requests below; sendEmailVerification is
 * posted to both by createAccount and by sendVerificationEmail.
 */
class UserRemoteSource(
    private val auth: FirebaseAuth,
    private val logger: MultiLogger,
    private val httpClient: HttpClient,
    private val passwordResetUrl: String,
    private val createAccountUrl: String,
    private val sendEmailVerification: String,
    private val userLookup: String,
) : UserRemoteApi {

    /**
     * Reads the SDK's current user without a network call and returns null when nobody is signed
     * in; the User built here carries only the uid.
     */
    override fun getSignedInUser(): User? {
        logger.i("getSignedInUser")
        return auth.currentUser?.let { firebaseUser ->
            User(firebaseUser.uid)
        }
    }

    override suspend fun signIn(email: String, password: String): ResultOf<User> {
        logger.i("signIn")
        return try {
            val authResult = auth.signInWithEmailAndPassword(email, password)
            val firebaseUser = authResult.user
            if (firebaseUser == null) {
                logger.e("signIn null failure")
                ResultOf.Failure(NoUserOrPasswordMatchFound)
            } else {
                logger.i("signIn not null success")
                // With forceRefresh false the SDK may return a cached token instead of fetching a
                // new one.
                val idToken = firebaseUser.getIdToken(forceRefresh = false)
                if (idToken == null) {
                    ResultOf.Failure(IllegalStateException("Missing ID Token"))
                } else {
                    // The ID token is the only request field; the first entry of the users list
                    // decides verification, and an empty list or a missing flag counts as
                    // unverified because of the comparison with true.
                    val resetResult = httpClient.post(userLookup) {
                        contentType(ContentType.Application.Json)
                        setBody(UserInfoNetwork(idToken))
                    }
                    val resultBody = resetResult.body<UserEmailVerified>()
                    val isVerified = resultBody.users.firstOrNull()?.emailVerified == true
                    logger.i("signIn is email verified: $isVerified")
                    if (isVerified) {
                        ResultOf.Success(User(firebaseUser.uid, email, isVerified))
                    } else {
                        //Resend the email
                        sendVerificationEmail(FirebaseSignupResponse(idToken = idToken, email = email, false))
                        // The user is signed out even though the SDK sign-in succeeded, and the
                        // result of the resend is ignored, so a failed resend still ends in
                        // EmailNotVerified.
                        auth.signOut()
                        ResultOf.Failure(EmailNotVerified)
                    }
                }
            }
        } catch (e: CancellationException) {
            logger.e("signIn CancellationException", e)
            throw e
        } catch (e: Exception) {
            logger.e("signIn error", e)
            // Only FirebaseNetworkException maps to NetworkException; any other error, including a
            // failed lookup POST or a body that won't decode, is wrapped as SignInError.
            when (e) {
                is FirebaseNetworkException -> ResultOf.Failure(NetworkException(e))
                else -> ResultOf.Failure(SignInError(e))
            }
        }
    }

    override suspend fun signOut(): ResultOf<Unit> {
        logger.e("signOut")
        return try {
            auth.signOut()
            ResultOf.Success(Unit)
        } catch (e: CancellationException) {
            logger.e("signOut CancellationException", e)
            throw e
        } catch (e: Exception) {
            // Any non-cancellation failure from the SDK sign-out is reported with the same error
            // as a failed credential match.
            ResultOf.Failure(NoUserOrPasswordMatchFound)
        }
    }

    override suspend fun forgotPassword(email: String): ResultOf<Unit> {
        return try {
            val resetResult = httpClient.post(passwordResetUrl) {
                contentType(ContentType.Application.Json)
                setBody(ResetEmail("PASSWORD_RESET", email))
            }
            // Both branches return Success, so a non-2xx status is only logged; a Failure comes
            // only from an exception in the request itself.
            when (resetResult.status.value) {
                in 200..299 -> {
                    ResultOf.Success(Unit)
                }

                else -> {
                    logger.e("Error sending email")
                    ResultOf.Success(Unit)
                }
            }
        } catch (e: CancellationException) {
            logger.e("forgotPassword CancellationException", e)
            throw e
        } catch (e: Exception) {
            logger.e("forgotPassword exception", e)
            ResultOf.Failure(e)
        }
    }

    /**
     * Request body for the lookup POST in signIn.
     */
    @Serializable
    data class UserInfoNetwork(
        val idToken: String,
    )

    @Serializable
    data class UsersInfoNetwork(
        val emailVerified: Boolean
    )

    /**
     * Lookup response shape: a list of users, each decoded into UsersInfoNetwork for its
     * emailVerified flag.
     */
    @Serializable
    data class UserEmailVerified(
        val users: List<UsersInfoNetwork>
    )

    @Serializable
    data class CreateAccountNetwork(
        val email: String,
        val password: String,
        val returnSecureToken: Boolean,
    )

    /**
     * Both callers send requestType "VERIFY_EMAIL" together with the ID token.
     */
    @Serializable
    data class EmailVerificationNetwork(
        val idToken: String,
        val requestType: String
    )

    /**
     * Envelope decoded from a 400 response in createAccount; its error field holds the code and
     * message.
     */
    @Serializable
    data class CreateAccountError(
        val error: CreateAccountPasswordRuleException,
    )

    /**
     * Being both serializable and an Exception lets the decoded error be returned directly as the
     * Failure cause, with message overriding Throwable.message.
     */
    @Serializable
    data class CreateAccountPasswordRuleException(
        val code: Int,
        override val message: String,
    ) : Exception()

    override suspend fun createAccount(
        email: String,
        password: String,
    ): ResultOf<FirebaseSignupResponse> {
        logger.i("createAccount")
        return try {
            val createAccountResult = httpClient.post(createAccountUrl) {
                contentType(ContentType.Application.Json)
                setBody(CreateAccountNetwork(email, password, true))
            }

            logger.i("createAccount Success, sending email verification")
            // Only status 400 is decoded as an error; any other status goes to the success branch,
            // where a body that doesn't decode as FirebaseSignupResponseNetwork throws into the
            // outer catch.
            if (createAccountResult.status.value == 400) {
                val error: CreateAccountError =
                    createAccountResult.body<CreateAccountError>()
                logger.e("error creating account")
                // For example, a 400 whose message contains PASSWORD_DOES_NOT_MEET_REQUIREMENTS
                // returns the decoded error with its code and message; any other 400 message
                // becomes the generic "An Error Occurred".
                if (error.error.message.contains("PASSWORD_DOES_NOT_MEET_REQUIREMENTS")) {
                    ResultOf.Failure(error.error)
                } else {
                    ResultOf.Failure(Exception("An Error Occurred"))
                }
            } else {
                val resultBody = createAccountResult.body<FirebaseSignupResponseNetwork>()
                logger.i("Create Account Response: ${resultBody.email}")
                val emailResult = httpClient.post(sendEmailVerification) {
                    contentType(ContentType.Application.Json)
                    setBody(EmailVerificationNetwork(resultBody.idToken, "VERIFY_EMAIL"))
                }
                // An unreadable verification response still counts as a created account
                try {
                    // The decode is a check only: didSendPasswordSucceed is true when the body
                    // parses and false when it throws, and the status code is not inspected.
                    emailResult.body<SendVerificationResponseNetwork>()
                    ResultOf.Success(
                        FirebaseSignupResponse(
                            idToken = resultBody.idToken,
                            email = resultBody.email,
                            didSendPasswordSucceed = true
                        )
                    )
                } catch (e: Exception) {
                    logger.e("createAccount verification error", e)
                    ResultOf.Success(
                        FirebaseSignupResponse(
                            idToken = resultBody.idToken,
                            email = resultBody.email,
                            didSendPasswordSucceed = false
                        )
                    )
                }
            }
        } catch (e: CancellationException) {
            logger.e("createAccount CancellationException", e)
            throw e
        } catch (e: Exception) {
            logger.e("createAccount exception", e)
            ResultOf.Failure(e)
        }
    }

    /**
     * Only the email field is expected in the verification response; its value is never read.
     */
    @Serializable
    data class SendVerificationResponseNetwork(
        val email: String,
    )

    /**
     * Only the idToken of the argument is used; Success means the response body decoded as
     * SendVerificationResponseNetwork, and any request or decode error becomes Failure.
     */
    override suspend fun sendVerificationEmail(firebaseSignupResponse: FirebaseSignupResponse): ResultOf<Unit> {
        logger.i("sendVerificationEmail")
        return try {
            val emailResult = httpClient.post(sendEmailVerification) {
                contentType(ContentType.Application.Json)
                setBody(EmailVerificationNetwork(firebaseSignupResponse.idToken, "VERIFY_EMAIL"))
            }
            emailResult.body<SendVerificationResponseNetwork>()
            ResultOf.Success(Unit)
        } catch (e: CancellationException) {
            logger.e("sendVerificationEmail CancellationException", e)
            throw e
        } catch (e: Exception) {
            logger.e("sendVerificationEmail exception", e)
            ResultOf.Failure(e)
        }
    }
}
