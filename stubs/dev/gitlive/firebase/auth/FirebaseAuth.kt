// Stand-in for Firebase Authentication as the GitLive Firebase SDK (dev.gitlive.firebase.auth) offers
// it: e-mail and password sign-in against the users of the local store (standin.LocalStore), who are
// created through the local Identity Toolkit endpoints (standin.StandInServer).
package dev.gitlive.firebase.auth

import dev.gitlive.firebase.Firebase
import standin.LocalStore
import standin.StandInServer

val Firebase.auth: FirebaseAuth
    get() = FirebaseAuth.instance

class FirebaseAuth internal constructor(private val store: LocalStore) {

    /** The signed-in user; the sign-in is kept in the store, so it outlives a restart. */
    val currentUser: FirebaseUser?
        get() = store.currentUser()?.let { FirebaseUser(store, it.uid) }

    suspend fun signInWithEmailAndPassword(email: String, password: String): AuthResult {
        val user = store.signIn(email, password)
            ?: throw FirebaseAuthInvalidCredentialsException("INVALID_LOGIN_CREDENTIALS: The e-mail address or the password is wrong.")
        return AuthResult(FirebaseUser(store, user.uid))
    }

    suspend fun signOut() = store.signOut()

    companion object {
        internal val instance: FirebaseAuth by lazy {
            // The e-mail links and the Identity Toolkit calls need the local HTTP stand-in.
            StandInServer.start()
            FirebaseAuth(LocalStore.get())
        }
    }
}

class AuthResult internal constructor(val user: FirebaseUser?)

/**
 * getIdToken ignores forceRefresh. The SDK fetches a fresh token when it is true.
 */
class FirebaseUser internal constructor(private val store: LocalStore, val uid: String) {
    /** The user's ID token, which the local Identity Toolkit endpoints accept. */
    suspend fun getIdToken(forceRefresh: Boolean): String? = store.userById(uid)?.idToken
}

class FirebaseAuthInvalidCredentialsException(message: String) : Exception(message)
