/*
 * Singleton exception signalling an unverified email; toString returns its fixed name.
 */
package data.user

data object EmailNotVerified: Exception() {
    override fun toString(): String {
        return "EmailNotVerified"
    }
}
