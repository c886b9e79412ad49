/*
 * Builds a local storage object of type T from variable string values.
 */
package data

interface LocalMapper<T> {
    fun mapToLocal(vararg values: String): T
}
