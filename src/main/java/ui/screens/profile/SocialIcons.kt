/*
 * Maps a profile link to the icon of the platform it points to. The companion's from lowercases
 * the url and tests it against fixed substrings in order, returning one of the data objects below,
 * each of which carries only its ImageVector. Anything that matches nothing becomes Unknown, which
 * shows the generic Language icon.
 */
package ui.screens.profile

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Language
import androidx.compose.ui.graphics.vector.ImageVector
import java.util.Locale
import ui.elements.MyIconPack
import ui.elements.myiconpack.beatportIcon
import ui.elements.myiconpack.bandcampIcon
import ui.elements.myiconpack.blueskyIcon
import ui.elements.myiconpack.facebookIcon
import ui.elements.myiconpack.instagramIcon
import ui.elements.myiconpack.mixcloudIcon
import ui.elements.myiconpack.soundCloudIcon
import ui.elements.myiconpack.spotify
import ui.elements.myiconpack.tiktokIcon
import ui.elements.myiconpack.twitchIcon
import ui.elements.myiconpack.xLogo
import ui.elements.myiconpack.youtubeIcon

/**
 * Sealed, so a when over SocialIcons can cover every case without an else branch.
 */
sealed class SocialIcons(val imageVector: ImageVector) {

    companion object {
        // Picks the icon of the platform named in the url, falling back to Unknown
        fun from(url: String): SocialIcons {
            return url.lowercase(Locale.ROOT).run {
                // The first matching branch wins, so order matters: a url containing both
                // "facebook" and "spotify" returns Facebook.
                when {
                    contains("bsky") -> Bluesky
                    contains("facebook") -> Facebook
                    contains("soundcloud") -> SoundCloud
                    contains("instagram") -> Instagram
                    contains("spotify") -> Spotify
                    contains("bandcamp") -> Bandcamp
                    contains("tiktok") -> TikTok
                    contains("mixcloud") -> MixCloud
                    contains("twitter") -> Twitter
                    // The slashes on both sides stop hosts that merely end in x.com, such as
                    // box.com, from matching, and the url needs a path after the host to match
                    // here.
                    contains("/x.com/") -> Twitter
                    contains("beatport") -> Beatport
                    contains("twitch") -> Twitch
                    contains("youtube") -> Youtube
                    contains("youtu.be") -> Youtube
                    else -> Unknown
                }
            }
        }
    }

    data object Unknown : SocialIcons(Icons.Filled.Language)

    data object Facebook : SocialIcons(MyIconPack.facebookIcon)

    data object Instagram : SocialIcons(MyIconPack.instagramIcon)

    data object SoundCloud : SocialIcons(MyIconPack.soundCloudIcon)

    data object Bluesky : SocialIcons(MyIconPack.blueskyIcon)

    data object Twitch : SocialIcons(MyIconPack.twitchIcon)

    data object Spotify : SocialIcons(MyIconPack.spotify)

    data object Youtube : SocialIcons(MyIconPack.youtubeIcon)

    data object TikTok : SocialIcons(MyIconPack.tiktokIcon)

    data object MixCloud : SocialIcons(MyIconPack.mixcloudIcon)

    data object Bandcamp : SocialIcons(MyIconPack.bandcampIcon)

    data object Twitter : SocialIcons(MyIconPack.xLogo)

    data object Beatport : SocialIcons(MyIconPack.beatportIcon)
}
