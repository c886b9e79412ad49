/*
 * Builds one StringResource for each string key in this chunk, each pointing at a single byte
 * range in one shared values file, and exposes each one as a public extension property on
 * Res.string. Every resource sits behind a lazy delegate, so nothing is built until its property
 * is first read. The collect function at the end reads all 100 properties, so calling it builds
 * every resource and copies each into a caller-supplied map under its bare key. Each resource has
 * exactly one item with an empty qualifier set, so a key has only one variant here. The file-level
 * opt-in covers every use of InternalResourceApi declarations in this file.
 */
@file:OptIn(InternalResourceApi::class)

package myapplication.shared.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Common path prefix for every item; combined with the values suffix it gives
 * composeResources/myapplication.shared.generated.resources/values/strings.commonMain.cvr. All 100
 * items share it, so changing it moves every lookup at once, and it must match where the packaged
 * values file sits.
 */
private const val MD = "composeResources/myapplication.shared.generated.resources/"

/**
 * Kotlin's default lazy is synchronized, so concurrent first reads share one StringResource and
 * later reads return that cached instance. The delegate is a private top-level val because an
 * extension property cannot have a backing field. Its item covers 41 bytes from offset 1079: 1079
 * + 41 = 1120 is the exclusive end, so the last byte read is 1119.
 */
private val about_event_title_delegate = lazy { 
    // The arguments are the id, which is the key with a string: prefix, then the bare key, then
    // the set of items. The collect function uses the bare key, not the id, as its map key. The
    // single item has an empty qualifier set, so there is no other variant to prefer over it.
    StringResource(
    "string:about_event_title", "about_event_title",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1079, 41),
    )
  )
}
/**
 * Starts at 1121, one byte past the previous exclusive end of 1120. In file order every range in
 * this chunk keeps that one-byte spacing. Offsets and sizes must match the .cvr file, because a
 * changed length there moves every later start.
 */
private val about_screen_title_delegate = lazy { 
    StringResource(
    "string:about_screen_title", "about_screen_title",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1121, 34),
    )
  )
}
/**
 * Covers 1156 up to 1205. 1156 + 50 = 1206 is the exclusive end, and the next key starts one byte
 * later at 1207.
 */
private val about_text_field_label_delegate = lazy { 
    StringResource(
    "string:about_text_field_label", "about_text_field_label",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1156, 50),
    )
  )
}
/**
 * 55 bytes from 1207. A size that is too large would run into the neighbouring entry at 1263, and
 * one that is too small would cut this entry short.
 */
private val account_about_directions_header_delegate = lazy { 
    StringResource(
    "string:account_about_directions_header", "account_about_directions_header",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1207, 55),
    )
  )
}
/**
 * A longer key name does not change the layout: 65 bytes from 1263, and 1263 + 65 + 1 = 1329 gives
 * the next start.
 */
private val account_about_directions_see_on_map_label_delegate = lazy { 
    StringResource(
    "string:account_about_directions_see_on_map_label", "account_about_directions_see_on_map_label",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1263, 65),
    )
  )
}
/**
 * 50 bytes from 1329, so the range ends at 1378 and the sponsor header follows at 1380.
 */
private val account_about_event_header_delegate = lazy { 
    StringResource(
    "string:account_about_event_header", "account_about_event_header",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1329, 50),
    )
  )
}
private val account_about_sponsor_header_delegate = lazy { 
    StringResource(
    "string:account_about_sponsor_header", "account_about_sponsor_header",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1380, 52),
    )
  )
}
/**
 * 69 bytes from 1433. The longer upgrade message below is a separate key with its own range,
 * starting at 1503.
 */
private val account_about_upgrade_required_button_message_delegate = lazy { 
    StringResource(
    "string:account_about_upgrade_required_button_message", "account_about_upgrade_required_button_message",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1433, 69),
    )
  )
}
/**
 * At 122 bytes this is one of the larger ranges so far. 1503 + 122 = 1625, and the next entry
 * starts at 1626.
 */
private val account_about_upgrade_required_message_delegate = lazy { 
    StringResource(
    "string:account_about_upgrade_required_message", "account_about_upgrade_required_message",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1503, 122),
    )
  )
}
private val account_add_new_event_button_text_delegate = lazy { 
    StringResource(
    "string:account_add_new_event_button_text", "account_add_new_event_button_text",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1626, 61),
    )
  )
}
/**
 * 62 bytes from 1688. The banner header that follows starts at 1751, since 1688 + 62 + 1 = 1751.
 */
private val account_banner_image_empty_button_text_delegate = lazy { 
    StringResource(
    "string:account_banner_image_empty_button_text", "account_banner_image_empty_button_text",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1688, 62),
    )
  )
}
private val account_banner_image_header_delegate = lazy { 
    StringResource(
    "string:account_banner_image_header", "account_banner_image_header",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1751, 51),
    )
  )
}
/**
 * 188 bytes from 1803. This part_1 entry and the part_2 entry below are separate resources stored
 * back to back: 1803 + 188 + 1 = 1992.
 */
private val account_community_event_about_part_1_delegate = lazy { 
    StringResource(
    "string:account_community_event_about_part_1", "account_community_event_about_part_1",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1803, 188),
    )
  )
}
/**
 * 252 bytes from 1992, ending at 2243. Because part_1 and part_2 have separate delegates, each
 * StringResource is built only when its own property is read.
 */
private val account_community_event_about_part_2_delegate = lazy { 
    StringResource(
    "string:account_community_event_about_part_2", "account_community_event_about_part_2",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1992, 252),
    )
  )
}
private val account_details_title_delegate = lazy { 
    StringResource(
    "string:account_details_title", "account_details_title",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2245, 49),
    )
  )
}
/**
 * 44 bytes from 2295, so the last byte read is 2338 and the next key starts at 2340.
 */
private val account_edit_details_delegate = lazy { 
    StringResource(
    "string:account_edit_details", "account_edit_details",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2295, 44),
    )
  )
}
/**
 * 133 bytes from 2340. 2340 + 133 = 2473 is the exclusive end, and the next key starts at 2474.
 */
private val account_error_loading_permissions_delegate = lazy { 
    StringResource(
    "string:account_error_loading_permissions", "account_error_loading_permissions",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2340, 133),
    )
  )
}
/**
 * 37 bytes from 2474, one of the three shortest ranges in the chunk, together with 34 bytes at
 * 1121 and 36 bytes at 3353.
 */
private val account_exit_demo_delegate = lazy { 
    StringResource(
    "string:account_exit_demo", "account_exit_demo",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2474, 37),
    )
  )
}
private val account_icon_image_empty_button_text_delegate = lazy { 
    StringResource(
    "string:account_icon_image_empty_button_text", "account_icon_image_empty_button_text",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2512, 56),
    )
  )
}
private val account_icon_image_header_delegate = lazy { 
    StringResource(
    "string:account_icon_image_header", "account_icon_image_header",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2569, 49),
    )
  )
}
/**
 * Each notification switch text that follows has its own range. This one is 72 bytes from 2619,
 * and the general switch text starts at 2692.
 */
private val account_info_emergency_notifications_switch_text_delegate = lazy { 
    StringResource(
    "string:account_info_emergency_notifications_switch_text", "account_info_emergency_notifications_switch_text",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2619, 72),
    )
  )
}
/**
 * 82 bytes from 2692. 2692 + 82 + 1 = 2775 is where the marketing switch text begins.
 */
private val account_info_general_notifications_switch_text_delegate = lazy { 
    StringResource(
    "string:account_info_general_notifications_switch_text", "account_info_general_notifications_switch_text",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2692, 82),
    )
  )
}
private val account_info_marketing_notifications_switch_text_delegate = lazy { 
    StringResource(
    "string:account_info_marketing_notifications_switch_text", "account_info_marketing_notifications_switch_text",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2775, 80),
    )
  )
}
private val account_info_notification_joining_header_text_delegate = lazy { 
    StringResource(
    "string:account_info_notification_joining_header_text", "account_info_notification_joining_header_text",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2856, 73),
    )
  )
}
/**
 * 107 bytes from 2930, ending at 3036 and leaving 3037 before the next start at 3038.
 */
private val account_info_notifications_disabled_delegate = lazy { 
    StringResource(
    "string:account_info_notifications_disabled", "account_info_notifications_disabled",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2930, 107),
    )
  )
}
/**
 * 116 bytes at 3038, longer than the plain switch text that follows at 3155 with 74 bytes. The two
 * are separate keys, and callers choose which property to read.
 */
private val account_info_push_notification_switch_community_text_delegate = lazy { 
    StringResource(
    "string:account_info_push_notification_switch_community_text", "account_info_push_notification_switch_community_text",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3038, 116),
    )
  )
}
private val account_info_push_notification_switch_text_delegate = lazy { 
    StringResource(
    "string:account_info_push_notification_switch_text", "account_info_push_notification_switch_text",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3155, 74),
    )
  )
}
private val account_info_schedule_notifications_switch_text_delegate = lazy { 
    StringResource(
    "string:account_info_schedule_notifications_switch_text", "account_info_schedule_notifications_switch_text",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3230, 79),
    )
  )
}
/**
 * A short range of 42 bytes from 3310. The links header starts at 3353.
 */
private val account_info_title_delegate = lazy { 
    StringResource(
    "string:account_info_title", "account_info_title",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3310, 42),
    )
  )
}
/**
 * 36 bytes from 3353, the second-shortest range here after the 34 bytes at 1121.
 */
private val account_links_header_delegate = lazy { 
    StringResource(
    "string:account_links_header", "account_links_header",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3353, 36),
    )
  )
}
private val account_list_add_new_account_button_text_delegate = lazy { 
    StringResource(
    "string:account_list_add_new_account_button_text", "account_list_add_new_account_button_text",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3390, 68),
    )
  )
}
/**
 * 67 bytes from 3459. 3459 + 67 = 3526 is the exclusive end, and the next title starts at 3527.
 */
private val account_list_add_send_demo_feedback_delegate = lazy { 
    StringResource(
    "string:account_list_add_send_demo_feedback", "account_list_add_send_demo_feedback",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3459, 67),
    )
  )
}
private val account_list_multipane_title_delegate = lazy { 
    StringResource(
    "string:account_list_multipane_title", "account_list_multipane_title",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3527, 48),
    )
  )
}
private val account_list_settings_button_text_delegate = lazy { 
    StringResource(
    "string:account_list_settings_button_text", "account_list_settings_button_text",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3576, 53),
    )
  )
}
/**
 * The same 53-byte size as the entries at 3576 and 3684. Equal sizes do not make these entries
 * interchangeable, because each reads from its own offset.
 */
private val account_list_sign_out_button_text_delegate = lazy { 
    StringResource(
    "string:account_list_sign_out_button_text", "account_list_sign_out_button_text",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3630, 53),
    )
  )
}
private val account_list_singlepane_title_delegate = lazy { 
    StringResource(
    "string:account_list_singlepane_title", "account_list_singlepane_title",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3684, 53),
    )
  )
}
/**
 * 126 bytes from 3738. 3738 + 126 = 3864 is the exclusive end, and the next start is 3865.
 */
private val account_no_account_welcome_message_delegate = lazy { 
    StringResource(
    "string:account_no_account_welcome_message", "account_no_account_welcome_message",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3738, 126),
    )
  )
}
private val account_no_account_welcome_title_delegate = lazy { 
    StringResource(
    "string:account_no_account_welcome_title", "account_no_account_welcome_title",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3865, 52),
    )
  )
}
private val account_open_button_text_delegate = lazy { 
    StringResource(
    "string:account_open_button_text", "account_open_button_text",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3918, 48),
    )
  )
}
/**
 * 90 bytes from 3967, ending at 4056. The desktop update message follows at 4058.
 */
private val account_open_event_helper_text_delegate = lazy { 
    StringResource(
    "string:account_open_event_helper_text", "account_open_event_helper_text",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3967, 90),
    )
  )
}
/**
 * 278 bytes from 4058, the largest range among the account keys. It ends at 4335, and the mobile
 * message follows at 4337.
 */
private val account_open_event_update_required_desktop_message_delegate = lazy { 
    StringResource(
    "string:account_open_event_update_required_desktop_message", "account_open_event_update_required_desktop_message",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4058, 278),
    )
  )
}
/**
 * 189 bytes from 4337. The desktop and mobile messages are separate keys, so which one is shown
 * depends only on which property the caller reads.
 */
private val account_open_event_update_required_mobile_message_delegate = lazy { 
    StringResource(
    "string:account_open_event_update_required_mobile_message", "account_open_event_update_required_mobile_message",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4337, 189),
    )
  )
}
private val account_open_event_update_required_mobile_update_button_text_delegate = lazy { 
    StringResource(
    "string:account_open_event_update_required_mobile_update_button_text", "account_open_event_update_required_mobile_update_button_text",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4527, 84),
    )
  )
}
/**
 * 76 bytes from 4612, then 4612 + 76 + 1 = 4689 for the current-event label.
 */
private val account_open_event_update_required_title_delegate = lazy { 
    StringResource(
    "string:account_open_event_update_required_title", "account_open_event_update_required_title",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4612, 76),
    )
  )
}
private val account_overview_current_event_delegate = lazy { 
    StringResource(
    "string:account_overview_current_event", "account_overview_current_event",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4689, 58),
    )
  )
}
private val account_overview_new_event_delegate = lazy { 
    StringResource(
    "string:account_overview_new_event", "account_overview_new_event",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4748, 46),
    )
  )
}
/**
 * 51 bytes from 4795. Current, new and past labels are three independent keys laid out one after
 * another.
 */
private val account_overview_past_event_delegate = lazy { 
    StringResource(
    "string:account_overview_past_event", "account_overview_past_event",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4795, 51),
    )
  )
}
private val account_overview_title_delegate = lazy { 
    StringResource(
    "string:account_overview_title", "account_overview_title",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4847, 54),
    )
  )
}
private val account_past_events_title_delegate = lazy { 
    StringResource(
    "string:account_past_events_title", "account_past_events_title",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4902, 49),
    )
  )
}
/**
 * 70 bytes from 4952. 4952 + 70 + 1 = 5023 is where the edit-account button text starts.
 */
private val account_reload_permissions_button_text_delegate = lazy { 
    StringResource(
    "string:account_reload_permissions_button_text", "account_reload_permissions_button_text",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4952, 70),
    )
  )
}
private val account_screen_edit_account_button_text_delegate = lazy { 
    StringResource(
    "string:account_screen_edit_account_button_text", "account_screen_edit_account_button_text",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5023, 63),
    )
  )
}
private val account_screen_edit_button_text_delegate = lazy { 
    StringResource(
    "string:account_screen_edit_button_text", "account_screen_edit_button_text",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5087, 47),
    )
  )
}
/**
 * The multipane and single-pane button texts are separate keys: this one is 73 bytes at 5135, and
 * the other is 62 bytes at 5209.
 */
private val account_screen_manage_users_multipane_button_text_delegate = lazy { 
    StringResource(
    "string:account_screen_manage_users_multipane_button_text", "account_screen_manage_users_multipane_button_text",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5135, 73),
    )
  )
}
private val account_screen_manage_users_single_button_text_delegate = lazy { 
    StringResource(
    "string:account_screen_manage_users_single_button_text", "account_screen_manage_users_single_button_text",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5209, 62),
    )
  )
}
/**
 * 40 bytes from 5272. Only the ranges at 1121 (34), 3353 (36) and 2474 (37) are shorter.
 */
private val account_screen_title_delegate = lazy { 
    StringResource(
    "string:account_screen_title", "account_screen_title",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5272, 40),
    )
  )
}
private val account_sign_out_button_delegate = lazy { 
    StringResource(
    "string:account_sign_out_button", "account_sign_out_button",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5313, 43),
    )
  )
}
private val account_social_header_delegate = lazy { 
    StringResource(
    "string:account_social_header", "account_social_header",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5357, 41),
    )
  )
}
/**
 * 42 bytes from 5399. The support email label follows at 5442.
 */
private val account_store_url_text_delegate = lazy { 
    StringResource(
    "string:account_store_url_text", "account_store_url_text",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5399, 42),
    )
  )
}
private val account_support_email_label_delegate = lazy { 
    StringResource(
    "string:account_support_email_label", "account_support_email_label",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5442, 67),
    )
  )
}
private val account_upcoming_events_title_delegate = lazy { 
    StringResource(
    "string:account_upcoming_events_title", "account_upcoming_events_title",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5510, 57),
    )
  )
}
/**
 * 44 bytes from 5568. This is the last account key, and the activities keys start at 5613.
 */
private val account_website_url_text_delegate = lazy { 
    StringResource(
    "string:account_website_url_text", "account_website_url_text",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5568, 44),
    )
  )
}
/**
 * 207 bytes from 5613. The title for the same jump-to-time feature follows at 5821 with 77 bytes.
 */
private val activities_jump_to_current_time_subtext_delegate = lazy { 
    StringResource(
    "string:activities_jump_to_current_time_subtext", "activities_jump_to_current_time_subtext",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5613, 207),
    )
  )
}
private val activities_jump_to_current_time_title_delegate = lazy { 
    StringResource(
    "string:activities_jump_to_current_time_title", "activities_jump_to_current_time_title",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5821, 77),
    )
  )
}
private val additional_content_add_new_scheduled_item_delegate = lazy { 
    StringResource(
    "string:additional_content_add_new_scheduled_item", "additional_content_add_new_scheduled_item",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5899, 65),
    )
  )
}
/**
 * 61 bytes from 5965. The add-new section entry starts at 6027, since 5965 + 61 + 1 = 6027.
 */
private val additional_content_add_new_screen_delegate = lazy { 
    StringResource(
    "string:additional_content_add_new_screen", "additional_content_add_new_screen",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5965, 61),
    )
  )
}
private val additional_content_add_new_section_delegate = lazy { 
    StringResource(
    "string:additional_content_add_new_section", "additional_content_add_new_section",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6027, 62),
    )
  )
}
private val additional_content_content_type_dropdown_label_delegate = lazy { 
    StringResource(
    "string:additional_content_content_type_dropdown_label", "additional_content_content_type_dropdown_label",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6090, 70),
    )
  )
}
/**
 * 81 bytes from 6161. This empty-name text and the dialog message below are distinct keys, so any
 * choice between them happens in the calling code.
 */
private val additional_content_delete_screen_dialog_empty_screen_name_delegate = lazy { 
    StringResource(
    "string:additional_content_delete_screen_dialog_empty_screen_name", "additional_content_delete_screen_dialog_empty_screen_name",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6161, 81),
    )
  )
}
private val additional_content_delete_screen_dialog_message_delegate = lazy { 
    StringResource(
    "string:additional_content_delete_screen_dialog_message", "additional_content_delete_screen_dialog_message",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6243, 107),
    )
  )
}
private val additional_content_delete_screen_dialog_okay_button_text_delegate = lazy { 
    StringResource(
    "string:additional_content_delete_screen_dialog_okay_button_text", "additional_content_delete_screen_dialog_okay_button_text",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6351, 72),
    )
  )
}
/**
 * 73 bytes from 6424. 6424 + 73 = 6497 is the exclusive end, and the explainer text begins at
 * 6498.
 */
private val additional_content_delete_screen_dialog_title_delegate = lazy { 
    StringResource(
    "string:additional_content_delete_screen_dialog_title", "additional_content_delete_screen_dialog_title",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6424, 73),
    )
  )
}
/**
 * 585 bytes from 6498, the largest range in this chunk. It ends at 7082, and the next key begins
 * at 7084.
 */
private val additional_content_explainer_text_delegate = lazy { 
    StringResource(
    "string:additional_content_explainer_text", "additional_content_explainer_text",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6498, 585),
    )
  )
}
private val additional_content_export_button_text_delegate = lazy { 
    StringResource(
    "string:additional_content_export_button_text", "additional_content_export_button_text",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7084, 61),
    )
  )
}
/**
 * 120 bytes from 7146. The gallery reorder text follows at 7267.
 */
private val additional_content_gallery_count_message_delegate = lazy { 
    StringResource(
    "string:additional_content_gallery_count_message", "additional_content_gallery_count_message",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7146, 120),
    )
  )
}
private val additional_content_gallery_reorder_images_text_delegate = lazy { 
    StringResource(
    "string:additional_content_gallery_reorder_images_text", "additional_content_gallery_reorder_images_text",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7267, 62),
    )
  )
}
private val additional_content_header_content_section_message_delegate = lazy { 
    StringResource(
    "string:additional_content_header_content_section_message", "additional_content_header_content_section_message",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7330, 69),
    )
  )
}
/**
 * The add-new and edit gallery headers sit side by side: 75 bytes at 7400, then 72 bytes at 7476.
 */
private val additional_content_image_gallery_header_add_new_message_delegate = lazy { 
    StringResource(
    "string:additional_content_image_gallery_header_add_new_message", "additional_content_image_gallery_header_add_new_message",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7400, 75),
    )
  )
}
private val additional_content_image_gallery_header_edit_message_delegate = lazy { 
    StringResource(
    "string:additional_content_image_gallery_header_edit_message", "additional_content_image_gallery_header_edit_message",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7476, 72),
    )
  )
}
private val additional_content_image_header_message_delegate = lazy { 
    StringResource(
    "string:additional_content_image_header_message", "additional_content_image_header_message",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7549, 63),
    )
  )
}
private val additional_content_import_button_text_delegate = lazy { 
    StringResource(
    "string:additional_content_import_button_text", "additional_content_import_button_text",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7613, 61),
    )
  )
}
/**
 * 540 bytes from 7675, second in size only to the explainer text. 7675 + 540 = 8215 is the
 * exclusive end, and the next key starts at 8216.
 */
private val additional_content_import_warning_dialog_message_delegate = lazy { 
    StringResource(
    "string:additional_content_import_warning_dialog_message", "additional_content_import_warning_dialog_message",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7675, 540),
    )
  )
}
private val additional_content_import_warning_dialog_title_delegate = lazy { 
    StringResource(
    "string:additional_content_import_warning_dialog_title", "additional_content_import_warning_dialog_title",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8216, 66),
    )
  )
}
/**
 * 125 bytes from 8283. The title error that follows starts at 8409.
 */
private val additional_content_invalid_date_error_delegate = lazy { 
    StringResource(
    "string:additional_content_invalid_date_error", "additional_content_invalid_date_error",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8283, 125),
    )
  )
}
/**
 * 94 bytes from 8409. The next range in file order is the empty-name entry at 8504, not the entry
 * declared just below this one.
 */
private val additional_content_invalid_title_error_delegate = lazy { 
    StringResource(
    "string:additional_content_invalid_title_error", "additional_content_invalid_title_error",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8409, 94),
    )
  )
}
/**
 * Starts at 8568, after the empty-name entry declared below it at 8504 (8504 + 63 + 1 = 8568).
 * Declarations here follow key order, while the .cvr file stores these two the other way round.
 */
private val additional_content_remove_new_screen_delegate = lazy { 
    StringResource(
    "string:additional_content_remove_new_screen", "additional_content_remove_new_screen",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8568, 60),
    )
  )
}
/**
 * 63 bytes from 8504. Each item only needs its own offset and size to match the file, so
 * declaration order has no effect on which bytes are read.
 */
private val additional_content_remove_new_screen_empty_name_delegate = lazy { 
    StringResource(
    "string:additional_content_remove_new_screen_empty_name", "additional_content_remove_new_screen_empty_name",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8504, 63),
    )
  )
}
private val additional_content_reorder_button_text_delegate = lazy { 
    StringResource(
    "string:additional_content_reorder_button_text", "additional_content_reorder_button_text",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8629, 62),
    )
  )
}
private val additional_content_reorder_screens_text_delegate = lazy { 
    StringResource(
    "string:additional_content_reorder_screens_text", "additional_content_reorder_screens_text",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8692, 67),
    )
  )
}
/**
 * 72 bytes from 8760. 8760 + 72 + 1 = 8833 is where the scheduled activity note starts.
 */
private val additional_content_reorder_sections_text_delegate = lazy { 
    StringResource(
    "string:additional_content_reorder_sections_text", "additional_content_reorder_sections_text",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8760, 72),
    )
  )
}
/**
 * 118 bytes from 8833, ending at 8950. The scheduled header follows at 8952.
 */
private val additional_content_scheduled_activity_note_delegate = lazy { 
    StringResource(
    "string:additional_content_scheduled_activity_note", "additional_content_scheduled_activity_note",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8833, 118),
    )
  )
}
private val additional_content_scheduled_header_delegate = lazy { 
    StringResource(
    "string:additional_content_scheduled_header", "additional_content_scheduled_header",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8952, 51),
    )
  )
}
private val additional_content_scheduled_import_error_title_delegate = lazy { 
    StringResource(
    "string:additional_content_scheduled_import_error_title", "additional_content_scheduled_import_error_title",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9004, 79),
    )
  )
}
/**
 * 78 bytes from 9084. The search hint follows at 9163, since 9084 + 78 + 1 = 9163.
 */
private val additional_content_scheduled_item_dialog_title_delegate = lazy { 
    StringResource(
    "string:additional_content_scheduled_item_dialog_title", "additional_content_scheduled_item_dialog_title",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9084, 78),
    )
  )
}
private val additional_content_scheduled_item_search_hint_delegate = lazy { 
    StringResource(
    "string:additional_content_scheduled_item_search_hint", "additional_content_scheduled_item_search_hint",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9163, 77),
    )
  )
}
private val additional_content_screen_title_delegate = lazy { 
    StringResource(
    "string:additional_content_screen_title", "additional_content_screen_title",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9241, 63),
    )
  )
}
/**
 * The four screen-type labels run without interruption from 9305 to 9553. Each one starts at the
 * previous offset plus its size plus one, for example 9305 + 58 + 1 = 9364.
 */
private val additional_content_screen_type_gallery_delegate = lazy { 
    StringResource(
    "string:additional_content_screen_type_gallery", "additional_content_screen_type_gallery",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9305, 58),
    )
  )
}
private val additional_content_screen_type_schedule_delegate = lazy { 
    StringResource(
    "string:additional_content_screen_type_schedule", "additional_content_screen_type_schedule",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9364, 75),
    )
  )
}
private val additional_content_screen_type_text_delegate = lazy { 
    StringResource(
    "string:additional_content_screen_type_text", "additional_content_screen_type_text",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9440, 59),
    )
  )
}
/**
 * 54 bytes from 9500, so the last byte read is 9553. The section header starts at 9555.
 */
private val additional_content_screen_type_web_delegate = lazy { 
    StringResource(
    "string:additional_content_screen_type_web", "additional_content_screen_type_web",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9500, 54),
    )
  )
}
/**
 * The last range of this chunk: 57 bytes from 9555. 9555 + 57 = 9612 is the exclusive end, so the
 * last byte read is 9611.
 */
private val additional_content_section_header_delegate = lazy { 
    StringResource(
    "string:additional_content_section_header", "additional_content_section_header",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9555, 57),
    )
  )
}

/**
 * Delegating with by to a Lazy calls the Lazy's getValue. The first read runs the initializer, and
 * every later read returns the same StringResource. The property name, the key inside the delegate
 * and the map literal in the collect function are kept identical.
 */
public val Res.string.about_event_title: StringResource by about_event_title_delegate
public val Res.string.about_screen_title: StringResource by about_screen_title_delegate
public val Res.string.about_text_field_label: StringResource by about_text_field_label_delegate
public val Res.string.account_about_directions_header: StringResource by account_about_directions_header_delegate
public val Res.string.account_about_directions_see_on_map_label: StringResource by account_about_directions_see_on_map_label_delegate
public val Res.string.account_about_event_header: StringResource by account_about_event_header_delegate
public val Res.string.account_about_sponsor_header: StringResource by account_about_sponsor_header_delegate
public val Res.string.account_about_upgrade_required_button_message: StringResource by account_about_upgrade_required_button_message_delegate
public val Res.string.account_about_upgrade_required_message: StringResource by account_about_upgrade_required_message_delegate
public val Res.string.account_add_new_event_button_text: StringResource by account_add_new_event_button_text_delegate
public val Res.string.account_banner_image_empty_button_text: StringResource by account_banner_image_empty_button_text_delegate
public val Res.string.account_banner_image_header: StringResource by account_banner_image_header_delegate
/**
 * part_1 and part_2 are exposed as two separate properties. Nothing in this file joins them.
 */
public val Res.string.account_community_event_about_part_1: StringResource by account_community_event_about_part_1_delegate
public val Res.string.account_community_event_about_part_2: StringResource by account_community_event_about_part_2_delegate
public val Res.string.account_details_title: StringResource by account_details_title_delegate
public val Res.string.account_edit_details: StringResource by account_edit_details_delegate
public val Res.string.account_error_loading_permissions: StringResource by account_error_loading_permissions_delegate
public val Res.string.account_exit_demo: StringResource by account_exit_demo_delegate
public val Res.string.account_icon_image_empty_button_text: StringResource by account_icon_image_empty_button_text_delegate
public val Res.string.account_icon_image_header: StringResource by account_icon_image_header_delegate
public val Res.string.account_info_emergency_notifications_switch_text: StringResource by account_info_emergency_notifications_switch_text_delegate
public val Res.string.account_info_general_notifications_switch_text: StringResource by account_info_general_notifications_switch_text_delegate
public val Res.string.account_info_marketing_notifications_switch_text: StringResource by account_info_marketing_notifications_switch_text_delegate
public val Res.string.account_info_notification_joining_header_text: StringResource by account_info_notification_joining_header_text_delegate
public val Res.string.account_info_notifications_disabled: StringResource by account_info_notifications_disabled_delegate
public val Res.string.account_info_push_notification_switch_community_text: StringResource by account_info_push_notification_switch_community_text_delegate
public val Res.string.account_info_push_notification_switch_text: StringResource by account_info_push_notification_switch_text_delegate
public val Res.string.account_info_schedule_notifications_switch_text: StringResource by account_info_schedule_notifications_switch_text_delegate
public val Res.string.account_info_title: StringResource by account_info_title_delegate
public val Res.string.account_links_header: StringResource by account_links_header_delegate
public val Res.string.account_list_add_new_account_button_text: StringResource by account_list_add_new_account_button_text_delegate
public val Res.string.account_list_add_send_demo_feedback: StringResource by account_list_add_send_demo_feedback_delegate
public val Res.string.account_list_multipane_title: StringResource by account_list_multipane_title_delegate
public val Res.string.account_list_settings_button_text: StringResource by account_list_settings_button_text_delegate
public val Res.string.account_list_sign_out_button_text: StringResource by account_list_sign_out_button_text_delegate
public val Res.string.account_list_singlepane_title: StringResource by account_list_singlepane_title_delegate
public val Res.string.account_no_account_welcome_message: StringResource by account_no_account_welcome_message_delegate
public val Res.string.account_no_account_welcome_title: StringResource by account_no_account_welcome_title_delegate
public val Res.string.account_open_button_text: StringResource by account_open_button_text_delegate
public val Res.string.account_open_event_helper_text: StringResource by account_open_event_helper_text_delegate
/**
 * Reading this property builds only the desktop message resource. The mobile message property has
 * its own delegate and stays unbuilt until it is read.
 */
public val Res.string.account_open_event_update_required_desktop_message: StringResource by account_open_event_update_required_desktop_message_delegate
public val Res.string.account_open_event_update_required_mobile_message: StringResource by account_open_event_update_required_mobile_message_delegate
public val Res.string.account_open_event_update_required_mobile_update_button_text: StringResource by account_open_event_update_required_mobile_update_button_text_delegate
public val Res.string.account_open_event_update_required_title: StringResource by account_open_event_update_required_title_delegate
public val Res.string.account_overview_current_event: StringResource by account_overview_current_event_delegate
public val Res.string.account_overview_new_event: StringResource by account_overview_new_event_delegate
public val Res.string.account_overview_past_event: StringResource by account_overview_past_event_delegate
public val Res.string.account_overview_title: StringResource by account_overview_title_delegate
public val Res.string.account_past_events_title: StringResource by account_past_events_title_delegate
public val Res.string.account_reload_permissions_button_text: StringResource by account_reload_permissions_button_text_delegate
public val Res.string.account_screen_edit_account_button_text: StringResource by account_screen_edit_account_button_text_delegate
public val Res.string.account_screen_edit_button_text: StringResource by account_screen_edit_button_text_delegate
public val Res.string.account_screen_manage_users_multipane_button_text: StringResource by account_screen_manage_users_multipane_button_text_delegate
public val Res.string.account_screen_manage_users_single_button_text: StringResource by account_screen_manage_users_single_button_text_delegate
public val Res.string.account_screen_title: StringResource by account_screen_title_delegate
public val Res.string.account_sign_out_button: StringResource by account_sign_out_button_delegate
public val Res.string.account_social_header: StringResource by account_social_header_delegate
public val Res.string.account_store_url_text: StringResource by account_store_url_text_delegate
public val Res.string.account_support_email_label: StringResource by account_support_email_label_delegate
public val Res.string.account_upcoming_events_title: StringResource by account_upcoming_events_title_delegate
public val Res.string.account_website_url_text: StringResource by account_website_url_text_delegate
/**
 * The first non-account property. Alphabetical key order continues across the prefixes, so it
 * follows account_website_url_text.
 */
public val Res.string.activities_jump_to_current_time_subtext: StringResource by activities_jump_to_current_time_subtext_delegate
public val Res.string.activities_jump_to_current_time_title: StringResource by activities_jump_to_current_time_title_delegate
public val Res.string.additional_content_add_new_scheduled_item: StringResource by additional_content_add_new_scheduled_item_delegate
public val Res.string.additional_content_add_new_screen: StringResource by additional_content_add_new_screen_delegate
public val Res.string.additional_content_add_new_section: StringResource by additional_content_add_new_section_delegate
public val Res.string.additional_content_content_type_dropdown_label: StringResource by additional_content_content_type_dropdown_label_delegate
public val Res.string.additional_content_delete_screen_dialog_empty_screen_name: StringResource by additional_content_delete_screen_dialog_empty_screen_name_delegate
public val Res.string.additional_content_delete_screen_dialog_message: StringResource by additional_content_delete_screen_dialog_message_delegate
public val Res.string.additional_content_delete_screen_dialog_okay_button_text: StringResource by additional_content_delete_screen_dialog_okay_button_text_delegate
public val Res.string.additional_content_delete_screen_dialog_title: StringResource by additional_content_delete_screen_dialog_title_delegate
public val Res.string.additional_content_explainer_text: StringResource by additional_content_explainer_text_delegate
public val Res.string.additional_content_export_button_text: StringResource by additional_content_export_button_text_delegate
public val Res.string.additional_content_gallery_count_message: StringResource by additional_content_gallery_count_message_delegate
public val Res.string.additional_content_gallery_reorder_images_text: StringResource by additional_content_gallery_reorder_images_text_delegate
public val Res.string.additional_content_header_content_section_message: StringResource by additional_content_header_content_section_message_delegate
public val Res.string.additional_content_image_gallery_header_add_new_message: StringResource by additional_content_image_gallery_header_add_new_message_delegate
public val Res.string.additional_content_image_gallery_header_edit_message: StringResource by additional_content_image_gallery_header_edit_message_delegate
public val Res.string.additional_content_image_header_message: StringResource by additional_content_image_header_message_delegate
public val Res.string.additional_content_import_button_text: StringResource by additional_content_import_button_text_delegate
public val Res.string.additional_content_import_warning_dialog_message: StringResource by additional_content_import_warning_dialog_message_delegate
public val Res.string.additional_content_import_warning_dialog_title: StringResource by additional_content_import_warning_dialog_title_delegate
public val Res.string.additional_content_invalid_date_error: StringResource by additional_content_invalid_date_error_delegate
public val Res.string.additional_content_invalid_title_error: StringResource by additional_content_invalid_title_error_delegate
/**
 * Declared before its empty-name sibling even though its bytes come later in the .cvr file. Only
 * the offset inside the delegate decides what is read.
 */
public val Res.string.additional_content_remove_new_screen: StringResource by additional_content_remove_new_screen_delegate
public val Res.string.additional_content_remove_new_screen_empty_name: StringResource by additional_content_remove_new_screen_empty_name_delegate
public val Res.string.additional_content_reorder_button_text: StringResource by additional_content_reorder_button_text_delegate
public val Res.string.additional_content_reorder_screens_text: StringResource by additional_content_reorder_screens_text_delegate
public val Res.string.additional_content_reorder_sections_text: StringResource by additional_content_reorder_sections_text_delegate
public val Res.string.additional_content_scheduled_activity_note: StringResource by additional_content_scheduled_activity_note_delegate
public val Res.string.additional_content_scheduled_header: StringResource by additional_content_scheduled_header_delegate
public val Res.string.additional_content_scheduled_import_error_title: StringResource by additional_content_scheduled_import_error_title_delegate
public val Res.string.additional_content_scheduled_item_dialog_title: StringResource by additional_content_scheduled_item_dialog_title_delegate
public val Res.string.additional_content_scheduled_item_search_hint: StringResource by additional_content_scheduled_item_search_hint_delegate
public val Res.string.additional_content_screen_title: StringResource by additional_content_screen_title_delegate
public val Res.string.additional_content_screen_type_gallery: StringResource by additional_content_screen_type_gallery_delegate
public val Res.string.additional_content_screen_type_schedule: StringResource by additional_content_screen_type_schedule_delegate
public val Res.string.additional_content_screen_type_text: StringResource by additional_content_screen_type_text_delegate
public val Res.string.additional_content_screen_type_web: StringResource by additional_content_screen_type_web_delegate
/**
 * The last of the 100 extension properties. Each has exactly one delegate above and one map entry
 * below.
 */
public val Res.string.additional_content_section_header: StringResource by additional_content_section_header_delegate

// Registers every string of this chunk under its resource key.
@InternalResourceApi
internal fun _collectCommonMainString0Resources(map: MutableMap<String, StringResource>) {
  // Reading Res.string.about_event_title here runs its lazy delegate, so by the end of this
  // function every delegate in the file has built its StringResource. put replaces any value
  // already stored under the same key and its return value is ignored. A second call stores the
  // same cached instances again and leaves the map's contents unchanged.
  map.put("about_event_title", Res.string.about_event_title)
  map.put("about_screen_title", Res.string.about_screen_title)
  map.put("about_text_field_label", Res.string.about_text_field_label)
  map.put("account_about_directions_header", Res.string.account_about_directions_header)
  map.put("account_about_directions_see_on_map_label", Res.string.account_about_directions_see_on_map_label)
  map.put("account_about_event_header", Res.string.account_about_event_header)
  map.put("account_about_sponsor_header", Res.string.account_about_sponsor_header)
  map.put("account_about_upgrade_required_button_message", Res.string.account_about_upgrade_required_button_message)
  map.put("account_about_upgrade_required_message", Res.string.account_about_upgrade_required_message)
  map.put("account_add_new_event_button_text", Res.string.account_add_new_event_button_text)
  map.put("account_banner_image_empty_button_text", Res.string.account_banner_image_empty_button_text)
  map.put("account_banner_image_header", Res.string.account_banner_image_header)
  // Each part gets its own map entry, so a lookup by either name returns only that part.
  map.put("account_community_event_about_part_1", Res.string.account_community_event_about_part_1)
  map.put("account_community_event_about_part_2", Res.string.account_community_event_about_part_2)
  map.put("account_details_title", Res.string.account_details_title)
  map.put("account_edit_details", Res.string.account_edit_details)
  map.put("account_error_loading_permissions", Res.string.account_error_loading_permissions)
  map.put("account_exit_demo", Res.string.account_exit_demo)
  map.put("account_icon_image_empty_button_text", Res.string.account_icon_image_empty_button_text)
  map.put("account_icon_image_header", Res.string.account_icon_image_header)
  map.put("account_info_emergency_notifications_switch_text", Res.string.account_info_emergency_notifications_switch_text)
  map.put("account_info_general_notifications_switch_text", Res.string.account_info_general_notifications_switch_text)
  map.put("account_info_marketing_notifications_switch_text", Res.string.account_info_marketing_notifications_switch_text)
  map.put("account_info_notification_joining_header_text", Res.string.account_info_notification_joining_header_text)
  map.put("account_info_notifications_disabled", Res.string.account_info_notifications_disabled)
  map.put("account_info_push_notification_switch_community_text", Res.string.account_info_push_notification_switch_community_text)
  map.put("account_info_push_notification_switch_text", Res.string.account_info_push_notification_switch_text)
  map.put("account_info_schedule_notifications_switch_text", Res.string.account_info_schedule_notifications_switch_text)
  map.put("account_info_title", Res.string.account_info_title)
  map.put("account_links_header", Res.string.account_links_header)
  map.put("account_list_add_new_account_button_text", Res.string.account_list_add_new_account_button_text)
  map.put("account_list_add_send_demo_feedback", Res.string.account_list_add_send_demo_feedback)
  map.put("account_list_multipane_title", Res.string.account_list_multipane_title)
  map.put("account_list_settings_button_text", Res.string.account_list_settings_button_text)
  map.put("account_list_sign_out_button_text", Res.string.account_list_sign_out_button_text)
  map.put("account_list_singlepane_title", Res.string.account_list_singlepane_title)
  map.put("account_no_account_welcome_message", Res.string.account_no_account_welcome_message)
  map.put("account_no_account_welcome_title", Res.string.account_no_account_welcome_title)
  map.put("account_open_button_text", Res.string.account_open_button_text)
  map.put("account_open_event_helper_text", Res.string.account_open_event_helper_text)
  // The literal key must equal the bare key given to this property's StringResource. Otherwise a
  // lookup by the resource's own key would miss the entry.
  map.put("account_open_event_update_required_desktop_message", Res.string.account_open_event_update_required_desktop_message)
  map.put("account_open_event_update_required_mobile_message", Res.string.account_open_event_update_required_mobile_message)
  map.put("account_open_event_update_required_mobile_update_button_text", Res.string.account_open_event_update_required_mobile_update_button_text)
  map.put("account_open_event_update_required_title", Res.string.account_open_event_update_required_title)
  map.put("account_overview_current_event", Res.string.account_overview_current_event)
  map.put("account_overview_new_event", Res.string.account_overview_new_event)
  map.put("account_overview_past_event", Res.string.account_overview_past_event)
  map.put("account_overview_title", Res.string.account_overview_title)
  map.put("account_past_events_title", Res.string.account_past_events_title)
  map.put("account_reload_permissions_button_text", Res.string.account_reload_permissions_button_text)
  map.put("account_screen_edit_account_button_text", Res.string.account_screen_edit_account_button_text)
  map.put("account_screen_edit_button_text", Res.string.account_screen_edit_button_text)
  map.put("account_screen_manage_users_multipane_button_text", Res.string.account_screen_manage_users_multipane_button_text)
  map.put("account_screen_manage_users_single_button_text", Res.string.account_screen_manage_users_single_button_text)
  map.put("account_screen_title", Res.string.account_screen_title)
  map.put("account_sign_out_button", Res.string.account_sign_out_button)
  map.put("account_social_header", Res.string.account_social_header)
  map.put("account_store_url_text", Res.string.account_store_url_text)
  map.put("account_support_email_label", Res.string.account_support_email_label)
  map.put("account_upcoming_events_title", Res.string.account_upcoming_events_title)
  map.put("account_website_url_text", Res.string.account_website_url_text)
  // The first activities key. The literal and the property name here match character for
  // character, as every entry in this function does.
  map.put("activities_jump_to_current_time_subtext", Res.string.activities_jump_to_current_time_subtext)
  map.put("activities_jump_to_current_time_title", Res.string.activities_jump_to_current_time_title)
  map.put("additional_content_add_new_scheduled_item", Res.string.additional_content_add_new_scheduled_item)
  map.put("additional_content_add_new_screen", Res.string.additional_content_add_new_screen)
  map.put("additional_content_add_new_section", Res.string.additional_content_add_new_section)
  map.put("additional_content_content_type_dropdown_label", Res.string.additional_content_content_type_dropdown_label)
  map.put("additional_content_delete_screen_dialog_empty_screen_name", Res.string.additional_content_delete_screen_dialog_empty_screen_name)
  map.put("additional_content_delete_screen_dialog_message", Res.string.additional_content_delete_screen_dialog_message)
  map.put("additional_content_delete_screen_dialog_okay_button_text", Res.string.additional_content_delete_screen_dialog_okay_button_text)
  map.put("additional_content_delete_screen_dialog_title", Res.string.additional_content_delete_screen_dialog_title)
  map.put("additional_content_explainer_text", Res.string.additional_content_explainer_text)
  map.put("additional_content_export_button_text", Res.string.additional_content_export_button_text)
  map.put("additional_content_gallery_count_message", Res.string.additional_content_gallery_count_message)
  map.put("additional_content_gallery_reorder_images_text", Res.string.additional_content_gallery_reorder_images_text)
  map.put("additional_content_header_content_section_message", Res.string.additional_content_header_content_section_message)
  map.put("additional_content_image_gallery_header_add_new_message", Res.string.additional_content_image_gallery_header_add_new_message)
  map.put("additional_content_image_gallery_header_edit_message", Res.string.additional_content_image_gallery_header_edit_message)
  map.put("additional_content_image_header_message", Res.string.additional_content_image_header_message)
  map.put("additional_content_import_button_text", Res.string.additional_content_import_button_text)
  map.put("additional_content_import_warning_dialog_message", Res.string.additional_content_import_warning_dialog_message)
  map.put("additional_content_import_warning_dialog_title", Res.string.additional_content_import_warning_dialog_title)
  map.put("additional_content_invalid_date_error", Res.string.additional_content_invalid_date_error)
  map.put("additional_content_invalid_title_error", Res.string.additional_content_invalid_title_error)
  // Entries are inserted in declaration order, not offset order. With all 100 keys distinct, the
  // final contents do not depend on call order, though an insertion-ordered map such as
  // LinkedHashMap will iterate in this order.
  map.put("additional_content_remove_new_screen", Res.string.additional_content_remove_new_screen)
  // Stored under its own distinct key, so it does not overwrite the entry just above, even though
  // one key is a prefix of the other.
  map.put("additional_content_remove_new_screen_empty_name", Res.string.additional_content_remove_new_screen_empty_name)
  map.put("additional_content_reorder_button_text", Res.string.additional_content_reorder_button_text)
  map.put("additional_content_reorder_screens_text", Res.string.additional_content_reorder_screens_text)
  map.put("additional_content_reorder_sections_text", Res.string.additional_content_reorder_sections_text)
  map.put("additional_content_scheduled_activity_note", Res.string.additional_content_scheduled_activity_note)
  map.put("additional_content_scheduled_header", Res.string.additional_content_scheduled_header)
  map.put("additional_content_scheduled_import_error_title", Res.string.additional_content_scheduled_import_error_title)
  map.put("additional_content_scheduled_item_dialog_title", Res.string.additional_content_scheduled_item_dialog_title)
  map.put("additional_content_scheduled_item_search_hint", Res.string.additional_content_scheduled_item_search_hint)
  map.put("additional_content_screen_title", Res.string.additional_content_screen_title)
  map.put("additional_content_screen_type_gallery", Res.string.additional_content_screen_type_gallery)
  map.put("additional_content_screen_type_schedule", Res.string.additional_content_screen_type_schedule)
  map.put("additional_content_screen_type_text", Res.string.additional_content_screen_type_text)
  map.put("additional_content_screen_type_web", Res.string.additional_content_screen_type_web)
  // After this last put, a map that held none of these keys before the call holds 100 more
  // entries, one for each delegate above.
  map.put("additional_content_section_header", Res.string.additional_content_section_header)
}
