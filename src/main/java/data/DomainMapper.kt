/*
 * Builds a domain object of type T from variable string values.
 */
package data

interface DomainMapper<T> {
    fun mapToDomain(vararg values: String): T
}
