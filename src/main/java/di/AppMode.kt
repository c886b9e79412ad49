/*
 * Tells normal and demo app modes apart as two singleton objects.
 */
package di

sealed class AppMode{
    data object Normal :AppMode()
    data object Demo: AppMode()


}
