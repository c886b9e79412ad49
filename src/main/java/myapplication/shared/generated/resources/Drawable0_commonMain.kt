/*
 * Declares one image resource that is built on first read and registers it under its plain name
 * through the collector below.
 */
@file:OptIn(InternalResourceApi::class)

package myapplication.shared.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

private const val MD = "composeResources/myapplication.shared.generated.resources/"
private val icLauncherForegroundDelegate = lazy {
    DrawableResource(
  "drawable:ic_launcher_foreground",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/ic_launcher_foreground.png", -1, -1),
    )
)
}

val Res.drawable.ic_launcher_foreground: DrawableResource
  get() = icLauncherForegroundDelegate.value

@InternalResourceApi
internal fun _collectCommonMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
  // The map key drops the "drawable:" prefix that the resource id carries.
  map.put("ic_launcher_foreground", Res.drawable.ic_launcher_foreground)
}
