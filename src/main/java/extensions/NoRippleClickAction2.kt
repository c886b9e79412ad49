/*
 * Holds a click callback and runs it unchanged on every invocation.
 */
package extensions

internal class NoRippleClickAction2(private val onClick: () -> Unit) {
    operator fun invoke() {
        onClick()
    }
}
