// Stand-in for the program's server side on Firebase: the callable Cloud Functions it calls and the
// database triggers it relies on, run in-process on the local store and the local object store.
package standin

import dev.gitlive.firebase.functions.FirebaseFunctionsException
import java.util.UUID
import kotlinx.datetime.Clock
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

object Backend {

    /** Users an account may have before extra seats are bought (the owner counts). */
    private const val INCLUDED_SEATS = 2

    private val store: LocalStore get() = LocalStore.get()

    /** Hooks the triggers onto [store]. */
    fun install(store: LocalStore) {
        // Each trigger runs inside LocalStore.commitHeld as part of the commit that set it off.
        // Deployed Firestore triggers run after the commit instead.
        store.triggers += ::accountTrigger
        store.triggers += ::eventTrigger
        store.triggers += ::publishedListTrigger
    }

    suspend fun call(name: String, data: JsonElement): JsonElement {
        val args = data as? JsonObject ?: JsonObject(emptyMap())
        return when (name) {
            "getS3SignedUrlUploadV2" -> signedImageUpload(args)
            "getS3SignedEventUrlUploadV2" -> eventUpload(args)
            "onUpdateUserPermissions" -> updateUserPermissions(args)
            "onRemoveUserPermissions" -> removeUserPermissions(args)
            "createCheckoutSession" -> checkout("event")
            "createSeatCheckoutSession" -> checkout("seats")
            else -> throw FirebaseFunctionsException("NOT_FOUND: no function named $name")
        }
    }

    /**
     * The caller is whoever is signed in to the local store. A deployed callable takes the caller
     * from the ID token sent with the request.
     */
    private fun signedInUid(): String =
        store.currentUser()?.uid ?: throw FirebaseFunctionsException("UNAUTHENTICATED: sign in first")

    private fun JsonObject.string(key: String): String =
        this[key]?.jsonPrimitive?.contentOrNull ?: throw FirebaseFunctionsException("INVALID_ARGUMENT: $key is missing")

    private fun JsonObject.flag(key: String): Boolean = this[key]?.jsonPrimitive?.booleanOrNull ?: false

    /** An upload target for one image on the object store, valid for one PUT with the metadata given back. */
    private fun signedImageUpload(args: JsonObject): JsonElement {
        val uid = signedInUid()
        val accountId = args.string("accountId")
        val eventId = args.string("eventId")
        val extension = args.string("extension").trimStart('.').filter { it.isLetterOrDigit() }.ifEmpty { "img" }
        // Account images (banner, icon) have no event: their key has no event folder.
        val key = listOf("images", accountId, eventId, "${UUID.randomUUID()}.$extension").filter { it.isNotEmpty() }.joinToString("/")
        val target = ObjectStore.newUploadTarget(key, accountId, eventId, uid)
        val base = StandInServer.start()
        return buildJsonObject {
            put("signedUrl", "$base/upload/$key?token=${target.token}")
            put("imageUrl", "$base/$key")
            put("acc", accountId)
            put("ev", eventId)
            put("ow", uid)
        }
    }

    /** Stores the event's JSON file, which the program reads back as {eventId}.json. */
    private fun eventUpload(args: JsonObject): JsonElement {
        signedInUid()
        val eventId = args.string("eventId")
        val jsonData = args.string("jsonData")
        ObjectStore.put("events/$eventId.json", jsonData.toByteArray())
        writePublishedList(store.collection("published_events").map { it.second })
        return buildJsonObject { put("eventUrl", "${StandInServer.start()}/events/$eventId.json") }
    }

    private val permissionsPath = { accountId: String -> "accounts/$accountId/permissions/users" }

    private fun usersOf(permissions: JsonObject): Map<String, JsonObject> =
        permissions["users"]?.jsonObject?.mapValues { it.value.jsonObject } ?: emptyMap()

    /** The caller must be an owner or admin of the account; answers its permissions document. */
    private fun permissionsForManager(accountId: String): JsonObject {
        val uid = signedInUid()
        val permissions = store.document(permissionsPath(accountId))
            ?: throw FirebaseFunctionsException("NOT_FOUND: no account $accountId")
        val caller = usersOf(permissions)[uid]
        if (caller == null || !(caller.flag("owner") || caller.flag("admin"))) {
            throw FirebaseFunctionsException("PERMISSION_DENIED: only the owner or an admin can change the users")
        }
        return permissions
    }

    /** Adds a registered user to the account, or changes the rights of one already on it, within the seats. */
    private suspend fun updateUserPermissions(args: JsonObject): JsonElement {
        val accountId = args.string("accountId")
        val email = args.string("email")
        val permissions = permissionsForManager(accountId)
        val target = store.userByEmail(email)
            ?: throw FirebaseFunctionsException("NOT_FOUND: no user is registered with $email")
        val users = usersOf(permissions)
        val seats = permissions["seats"]?.jsonPrimitive?.intOrNull ?: INCLUDED_SEATS
        val existing = users[target.uid]
        if (existing == null && users.size >= seats) {
            throw FirebaseFunctionsException("Please purchase extra seats to add more users.")
        }
        val entry = buildJsonObject {
            put("owner", existing?.flag("owner") ?: false)
            put("admin", args.flag("adminChecked"))
            put("artistEditor", args.flag("scheduleEditorChecked"))
            put("yearDataEditor", args.flag("eventEditorChecked"))
            put("canMessage", args.flag("messagingChecked"))
            put("email", target.email)
            put("addedAt", existing?.get("addedAt")?.jsonPrimitive?.contentOrNull ?: Clock.System.now().toString())
            put("addedBy", existing?.get("addedBy")?.jsonPrimitive?.contentOrNull ?: signedInUid())
        }
        store.commit(listOf(StoreWrite.Update(permissionsPath(accountId), mapOf("users.${target.uid}" to entry))))
        return JsonObject(emptyMap())
    }

    private suspend fun removeUserPermissions(args: JsonObject): JsonElement {
        val accountId = args.string("accountId")
        val userId = args.string("userId")
        val permissions = permissionsForManager(accountId)
        val users = usersOf(permissions)
        val target = users[userId] ?: throw FirebaseFunctionsException("NOT_FOUND: the user is not on this account")
        if (target.flag("owner")) throw FirebaseFunctionsException("FAILED_PRECONDITION: the owner can't be removed")
        store.commit(listOf(StoreWrite.Update(permissionsPath(accountId), mapOf("users" to JsonObject(users - userId)))))
        return JsonObject(emptyMap())
    }

    /** Billing: no payment can be taken here, so the link leads to a page saying so and nothing is marked paid. */
    private fun checkout(kind: String): JsonElement {
        signedInUid()
        return buildJsonObject { put("url", "${StandInServer.start()}/checkout?kind=$kind") }
    }

    // ---- triggers ----

    /**
     * An account's members are its owner and the users of its permissions document; a new account
     * gets that document with its owner and the included seats.
     */
    private fun accountTrigger(paths: Set<String>, documents: Map<String, JsonObject>): List<StoreWrite> {
        val accountIds = paths.mapNotNull { path ->
            val parts = path.split('/')
            when {
                parts.size == 2 && parts[0] == "accounts" -> parts[1]
                parts.size == 4 && parts[0] == "accounts" && parts[2] == "permissions" && parts[3] == "users" -> parts[1]
                else -> null
            }
        }.toSet()
        return accountIds.flatMap { accountId ->
            val account = documents["accounts/$accountId"] ?: return@flatMap emptyList()
            val ownerId = account["ownerId"]?.jsonPrimitive?.contentOrNull.orEmpty()
            val writes = mutableListOf<StoreWrite>()
            var permissions = documents[permissionsPath(accountId)]
            if (permissions == null && ownerId.isNotEmpty()) {
                permissions = buildJsonObject {
                    put("seats", INCLUDED_SEATS)
                    put("users", buildJsonObject {
                        put(ownerId, buildJsonObject {
                            put("owner", true)
                            put("admin", false)
                            put("artistEditor", false)
                            put("yearDataEditor", false)
                            put("canMessage", false)
                            put("email", store.userById(ownerId)?.email.orEmpty())
                            put("addedAt", Clock.System.now().toString())
                            put("addedBy", ownerId)
                        })
                    })
                }
                writes += StoreWrite.Set(permissionsPath(accountId), permissions, merge = false)
            }
            val members = (listOf(ownerId).filter { it.isNotEmpty() } + (permissions?.let { usersOf(it).keys } ?: emptySet()))
                .distinct()
            val stored = (account["members"] as? JsonArray)?.map { it.jsonPrimitive.content }
            if (stored != members) {
                writes += StoreWrite.Update("accounts/$accountId", mapOf("members" to JsonArray(members.map { JsonPrimitive(it) })))
            }
            writes
        }
    }

    /** A new event (its draft document) starts unpaid: its payment document says neither web nor mobile is paid. */
    private fun eventTrigger(paths: Set<String>, documents: Map<String, JsonObject>): List<StoreWrite> =
        paths.mapNotNull { path ->
            val parts = path.split('/')
            if (parts.size != 4 || parts[0] != "accounts" || parts[3] != "draft" || documents[path] == null) return@mapNotNull null
            val paymentPath = "accounts/${parts[1]}/${parts[2]}/payment"
            if (documents[paymentPath] != null) return@mapNotNull null
            val ownerId = documents["accounts/${parts[1]}"]?.get("ownerId")?.jsonPrimitive?.contentOrNull.orEmpty()
            StoreWrite.Set(paymentPath, buildJsonObject {
                put("web", false)
                put("mobile", false)
                put("ownerId", ownerId)
            }, merge = false)
        }

    /** The published events list on the object store follows the published_events collection. */
    private fun publishedListTrigger(paths: Set<String>, documents: Map<String, JsonObject>): List<StoreWrite> {
        if (paths.any { it.startsWith("published_events/") }) {
            writePublishedList(documents.filterKeys { it.startsWith("published_events/") && it.count { c -> c == '/' } == 1 }.values)
        }
        return emptyList()
    }

    private fun writePublishedList(events: Collection<JsonObject>) {
        val list = JsonArray(events.sortedBy { it["startDate"]?.jsonPrimitive?.contentOrNull.orEmpty() })
        ObjectStore.put("events/published_event_list.json", list.toString().toByteArray())
    }
}
