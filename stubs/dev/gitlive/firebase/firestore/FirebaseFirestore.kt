// Stand-in for Cloud Firestore as the GitLive Firebase SDK (dev.gitlive.firebase.firestore) offers it:
// collections, documents, queries, snapshot flows, transactions and batches on the local store
// (standin.LocalStore, a JSON file in the program's data folder). Every answer comes "from the server".
package dev.gitlive.firebase.firestore

import dev.gitlive.firebase.Firebase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.serializer
import standin.LocalStore
import standin.StandInJson
import standin.StandInServer
import standin.StoreWrite

val Firebase.firestore: FirebaseFirestore
    get() = FirebaseFirestore.instance

class FirebaseFirestore internal constructor(internal val store: LocalStore) {

    fun collection(collectionPath: String): CollectionReference = CollectionReference(store, collectionPath)

    /** The local store keeps no offline cache, so there is nothing to turn on or off. */
    fun setSettings(persistenceEnabled: Boolean? = null) = Unit

    fun batch(): WriteBatch = WriteBatch(store)

    /** All writes of [func] are applied together when it returns, or none when it throws. */
    suspend fun <T> runTransaction(func: suspend Transaction.() -> T): T = withContext(Dispatchers.IO) {
        store.exclusive {
            val transaction = Transaction(store)
            // func runs once here; Firestore may run a transaction's function again when the data
            // it read changes meanwhile.
            val result = transaction.func()
            store.commitHeld(transaction.writes)
            result
        }
    }

    companion object {
        internal val instance: FirebaseFirestore by lazy {
            // The published list and the event files the program reads next to it are on the local HTTP stand-in.
            StandInServer.start()
            FirebaseFirestore(LocalStore.get())
        }
    }
}

class SnapshotMetadata internal constructor(val hasPendingWrites: Boolean, val isFromCache: Boolean)

private val fromServer = SnapshotMetadata(hasPendingWrites = false, isFromCache = false)

class DocumentReference internal constructor(private val store: LocalStore, val path: String) {

    fun collection(collectionPath: String): CollectionReference = CollectionReference(store, "$path/$collectionPath")

    suspend fun get(): DocumentSnapshot = withContext(Dispatchers.IO) { DocumentSnapshot(store.document(path)) }

    /** The document now and after every change of it. */
    val snapshots: Flow<DocumentSnapshot>
        get() = store.changes
            .map { store.document(path) }
            .distinctUntilChanged()
            .map { DocumentSnapshot(it) }
            .flowOn(Dispatchers.IO)
}

class DocumentSnapshot internal constructor(@PublishedApi internal val json: JsonObject?) {

    val exists: Boolean get() = json != null

    val metadata: SnapshotMetadata get() = fromServer

    inline fun <reified T> data(serverTimestampBehavior: ServerTimestampBehavior = ServerTimestampBehavior.NONE): T =
        data(serializer<T>(), serverTimestampBehavior)

    /** A missing document reads as null (for a nullable type). */
    fun <T> data(
        strategy: DeserializationStrategy<T>,
        serverTimestampBehavior: ServerTimestampBehavior = ServerTimestampBehavior.NONE
    ): T = StandInJson.decode(strategy, json ?: JsonNull)

    /** The stored form of the document, for dev.gitlive.firebase.internal.decode. */
    fun encodedData(serverTimestampBehavior: ServerTimestampBehavior = ServerTimestampBehavior.NONE): Any? = json

    override fun toString(): String = "DocumentSnapshot(${json ?: "missing"})"
}

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>) {
    val metadata: SnapshotMetadata get() = fromServer
}

/** One condition of a query: field equal to, array containing, greater than (or equal to) a value. */
class Filter internal constructor(internal val field: String, internal val test: (JsonElement?) -> Boolean)

class FilterBuilder internal constructor() {
    infix fun String.equalTo(value: Any?): Filter {
        val wanted = StandInJson.encodeAny(value)
        return Filter(this) { it != null && (it == wanted || StandInJson.compare(it, wanted) == 0) }
    }

    infix fun String.contains(value: Any?): Filter {
        val wanted = StandInJson.encodeAny(value)
        return Filter(this) { field ->
            field is JsonArray && field.any { it == wanted || StandInJson.compare(it, wanted) == 0 }
        }
    }

    infix fun String.greaterThan(value: Any?): Filter {
        val bound = StandInJson.encodeAny(value)
        return Filter(this) { (StandInJson.compare(it, bound) ?: return@Filter false) > 0 }
    }

    infix fun String.greaterThanOrEqualTo(value: Any?): Filter {
        val bound = StandInJson.encodeAny(value)
        return Filter(this) { (StandInJson.compare(it, bound) ?: return@Filter false) >= 0 }
    }
}

open class Query internal constructor(
    internal val store: LocalStore,
    internal val collectionPath: String,
    internal val filters: List<Filter>,
) {
    fun where(builder: FilterBuilder.() -> Filter): Query =
        Query(store, collectionPath, filters + FilterBuilder().builder())

    suspend fun get(): QuerySnapshot = withContext(Dispatchers.IO) { QuerySnapshot(run().map { DocumentSnapshot(it) }) }

    /** The matching documents now and after every change among them. */
    @get:JvmName("snapshotsFlow")
    val snapshots: Flow<QuerySnapshot>
        get() = store.changes
            .map { run() }
            .distinctUntilChanged()
            .map { list -> QuerySnapshot(list.map { DocumentSnapshot(it) }) }
            .flowOn(Dispatchers.IO)

    fun getSnapshots(): Flow<QuerySnapshot> = snapshots

    private fun run(): List<JsonObject> = store.collection(collectionPath)
        .map { it.second }
        .filter { document -> filters.all { it.test(fieldValue(document, it.field)) } }

    private fun fieldValue(document: JsonObject, field: String): JsonElement? =
        field.split('.').fold(document as JsonElement?) { element, key -> (element as? JsonObject)?.get(key) }
}

class CollectionReference internal constructor(store: LocalStore, val path: String) :
    Query(store, path, emptyList()) {

    fun document(documentPath: String): DocumentReference = DocumentReference(store, "$path/$documentPath")
}

/** Reads see the store as committed; writes wait until the transaction's function returns. */
class Transaction internal constructor(private val store: LocalStore) {
    internal val writes = mutableListOf<StoreWrite>()

    inline fun <reified T> set(documentRef: DocumentReference, data: T, merge: Boolean = false): Transaction =
        setEncoded(documentRef, StandInJson.encodeTyped({ serializer<T>() }, data), merge)

    fun delete(documentRef: DocumentReference): Transaction {
        writes += StoreWrite.Delete(documentRef.path)
        return this
    }

    @PublishedApi
    internal fun setEncoded(documentRef: DocumentReference, data: JsonElement, merge: Boolean): Transaction {
        writes += StoreWrite.Set(documentRef.path, asObject(data), merge)
        return this
    }
}

class WriteBatch internal constructor(private val store: LocalStore) {
    private val writes = mutableListOf<StoreWrite>()

    inline fun <reified T> set(documentRef: DocumentReference, data: T, merge: Boolean = false): WriteBatch =
        setEncoded(documentRef, StandInJson.encodeTyped({ serializer<T>() }, data), merge)

    /**
     * The writes are copied and kept, so commit can run again. Firestore refuses a batch that was
     * already committed.
     */
    suspend fun commit() = withContext(Dispatchers.IO) { store.commit(writes.toList()) }

    @PublishedApi
    internal fun setEncoded(documentRef: DocumentReference, data: JsonElement, merge: Boolean): WriteBatch {
        writes += StoreWrite.Set(documentRef.path, asObject(data), merge)
        return this
    }
}

@PublishedApi
internal fun asObject(data: JsonElement): JsonObject =
    data as? JsonObject ?: throw IllegalArgumentException("A document must be an object, not $data")
