/*
 * Collects the app's vector icons into one list exposed as MyIconPack.AllIcons. The list is built
 * on first read and kept in a file-level cache, so later reads return the same list instance.
 */
package ui.elements

import androidx.compose.ui.graphics.vector.ImageVector
import ui.elements.myiconpack.ArrowRangeFill0Wght400Grad0Opsz24
import ui.elements.myiconpack.BandcampIcon
import ui.elements.myiconpack.BeatportIcon
import ui.elements.myiconpack.BlueskyIcon
import ui.elements.myiconpack.InstagramIcon
import ui.elements.myiconpack.NotificationSetting
import ui.elements.myiconpack.SoundCloudIcon
import ui.elements.myiconpack.Spotify
import ui.elements.myiconpack.TiktokIcon
import ui.elements.myiconpack.TwitchIcon
import ui.elements.myiconpack.TwitterIcon
import ui.elements.myiconpack.XLogo
import ui.elements.myiconpack.YoutubeIcon

/** The app's own vector icons (ui.elements.myiconpack); each icon is an extension on this object. */
object MyIconPack

/**
 * Null until AllIcons is first read. After that it holds the list that every later read returns.
 */
private var allIconsCache: List<ImageVector>? = null

val MyIconPack.AllIcons: List<ImageVector>
    get() {
        if (allIconsCache != null) {
            return allIconsCache!!
        }
        // Callers see icons in this order. A new icon has to be imported and also added to this
        // list, or AllIcons will not include it.
        allIconsCache = listOf(
            ArrowRangeFill0Wght400Grad0Opsz24,
            SoundCloudIcon,
            InstagramIcon,
            Spotify,
            BandcampIcon,
            BeatportIcon,
            TiktokIcon,
            TwitchIcon,
            TwitterIcon,
            YoutubeIcon,
            BlueskyIcon,
            XLogo,
            NotificationSetting,
        )
        return allIconsCache!!
    }
