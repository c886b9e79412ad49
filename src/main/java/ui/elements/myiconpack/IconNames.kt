/*
 * Gives the pack's icons camelCase aliases. Each getter reads its PascalCase property on every
 * call and keeps no copy of its own, so wherever that property caches, the alias hands back the
 * same instance.
 */
package ui.elements.myiconpack

import androidx.compose.ui.graphics.vector.ImageVector
import ui.elements.MyIconPack

// The camelCase names some callers use for the pack's icons; each is the PascalCase icon itself.
val MyIconPack.facebookIcon: ImageVector get() = FacebookIcon
/**
 * There are thirteen aliases in all; names without an Icon suffix, such as spotify and xLogo,
 * mirror their targets exactly.
 */
val MyIconPack.instagramIcon: ImageVector get() = InstagramIcon
val MyIconPack.soundCloudIcon: ImageVector get() = SoundCloudIcon
val MyIconPack.blueskyIcon: ImageVector get() = BlueskyIcon
val MyIconPack.twitchIcon: ImageVector get() = TwitchIcon
val MyIconPack.spotify: ImageVector get() = Spotify
val MyIconPack.youtubeIcon: ImageVector get() = YoutubeIcon
val MyIconPack.tiktokIcon: ImageVector get() = TiktokIcon
val MyIconPack.mixcloudIcon: ImageVector get() = MixcloudIcon
val MyIconPack.bandcampIcon: ImageVector get() = BandcampIcon
val MyIconPack.xLogo: ImageVector get() = XLogo
val MyIconPack.beatportIcon: ImageVector get() = BeatportIcon
val MyIconPack.notificationSetting: ImageVector get() = NotificationSetting
