/*
 * Repository that hands each authentication call straight to the injected UserRemoteApi. Lookup,
 * sign-in and sign-out return the remote result unchanged; the password reset, signup and
 * verification calls also catch exceptions the remote throws and turn them into ResultOf.Failure.
 */
package data.user

import data.account.ResultOf
import di.MultiLogger
import java.util.concurrent.CancellationException

class UserRepository(
    private val remote: UserRemoteApi,
    private val logger: MultiLogger
) : UserRepositoryApi {
    override fun getSignedInUser(): User? {
        return remote.getSignedInUser()
    }

    /**
     * Not wrapped in try/catch, so an exception thrown by remote.signIn reaches the caller instead
     * of becoming a Failure.
     */
    override suspend fun signIn(email: String, password: String): ResultOf<User> {
        return remote.signIn(email, password)
    }

    /**
     * Same as signIn: remote exceptions propagate unchanged.
     */
    override suspend fun signOut(): ResultOf<Unit> {
        return remote.signOut()
    }

    // Cancellation is rethrown so coroutine cancellation still propagates; other errors become a Failure.
    override suspend fun forgotPassword(email: String): ResultOf<Unit> = try {
        remote.forgotPassword(email)
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        ResultOf.Failure(e)
    }

    override suspend fun createAccount(
        email: String,
        password: String
    ): ResultOf<FirebaseSignupResponse> = try {
        remote.createAccount(email, password)
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        ResultOf.Failure(e)
    }

    /**
     * Follows the same pattern as createAccount, so a send that throws yields Failure for the
     * caller.
     */
    override suspend fun sendVerificationEmail(firebaseSignupResponse: FirebaseSignupResponse): ResultOf<Unit> =
        try {
            remote.sendVerificationEmail(firebaseSignupResponse)
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            ResultOf.Failure(e)
        }


}
