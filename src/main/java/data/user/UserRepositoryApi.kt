/*
 * Repository contract that mirrors UserRemoteApi member for member, which lets UserRepository
 * delegate each call with the same signature and result type.
 */
package data.user

import data.account.ResultOf

interface UserRepositoryApi {
    fun getSignedInUser(): User?
    suspend fun signIn(email: String, password: String): ResultOf<User>
    suspend fun signOut(): ResultOf<Unit>
    suspend fun forgotPassword(email: String): ResultOf<Unit>
    suspend fun createAccount(
        email: String,
        password: String
    ): ResultOf<FirebaseSignupResponse>

    suspend fun sendVerificationEmail(firebaseSignupResponse: FirebaseSignupResponse): ResultOf<Unit>
}
