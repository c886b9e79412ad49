/*
 * Builds localized tooltip text for the grid shrink and expand, search, add and save actions,
 * appending a keyboard shortcut hint only on desktop. Each function picks a suffix by platform and
 * passes it as the format argument of the matching string resource. Android and iOS get an empty
 * suffix. Desktop gets " (modifier key)", using Meta on Mac and Ctrl on other systems. Key names
 * come from the private getKeyLetter helper at the end of the file.
 */
package common

import androidx.compose.runtime.Composable
import androidx.compose.ui.input.key.Key
import di.DesktopOS
import di.OSPlatform
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.tooltip_add_performance
import myapplication.shared.generated.resources.tooltip_grid_expand
import myapplication.shared.generated.resources.tooltip_grid_shrink
import myapplication.shared.generated.resources.tooltip_save
import myapplication.shared.generated.resources.tooltip_search
import org.jetbrains.compose.resources.stringResource

@Composable
fun gridShrinkKeyTooltip(platform: OSPlatform): String {
    // The suffix carries its own leading space and parentheses, so the resource text gets nothing
    // extra when the suffix is empty.
    val tooltip =  when (platform) {
        is OSPlatform.Android -> ""
        is OSPlatform.Desktop -> {
            when (platform.desktopOs) {
                // Only the second key name is uppercased; the modifier name is used exactly as
                // getKeyLetter returns it, with no separator between the two.
                DesktopOS.Mac -> " (${Key.MetaLeft.getKeyLetter()}${Key.Minus.getKeyLetter().uppercase()})"
                DesktopOS.Other -> " (${Key.CtrlLeft.getKeyLetter()}${Key.Minus.getKeyLetter().uppercase()})"
            }
        }
        OSPlatform.IOS -> ""
    }
    // The resource must take one format argument, or the suffix is dropped or formatting fails.
    return stringResource(Res.string.tooltip_grid_shrink, tooltip)
}

@Composable
fun gridExpandKeyTooltip(platform: OSPlatform): String {
    val tooltip =  when (platform) {
        is OSPlatform.Android -> ""
        is OSPlatform.Desktop -> {
            when (platform.desktopOs) {
                // This uses the Plus key, matching the Minus key used for shrinking.
                DesktopOS.Mac -> " (${Key.MetaLeft.getKeyLetter()}${Key.Plus.getKeyLetter().uppercase()})"
                DesktopOS.Other -> " (${Key.CtrlLeft.getKeyLetter()}${Key.Plus.getKeyLetter().uppercase()})"
            }
        }
        OSPlatform.IOS -> ""
    }
    return stringResource(Res.string.tooltip_grid_expand, tooltip)
}

@Composable
fun searchKeyTooltip(platform: OSPlatform): String {
    // This tooltip shares its suffix logic with getSearchKeyShortcut instead of repeating the
    // platform switch.
    val tooltip = getSearchKeyShortcut(platform)
    return stringResource(Res.string.tooltip_search, tooltip)
}

fun getSearchKeyShortcut(platform: OSPlatform): String {
    return when (platform) {
        is OSPlatform.Android -> ""
        is OSPlatform.Desktop -> {
            when (platform.desktopOs) {
                DesktopOS.Mac -> " (${Key.MetaLeft.getKeyLetter()}${Key.F.getKeyLetter().uppercase()})"
                DesktopOS.Other -> " (${Key.CtrlLeft.getKeyLetter()}${Key.F.getKeyLetter().uppercase()})"
            }
        }
        OSPlatform.IOS -> ""
    }
}

@Composable
fun getAddPerformanceShortcut(platform: OSPlatform): String {
    val tooltip =  when (platform) {
        is OSPlatform.Android -> ""
        is OSPlatform.Desktop -> {
            when (platform.desktopOs) {
                DesktopOS.Mac -> " (${Key.MetaLeft.getKeyLetter()}${Key.A.getKeyLetter().uppercase()})"
                DesktopOS.Other -> " (${Key.CtrlLeft.getKeyLetter()}${Key.A.getKeyLetter().uppercase()})"
            }
        }
        OSPlatform.IOS -> ""
    }
    return stringResource(Res.string.tooltip_add_performance, tooltip)
}

@Composable
fun getSavePerformanceShortcut(platform: OSPlatform): String {
    val tooltip =  when (platform) {
        is OSPlatform.Android -> ""
        is OSPlatform.Desktop -> {
            when (platform.desktopOs) {
                DesktopOS.Mac -> " (${Key.MetaLeft.getKeyLetter()}${Key.S.getKeyLetter().uppercase()})"
                DesktopOS.Other -> " (${Key.CtrlLeft.getKeyLetter()}${Key.S.getKeyLetter().uppercase()})"
            }
        }
        OSPlatform.IOS -> ""
    }
    return stringResource(Res.string.tooltip_save, tooltip)
}

// Key.toString() yields "Key: <name>"; keep only the name
private fun Key.getKeyLetter() = toString().replace("Key: ", "")
