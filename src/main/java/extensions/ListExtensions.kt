/*
 * Small list helpers for endless cycling, in-place replacement and domain mapping.
 */
package extensions

import data.DomainMapper

inline fun <T> List<T>.forEachRepeating(onNextIndex: (T) -> Unit) {
    // For size 3 this yields 0,1,2,0,… without end, so only a non-local return or an exception
    // stops the loop.
    val indices = generateSequence(0) { (it + 1) % size }
    for (index in indices) onNextIndex(this[index])
}

fun <T> MutableList<T>.replaceAt(index: Int, item: T): List<T> {
    removeAt(index)
    add(index, item)
    return this
}

fun <T, R : DomainMapper<T>> List<R>.mapListToDomain(vararg param: String): List<T> {
    return map { it.mapToDomain(*param) }
}
