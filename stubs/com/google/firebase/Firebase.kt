// Stand-in for the Firebase Java SDK's app object (com.google.firebase): the default app and its
// options. The project id is "standin-local".
package com.google.firebase

object Firebase

class FirebaseOptions internal constructor(val projectId: String?)

class FirebaseApp internal constructor(val options: FirebaseOptions)

val Firebase.app: FirebaseApp
    get() = defaultApp

private val defaultApp by lazy {
    // The program's Firebase servers are the local stand-ins; the HTTP one starts with the app.
    standin.StandInServer.start()
    FirebaseApp(FirebaseOptions("standin-local"))
}

/** A failure to reach the Firebase servers (the local stand-ins are always reachable). */
class FirebaseNetworkException(message: String) : Exception(message)
