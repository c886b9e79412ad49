/*
 * Provides four fixed minimum grid item sizes, each with a string key such as "x-large".
 */
package common

sealed class MinimumGridItemSizeType(val key: String) {
    object Small: MinimumGridItemSizeType("small")
    object Medium: MinimumGridItemSizeType("medium")
    object Large: MinimumGridItemSizeType("large")
    object XLarge: MinimumGridItemSizeType("x-large")
}
