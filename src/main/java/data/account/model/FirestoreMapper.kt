/*
 * Contract for converting an object into type T, given optional string parameters.
 */
package data.account.model

interface FirestoreMapper<T> {

    fun mapToFirestore(vararg param: String): T
}
