// Stand-in for Cloud Functions as the GitLive Firebase SDK (dev.gitlive.firebase.functions) offers it:
// callable functions, run in-process by standin.Backend against the local store and object store.
package dev.gitlive.firebase.functions

import dev.gitlive.firebase.Firebase
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer
import standin.Backend
import standin.LocalStore
import standin.StandInJson
import standin.StandInServer

val Firebase.functions: FirebaseFunctions
    get() = FirebaseFunctions.instance

class FirebaseFunctions internal constructor() {

    fun httpsCallable(name: String): HttpsCallableReference = HttpsCallableReference(name)

    companion object {
        internal val instance: FirebaseFunctions by lazy {
            // Upload targets and checkout links point at the local HTTP stand-in.
            StandInServer.start()
            LocalStore.get()
            FirebaseFunctions()
        }
    }
}

class HttpsCallableReference internal constructor(private val name: String) {

    /** Runs the function with [data]; its refusals are thrown as FirebaseFunctionsException. */
    suspend inline operator fun <reified T> invoke(data: T): HttpsCallableResult =
        call(StandInJson.encodeTyped({ serializer<T>() }, data))

    @PublishedApi
    internal suspend fun call(data: JsonElement): HttpsCallableResult = HttpsCallableResult(Backend.call(name, data))
}

class HttpsCallableResult @PublishedApi internal constructor(@PublishedApi internal val json: JsonElement) {
    inline fun <reified T> data(): T = StandInJson.decode(serializer<T>(), json)
}

/**
 * Message only: unlike the SDK's exception, this one has no code or details, so codes appear only
 * as message text.
 */
class FirebaseFunctionsException(message: String) : Exception(message)
