/*
 * Maps 100 string keys to StringResource descriptors, each pointing at one byte range of the
 * single file values/strings.commonMain.cvr under the MD directory. Each extension property on
 * Res.string builds its descriptor on first read through lazy, and later reads return that cached
 * instance. The collector function reads all 100 properties while putting them into a
 * caller-supplied map. One call therefore builds every descriptor, and the map holds the same
 * instances that later property reads return. Every descriptor has exactly one ResourceItem with
 * an empty qualifier set, so each key has a single variant here, and the file-level opt-in lets
 * these declarations call the InternalResourceApi constructors without marking each property.
 */
@file:OptIn(InternalResourceApi::class)

package myapplication.shared.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

@InternalResourceApi
internal fun _collectCommonMainString2Resources(map: MutableMap<String, StringResource>) {
  // Reading Res.string.drawer_more_text here runs its lazy initializer if nothing has read it yet.
  // When this function returns, every property in this file has therefore been initialized, and
  // the map holds the very instances that later direct reads return.
  map.put("drawer_more_text", Res.string.drawer_more_text)
  map.put("drawer_my_accounts_text", Res.string.drawer_my_accounts_text)
  map.put("drawer_notification_button_text", Res.string.drawer_notification_button_text)
  map.put("drawer_notification_setting_button_text", Res.string.drawer_notification_setting_button_text)
  map.put("drawer_notifications_text", Res.string.drawer_notifications_text)
  map.put("drawer_return_to_main_app_text", Res.string.drawer_return_to_main_app_text)
  map.put("drawer_send_feedback", Res.string.drawer_send_feedback)
  map.put("drawer_settings_text", Res.string.drawer_settings_text)
  map.put("drawer_sign_out_text", Res.string.drawer_sign_out_text)
  map.put("drawer_store_button_text", Res.string.drawer_store_button_text)
  // The puts follow alphabetical order by key, so edit_account_all_events_disclaimer falls between
  // the drawer_ and edit_delete_ groups. Its bytes, 98 starting at 19228, likewise sit between
  // drawer_store_button_text and edit_delete_dialog_cancel in the file.
  map.put("edit_account_all_events_disclaimer", Res.string.edit_account_all_events_disclaimer)
  map.put("edit_delete_dialog_cancel", Res.string.edit_delete_dialog_cancel)
  map.put("edit_delete_dialog_delete", Res.string.edit_delete_dialog_delete)
  map.put("edit_delete_dialog_message", Res.string.edit_delete_dialog_message)
  map.put("edit_delete_dialog_title", Res.string.edit_delete_dialog_title)
  map.put("edit_discard_dialog_account_message", Res.string.edit_discard_dialog_account_message)
  map.put("edit_discard_dialog_cancel", Res.string.edit_discard_dialog_cancel)
  map.put("edit_discard_dialog_discard", Res.string.edit_discard_dialog_discard)
  map.put("edit_discard_dialog_message", Res.string.edit_discard_dialog_message)
  map.put("edit_discard_dialog_title", Res.string.edit_discard_dialog_title)
  map.put("edit_image_name_artist", Res.string.edit_image_name_artist)
  map.put("edit_image_name_banner", Res.string.edit_image_name_banner)
  map.put("edit_image_name_icon", Res.string.edit_image_name_icon)
  map.put("edit_image_name_map", Res.string.edit_image_name_map)
  map.put("edit_image_name_sponsor", Res.string.edit_image_name_sponsor)
  map.put("edit_save_conflicts_dialog_cancel", Res.string.edit_save_conflicts_dialog_cancel)
  map.put("edit_save_conflicts_dialog_message", Res.string.edit_save_conflicts_dialog_message)
  map.put("edit_save_conflicts_dialog_save", Res.string.edit_save_conflicts_dialog_save)
  map.put("edit_save_conflicts_dialog_title", Res.string.edit_save_conflicts_dialog_title)
  // Map keys are case-sensitive strings, so this entry can only be found with the mixed-case
  // spelling editing_artistName_title. That spelling also has to match the property name and the
  // key passed to its StringResource further down.
  map.put("editing_artistName_title", Res.string.editing_artistName_title)
  map.put("editing_bandcamp_title", Res.string.editing_bandcamp_title)
  map.put("editing_cancel", Res.string.editing_cancel)
  map.put("editing_confirm_find_next_artist_dialog_confirm_button", Res.string.editing_confirm_find_next_artist_dialog_confirm_button)
  map.put("editing_confirm_find_next_artist_dialog_title", Res.string.editing_confirm_find_next_artist_dialog_title)
  map.put("editing_conflicts_with", Res.string.editing_conflicts_with)
  map.put("editing_date_conflict", Res.string.editing_date_conflict)
  map.put("editing_day", Res.string.editing_day)
  map.put("editing_delete", Res.string.editing_delete)
  map.put("editing_description_title", Res.string.editing_description_title)
  map.put("editing_discard", Res.string.editing_discard)
  map.put("editing_drag_image_empty", Res.string.editing_drag_image_empty)
  map.put("editing_drag_image_not_empty", Res.string.editing_drag_image_not_empty)
  map.put("editing_duplicate_artist", Res.string.editing_duplicate_artist)
  // editing_end is put before editing_end_date_title and editing_end_time_title, in alphabetical
  // order, even though its bytes come after both of theirs in the file. The map depends on neither
  // order, only on each key being paired with its own property.
  map.put("editing_end", Res.string.editing_end)
  map.put("editing_end_date_title", Res.string.editing_end_date_title)
  map.put("editing_end_time_title", Res.string.editing_end_time_title)
  map.put("editing_exit_due_to_changes_dialog_message", Res.string.editing_exit_due_to_changes_dialog_message)
  map.put("editing_exit_due_to_changes_dialog_title", Res.string.editing_exit_due_to_changes_dialog_title)
  map.put("editing_exit_due_to_changes_help_dialog_message", Res.string.editing_exit_due_to_changes_help_dialog_message)
  map.put("editing_exit_due_to_changes_help_dialog_title", Res.string.editing_exit_due_to_changes_help_dialog_title)
  map.put("editing_exit_due_to_changes_helper_link_text", Res.string.editing_exit_due_to_changes_helper_link_text)
  map.put("editing_explorer_change_time_by_min", Res.string.editing_explorer_change_time_by_min)
  map.put("editing_explorer_complete_in_full_editor_button_text", Res.string.editing_explorer_complete_in_full_editor_button_text)
  map.put("editing_explorer_end_title", Res.string.editing_explorer_end_title)
  map.put("editing_explorer_full_editor_button_text", Res.string.editing_explorer_full_editor_button_text)
  map.put("editing_explorer_start_title", Res.string.editing_explorer_start_title)
  map.put("editing_facebook_title", Res.string.editing_facebook_title)
  map.put("editing_find_next_artist", Res.string.editing_find_next_artist)
  // The not_saving and saving messages are two independent keys with their own ranges: 250 bytes
  // at 23140 and 230 bytes at 23391. Nothing in this function chooses between them, so a caller
  // has to request the one it needs by name.
  map.put("editing_find_next_artist_dialog_message_not_saving", Res.string.editing_find_next_artist_dialog_message_not_saving)
  map.put("editing_find_next_artist_dialog_message_saving", Res.string.editing_find_next_artist_dialog_message_saving)
  map.put("editing_find_next_artist_dialog_title", Res.string.editing_find_next_artist_dialog_title)
  map.put("editing_genre_list", Res.string.editing_genre_list)
  map.put("editing_genre_list_placeholder", Res.string.editing_genre_list_placeholder)
  map.put("editing_hour", Res.string.editing_hour)
  map.put("editing_image_error_crop_loading_message", Res.string.editing_image_error_crop_loading_message)
  map.put("editing_image_error_crop_saving_message", Res.string.editing_image_error_crop_saving_message)
  map.put("editing_image_error_empty_file_message", Res.string.editing_image_error_empty_file_message)
  map.put("editing_image_error_file_too_large_message", Res.string.editing_image_error_file_too_large_message)
  map.put("editing_image_error_generic_error_message", Res.string.editing_image_error_generic_error_message)
  map.put("editing_image_error_too_many_files_message", Res.string.editing_image_error_too_many_files_message)
  map.put("editing_image_error_unsupported_drag_type_message", Res.string.editing_image_error_unsupported_drag_type_message)
  map.put("editing_image_error_unsupported_file_type_message", Res.string.editing_image_error_unsupported_file_type_message)
  map.put("editing_image_file_picker_title", Res.string.editing_image_file_picker_title)
  map.put("editing_image_recommended_crop_message", Res.string.editing_image_recommended_crop_message)
  map.put("editing_image_toolbar_crop_action", Res.string.editing_image_toolbar_crop_action)
  map.put("editing_image_toolbar_reset_action", Res.string.editing_image_toolbar_reset_action)
  map.put("editing_image_toolbar_skip_action", Res.string.editing_image_toolbar_skip_action)
  map.put("editing_image_uncropped_image_too_large_message", Res.string.editing_image_uncropped_image_too_large_message)
  map.put("editing_instagram_title", Res.string.editing_instagram_title)
  map.put("editing_invalid_url", Res.string.editing_invalid_url)
  map.put("editing_minute", Res.string.editing_minute)
  map.put("editing_new_performance_title", Res.string.editing_new_performance_title)
  map.put("editing_pick_image_empty", Res.string.editing_pick_image_empty)
  // The _no_webp entries are full keys of their own, not variants chosen by qualifier. With an
  // empty qualifier set on every item, the choice between editing_pick_image_empty and
  // editing_pick_image_empty_no_webp is left to whoever looks up the map.
  map.put("editing_pick_image_empty_no_webp", Res.string.editing_pick_image_empty_no_webp)
  map.put("editing_pick_image_not_empty", Res.string.editing_pick_image_not_empty)
  map.put("editing_pick_image_not_empty_no_webp", Res.string.editing_pick_image_not_empty_no_webp)
  map.put("editing_pre_populate", Res.string.editing_pre_populate)
  map.put("editing_remove_image", Res.string.editing_remove_image)
  map.put("editing_restore", Res.string.editing_restore)
  map.put("editing_save", Res.string.editing_save)
  map.put("editing_save_and_find_next_artist", Res.string.editing_save_and_find_next_artist)
  map.put("editing_save_and_pre_populate", Res.string.editing_save_and_pre_populate)
  // editing_save_and_pre_populate_disabled and editing_save_disabled are independent keys with
  // their own byte ranges: 98 bytes at 26015 and 49 bytes at 26180. They are not states of the
  // entries without the suffix.
  map.put("editing_save_and_pre_populate_disabled", Res.string.editing_save_and_pre_populate_disabled)
  map.put("editing_save_disabled", Res.string.editing_save_disabled)
  map.put("editing_schedule_other_publish_changes_message", Res.string.editing_schedule_other_publish_changes_message)
  map.put("editing_schedule_other_publish_changes_title", Res.string.editing_schedule_other_publish_changes_title)
  map.put("editing_schedule_same_artist_changed_message", Res.string.editing_schedule_same_artist_changed_message)
  map.put("editing_schedule_same_artist_changed_title", Res.string.editing_schedule_same_artist_changed_title)
  map.put("editing_social_add_another_button", Res.string.editing_social_add_another_button)
  // Last of the 100 puts. The map contains only what this list names, so a new string needs both a
  // property below and a matching put here, or lookups by key miss it even though the property
  // exists.
  map.put("editing_social_label", Res.string.editing_social_label)
}

/**
 * Directory prefix shared by every ResourceItem path. Combined with each property's template it
 * yields composeResources/myapplication.shared.generated.resources/values/strings.commonMain.cvr.
 * As a private compile-time constant it is visible only in this file, so changing it moves the
 * path for all 100 strings at once.
 */
private const val MD: String = "composeResources/myapplication.shared.generated.resources/"

/**
 * Built once, on first read, by Kotlin's lazy, which defaults to synchronized mode, so concurrent
 * first reads still share one instance. The id is the key prefixed with string:. The single item
 * points at 32 bytes starting at 18730 of the .cvr file, which ends just before 18762.
 */
internal val Res.string.drawer_more_text: StringResource by lazy {
      // StringResource takes the id, the key and the set of candidate items. ResourceItem takes
      // qualifiers, path, byte offset and byte count. Offset 18730 is the lowest in this file.
      // Nothing in this file opens the .cvr file: it only records where each string's bytes are.
      StringResource("string:drawer_more_text", "drawer_more_text", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18730, 32),
      ))
    }

/**
 * This range starts at 18763, one byte past the previous entry's end (18730 + 32 = 18762, leaving
 * byte 18762 unclaimed). Every pair of neighbors by offset in this file follows that pattern. A
 * change to one entry's size must therefore shift the offset of every entry after it.
 */
internal val Res.string.drawer_my_accounts_text: StringResource by lazy {
      StringResource("string:drawer_my_accounts_text", "drawer_my_accounts_text", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18763, 47),
      ))
    }

internal val Res.string.drawer_notification_button_text: StringResource by lazy {
      StringResource("string:drawer_notification_button_text", "drawer_notification_button_text", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18811, 55),
      ))
    }

/**
 * 59 bytes at 18867: 18867 + 59 = 18926, so the next range, drawer_notifications_text, begins at
 * 18927. Despite the similar names, this key and drawer_notification_button_text have separate
 * ranges.
 */
internal val Res.string.drawer_notification_setting_button_text: StringResource by lazy {
      StringResource("string:drawer_notification_setting_button_text", "drawer_notification_setting_button_text", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18867, 59),
      ))
    }

internal val Res.string.drawer_notifications_text: StringResource by lazy {
      StringResource("string:drawer_notifications_text", "drawer_notifications_text", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18927, 53),
      ))
    }

/**
 * At 70 bytes, covering 18981 to 19050 inclusive, this is the longest of the ten drawer_ entries.
 * Together those ten span 18730 to 19226 inclusive.
 */
internal val Res.string.drawer_return_to_main_app_text: StringResource by lazy {
      StringResource("string:drawer_return_to_main_app_text", "drawer_return_to_main_app_text", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18981, 70),
      ))
    }

internal val Res.string.drawer_send_feedback: StringResource by lazy {
      StringResource("string:drawer_send_feedback", "drawer_send_feedback", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19052, 48),
      ))
    }

internal val Res.string.drawer_settings_text: StringResource by lazy {
      StringResource("string:drawer_settings_text", "drawer_settings_text", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19101, 44),
      ))
    }

internal val Res.string.drawer_sign_out_text: StringResource by lazy {
      StringResource("string:drawer_sign_out_text", "drawer_sign_out_text", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19146, 40),
      ))
    }

internal val Res.string.drawer_store_button_text: StringResource by lazy {
      StringResource("string:drawer_store_button_text", "drawer_store_button_text", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19187, 40),
      ))
    }

internal val Res.string.edit_account_all_events_disclaimer: StringResource by lazy {
      StringResource("string:edit_account_all_events_disclaimer", "edit_account_all_events_disclaimer", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19228, 98),
      ))
    }

internal val Res.string.edit_delete_dialog_cancel: StringResource by lazy {
      StringResource("string:edit_delete_dialog_cancel", "edit_delete_dialog_cancel", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19327, 49),
      ))
    }

internal val Res.string.edit_delete_dialog_delete: StringResource by lazy {
      StringResource("string:edit_delete_dialog_delete", "edit_delete_dialog_delete", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19377, 53),
      ))
    }

/**
 * 162 bytes, from 19431 up to 19593 exclusive, and the next entry begins at 19594. The four
 * edit_delete_dialog_ keys are adjacent both in the map and in the file: cancel at 19327, delete
 * at 19377, message at 19431 and title at 19594.
 */
internal val Res.string.edit_delete_dialog_message: StringResource by lazy {
      StringResource("string:edit_delete_dialog_message", "edit_delete_dialog_message", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19431, 162),
      ))
    }

internal val Res.string.edit_delete_dialog_title: StringResource by lazy {
      StringResource("string:edit_delete_dialog_title", "edit_delete_dialog_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19594, 52),
      ))
    }

/**
 * The account variant of the discard message (119 bytes at 19647) is a separate key from
 * edit_discard_dialog_message (103 bytes at 19874). A caller picks one of them by key, and nothing
 * here chooses between them.
 */
internal val Res.string.edit_discard_dialog_account_message: StringResource by lazy {
      StringResource("string:edit_discard_dialog_account_message", "edit_discard_dialog_account_message", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19647, 119),
      ))
    }

internal val Res.string.edit_discard_dialog_cancel: StringResource by lazy {
      StringResource("string:edit_discard_dialog_cancel", "edit_discard_dialog_cancel", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19767, 50),
      ))
    }

internal val Res.string.edit_discard_dialog_discard: StringResource by lazy {
      StringResource("string:edit_discard_dialog_discard", "edit_discard_dialog_discard", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19818, 55),
      ))
    }

internal val Res.string.edit_discard_dialog_message: StringResource by lazy {
      StringResource("string:edit_discard_dialog_message", "edit_discard_dialog_message", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19874, 103),
      ))
    }

internal val Res.string.edit_discard_dialog_title: StringResource by lazy {
      StringResource("string:edit_discard_dialog_title", "edit_discard_dialog_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19978, 57),
      ))
    }

/**
 * The five edit_image_name_ entries occupy 20036 through 20249. Their sizes are 38, 46, 44, 31 and
 * 51 bytes, plus four one-byte gaps: 210 + 4 = 214, and 20036 + 214 = 20250, where
 * edit_save_conflicts_dialog_cancel would start after one more gap byte.
 */
internal val Res.string.edit_image_name_artist: StringResource by lazy {
      StringResource("string:edit_image_name_artist", "edit_image_name_artist", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20036, 38),
      ))
    }

internal val Res.string.edit_image_name_banner: StringResource by lazy {
      StringResource("string:edit_image_name_banner", "edit_image_name_banner", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20075, 46),
      ))
    }

internal val Res.string.edit_image_name_icon: StringResource by lazy {
      StringResource("string:edit_image_name_icon", "edit_image_name_icon", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20122, 44),
      ))
    }

internal val Res.string.edit_image_name_map: StringResource by lazy {
      StringResource("string:edit_image_name_map", "edit_image_name_map", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20167, 31),
      ))
    }

internal val Res.string.edit_image_name_sponsor: StringResource by lazy {
      StringResource("string:edit_image_name_sponsor", "edit_image_name_sponsor", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20199, 51),
      ))
    }

/**
 * The four edit_save_conflicts_dialog_ entries are contiguous: cancel is 57 bytes at 20251,
 * message 82 at 20309, save 55 at 20392 and title 68 at 20448. They end at 20516 exclusive, and
 * editing_artistName_title begins at 20517.
 */
internal val Res.string.edit_save_conflicts_dialog_cancel: StringResource by lazy {
      StringResource("string:edit_save_conflicts_dialog_cancel", "edit_save_conflicts_dialog_cancel", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20251, 57),
      ))
    }

internal val Res.string.edit_save_conflicts_dialog_message: StringResource by lazy {
      StringResource("string:edit_save_conflicts_dialog_message", "edit_save_conflicts_dialog_message", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20309, 82),
      ))
    }

internal val Res.string.edit_save_conflicts_dialog_save: StringResource by lazy {
      StringResource("string:edit_save_conflicts_dialog_save", "edit_save_conflicts_dialog_save", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20392, 55),
      ))
    }

internal val Res.string.edit_save_conflicts_dialog_title: StringResource by lazy {
      StringResource("string:edit_save_conflicts_dialog_title", "edit_save_conflicts_dialog_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20448, 68),
      ))
    }

internal val Res.string.editing_artistName_title: StringResource by lazy {
      StringResource("string:editing_artistName_title", "editing_artistName_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20517, 48),
      ))
    }

internal val Res.string.editing_bandcamp_title: StringResource by lazy {
      StringResource("string:editing_bandcamp_title", "editing_bandcamp_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20566, 42),
      ))
    }

/**
 * editing_cancel, 30 bytes at 20609, is a separate key from edit_delete_dialog_cancel,
 * edit_discard_dialog_cancel and edit_save_conflicts_dialog_cancel. Each has its own range in the
 * file, so changing one of those texts leaves the others unchanged.
 */
internal val Res.string.editing_cancel: StringResource by lazy {
      StringResource("string:editing_cancel", "editing_cancel", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20609, 30),
      ))
    }

/**
 * The id is always the key with the string: prefix. For this 54-character key the id is 61
 * characters. Renaming the key means changing the property name, both constructor strings and the
 * put above together.
 */
internal val Res.string.editing_confirm_find_next_artist_dialog_confirm_button: StringResource by lazy {
      StringResource("string:editing_confirm_find_next_artist_dialog_confirm_button", "editing_confirm_find_next_artist_dialog_confirm_button", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20640, 82),
      ))
    }

internal val Res.string.editing_confirm_find_next_artist_dialog_title: StringResource by lazy {
      StringResource("string:editing_confirm_find_next_artist_dialog_title", "editing_confirm_find_next_artist_dialog_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20723, 97),
      ))
    }

internal val Res.string.editing_conflicts_with: StringResource by lazy {
      StringResource("string:editing_conflicts_with", "editing_conflicts_with", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20821, 58),
      ))
    }

internal val Res.string.editing_date_conflict: StringResource by lazy {
      StringResource("string:editing_date_conflict", "editing_date_conflict", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20880, 77),
      ))
    }

internal val Res.string.editing_day: StringResource by lazy {
      StringResource("string:editing_day", "editing_day", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20958, 31),
      ))
    }

internal val Res.string.editing_delete: StringResource by lazy {
      StringResource("string:editing_delete", "editing_delete", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20990, 30),
      ))
    }

internal val Res.string.editing_description_title: StringResource by lazy {
      StringResource("string:editing_description_title", "editing_description_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21021, 49),
      ))
    }

internal val Res.string.editing_discard: StringResource by lazy {
      StringResource("string:editing_discard", "editing_discard", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21071, 35),
      ))
    }

/**
 * The empty and not_empty drag texts are distinct keys of 164 and 128 bytes. Since 21107 + 164 =
 * 21271, editing_drag_image_not_empty starts at 21272.
 */
internal val Res.string.editing_drag_image_empty: StringResource by lazy {
      StringResource("string:editing_drag_image_empty", "editing_drag_image_empty", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21107, 164),
      ))
    }

internal val Res.string.editing_drag_image_not_empty: StringResource by lazy {
      StringResource("string:editing_drag_image_not_empty", "editing_drag_image_not_empty", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21272, 128),
      ))
    }

internal val Res.string.editing_duplicate_artist: StringResource by lazy {
      StringResource("string:editing_duplicate_artist", "editing_duplicate_artist", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21401, 80),
      ))
    }

/**
 * Declared before editing_end_date_title but stored after editing_end_time_title. Since 21525 + 42
 * = 21567, this 23-byte range runs from 21568 to 21590 inclusive, just before the exit dialog
 * message at 21592. Each property carries its own absolute offset, so declaration order and file
 * order need not agree.
 */
internal val Res.string.editing_end: StringResource by lazy {
      StringResource("string:editing_end", "editing_end", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21568, 23),
      ))
    }

/**
 * This entry and editing_end_time_title have the same 42-byte size, at 21482 and 21525. They
 * follow editing_duplicate_artist, whose range 21401 + 80 ends at 21481 exclusive.
 */
internal val Res.string.editing_end_date_title: StringResource by lazy {
      StringResource("string:editing_end_date_title", "editing_end_date_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21482, 42),
      ))
    }

internal val Res.string.editing_end_time_title: StringResource by lazy {
      StringResource("string:editing_end_time_title", "editing_end_time_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21525, 42),
      ))
    }

internal val Res.string.editing_exit_due_to_changes_dialog_message: StringResource by lazy {
      StringResource("string:editing_exit_due_to_changes_dialog_message", "editing_exit_due_to_changes_dialog_message", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21592, 170),
      ))
    }

internal val Res.string.editing_exit_due_to_changes_dialog_title: StringResource by lazy {
      StringResource("string:editing_exit_due_to_changes_dialog_title", "editing_exit_due_to_changes_dialog_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21763, 68),
      ))
    }

/**
 * 819 bytes from 21832 to 22651 exclusive, the largest range in this file; most other entries fall
 * between 23 and 250 bytes. It is declared and registered exactly like the short ones.
 */
internal val Res.string.editing_exit_due_to_changes_help_dialog_message: StringResource by lazy {
      StringResource("string:editing_exit_due_to_changes_help_dialog_message", "editing_exit_due_to_changes_help_dialog_message", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21832, 819),
      ))
    }

internal val Res.string.editing_exit_due_to_changes_help_dialog_title: StringResource by lazy {
      StringResource("string:editing_exit_due_to_changes_help_dialog_title", "editing_exit_due_to_changes_help_dialog_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22652, 73),
      ))
    }

internal val Res.string.editing_exit_due_to_changes_helper_link_text: StringResource by lazy {
      StringResource("string:editing_exit_due_to_changes_helper_link_text", "editing_exit_due_to_changes_helper_link_text", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22726, 80),
      ))
    }

internal val Res.string.editing_explorer_change_time_by_min: StringResource by lazy {
      StringResource("string:editing_explorer_change_time_by_min", "editing_explorer_change_time_by_min", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22807, 47),
      ))
    }

internal val Res.string.editing_explorer_complete_in_full_editor_button_text: StringResource by lazy {
      StringResource("string:editing_explorer_complete_in_full_editor_button_text", "editing_explorer_complete_in_full_editor_button_text", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22855, 92),
      ))
    }

internal val Res.string.editing_explorer_end_title: StringResource by lazy {
      StringResource("string:editing_explorer_end_title", "editing_explorer_end_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22948, 38),
      ))
    }

internal val Res.string.editing_explorer_full_editor_button_text: StringResource by lazy {
      StringResource("string:editing_explorer_full_editor_button_text", "editing_explorer_full_editor_button_text", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22987, 64),
      ))
    }

internal val Res.string.editing_explorer_start_title: StringResource by lazy {
      StringResource("string:editing_explorer_start_title", "editing_explorer_start_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23052, 44),
      ))
    }

internal val Res.string.editing_facebook_title: StringResource by lazy {
      StringResource("string:editing_facebook_title", "editing_facebook_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23097, 42),
      ))
    }

/**
 * Stored after its own dialog entries: not_saving at 23140, saving at 23391 and title at 23622,
 * with 23622 + 69 = 23691. This 80-byte range starts at 23692 even though the property comes first
 * alphabetically.
 */
internal val Res.string.editing_find_next_artist: StringResource by lazy {
      StringResource("string:editing_find_next_artist", "editing_find_next_artist", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23692, 80),
      ))
    }

internal val Res.string.editing_find_next_artist_dialog_message_not_saving: StringResource by lazy {
      StringResource("string:editing_find_next_artist_dialog_message_not_saving", "editing_find_next_artist_dialog_message_not_saving", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23140, 250),
      ))
    }

internal val Res.string.editing_find_next_artist_dialog_message_saving: StringResource by lazy {
      StringResource("string:editing_find_next_artist_dialog_message_saving", "editing_find_next_artist_dialog_message_saving", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23391, 230),
      ))
    }

internal val Res.string.editing_find_next_artist_dialog_title: StringResource by lazy {
      StringResource("string:editing_find_next_artist_dialog_title", "editing_find_next_artist_dialog_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23622, 69),
      ))
    }

/**
 * Same reversal as the editing_end group: editing_genre_list_placeholder sits at 23773 with 82
 * bytes, ending at 23855 exclusive. This 46-byte range then starts at 23856, and the order of the
 * map entries stays alphabetical.
 */
internal val Res.string.editing_genre_list: StringResource by lazy {
      StringResource("string:editing_genre_list", "editing_genre_list", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23856, 46),
      ))
    }

internal val Res.string.editing_genre_list_placeholder: StringResource by lazy {
      StringResource("string:editing_genre_list_placeholder", "editing_genre_list_placeholder", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23773, 82),
      ))
    }

internal val Res.string.editing_hour: StringResource by lazy {
      StringResource("string:editing_hour", "editing_hour", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23903, 28),
      ))
    }

/**
 * First of eight editing_image_error_ entries that fill 23932 to 24683 exclusive. Their sizes are
 * 104, 95, 78, 90, 81, 102, 97 and 97 bytes, summing to 744, and with seven gap bytes 744 + 7 =
 * 751 = 24683 − 23932.
 */
internal val Res.string.editing_image_error_crop_loading_message: StringResource by lazy {
      StringResource("string:editing_image_error_crop_loading_message", "editing_image_error_crop_loading_message", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23932, 104),
      ))
    }

internal val Res.string.editing_image_error_crop_saving_message: StringResource by lazy {
      StringResource("string:editing_image_error_crop_saving_message", "editing_image_error_crop_saving_message", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24037, 95),
      ))
    }

internal val Res.string.editing_image_error_empty_file_message: StringResource by lazy {
      StringResource("string:editing_image_error_empty_file_message", "editing_image_error_empty_file_message", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24133, 78),
      ))
    }

internal val Res.string.editing_image_error_file_too_large_message: StringResource by lazy {
      StringResource("string:editing_image_error_file_too_large_message", "editing_image_error_file_too_large_message", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24212, 90),
      ))
    }

internal val Res.string.editing_image_error_generic_error_message: StringResource by lazy {
      StringResource("string:editing_image_error_generic_error_message", "editing_image_error_generic_error_message", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24303, 81),
      ))
    }

internal val Res.string.editing_image_error_too_many_files_message: StringResource by lazy {
      StringResource("string:editing_image_error_too_many_files_message", "editing_image_error_too_many_files_message", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24385, 102),
      ))
    }

/**
 * Same 97-byte size as editing_image_error_unsupported_file_type_message, but a different offset:
 * 24488 + 97 = 24585, so that entry starts at 24586. Equal sizes do not make the two ranges
 * interchangeable.
 */
internal val Res.string.editing_image_error_unsupported_drag_type_message: StringResource by lazy {
      StringResource("string:editing_image_error_unsupported_drag_type_message", "editing_image_error_unsupported_drag_type_message", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24488, 97),
      ))
    }

internal val Res.string.editing_image_error_unsupported_file_type_message: StringResource by lazy {
      StringResource("string:editing_image_error_unsupported_file_type_message", "editing_image_error_unsupported_file_type_message", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24586, 97),
      ))
    }

internal val Res.string.editing_image_file_picker_title: StringResource by lazy {
      StringResource("string:editing_image_file_picker_title", "editing_image_file_picker_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24684, 59),
      ))
    }

internal val Res.string.editing_image_recommended_crop_message: StringResource by lazy {
      StringResource("string:editing_image_recommended_crop_message", "editing_image_recommended_crop_message", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24744, 122),
      ))
    }

/**
 * The three toolbar action texts (crop, reset, skip) are 49, 50 and 57 bytes at 24867, 24917 and
 * 24968. The last of these ends at 25025 exclusive, just before
 * editing_image_uncropped_image_too_large_message at 25026.
 */
internal val Res.string.editing_image_toolbar_crop_action: StringResource by lazy {
      StringResource("string:editing_image_toolbar_crop_action", "editing_image_toolbar_crop_action", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24867, 49),
      ))
    }

internal val Res.string.editing_image_toolbar_reset_action: StringResource by lazy {
      StringResource("string:editing_image_toolbar_reset_action", "editing_image_toolbar_reset_action", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24917, 50),
      ))
    }

internal val Res.string.editing_image_toolbar_skip_action: StringResource by lazy {
      StringResource("string:editing_image_toolbar_skip_action", "editing_image_toolbar_skip_action", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24968, 57),
      ))
    }

internal val Res.string.editing_image_uncropped_image_too_large_message: StringResource by lazy {
      StringResource("string:editing_image_uncropped_image_too_large_message", "editing_image_uncropped_image_too_large_message", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25026, 95),
      ))
    }

internal val Res.string.editing_instagram_title: StringResource by lazy {
      StringResource("string:editing_instagram_title", "editing_instagram_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25122, 43),
      ))
    }

internal val Res.string.editing_invalid_url: StringResource by lazy {
      StringResource("string:editing_invalid_url", "editing_invalid_url", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25166, 43),
      ))
    }

internal val Res.string.editing_minute: StringResource by lazy {
      StringResource("string:editing_minute", "editing_minute", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25210, 26),
      ))
    }

internal val Res.string.editing_new_performance_title: StringResource by lazy {
      StringResource("string:editing_new_performance_title", "editing_new_performance_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25237, 57),
      ))
    }

/**
 * Both pick_image_empty keys are 136 bytes, and the _no_webp one is stored first, at 25295. Since
 * 25295 + 136 = 25431, this range starts at 25432 and ends at 25568 exclusive.
 */
internal val Res.string.editing_pick_image_empty: StringResource by lazy {
      StringResource("string:editing_pick_image_empty", "editing_pick_image_empty", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25432, 136),
      ))
    }

internal val Res.string.editing_pick_image_empty_no_webp: StringResource by lazy {
      StringResource("string:editing_pick_image_empty_no_webp", "editing_pick_image_empty_no_webp", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25295, 136),
      ))
    }

/**
 * Both not_empty entries are 108 bytes. The _no_webp one at 25569 ends at 25677 exclusive, and
 * this one runs from 25678 to 25786 exclusive, with editing_pre_populate starting at 25787.
 */
internal val Res.string.editing_pick_image_not_empty: StringResource by lazy {
      StringResource("string:editing_pick_image_not_empty", "editing_pick_image_not_empty", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25678, 108),
      ))
    }

internal val Res.string.editing_pick_image_not_empty_no_webp: StringResource by lazy {
      StringResource("string:editing_pick_image_not_empty_no_webp", "editing_pick_image_not_empty_no_webp", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25569, 108),
      ))
    }

internal val Res.string.editing_pre_populate: StringResource by lazy {
      StringResource("string:editing_pre_populate", "editing_pre_populate", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25787, 60),
      ))
    }

internal val Res.string.editing_remove_image: StringResource by lazy {
      StringResource("string:editing_remove_image", "editing_remove_image", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25848, 44),
      ))
    }

internal val Res.string.editing_restore: StringResource by lazy {
      StringResource("string:editing_restore", "editing_restore", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25893, 35),
      ))
    }

/**
 * The plain save text is stored last of the save group, at 26230. It comes after
 * save_and_find_next_artist (25929), save_and_pre_populate_disabled (26015), save_and_pre_populate
 * (26114) and save_disabled (26180 + 49 = 26229).
 */
internal val Res.string.editing_save: StringResource by lazy {
      StringResource("string:editing_save", "editing_save", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26230, 28),
      ))
    }

internal val Res.string.editing_save_and_find_next_artist: StringResource by lazy {
      StringResource("string:editing_save_and_find_next_artist", "editing_save_and_find_next_artist", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25929, 85),
      ))
    }

/**
 * 65 bytes at 26114, placed after its _disabled counterpart, which spans 26015 + 98 = 26113. The
 * map registers this key first anyway, because registration follows key order.
 */
internal val Res.string.editing_save_and_pre_populate: StringResource by lazy {
      StringResource("string:editing_save_and_pre_populate", "editing_save_and_pre_populate", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26114, 65),
      ))
    }

internal val Res.string.editing_save_and_pre_populate_disabled: StringResource by lazy {
      StringResource("string:editing_save_and_pre_populate_disabled", "editing_save_and_pre_populate_disabled", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26015, 98),
      ))
    }

internal val Res.string.editing_save_disabled: StringResource by lazy {
      StringResource("string:editing_save_disabled", "editing_save_disabled", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26180, 49),
      ))
    }

/**
 * 210 bytes from 26259. The four editing_schedule_ entries are 210 and 88 bytes for the
 * other-publish message and title, and 172 and 90 for the same-artist message and title. Together
 * they fill 26259 to 26822 exclusive.
 */
internal val Res.string.editing_schedule_other_publish_changes_message: StringResource by lazy {
      StringResource("string:editing_schedule_other_publish_changes_message", "editing_schedule_other_publish_changes_message", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26259, 210),
      ))
    }

internal val Res.string.editing_schedule_other_publish_changes_title: StringResource by lazy {
      StringResource("string:editing_schedule_other_publish_changes_title", "editing_schedule_other_publish_changes_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26470, 88),
      ))
    }

internal val Res.string.editing_schedule_same_artist_changed_message: StringResource by lazy {
      StringResource("string:editing_schedule_same_artist_changed_message", "editing_schedule_same_artist_changed_message", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26559, 172),
      ))
    }

internal val Res.string.editing_schedule_same_artist_changed_title: StringResource by lazy {
      StringResource("string:editing_schedule_same_artist_changed_title", "editing_schedule_same_artist_changed_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26732, 90),
      ))
    }

/**
 * The add-another button and the social label, 65 bytes at 26823 and 68 at 26889, are the last two
 * ranges, and no entry here starts later than 26889.
 */
internal val Res.string.editing_social_add_another_button: StringResource by lazy {
      StringResource("string:editing_social_add_another_button", "editing_social_add_another_button", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26823, 65),
      ))
    }

/**
 * Ends the block at 26889 + 68 = 26957, the highest end offset in this file. Since 26957 − 18730 =
 * 8227 and 99 one-byte gaps separate the 100 ranges, their sizes add up to 8128 bytes.
 */
internal val Res.string.editing_social_label: StringResource by lazy {
      StringResource("string:editing_social_label", "editing_social_label", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26889, 68),
      ))
    }
