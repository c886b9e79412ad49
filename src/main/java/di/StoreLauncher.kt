/*
 * Single-method hook that opens the store; it takes no input and returns nothing.
 */
package di

interface StoreLauncher {
    fun openToStore()
}
