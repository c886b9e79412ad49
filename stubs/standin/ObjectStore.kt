// Stand-in for the program's object store (the Cloudflare R2 buckets behind the event-data hosts):
// files under "objects" in the program's data folder, filled by the upload callables and signed PUTs.
package standin

import java.io.File
import java.util.concurrent.ConcurrentHashMap

object ObjectStore {

    /** One signed upload: the key it may write and the metadata the PUT must carry. */
    class UploadTarget(val token: String, val key: String, val account: String, val event: String, val owner: String, val expires: Long)

    private val targets = ConcurrentHashMap<String, UploadTarget>()

    private val root: File by lazy { File(standInDataDir(), "objects") }

    fun newUploadTarget(key: String, account: String, event: String, owner: String): UploadTarget {
        val target = UploadTarget(LocalStore.newSecret(), key, account, event, owner, System.currentTimeMillis() + 15 * 60 * 1000)
        targets[target.token] = target
        return target
    }

    /** The target of [token] for [key], used up; null when unknown, expired or for another key. */
    fun useUploadTarget(token: String, key: String): UploadTarget? {
        val target = targets[token] ?: return null
        if (target.key != key || target.expires < System.currentTimeMillis()) return null
        // Removing the target makes each token work once, while a signed S3 URL accepts any number
        // of PUTs until it expires.
        targets.remove(token)
        return target
    }

    fun put(key: String, bytes: ByteArray) {
        val file = fileOf(key) ?: throw IllegalArgumentException("Bad object key $key")
        file.parentFile.mkdirs()
        val temp = File(file.parentFile, file.name + ".tmp")
        temp.writeBytes(bytes)
        if (!temp.renameTo(file)) {
            file.delete()
            temp.renameTo(file)
        }
    }

    fun get(key: String): ByteArray? = fileOf(key)?.takeIf { it.isFile }?.readBytes()

    /** Keys are relative paths without "..", so they stay inside the store's folder. */
    private fun fileOf(key: String): File? {
        val parts = key.split('/')
        if (key.isEmpty() || parts.any { it.isEmpty() || it == "." || it == ".." || it.contains('\\') }) return null
        return File(root, key)
    }
}
