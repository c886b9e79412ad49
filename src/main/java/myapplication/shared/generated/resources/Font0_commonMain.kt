/*
 * Declares one font resource, a single .ttf file, that is created on the first read of its
 * Res.font property and is added to the font map by the collector function below.
 */
@file:OptIn(InternalResourceApi::class)

package myapplication.shared.generated.resources

import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

private const val MD = "composeResources/myapplication.shared.generated.resources/"
private val robotocondensedVariablefontWghtDelegate = lazy {
    FontResource(
  "font:robotocondensed_variablefont_wght",
    setOf(
      ResourceItem(setOf(), "${MD}font/robotocondensed_variablefont_wght.ttf", -1, -1),
    )
)
}

val Res.font.robotocondensed_variablefont_wght: FontResource
  get() = robotocondensedVariablefontWghtDelegate.value

@InternalResourceApi
internal fun _collectCommonMainFont0Resources(map: MutableMap<String, FontResource>) {
  map.put("robotocondensed_variablefont_wght", Res.font.robotocondensed_variablefont_wght)
}
