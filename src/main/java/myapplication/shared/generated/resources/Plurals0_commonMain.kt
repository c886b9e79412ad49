/*
 * Declares six plural string resources. Each one is created lazily on the first read of its
 * Res.plurals property, and each points at its own byte range inside the same
 * strings.commonMain.cvr file. The collector at the end adds all six to the shared plural map
 * under their plain keys. The second constructor argument and the map key are both the name
 * without the "plurals:" prefix, so all three must be kept in step when a resource is renamed.
 */
@file:OptIn(InternalResourceApi::class)

package myapplication.shared.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.ResourceItem

private const val MD = "composeResources/myapplication.shared.generated.resources/"
private val publishingDraftLineupArtistNoDescriptionMessageDelegate = lazy {
    PluralStringResource(
  "plurals:publishing_draft_lineup_artist_no_description_message",
  "publishing_draft_lineup_artist_no_description_message",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10, 157),
    )
)
}

val Res.plurals.publishing_draft_lineup_artist_no_description_message: PluralStringResource
  get() = publishingDraftLineupArtistNoDescriptionMessageDelegate.value

private val publishingDraftLineupArtistNoImageMessageDelegate = lazy {
    PluralStringResource(
  "plurals:publishing_draft_lineup_artist_no_image_message",
  "publishing_draft_lineup_artist_no_image_message",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 168, 135),
    )
)
}

val Res.plurals.publishing_draft_lineup_artist_no_image_message: PluralStringResource
  get() = publishingDraftLineupArtistNoImageMessageDelegate.value

private val publishingDraftLineupArtistNoSocialsMessageDelegate = lazy {
    PluralStringResource(
  "plurals:publishing_draft_lineup_artist_no_socials_message",
  "publishing_draft_lineup_artist_no_socials_message",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 304, 145),
    )
)
}

val Res.plurals.publishing_draft_lineup_artist_no_socials_message: PluralStringResource
  get() = publishingDraftLineupArtistNoSocialsMessageDelegate.value

private val scheduleChangeDetectedCountDelegate = lazy {
    PluralStringResource(
  "plurals:schedule_change_detected_count",
  "schedule_change_detected_count",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 450, 110),
    )
)
}

val Res.plurals.schedule_change_detected_count: PluralStringResource
  get() = scheduleChangeDetectedCountDelegate.value

private val scheduleChangeTitleDelegate = lazy {
    PluralStringResource(
  "plurals:schedule_change_title",
  "schedule_change_title",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 561, 85),
    )
)
}

val Res.plurals.schedule_change_title: PluralStringResource
  get() = scheduleChangeTitleDelegate.value

private val timeScreenActiveJumpSubtextDelegate = lazy {
    PluralStringResource(
  "plurals:time_screen_active_jump_subtext",
  "time_screen_active_jump_subtext",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 647, 431),
    )
)
}

val Res.plurals.time_screen_active_jump_subtext: PluralStringResource
  get() = timeScreenActiveJumpSubtextDelegate.value

@InternalResourceApi
internal fun _collectCommonMainPlurals0Resources(map: MutableMap<String, PluralStringResource>) {
  map.put("publishing_draft_lineup_artist_no_description_message", Res.plurals.publishing_draft_lineup_artist_no_description_message)
  map.put("publishing_draft_lineup_artist_no_image_message", Res.plurals.publishing_draft_lineup_artist_no_image_message)
  map.put("publishing_draft_lineup_artist_no_socials_message", Res.plurals.publishing_draft_lineup_artist_no_socials_message)
  map.put("schedule_change_detected_count", Res.plurals.schedule_change_detected_count)
  map.put("schedule_change_title", Res.plurals.schedule_change_title)
  map.put("time_screen_active_jump_subtext", Res.plurals.time_screen_active_jump_subtext)
}
