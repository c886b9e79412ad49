/*
 * Remote authentication contract: every operation except getSignedInUser suspends and reports its
 * outcome as ResultOf, while getSignedInUser answers synchronously with a User or null.
 */
package data.user

import data.account.ResultOf

interface UserRemoteApi {
    suspend fun signIn(email: String, password: String): ResultOf<User>
    suspend fun signOut(): ResultOf<Unit>
    fun getSignedInUser(): User?
    suspend fun forgotPassword(email: String): ResultOf<Unit>
    suspend fun createAccount(
        email: String,
        password: String
    ): ResultOf<FirebaseSignupResponse>

    /**
     * Takes the FirebaseSignupResponse that createAccount returns.
     */
    suspend fun sendVerificationEmail(firebaseSignupResponse: FirebaseSignupResponse): ResultOf<Unit>
}
