/*
 * Declares four image resources, each a DrawableResource naming one PNG under drawable/, and a
 * function that adds all four to a map by name. Each public property reads a private lazy
 * delegate, so its resource is built on first use and then shared by every later read.
 */
@file:OptIn(InternalResourceApi::class)

package myapplication.shared.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * Private to this file, so it does not clash with the other MD declared in the same package; every
 * path below starts with it.
 */
private const val MD = "composeResources/myapplication.shared.generated.resources/"
private val addToCalendarDelegate = lazy {
    // Each item names a whole PNG file by path, with -1 and -1 where the string resources give an
    // offset and a size.
    DrawableResource(
  "drawable:add_to_calendar",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/add_to_calendar.png", -1, -1),
    )
)
}

val Res.drawable.add_to_calendar: DrawableResource
  get() = addToCalendarDelegate.value

private val cCloseButtonDelegate = lazy {
    DrawableResource(
  "drawable:c_close_button",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/c_close_button.png", -1, -1),
    )
)
}

val Res.drawable.c_close_button: DrawableResource
  get() = cCloseButtonDelegate.value

private val helpIconDelegate = lazy {
    DrawableResource(
  "drawable:help_icon",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/help_icon.png", -1, -1),
    )
)
}

val Res.drawable.help_icon: DrawableResource
  get() = helpIconDelegate.value

private val icDeleteDelegate = lazy {
    DrawableResource(
  "drawable:ic_delete",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/ic_delete.png", -1, -1),
    )
)
}

val Res.drawable.ic_delete: DrawableResource
  get() = icDeleteDelegate.value

/**
 * Map names drop the drawable: prefix that the keys carry. Callers must opt in to
 * InternalResourceApi, as the file-level OptIn does here.
 */
@InternalResourceApi
internal fun _collectCommonMainDrawable1Resources(map: MutableMap<String, DrawableResource>) {
  map.put("add_to_calendar", Res.drawable.add_to_calendar)
  map.put("c_close_button", Res.drawable.c_close_button)
  map.put("help_icon", Res.drawable.help_icon)
  map.put("ic_delete", Res.drawable.ic_delete)
}
