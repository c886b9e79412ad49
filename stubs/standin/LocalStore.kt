// Stand-in for the servers behind Firebase (the Firestore database and the Auth user list): one
// in-process store kept in a readable JSON file in the program's data folder.
package standin

import java.io.File
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.TreeMap
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * Folder of the program's data (the one di/CreateSqlDriver.kt uses); `standin.dataDir` (system
 * property) or STANDIN_DATA_DIR (environment) points it elsewhere, e.g. at a test's temp folder.
 */
fun standInDataDir(): File {
    val configured = System.getProperty("standin.dataDir") ?: System.getenv("STANDIN_DATA_DIR")
    val dir = when {
        configured != null -> File(configured)
        System.getProperty("os.name").uppercase().contains("WIN") ->
            File(System.getenv("AppData") + File.separator + "TuneworksApp")
        else -> File(System.getProperty("user.home") + "/Library/Application Support/TuneworksApp")
    }
    dir.mkdirs()
    return dir
}

/** One write of a commit: set (replace or merge), update (fields; the document must exist) or delete. */
sealed class StoreWrite(val path: String) {
    class Set(path: String, val data: JsonObject, val merge: Boolean) : StoreWrite(path)
    class Update(path: String, val fields: Map<String, JsonElement>) : StoreWrite(path)
    class Delete(path: String) : StoreWrite(path)
}

class StoreException(message: String) : Exception(message)

/** A user of the sign-in service. */
data class StoreUser(
    val uid: String,
    val email: String,
    val passwordHash: String,
    val salt: String,
    val emailVerified: Boolean,
    val idToken: String?,
)

/**
 * The store: documents by path ("accounts/a1/e1/draft"), users, the signed-in user and pending
 * e-mail action codes. Every change is written to the file at once and bumps [changes].
 */
class LocalStore(private val file: File) {

    private val json = Json { prettyPrint = true }
    private val lock = Any()
    private val writeMutex = Mutex()

    private var documents = TreeMap<String, JsonObject>()
    private val users = TreeMap<String, StoreUser>()
    private var currentUid: String? = null
    private val actionCodes = TreeMap<String, Pair<String, String>>() // code -> (uid, VERIFY_EMAIL | PASSWORD_RESET)

    private val _changes = MutableStateFlow(0L)

    /** Bumped after every change of the documents or the signed-in user. */
    val changes: StateFlow<Long> get() = _changes

    /**
     * The backend's triggers: run on each commit with the paths it wrote and the documents after it;
     * they answer further writes for the same commit.
     */
    val triggers = mutableListOf<(Set<String>, Map<String, JsonObject>) -> List<StoreWrite>>()

    init {
        load()
    }

    // ---- documents ----

    fun document(path: String): JsonObject? = synchronized(lock) { documents[path] }

    /** The documents directly inside the collection at [collectionPath]. */
    fun collection(collectionPath: String): List<Pair<String, JsonObject>> = synchronized(lock) {
        val prefix = "$collectionPath/"
        documents.subMap(prefix, prefix + Char.MAX_VALUE)
            .filterKeys { !it.substring(prefix.length).contains('/') }
            .map { it.key to it.value }
    }

    /** Applies all [writes] or none of them (an update of a missing document fails the lot). */
    suspend fun commit(writes: List<StoreWrite>) {
        writeMutex.withLock { commitHeld(writes) }
    }

    /** Runs [block] with no other commit or transaction in between. */
    suspend fun <T> exclusive(block: suspend () -> T): T = writeMutex.withLock { block() }

    /** Commit used inside [exclusive] (the lock is already held). */
    fun commitHeld(writes: List<StoreWrite>) {
        if (writes.isEmpty()) return
        synchronized(lock) {
            val next = TreeMap(documents)
            apply(next, writes)
            // The backend's triggers see the new state and add their own writes to the same commit.
            val paths = writes.map { it.path }.toSet()
            // Deployed Firestore triggers run after a commit, apart from it. Here their writes
            // join the same commit, so a trigger's failing Update rejects the caller's writes as
            // well. Writes made by triggers do not set off the triggers again.
            apply(next, triggers.flatMap { it(paths, next) })
            documents = next
            save()
        }
        _changes.update { it + 1 }
    }

    private fun apply(next: TreeMap<String, JsonObject>, writes: List<StoreWrite>) {
        writes.forEach { write ->
            when (write) {
                is StoreWrite.Set -> next[write.path] =
                    if (write.merge) mergeObjects(next[write.path], write.data) else write.data
                is StoreWrite.Update -> {
                    val old = next[write.path]
                        ?: throw StoreException("NOT_FOUND: No document to update: ${write.path}")
                    next[write.path] = updateFields(old, write.fields)
                }
                is StoreWrite.Delete -> next.remove(write.path)
            }
        }
    }

    private fun mergeObjects(old: JsonObject?, new: JsonObject): JsonObject {
        if (old == null) return new
        val result = LinkedHashMap<String, JsonElement>(old)
        new.forEach { (key, value) ->
            val before = result[key]
            result[key] = if (before is JsonObject && value is JsonObject && !isTimestamp(value)) {
                mergeObjects(before, value)
            } else value
        }
        return JsonObject(result)
    }

    /** Field paths may be dotted ("a.b") to reach into nested maps. */
    private fun updateFields(old: JsonObject, fields: Map<String, JsonElement>): JsonObject {
        var result = old
        fields.forEach { (path, value) -> result = setPath(result, path.split('.'), value) }
        return result
    }

    private fun setPath(obj: JsonObject, path: List<String>, value: JsonElement): JsonObject {
        val map = LinkedHashMap<String, JsonElement>(obj)
        if (path.size == 1) {
            map[path[0]] = value
        } else {
            val inner = map[path[0]] as? JsonObject ?: JsonObject(emptyMap())
            map[path[0]] = setPath(inner, path.drop(1), value)
        }
        return JsonObject(map)
    }

    // ---- users ----

    fun currentUser(): StoreUser? = synchronized(lock) { currentUid?.let { users[it] } }

    fun userByEmail(email: String): StoreUser? = synchronized(lock) {
        users.values.firstOrNull { it.email.equals(email.trim(), ignoreCase = true) }
    }

    fun userById(uid: String): StoreUser? = synchronized(lock) { users[uid] }

    fun userByToken(idToken: String): StoreUser? = synchronized(lock) {
        users.values.firstOrNull { it.idToken != null && it.idToken == idToken }
    }

    /** Creates a user; null when the e-mail is already taken. */
    fun createUser(email: String, password: String): StoreUser? = synchronized(lock) {
        if (userByEmail(email) != null) return null
        val salt = newSecret()
        val user = StoreUser(
            uid = UUID.randomUUID().toString().replace("-", "").take(28),
            email = email.trim(),
            passwordHash = hash(salt, password),
            salt = salt,
            emailVerified = false,
            idToken = newSecret(),
        )
        users[user.uid] = user
        save()
        user
    }

    /** Checks e-mail and password and makes the user the signed-in one; null when they don't match. */
    fun signIn(email: String, password: String): StoreUser? {
        val user = synchronized(lock) {
            val found = userByEmail(email) ?: return null
            if (found.passwordHash != hash(found.salt, password)) return null
            val signedIn = found.copy(idToken = found.idToken ?: newSecret())
            users[signedIn.uid] = signedIn
            currentUid = signedIn.uid
            save()
            signedIn
        }
        _changes.update { it + 1 }
        return user
    }

    fun signOut() {
        synchronized(lock) {
            currentUid = null
            save()
        }
        _changes.update { it + 1 }
    }

    fun setEmailVerified(uid: String) = synchronized(lock) {
        users[uid]?.let { users[uid] = it.copy(emailVerified = true); save() }
    }

    fun setPassword(uid: String, password: String) = synchronized(lock) {
        users[uid]?.let {
            val salt = newSecret()
            // A new password ends the old sessions.
            users[uid] = it.copy(passwordHash = hash(salt, password), salt = salt, idToken = null)
            if (currentUid == uid) currentUid = null
            save()
        }
    }

    /** A one-time code for an e-mail link ([type] VERIFY_EMAIL or PASSWORD_RESET). */
    fun newActionCode(uid: String, type: String): String = synchronized(lock) {
        val code = newSecret()
        actionCodes[code] = uid to type
        save()
        code
    }

    /** The user of a code of [type], which is used up. */
    fun useActionCode(code: String, type: String): String? = synchronized(lock) {
        val (uid, codeType) = actionCodes[code] ?: return null
        if (codeType != type) return null
        actionCodes.remove(code)
        save()
        uid
    }

    fun peekActionCode(code: String, type: String): String? = synchronized(lock) {
        actionCodes[code]?.takeIf { it.second == type }?.first
    }

    // ---- file ----

    private fun load() {
        if (!file.exists()) return
        val root = json.parseToJsonElement(file.readText()).jsonObject
        root["documents"]?.jsonObject?.forEach { (path, data) -> documents[path] = data.jsonObject }
        val auth = root["auth"]?.jsonObject
        auth?.get("users")?.jsonObject?.forEach { (uid, element) ->
            val user = element.jsonObject
            users[uid] = StoreUser(
                uid = uid,
                email = user["email"]!!.jsonPrimitive.content,
                passwordHash = user["passwordHash"]!!.jsonPrimitive.content,
                salt = user["salt"]!!.jsonPrimitive.content,
                emailVerified = user["emailVerified"]?.jsonPrimitive?.booleanOrNull == true,
                idToken = user["idToken"]?.jsonPrimitive?.contentOrNull,
            )
        }
        currentUid = auth?.get("currentUser")?.jsonPrimitive?.contentOrNull
        auth?.get("actionCodes")?.jsonObject?.forEach { (code, element) ->
            val action = element.jsonObject
            actionCodes[code] = action["uid"]!!.jsonPrimitive.content to action["type"]!!.jsonPrimitive.content
        }
    }

    private fun save() {
        val root = buildJsonObject {
            put("documents", JsonObject(documents))
            put("auth", buildJsonObject {
                put("users", JsonObject(users.mapValues { (_, user) ->
                    buildJsonObject {
                        put("email", user.email)
                        put("passwordHash", user.passwordHash)
                        put("salt", user.salt)
                        put("emailVerified", user.emailVerified)
                        put("idToken", user.idToken)
                    }
                }))
                put("currentUser", currentUid)
                put("actionCodes", JsonObject(actionCodes.mapValues { (_, action) ->
                    buildJsonObject {
                        put("uid", action.first)
                        put("type", action.second)
                    }
                }))
            })
        }
        val temp = File(file.parentFile, file.name + ".tmp")
        temp.writeText(json.encodeToString(JsonElement.serializer(), root))
        if (!temp.renameTo(file)) {
            file.delete()
            temp.renameTo(file)
        }
    }

    private fun hash(salt: String, password: String): String =
        MessageDigest.getInstance("SHA-256").digest((salt + password).toByteArray())
            .joinToString("") { "%02x".format(it) }

    companion object {
        private val random = SecureRandom()

        fun newSecret(): String {
            val bytes = ByteArray(24)
            random.nextBytes(bytes)
            return bytes.joinToString("") { "%02x".format(it) }
        }

        /** A Timestamp is kept as {"@timestamp": "<ISO instant>"}. */
        const val TIMESTAMP_KEY = "@timestamp"

        fun isTimestamp(element: JsonElement): Boolean =
            element is JsonObject && element.size == 1 && element[TIMESTAMP_KEY] is JsonPrimitive

        private var shared: LocalStore? = null

        /** The program's store, in firebase-standin.json of the data folder. */
        fun get(): LocalStore = synchronized(this) {
            shared ?: LocalStore(File(standInDataDir(), "firebase-standin.json")).also {
                shared = it
                Backend.install(it)
            }
        }
    }
}
