/*
 * Answers every user-repository call with a fixed success result, building the user and signup
 * values in place. The only shared state is the mutable user field, which sign-in and sign-out
 * change and getSignedInUser reads.
 */
package data.user

import data.account.ResultOf
import di.MultiLogger
import java.util.concurrent.CancellationException

/**
 *Indicates that the user is logged in
 *All methods return canned results
 *This is for demo mode
 */
internal class UserRepositoryDemo(
    private val logger: MultiLogger,
) : UserRepositoryApi {

    var user: User? = User("userId", "userEmail")

    override fun getSignedInUser(): User? {
        // Reassigning on each read means a call after signOut returns the fixed user again, not
        // null.
        user = User("userId", "userEmail")
        return user
    }

    override suspend fun signIn(email: String, password: String): ResultOf<User> {
        val user = User("userId", "userEmail")
        // The returned value and the stored field are separate instances with equal fields, and
        // the email and password are ignored.
        this.user = User("userId", "userEmail")
        return ResultOf.Success(user)
    }

    override suspend fun signOut(): ResultOf<Unit> {
        user = null
        return ResultOf.Success(Unit)
    }

    override suspend fun forgotPassword(email: String): ResultOf<Unit> {
        try {
            return ResultOf.Success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return ResultOf.Failure(e)
        }
    }

    override suspend fun createAccount(
        email: String,
        password: String,
    ): ResultOf<FirebaseSignupResponse> {

        return ResultOf.Success(FirebaseSignupResponse("abc", "123", true))
    }

    override suspend fun sendVerificationEmail(firebaseSignupResponse: FirebaseSignupResponse): ResultOf<Unit> {
        return ResultOf.Success(Unit)
    }
}
