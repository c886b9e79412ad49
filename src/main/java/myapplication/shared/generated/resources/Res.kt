/*
 * Serves as the root for resource lookups. Its empty nested objects exist only as receivers for
 * extension properties such as Res.drawable.ic_launcher_foreground, and its functions read files
 * by path.
 */
@file:OptIn(InternalResourceApi::class)

package myapplication.shared.generated.resources

import androidx.compose.runtime.internal.StabilityInferred
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.readResourceBytes
import org.jetbrains.compose.resources.getResourceUri

@StabilityInferred(parameters = 1)
public object Res {
  public object drawable

  public object string

  public object array

  public object plurals

  public object font

  /**
   * The path is relative to the same root folder that the MD constants hold, so callers pass for
   * example "font/robotocondensed_variablefont_wght.ttf".
   */
  public suspend fun readBytes(path: String): ByteArray =
      readResourceBytes("composeResources/myapplication.shared.generated.resources/$path")

  public fun getUri(path: String): String = getResourceUri("composeResources/myapplication.shared.generated.resources/$path")
}
