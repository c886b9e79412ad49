/*
 * Defines 100 lazily built StringResource handles, each naming one string entry in a single file,
 * composeResources/myapplication.shared.generated.resources/values/strings.commonMain.cvr, and a
 * function that registers them all by key in a map the caller supplies. Each handle pairs an id
 * and a key with one ResourceItem that has no qualifiers, a path built from MD, and a byte offset
 * and size that locate the entry inside that file. Taken together, the ranges cover bytes 26958 to
 * 34070 with exactly one byte between neighbours and no overlap. Resizing one entry therefore
 * means shifting every later offset in file order, and that order is not always declaration order.
 * No StringResource is built until its property is first read or
 * _collectCommonMainString3Resources touches it.
 */
@file:OptIn(InternalResourceApi::class)

package myapplication.shared.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Path prefix for every ResourceItem below. With it, "${MD}values/strings.commonMain.cvr" expands
 * to composeResources/myapplication.shared.generated.resources/values/strings.commonMain.cvr.
 * Being a private top-level constant, it is visible only inside this file, and editing it points
 * all 100 entries at another location at once.
 */
private const val MD: String = "composeResources/myapplication.shared.generated.resources/"
/**
 * Built once, on first read. A by lazy delegate in its default mode synchronizes initialization,
 * so concurrent first reads still share one instance. The item reads 74 bytes starting at 26958,
 * which ends at 27031. The next entry starts at 27033, leaving a one-byte gap at 27032.
 */
public val Res.string.editing_social_placeholder: StringResource by lazy {
      // The first argument is the id, with a string: prefix, and the second is the bare key, which
      // must match the key this entry gets in _collectCommonMainString3Resources. The empty
      // qualifier set ties the item to no particular locale or configuration. Since it is the only
      // item in the set, there is no other variant to choose between.
      StringResource("string:editing_social_placeholder", "editing_social_placeholder", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26958, 74)
      ))
    }

/**
 * Starts at 27033, which is 26958 + 74 + 1, right after the previous entry and its gap, and spans
 * 41 bytes through 27073.
 */
public val Res.string.editing_socials_title: StringResource by lazy {
      StringResource("string:editing_socials_title", "editing_socials_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27033, 41)
      ))
    }

/**
 * Offset 27075 follows from 27033 + 41 + 1, and its 48 bytes end at 27122.
 */
public val Res.string.editing_soundcloud_title: StringResource by lazy {
      StringResource("string:editing_soundcloud_title", "editing_soundcloud_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27075, 48)
      ))
    }

/**
 * Read as 41 bytes from 27124. A wrong size would cut the entry short or run into the next one at
 * 27166.
 */
public val Res.string.editing_spotify_title: StringResource by lazy {
      StringResource("string:editing_spotify_title", "editing_spotify_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27124, 41)
      ))
    }

/**
 * Its 35 bytes from 27166 end at 27200. The following range in the file, 27202, belongs to
 * editing_start_date_title rather than to editing_start, the next declaration.
 */
public val Res.string.editing_stage_title: StringResource by lazy {
      StringResource("string:editing_stage_title", "editing_stage_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27166, 35)
      ))
    }

/**
 * Declared before the two _title entries but stored after them. Its offset is 27251 + 48 + 1 =
 * 27300, and its 29 bytes end at 27328. Reordering the declarations changes nothing at runtime,
 * because only offset and size locate the text.
 */
public val Res.string.editing_start: StringResource by lazy {
      StringResource("string:editing_start", "editing_start", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27300, 29)
      ))
    }

/**
 * Sits directly after editing_stage_title in the file, at 27166 + 35 + 1 = 27202, and covers 48
 * bytes up to 27249.
 */
public val Res.string.editing_start_date_title: StringResource by lazy {
      StringResource("string:editing_start_date_title", "editing_start_date_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27202, 48)
      ))
    }

/**
 * Starts at 27202 + 48 + 1 = 27251. Its 48 bytes end at 27298, and the gap byte at 27299 comes
 * before editing_start.
 */
public val Res.string.editing_start_time_title: StringResource by lazy {
      StringResource("string:editing_start_time_title", "editing_start_time_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27251, 48)
      ))
    }

/**
 * Picks up after editing_start, at 27300 + 29 + 1 = 27330, and spans 41 bytes up to 27370.
 */
public val Res.string.editing_title_deleted: StringResource by lazy {
      StringResource("string:editing_title_deleted", "editing_title_deleted", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27330, 41)
      ))
    }

/**
 * Covers 38 bytes, from 27372 through 27409, so the next entry begins at 27411.
 */
public val Res.string.editing_title_edit: StringResource by lazy {
      StringResource("string:editing_title_edit", "editing_title_edit", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27372, 38)
      ))
    }

/**
 * Has the same 41-byte size as the Spotify and YouTube titles and runs from 27411 to 27451.
 */
public val Res.string.editing_twitter_title: StringResource by lazy {
      StringResource("string:editing_twitter_title", "editing_twitter_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27411, 41)
      ))
    }

/**
 * The last editing_ entry, 41 bytes from 27453 to 27493. The range after it, at 27495, belongs to
 * editor_add_new_to_empty_stage, not to editor_add_new.
 */
public val Res.string.editing_youtube_title: StringResource by lazy {
      StringResource("string:editing_youtube_title", "editing_youtube_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27453, 41)
      ))
    }

/**
 * Stored after its longer sibling, like editing_start. editor_add_new_to_empty_stage ends at
 * 27603, so this entry begins at 27605, and its 50 bytes end at 27654.
 */
public val Res.string.editor_add_new: StringResource by lazy {
      StringResource("string:editor_add_new", "editor_add_new", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27605, 50)
      ))
    }

/**
 * Covers 109 bytes from 27495 through 27603, although it is declared after editor_add_new.
 */
public val Res.string.editor_add_new_to_empty_stage: StringResource by lazy {
      StringResource("string:editor_add_new_to_empty_stage", "editor_add_new_to_empty_stage", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27495, 109)
      ))
    }

/**
 * Follows editor_add_new in the file, at 27605 + 50 + 1 = 27656, and is 64 bytes long.
 */
public val Res.string.editor_no_changes_to_publish: StringResource by lazy {
      StringResource("string:editor_no_changes_to_publish", "editor_no_changes_to_publish", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27656, 64)
      ))
    }

/**
 * Covers 37 bytes from 27721 to 27757, and empty_profile_setting_subtext starts two bytes later.
 */
public val Res.string.editor_review_changes: StringResource by lazy {
      StringResource("string:editor_review_changes", "editor_review_changes", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27721, 37)
      ))
    }

/**
 * At 205 bytes, from 27759 to 27963, one of the longest ranges here. A change to its text length
 * would shift every later offset, starting with empty_profile_setting_title at 27965.
 */
public val Res.string.empty_profile_setting_subtext: StringResource by lazy {
      StringResource("string:empty_profile_setting_subtext", "empty_profile_setting_subtext", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27759, 205)
      ))
    }

/**
 * Covers 71 bytes from 27965 to 28035.
 */
public val Res.string.empty_profile_setting_title: StringResource by lazy {
      StringResource("string:empty_profile_setting_title", "empty_profile_setting_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27965, 71)
      ))
    }

/**
 * A 20-byte range, 28037 to 28056, resolved exactly like the others. Nothing in the code treats
 * this key differently.
 */
public val Res.string.empty_string: StringResource by lazy {
      StringResource("string:empty_string", "empty_string", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28037, 20)
      ))
    }

/**
 * Starts at 28037 + 20 + 1 = 28058 and covers 40 bytes.
 */
public val Res.string.engagement_title: StringResource by lazy {
      StringResource("string:engagement_title", "engagement_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28058, 40)
      ))
    }

/**
 * Stored after its _not_found sibling, at 28099 + 105 + 1 = 28205, with 95 bytes through 28299.
 */
public val Res.string.error_deleting_notification: StringResource by lazy {
      StringResource("string:error_deleting_notification", "error_deleting_notification", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28205, 95)
      ))
    }

/**
 * Covers 105 bytes from 28099 to 28203, so it precedes error_deleting_notification in the file
 * even though it is declared after it.
 */
public val Res.string.error_deleting_notification_not_found: StringResource by lazy {
      StringResource("string:error_deleting_notification_not_found", "error_deleting_notification_not_found", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28099, 105)
      ))
    }

/**
 * Covers 152 bytes from 28301 through 28452. The long name is repeated verbatim in the id, the
 * key, the property and the map key, so a rename must change all four together.
 */
public val Res.string.error_event_published_no_website_lineup_disabled: StringResource by lazy {
      StringResource("string:error_event_published_no_website_lineup_disabled", "error_event_published_no_website_lineup_disabled", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28301, 152)
      ))
    }

/**
 * Covers 53 bytes from 28454 to 28506.
 */
public val Res.string.error_generic_message: StringResource by lazy {
      StringResource("string:error_generic_message", "error_generic_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28454, 53)
      ))
    }

/**
 * Covers 126 bytes starting at 28508, which is 28454 + 53 + 1.
 */
public val Res.string.error_generic_preview_live_app_not_published_error: StringResource by lazy {
      StringResource("string:error_generic_preview_live_app_not_published_error", "error_generic_preview_live_app_not_published_error", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28508, 126)
      ))
    }

public val Res.string.error_message_guests_app_not_published_error: StringResource by lazy {
      StringResource("string:error_message_guests_app_not_published_error", "error_message_guests_app_not_published_error", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28635, 116)
      ))
    }

/**
 * Covers 117 bytes from 28752 to 28868.
 */
public val Res.string.error_network_generic_message: StringResource by lazy {
      StringResource("string:error_network_generic_message", "error_network_generic_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28752, 117)
      ))
    }

/**
 * Covers 151 bytes from 28870 to 29020, and error_permission_for_event_removed follows at 29022.
 */
public val Res.string.error_permission_creating_event: StringResource by lazy {
      StringResource("string:error_permission_creating_event", "error_permission_creating_event", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28870, 151)
      ))
    }

public val Res.string.error_permission_for_event_removed: StringResource by lazy {
      StringResource("string:error_permission_for_event_removed", "error_permission_for_event_removed", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29022, 106)
      ))
    }

public val Res.string.error_permission_message: StringResource by lazy {
      StringResource("string:error_permission_message", "error_permission_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29129, 116)
      ))
    }

/**
 * Covers 118 bytes starting at 29246, right after error_permission_message ends at 29244.
 */
public val Res.string.error_preview_live_app_not_published_error: StringResource by lazy {
      StringResource("string:error_preview_live_app_not_published_error", "error_preview_live_app_not_published_error", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29246, 118)
      ))
    }

public val Res.string.error_purchase_seats_for_additional_users: StringResource by lazy {
      StringResource("string:error_purchase_seats_for_additional_users", "error_purchase_seats_for_additional_users", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29365, 121)
      ))
    }

/**
 * Starts at 29365 + 121 + 1 = 29487 and covers 106 bytes.
 */
public val Res.string.error_purchase_seats_generic_error: StringResource by lazy {
      StringResource("string:error_purchase_seats_generic_error", "error_purchase_seats_generic_error", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29487, 106)
      ))
    }

public val Res.string.error_save_map_image_already_uploaded_message: StringResource by lazy {
      StringResource("string:error_save_map_image_already_uploaded_message", "error_save_map_image_already_uploaded_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29594, 93)
      ))
    }

/**
 * Covers 91 bytes from 29688 through 29778.
 */
public val Res.string.error_unrecoverable_message: StringResource by lazy {
      StringResource("string:error_unrecoverable_message", "error_unrecoverable_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29688, 91)
      ))
    }

/**
 * Its last byte is 29860. The first event_ entry in the file, event_add_another_stage_button,
 * begins two bytes later at 29862.
 */
public val Res.string.error_uploading_image_message: StringResource by lazy {
      StringResource("string:error_uploading_image_message", "error_uploading_image_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29780, 81)
      ))
    }

/**
 * Stored after every other event_add entry. event_additional_optional_content_message ends at
 * 30263, so this one starts at 30265 and its 29 bytes run to 30293. event_create then begins at
 * 30295.
 */
public val Res.string.event_add: StringResource by lazy {
      StringResource("string:event_add", "event_add", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30265, 29)
      ))
    }

/**
 * Sits at 29862, directly after error_uploading_image_message's last byte and one gap byte. It
 * covers 62 bytes.
 */
public val Res.string.event_add_another_stage_button: StringResource by lazy {
      StringResource("string:event_add_another_stage_button", "event_add_another_stage_button", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29862, 62)
      ))
    }

public val Res.string.event_add_another_tag_button: StringResource by lazy {
      StringResource("string:event_add_another_tag_button", "event_add_another_tag_button", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29925, 64)
      ))
    }

/**
 * Covers 31 bytes from 29990 to 30020, the same size as event_add_map_title that follows it.
 */
public val Res.string.event_add_faq_title: StringResource by lazy {
      StringResource("string:event_add_faq_title", "event_add_faq_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29990, 31)
      ))
    }

public val Res.string.event_add_map_title: StringResource by lazy {
      StringResource("string:event_add_map_title", "event_add_map_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30022, 31)
      ))
    }

public val Res.string.event_add_tag_button: StringResource by lazy {
      StringResource("string:event_add_tag_button", "event_add_tag_button", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30054, 48)
      ))
    }

public val Res.string.event_add_title: StringResource by lazy {
      StringResource("string:event_add_title", "event_add_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30103, 35)
      ))
    }

/**
 * Covers 125 bytes from 30139 to 30263, directly ahead of event_add in the file.
 */
public val Res.string.event_additional_optional_content_message: StringResource by lazy {
      StringResource("string:event_additional_optional_content_message", "event_additional_optional_content_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30139, 125)
      ))
    }

/**
 * Its offset, 30295, is 30265 + 29 + 1, which is taken from event_add rather than from the
 * declaration just above.
 */
public val Res.string.event_create: StringResource by lazy {
      StringResource("string:event_create", "event_create", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30295, 36)
      ))
    }

public val Res.string.event_data_changed_elsewhere_message: StringResource by lazy {
      StringResource("string:event_data_changed_elsewhere_message", "event_data_changed_elsewhere_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30332, 108)
      ))
    }

public val Res.string.event_details_title: StringResource by lazy {
      StringResource("string:event_details_title", "event_details_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30441, 47)
      ))
    }

public val Res.string.event_dialog_cancel: StringResource by lazy {
      StringResource("string:event_dialog_cancel", "event_dialog_cancel", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30489, 35)
      ))
    }

/**
 * Covers 27 bytes from 30525 to 30551, one of the smallest ranges here.
 */
public val Res.string.event_dialog_ok: StringResource by lazy {
      StringResource("string:event_dialog_ok", "event_dialog_ok", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30525, 27)
      ))
    }

public val Res.string.event_edit_additional_content_title: StringResource by lazy {
      StringResource("string:event_edit_additional_content_title", "event_edit_additional_content_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30553, 67)
      ))
    }

public val Res.string.event_edit_faq_title: StringResource by lazy {
      StringResource("string:event_edit_faq_title", "event_edit_faq_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30621, 32)
      ))
    }

public val Res.string.event_edit_map_title: StringResource by lazy {
      StringResource("string:event_edit_map_title", "event_edit_map_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30654, 32)
      ))
    }

public val Res.string.event_edit_title: StringResource by lazy {
      StringResource("string:event_edit_title", "event_edit_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30687, 40)
      ))
    }

/**
 * Covers 34 bytes from 30728 to 30761.
 */
public val Res.string.event_end_date: StringResource by lazy {
      StringResource("string:event_end_date", "event_end_date", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30728, 34)
      ))
    }

public val Res.string.event_info_about_header: StringResource by lazy {
      StringResource("string:event_info_about_header", "event_info_about_header", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30763, 39)
      ))
    }

public val Res.string.event_info_collapse_button_text: StringResource by lazy {
      StringResource("string:event_info_collapse_button_text", "event_info_collapse_button_text", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30803, 51)
      ))
    }

public val Res.string.event_info_dates_header: StringResource by lazy {
      StringResource("string:event_info_dates_header", "event_info_dates_header", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30855, 39)
      ))
    }

public val Res.string.event_info_directions_header: StringResource by lazy {
      StringResource("string:event_info_directions_header", "event_info_directions_header", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30895, 52)
      ))
    }

public val Res.string.event_info_expand_button_text: StringResource by lazy {
      StringResource("string:event_info_expand_button_text", "event_info_expand_button_text", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30948, 45)
      ))
    }

/**
 * Covers 33 bytes starting at 30994, which is 30948 + 45 + 1.
 */
public val Res.string.event_info_faq_header: StringResource by lazy {
      StringResource("string:event_info_faq_header", "event_info_faq_header", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30994, 33)
      ))
    }

public val Res.string.event_info_location_header: StringResource by lazy {
      StringResource("string:event_info_location_header", "event_info_location_header", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31028, 46)
      ))
    }

public val Res.string.event_info_manage_button_text: StringResource by lazy {
      StringResource("string:event_info_manage_button_text", "event_info_manage_button_text", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31075, 45)
      ))
    }

public val Res.string.event_info_map_header_text: StringResource by lazy {
      StringResource("string:event_info_map_header_text", "event_info_map_header_text", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31121, 38)
      ))
    }

public val Res.string.event_info_stages_header: StringResource by lazy {
      StringResource("string:event_info_stages_header", "event_info_stages_header", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31160, 40)
      ))
    }

public val Res.string.event_info_status_header: StringResource by lazy {
      StringResource("string:event_info_status_header", "event_info_status_header", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31201, 40)
      ))
    }

/**
 * Covers 64 bytes from 31242 to 31305. Its published counterpart starts at 31307.
 */
public val Res.string.event_info_status_type_not_published: StringResource by lazy {
      StringResource("string:event_info_status_type_not_published", "event_info_status_type_not_published", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31242, 64)
      ))
    }

public val Res.string.event_info_status_type_published: StringResource by lazy {
      StringResource("string:event_info_status_type_published", "event_info_status_type_published", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31307, 52)
      ))
    }

public val Res.string.event_info_tag_header: StringResource by lazy {
      StringResource("string:event_info_tag_header", "event_info_tag_header", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31360, 45)
      ))
    }

public val Res.string.event_info_title: StringResource by lazy {
      StringResource("string:event_info_title", "event_info_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31406, 40)
      ))
    }

public val Res.string.event_management_title: StringResource by lazy {
      StringResource("string:event_management_title", "event_management_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31447, 54)
      ))
    }

public val Res.string.event_name: StringResource by lazy {
      StringResource("string:event_name", "event_name", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31502, 34)
      ))
    }

/**
 * Covers 89 bytes from 31537 through 31625.
 */
public val Res.string.event_notification_loading_scheduled_messages: StringResource by lazy {
      StringResource("string:event_notification_loading_scheduled_messages", "event_notification_loading_scheduled_messages", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31537, 89)
      ))
    }

/**
 * Covers 135 bytes from 31627 to 31761.
 */
public val Res.string.event_notification_screen_error_message: StringResource by lazy {
      StringResource("string:event_notification_screen_error_message", "event_notification_screen_error_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31627, 135)
      ))
    }

public val Res.string.event_notification_screen_no_messages_message: StringResource by lazy {
      StringResource("string:event_notification_screen_no_messages_message", "event_notification_screen_no_messages_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31763, 89)
      ))
    }

/**
 * Only the layout differs here, with the type and its delegate split across two lines. The item
 * covers 107 bytes from 31853 to 31959.
 */
public val Res.string.event_notification_screen_no_scheduled_messages_message: StringResource
    by lazy {
      StringResource("string:event_notification_screen_no_scheduled_messages_message", "event_notification_screen_no_scheduled_messages_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31853, 107)
      ))
    }

public val Res.string.event_notification_screen_scheduled_message_error: StringResource by lazy {
      StringResource("string:event_notification_screen_scheduled_message_error", "event_notification_screen_scheduled_message_error", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31961, 129)
      ))
    }

public val Res.string.event_notification_screen_tap_to_read_more_message: StringResource by lazy {
      StringResource("string:event_notification_screen_tap_to_read_more_message", "event_notification_screen_tap_to_read_more_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32091, 98)
      ))
    }

public val Res.string.event_notification_screen_title: StringResource by lazy {
      StringResource("string:event_notification_screen_title", "event_notification_screen_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32190, 59)
      ))
    }

public val Res.string.event_notification_settings_button_tooltip: StringResource by lazy {
      StringResource("string:event_notification_settings_button_tooltip", "event_notification_settings_button_tooltip", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32250, 62)
      ))
    }

/**
 * Uses the same lazy delegate despite the line break. Its 133 bytes from 32313 end at 32445.
 */
public val Res.string.event_notification_settings_screen_error_loading_settings: StringResource
    by lazy {
      StringResource("string:event_notification_settings_screen_error_loading_settings", "event_notification_settings_screen_error_loading_settings", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32313, 133)
      ))
    }

/**
 * The type is moved to the next line only because of the name's length. The item covers 107 bytes
 * from 32447 through 32553.
 */
public val Res.string.event_notification_settings_screen_master_notification_toggle_title:
    StringResource by lazy {
      StringResource("string:event_notification_settings_screen_master_notification_toggle_title", "event_notification_settings_screen_master_notification_toggle_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32447, 107)
      ))
    }

public val Res.string.event_notification_settings_screen_title: StringResource by lazy {
      StringResource("string:event_notification_settings_screen_title", "event_notification_settings_screen_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32555, 72)
      ))
    }

/**
 * Covers 306 bytes from 32628 to 32933, the second-longest range declared here.
 */
public val Res.string.event_remove_stage_existing_performances_error_message: StringResource by lazy {
      StringResource("string:event_remove_stage_existing_performances_error_message", "event_remove_stage_existing_performances_error_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32628, 306)
      ))
    }

/**
 * Begins at 32628 + 306 + 1 = 32935 and spans 84 bytes.
 */
public val Res.string.event_remove_stage_existing_performances_error_title: StringResource by lazy {
      StringResource("string:event_remove_stage_existing_performances_error_title", "event_remove_stage_existing_performances_error_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32935, 84)
      ))
    }

/**
 * Covers 26 bytes from 33020 to 33045, the smallest size among these items.
 */
public val Res.string.event_save: StringResource by lazy {
      StringResource("string:event_save", "event_save", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33020, 26)
      ))
    }

public val Res.string.event_search_bar_hint: StringResource by lazy {
      StringResource("string:event_search_bar_hint", "event_search_bar_hint", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33047, 57)
      ))
    }

public val Res.string.event_search_error_button_text: StringResource by lazy {
      StringResource("string:event_search_error_button_text", "event_search_error_button_text", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33105, 50)
      ))
    }

/**
 * Covers 122 bytes from 33156 to 33277.
 */
public val Res.string.event_search_error_message: StringResource by lazy {
      StringResource("string:event_search_error_message", "event_search_error_message", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33156, 122)
      ))
    }

public val Res.string.event_search_no_results: StringResource by lazy {
      StringResource("string:event_search_no_results", "event_search_no_results", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33279, 51)
      ))
    }

public val Res.string.event_sponsorship_title: StringResource by lazy {
      StringResource("string:event_sponsorship_title", "event_sponsorship_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33331, 43)
      ))
    }

public val Res.string.event_stage_color_text: StringResource by lazy {
      StringResource("string:event_stage_color_text", "event_stage_color_text", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33375, 46)
      ))
    }

public val Res.string.event_stage_name_text: StringResource by lazy {
      StringResource("string:event_stage_name_text", "event_stage_name_text", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33422, 45)
      ))
    }

public val Res.string.event_start_date: StringResource by lazy {
      StringResource("string:event_start_date", "event_start_date", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33468, 40)
      ))
    }

/**
 * Covers 42 bytes ending at 33550, followed in the file by event_store_optional rather than
 * event_store.
 */
public val Res.string.event_start_of_day: StringResource by lazy {
      StringResource("string:event_start_of_day", "event_start_of_day", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33509, 42)
      ))
    }

/**
 * Stored after event_store_optional, at 33552 + 40 + 1 = 33593, with 31 bytes up to 33623.
 */
public val Res.string.event_store: StringResource by lazy {
      StringResource("string:event_store", "event_store", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33593, 31)
      ))
    }

/**
 * Covers 40 bytes from 33552. Its range ends at 33591, just before event_store.
 */
public val Res.string.event_store_optional: StringResource by lazy {
      StringResource("string:event_store_optional", "event_store_optional", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33552, 40)
      ))
    }

public val Res.string.event_tag_color_text: StringResource by lazy {
      StringResource("string:event_tag_color_text", "event_tag_color_text", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33625, 40)
      ))
    }

/**
 * The longest range declared here, 337 bytes from 33666 to 34002.
 */
public val Res.string.event_tag_header_message_text: StringResource by lazy {
      StringResource("string:event_tag_header_message_text", "event_tag_header_message_text", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33666, 337)
      ))
    }

/**
 * Starts at 33666 + 337 + 1 = 34004 and covers 31 bytes.
 */
public val Res.string.event_tag_name_text: StringResource by lazy {
      StringResource("string:event_tag_name_text", "event_tag_name_text", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34004, 31)
      ))
    }

/**
 * Closes the run. Its 35 bytes from 34036 end at 34070, the highest byte any item here reads.
 */
public val Res.string.event_time_zone: StringResource by lazy {
      StringResource("string:event_time_zone", "event_time_zone", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34036, 35)
      ))
    }

@InternalResourceApi
internal fun _collectCommonMainString3Resources(map: MutableMap<String, StringResource>) {
  // put replaces any value already stored under the same key, and its return value is ignored
  // here. Keys that another caller placed earlier under these names are silently overwritten.
  map.put("editing_social_placeholder", Res.string.editing_social_placeholder)
  map.put("editing_socials_title", Res.string.editing_socials_title)
  map.put("editing_soundcloud_title", Res.string.editing_soundcloud_title)
  map.put("editing_spotify_title", Res.string.editing_spotify_title)
  map.put("editing_stage_title", Res.string.editing_stage_title)
  // Registered before the two _title keys even though its bytes at 27300 come after theirs. The
  // map holds references, not offsets, so file order has no effect on lookups.
  map.put("editing_start", Res.string.editing_start)
  map.put("editing_start_date_title", Res.string.editing_start_date_title)
  map.put("editing_start_time_title", Res.string.editing_start_time_title)
  map.put("editing_title_deleted", Res.string.editing_title_deleted)
  map.put("editing_title_edit", Res.string.editing_title_edit)
  map.put("editing_twitter_title", Res.string.editing_twitter_title)
  map.put("editing_youtube_title", Res.string.editing_youtube_title)
  // Key order follows the declarations, not the file. If the caller passes a LinkedHashMap,
  // iteration follows these calls.
  map.put("editor_add_new", Res.string.editor_add_new)
  map.put("editor_add_new_to_empty_stage", Res.string.editor_add_new_to_empty_stage)
  map.put("editor_no_changes_to_publish", Res.string.editor_no_changes_to_publish)
  map.put("editor_review_changes", Res.string.editor_review_changes)
  map.put("empty_profile_setting_subtext", Res.string.empty_profile_setting_subtext)
  map.put("empty_profile_setting_title", Res.string.empty_profile_setting_title)
  // Registered the same way as every other key, with no special handling for its name.
  map.put("empty_string", Res.string.empty_string)
  map.put("engagement_title", Res.string.engagement_title)
  map.put("error_deleting_notification", Res.string.error_deleting_notification)
  map.put("error_deleting_notification_not_found", Res.string.error_deleting_notification_not_found)
  // The wrapped argument is only layout; the call is the same two-argument put.
  map.put("error_event_published_no_website_lineup_disabled",
      Res.string.error_event_published_no_website_lineup_disabled)
  map.put("error_generic_message", Res.string.error_generic_message)
  map.put("error_generic_preview_live_app_not_published_error",
      Res.string.error_generic_preview_live_app_not_published_error)
  map.put("error_message_guests_app_not_published_error",
      Res.string.error_message_guests_app_not_published_error)
  map.put("error_network_generic_message", Res.string.error_network_generic_message)
  map.put("error_permission_creating_event", Res.string.error_permission_creating_event)
  map.put("error_permission_for_event_removed", Res.string.error_permission_for_event_removed)
  map.put("error_permission_message", Res.string.error_permission_message)
  map.put("error_preview_live_app_not_published_error",
      Res.string.error_preview_live_app_not_published_error)
  map.put("error_purchase_seats_for_additional_users",
      Res.string.error_purchase_seats_for_additional_users)
  map.put("error_purchase_seats_generic_error", Res.string.error_purchase_seats_generic_error)
  map.put("error_save_map_image_already_uploaded_message",
      Res.string.error_save_map_image_already_uploaded_message)
  map.put("error_unrecoverable_message", Res.string.error_unrecoverable_message)
  map.put("error_uploading_image_message", Res.string.error_uploading_image_message)
  // event_add is registered before event_add_another_stage_button, although its range comes later
  // in the file.
  map.put("event_add", Res.string.event_add)
  map.put("event_add_another_stage_button", Res.string.event_add_another_stage_button)
  map.put("event_add_another_tag_button", Res.string.event_add_another_tag_button)
  map.put("event_add_faq_title", Res.string.event_add_faq_title)
  map.put("event_add_map_title", Res.string.event_add_map_title)
  map.put("event_add_tag_button", Res.string.event_add_tag_button)
  map.put("event_add_title", Res.string.event_add_title)
  map.put("event_additional_optional_content_message",
      Res.string.event_additional_optional_content_message)
  map.put("event_create", Res.string.event_create)
  map.put("event_data_changed_elsewhere_message", Res.string.event_data_changed_elsewhere_message)
  map.put("event_details_title", Res.string.event_details_title)
  map.put("event_dialog_cancel", Res.string.event_dialog_cancel)
  map.put("event_dialog_ok", Res.string.event_dialog_ok)
  map.put("event_edit_additional_content_title", Res.string.event_edit_additional_content_title)
  map.put("event_edit_faq_title", Res.string.event_edit_faq_title)
  map.put("event_edit_map_title", Res.string.event_edit_map_title)
  map.put("event_edit_title", Res.string.event_edit_title)
  map.put("event_end_date", Res.string.event_end_date)
  map.put("event_info_about_header", Res.string.event_info_about_header)
  map.put("event_info_collapse_button_text", Res.string.event_info_collapse_button_text)
  map.put("event_info_dates_header", Res.string.event_info_dates_header)
  map.put("event_info_directions_header", Res.string.event_info_directions_header)
  map.put("event_info_expand_button_text", Res.string.event_info_expand_button_text)
  map.put("event_info_faq_header", Res.string.event_info_faq_header)
  map.put("event_info_location_header", Res.string.event_info_location_header)
  map.put("event_info_manage_button_text", Res.string.event_info_manage_button_text)
  map.put("event_info_map_header_text", Res.string.event_info_map_header_text)
  map.put("event_info_stages_header", Res.string.event_info_stages_header)
  map.put("event_info_status_header", Res.string.event_info_status_header)
  map.put("event_info_status_type_not_published", Res.string.event_info_status_type_not_published)
  map.put("event_info_status_type_published", Res.string.event_info_status_type_published)
  map.put("event_info_tag_header", Res.string.event_info_tag_header)
  map.put("event_info_title", Res.string.event_info_title)
  map.put("event_management_title", Res.string.event_management_title)
  map.put("event_name", Res.string.event_name)
  map.put("event_notification_loading_scheduled_messages",
      Res.string.event_notification_loading_scheduled_messages)
  map.put("event_notification_screen_error_message",
      Res.string.event_notification_screen_error_message)
  map.put("event_notification_screen_no_messages_message",
      Res.string.event_notification_screen_no_messages_message)
  // This key is the one whose property declaration wraps across two lines. The map sees the same
  // StringResource either way.
  map.put("event_notification_screen_no_scheduled_messages_message",
      Res.string.event_notification_screen_no_scheduled_messages_message)
  map.put("event_notification_screen_scheduled_message_error",
      Res.string.event_notification_screen_scheduled_message_error)
  map.put("event_notification_screen_tap_to_read_more_message",
      Res.string.event_notification_screen_tap_to_read_more_message)
  map.put("event_notification_screen_title", Res.string.event_notification_screen_title)
  map.put("event_notification_settings_button_tooltip",
      Res.string.event_notification_settings_button_tooltip)
  map.put("event_notification_settings_screen_error_loading_settings",
      Res.string.event_notification_settings_screen_error_loading_settings)
  map.put("event_notification_settings_screen_master_notification_toggle_title",
      Res.string.event_notification_settings_screen_master_notification_toggle_title)
  map.put("event_notification_settings_screen_title",
      Res.string.event_notification_settings_screen_title)
  map.put("event_remove_stage_existing_performances_error_message",
      Res.string.event_remove_stage_existing_performances_error_message)
  map.put("event_remove_stage_existing_performances_error_title",
      Res.string.event_remove_stage_existing_performances_error_title)
  // The final run of keys, from here to the end, matches the declarations in order, including
  // event_store ahead of event_store_optional.
  map.put("event_save", Res.string.event_save)
  map.put("event_search_bar_hint", Res.string.event_search_bar_hint)
  map.put("event_search_error_button_text", Res.string.event_search_error_button_text)
  map.put("event_search_error_message", Res.string.event_search_error_message)
  map.put("event_search_no_results", Res.string.event_search_no_results)
  map.put("event_sponsorship_title", Res.string.event_sponsorship_title)
  map.put("event_stage_color_text", Res.string.event_stage_color_text)
  map.put("event_stage_name_text", Res.string.event_stage_name_text)
  map.put("event_start_date", Res.string.event_start_date)
  map.put("event_start_of_day", Res.string.event_start_of_day)
  map.put("event_store", Res.string.event_store)
  map.put("event_store_optional", Res.string.event_store_optional)
  map.put("event_tag_color_text", Res.string.event_tag_color_text)
  map.put("event_tag_header_message_text", Res.string.event_tag_header_message_text)
  map.put("event_tag_name_text", Res.string.event_tag_name_text)
  // The last of the 100 puts. After it, the map holds one entry for every property in this file,
  // and each entry is an already initialized instance.
  map.put("event_time_zone", Res.string.event_time_zone)
}
