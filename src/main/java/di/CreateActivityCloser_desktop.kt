/*
 * On desktop, closing an activity does nothing and the context is ignored.
 */
package di

import coil3.PlatformContext

fun closeActivity(context: PlatformContext) {

}
