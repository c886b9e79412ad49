/*
 * Declares lazily built Compose Multiplatform StringResource handles, each pointing at a byte
 * range inside one shared commonMain strings file, and copies them by key into a map the caller
 * supplies. A property builds its resource on first read and returns that same instance
 * afterwards. Its single ResourceItem carries no qualifiers, a path built from MD, a byte offset
 * and a byte length. The ranges run in ascending order with one unused byte between neighbours, so
 * a changed offset or length must not run into the next entry. _collectCommonMainString7Resources
 * reads every property, which forces all of them to initialize. The file-level opt-in lets these
 * declarations call library constructors marked InternalResourceApi.
 */
@file:OptIn(InternalResourceApi::class)

package myapplication.shared.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Common prefix for every resource path below. Joined with the suffix used here, it gives
 * composeResources/myapplication.shared.generated.resources/values/strings.commonMain.cvr. Being
 * private, it is visible only inside this file.
 */
private const val MD: String = "composeResources/myapplication.shared.generated.resources/"

/**
 * The lazy delegate runs the initializer on first access and returns the cached instance after
 * that. The id carries a string: prefix, while the key is the bare name that the map below uses.
 * The range covers bytes 60663 to 60759, since 60663 + 97 = 60760, and the next entry starts at
 * 60761.
 */
public val Res.string.sponsor_screen_preview_header: StringResource by lazy {
      // The empty qualifier set leaves one unqualified candidate, so resolving this resource has
      // no qualifier to match against.
      StringResource("string:sponsor_screen_preview_header", "sponsor_screen_preview_header",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 60663, 97)))
}

/**
 * Bytes 60761 to 60903. 60761 + 143 = 60904, and the next range starts one byte later.
 */
public val Res.string.sponsor_screen_preview_subtitle: StringResource by lazy {
      StringResource("string:sponsor_screen_preview_subtitle", "sponsor_screen_preview_subtitle",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 60761, 143)))
}

/**
 * Bytes 60905 to 60944 (size 40).
 */
public val Res.string.sponsor_screen_title: StringResource by lazy {
      StringResource("string:sponsor_screen_title", "sponsor_screen_title",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 60905, 40)))
}

/**
 * Bytes 60946 to 61001. 60946 + 56 = 61002, and 61003 follows.
 */
public val Res.string.sponsor_screen_website_label: StringResource by lazy {
      StringResource("string:sponsor_screen_website_label", "sponsor_screen_website_label",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 60946, 56)))
}

/**
 * Bytes 61003 to 61063 (size 61).
 */
public val Res.string.stage_list_no_shows_today_message: StringResource by lazy {
      StringResource("string:stage_list_no_shows_today_message", "stage_list_no_shows_today_message",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 61003, 61)))
}

/**
 * Bytes 61065 to 61117. 61065 + 53 = 61118.
 */
public val Res.string.swap_confirm_dialog_title: StringResource by lazy {
      StringResource("string:swap_confirm_dialog_title", "swap_confirm_dialog_title",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 61065, 53)))
}

/**
 * Bytes 61119 to 61162 (size 44).
 */
public val Res.string.swap_confirm_save_button: StringResource by lazy {
      StringResource("string:swap_confirm_save_button", "swap_confirm_save_button",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 61119, 44)))
}

/**
 * Bytes 61164 to 61203. It has the same size of 40 as the next entry.
 */
public val Res.string.swap_confirm_swap_header: StringResource by lazy {
      StringResource("string:swap_confirm_swap_header", "swap_confirm_swap_header",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 61164, 40)))
}

/**
 * Bytes 61205 to 61244. 61205 + 40 = 61245, and the next range starts at 61246.
 */
public val Res.string.swap_confirm_with_header: StringResource by lazy {
      StringResource("string:swap_confirm_with_header", "swap_confirm_with_header",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 61205, 40)))
}

/**
 * Bytes 61246 to 61294 (size 49).
 */
public val Res.string.swap_dialog_title: StringResource by lazy {
      StringResource("string:swap_dialog_title", "swap_dialog_title",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 61246, 49)))
}

/**
 * Bytes 61296 to 61355. 61296 + 60 = 61356.
 */
public val Res.string.swap_disabled_button: StringResource by lazy {
      StringResource("string:swap_disabled_button", "swap_disabled_button",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 61296, 60)))
}

/**
 * Bytes 61357 to 61414 (size 58).
 */
public val Res.string.swap_drag_confirm_dialog_cancel_button: StringResource by lazy {
      StringResource("string:swap_drag_confirm_dialog_cancel_button", "swap_drag_confirm_dialog_cancel_button",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 61357, 58)))
}

/**
 * Bytes 61416 to 61481. 61416 + 66 = 61482, one byte before the next offset.
 */
public val Res.string.swap_drag_confirm_dialog_title: StringResource by lazy {
      StringResource("string:swap_drag_confirm_dialog_title", "swap_drag_confirm_dialog_title",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 61416, 66)))
}

/**
 * Bytes 61483 to 61517 (size 35).
 */
public val Res.string.swap_enabled_button: StringResource by lazy {
      StringResource("string:swap_enabled_button", "swap_enabled_button",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 61483, 35)))
}

/**
 * Bytes 61519 to 61570. 61519 + 52 = 61571.
 */
public val Res.string.swap_search_hint: StringResource by lazy {
      StringResource("string:swap_search_hint", "swap_search_hint",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 61519, 52)))
}

/**
 * Bytes 61572 to 61715, one of the larger spans at size 144.
 */
public val Res.string.theme_dark_with_system_setting_title: StringResource by lazy {
      StringResource("string:theme_dark_with_system_setting_title", "theme_dark_with_system_setting_title",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 61572, 144)))
}

/**
 * Bytes 61717 to 61815. 61717 + 99 = 61816.
 */
public val Res.string.theme_dark_without_system_setting_title: StringResource by lazy {
      StringResource("string:theme_dark_without_system_setting_title", "theme_dark_without_system_setting_title",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 61717, 99)))
}

/**
 * Bytes 61817 to 61851 (size 35).
 */
public val Res.string.theme_setting_title: StringResource by lazy {
      StringResource("string:theme_setting_title", "theme_setting_title",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 61817, 35)))
}

/**
 * Bytes 61853 to 61915. 61853 + 63 = 61916.
 */
public val Res.string.time_format_setting_subtext: StringResource by lazy {
      StringResource("string:time_format_setting_subtext", "time_format_setting_subtext",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 61853, 63)))
}

/**
 * Bytes 61917 to 61965 (size 49).
 */
public val Res.string.time_format_setting_title: StringResource by lazy {
      StringResource("string:time_format_setting_title", "time_format_setting_title",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 61917, 49)))
}

/**
 * Bytes 61967 to 62031. 61967 + 65 = 62032.
 */
public val Res.string.time_screen_active_jump_title: StringResource by lazy {
      StringResource("string:time_screen_active_jump_title", "time_screen_active_jump_title",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 61967, 65)))
}

/**
 * Bytes 62033 to 62075 (size 43).
 */
public val Res.string.tooltip_add_performance: StringResource by lazy {
      StringResource("string:tooltip_add_performance", "tooltip_add_performance",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 62033, 43)))
}

/**
 * Bytes 62077 to 62123. It has the same size of 47 as the shrink entry that follows.
 */
public val Res.string.tooltip_grid_expand: StringResource by lazy {
      StringResource("string:tooltip_grid_expand", "tooltip_grid_expand",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 62077, 47)))
}

/**
 * Bytes 62125 to 62171. 62125 + 47 = 62172.
 */
public val Res.string.tooltip_grid_shrink: StringResource by lazy {
      StringResource("string:tooltip_grid_shrink", "tooltip_grid_shrink",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 62125, 47)))
}

/**
 * Bytes 62173 to 62204. Its size of 32 is the smallest in this file.
 */
public val Res.string.tooltip_save: StringResource by lazy {
      StringResource("string:tooltip_save", "tooltip_save",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 62173, 32)))
}

/**
 * Bytes 62206 to 62243 (size 38).
 */
public val Res.string.tooltip_search: StringResource by lazy {
      StringResource("string:tooltip_search", "tooltip_search",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 62206, 38)))
}

/**
 * Bytes 62245 to 62285. 62245 + 41 = 62286.
 */
public val Res.string.try_again_button_text: StringResource by lazy {
      StringResource("string:try_again_button_text", "try_again_button_text",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 62245, 41)))
}

/**
 * Bytes 62287 to 62324 (size 38).
 */
public val Res.string.twelve_hour_format_setting: StringResource by lazy {
      StringResource("string:twelve_hour_format_setting", "twelve_hour_format_setting",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 62287, 38)))
}

/**
 * Bytes 62326 to 62368. 62326 + 43 = 62369.
 */
public val Res.string.twenty_four_hour_format_setting: StringResource by lazy {
      StringResource("string:twenty_four_hour_format_setting", "twenty_four_hour_format_setting",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 62326, 43)))
}

/**
 * Bytes 62370 to 62427 (size 58).
 */
public val Res.string.user_management_active_user_header: StringResource by lazy {
      StringResource("string:user_management_active_user_header", "user_management_active_user_header",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 62370, 58)))
}

/**
 * Bytes 62429 to 62492. 62429 + 64 = 62493.
 */
public val Res.string.user_management_add_new_user_button_text: StringResource by lazy {
      StringResource("string:user_management_add_new_user_button_text", "user_management_add_new_user_button_text",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 62429, 64)))
}

/**
 * Bytes 62494 to 62550 (size 57).
 */
public val Res.string.user_management_add_user_dialog_title: StringResource by lazy {
      StringResource("string:user_management_add_user_dialog_title", "user_management_add_user_dialog_title",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 62494, 57)))
}

/**
 * Bytes 62552 to 62599. 62552 + 48 = 62600.
 */
public val Res.string.user_management_admin_permission: StringResource by lazy {
      StringResource("string:user_management_admin_permission", "user_management_admin_permission",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 62552, 48)))
}

/**
 * Bytes 62601 to 62648 (size 48).
 */
public val Res.string.user_management_event_permission: StringResource by lazy {
      StringResource("string:user_management_event_permission", "user_management_event_permission",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 62601, 48)))
}

/**
 * Bytes 62650 to 62705. 62650 + 56 = 62706.
 */
public val Res.string.user_management_messaging_permission: StringResource by lazy {
      StringResource("string:user_management_messaging_permission", "user_management_messaging_permission",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 62650, 56)))
}

/**
 * Bytes 62707 to 62815 (size 109).
 */
public val Res.string.user_management_mobile_seat_limit_message: StringResource by lazy {
      StringResource("string:user_management_mobile_seat_limit_message", "user_management_mobile_seat_limit_message",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 62707, 109)))
}

/**
 * Bytes 62817 to 62881. 62817 + 65 = 62882.
 */
public val Res.string.user_management_no_active_user_header: StringResource by lazy {
      StringResource("string:user_management_no_active_user_header", "user_management_no_active_user_header",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 62817, 65)))
}

/**
 * Bytes 62883 to 62930 (size 48).
 */
public val Res.string.user_management_owner_permission: StringResource by lazy {
      StringResource("string:user_management_owner_permission", "user_management_owner_permission",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 62883, 48)))
}

/**
 * Bytes 62932 to 63027. 62932 + 96 = 63028.
 */
public val Res.string.user_management_purchase_additional_seat_button_text: StringResource by lazy {
      StringResource("string:user_management_purchase_additional_seat_button_text", "user_management_purchase_additional_seat_button_text",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 62932, 96)))
}

/**
 * Bytes 63029 to 63139 (size 111).
 */
public val Res.string.user_management_remove_user_dialog_confirmation_message: StringResource by lazy {
      StringResource("string:user_management_remove_user_dialog_confirmation_message", "user_management_remove_user_dialog_confirmation_message",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 63029, 111)))
}

/**
 * Bytes 63141 to 63204. 63141 + 64 = 63205.
 */
public val Res.string.user_management_remove_user_dialog_title: StringResource by lazy {
      StringResource("string:user_management_remove_user_dialog_title", "user_management_remove_user_dialog_title",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 63141, 64)))
}

/**
 * Bytes 63206 to 63260 (size 55).
 */
public val Res.string.user_management_schedule_permission: StringResource by lazy {
      StringResource("string:user_management_schedule_permission", "user_management_schedule_permission",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 63206, 55)))
}

/**
 * Bytes 63262 to 63366. 63262 + 105 = 63367.
 */
public val Res.string.user_management_screen_additional_seat_additional_message: StringResource by lazy {
      StringResource("string:user_management_screen_additional_seat_additional_message", "user_management_screen_additional_seat_additional_message",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 63262, 105)))
}

/**
 * Bytes 63368 to 63481 (size 114).
 */
public val Res.string.user_management_screen_additional_seat_message: StringResource by lazy {
      StringResource("string:user_management_screen_additional_seat_message", "user_management_screen_additional_seat_message",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 63368, 114)))
}

/**
 * Bytes 63483 to 63754. Its size of 272 is the largest span in this file.
 */
public val Res.string.user_management_screen_demo_note: StringResource by lazy {
      StringResource("string:user_management_screen_demo_note", "user_management_screen_demo_note",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 63483, 272)))
}

/**
 * Bytes 63756 to 63812. 63756 + 57 = 63813.
 */
public val Res.string.user_management_screen_header: StringResource by lazy {
      StringResource("string:user_management_screen_header", "user_management_screen_header",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 63756, 57)))
}

/**
 * Bytes 63814 to 63951 (size 138).
 */
public val Res.string.user_management_screen_refresh_warning: StringResource by lazy {
      StringResource("string:user_management_screen_refresh_warning", "user_management_screen_refresh_warning",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 63814, 138)))
}

/**
 * Bytes 63953 to 64005. 63953 + 53 = 64006.
 */
public val Res.string.user_management_toolbar_title: StringResource by lazy {
      StringResource("string:user_management_toolbar_title", "user_management_toolbar_title",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 63953, 53)))
}

/**
 * Bytes 64007 to 64060 (size 54).
 */
public val Res.string.user_management_unknown_permission: StringResource by lazy {
      StringResource("string:user_management_unknown_permission", "user_management_unknown_permission",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 64007, 54)))
}

/**
 * Bytes 64062 to 64125. 64062 + 64 = 64126.
 */
public val Res.string.user_management_update_user_dialog_title: StringResource by lazy {
      StringResource("string:user_management_update_user_dialog_title", "user_management_update_user_dialog_title",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 64062, 64)))
}

/**
 * Bytes 64127 to 64180 (size 54).
 */
public val Res.string.user_management_user_email_field_label: StringResource by lazy {
      StringResource("string:user_management_user_email_field_label", "user_management_user_email_field_label",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 64127, 54)))
}

/**
 * Bytes 64182 to 64331. 64182 + 150 = 64332.
 */
public val Res.string.user_management_user_must_exist_dialog_message: StringResource by lazy {
      StringResource("string:user_management_user_must_exist_dialog_message", "user_management_user_must_exist_dialog_message",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 64182, 150)))
}

/**
 * Bytes 64333 to 64469 (size 137).
 */
public val Res.string.user_management_user_must_log_in_again_dialog_message: StringResource by lazy {
      StringResource("string:user_management_user_must_log_in_again_dialog_message", "user_management_user_must_log_in_again_dialog_message",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 64333, 137)))
}

/**
 * Bytes 64471 to 64529. 64471 + 59 = 64530.
 */
public val Res.string.user_management_user_permission_level_admin: StringResource by lazy {
      StringResource("string:user_management_user_permission_level_admin", "user_management_user_permission_level_admin",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 64471, 59)))
}

/**
 * Bytes 64531 to 64630 (size 100).
 */
public val Res.string.user_management_user_permission_level_event_data: StringResource by lazy {
      StringResource("string:user_management_user_permission_level_event_data", "user_management_user_permission_level_event_data",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 64531, 100)))
}

/**
 * Bytes 64632 to 64706. 64632 + 75 = 64707.
 */
public val Res.string.user_management_user_permission_level_label: StringResource by lazy {
      StringResource("string:user_management_user_permission_level_label", "user_management_user_permission_level_label",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 64632, 75)))
}

/**
 * Bytes 64708 to 64782, with the same size of 75 as the entry before it.
 */
public val Res.string.user_management_user_permission_level_messaging: StringResource by lazy {
      StringResource("string:user_management_user_permission_level_messaging", "user_management_user_permission_level_messaging",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 64708, 75)))
}

/**
 * Bytes 64784 to 64857. 64784 + 74 = 64858.
 */
public val Res.string.user_management_user_permission_level_schedule: StringResource by lazy {
      StringResource("string:user_management_user_permission_level_schedule", "user_management_user_permission_level_schedule",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 64784, 74)))
}

/**
 * Bytes 64859 to 64951 (size 93).
 */
public val Res.string.warning_generic_not_available_in_demo_message: StringResource by lazy {
      StringResource("string:warning_generic_not_available_in_demo_message", "warning_generic_not_available_in_demo_message",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 64859, 93)))
}

/**
 * This is the last range here, bytes 64953 to 65053, since 64953 + 101 = 65054.
 */
public val Res.string.warning_permission_levels_changed: StringResource by lazy {
      StringResource("string:warning_permission_levels_changed", "warning_permission_levels_changed",
    setOf(ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 64953, 101)))
}

/**
 * Callers must opt in to InternalResourceApi as well. The function adds one entry per property
 * above, keyed by the same bare name that property passes as its StringResource key. put replaces
 * any value already stored under a key, so a second call leaves the map as it was, and nothing is
 * ever removed. Reading each property runs its lazy initializer if it has not run yet, so after
 * this call every handle in this file exists.
 */
@InternalResourceApi
internal fun _collectCommonMainString7Resources(map: MutableMap<String, StringResource>) {
  // Entries go in ascending key order, which matches the ascending byte offsets. Only an
  // insertion-ordered map would show this order when iterated.
  map.put("sponsor_screen_preview_header", Res.string.sponsor_screen_preview_header)
  map.put("sponsor_screen_preview_subtitle", Res.string.sponsor_screen_preview_subtitle)
  map.put("sponsor_screen_title", Res.string.sponsor_screen_title)
  map.put("sponsor_screen_website_label", Res.string.sponsor_screen_website_label)
  map.put("stage_list_no_shows_today_message", Res.string.stage_list_no_shows_today_message)
  map.put("swap_confirm_dialog_title", Res.string.swap_confirm_dialog_title)
  map.put("swap_confirm_save_button", Res.string.swap_confirm_save_button)
  map.put("swap_confirm_swap_header", Res.string.swap_confirm_swap_header)
  map.put("swap_confirm_with_header", Res.string.swap_confirm_with_header)
  map.put("swap_dialog_title", Res.string.swap_dialog_title)
  map.put("swap_disabled_button", Res.string.swap_disabled_button)
  map.put("swap_drag_confirm_dialog_cancel_button", Res.string.swap_drag_confirm_dialog_cancel_button)
  map.put("swap_drag_confirm_dialog_title", Res.string.swap_drag_confirm_dialog_title)
  map.put("swap_enabled_button", Res.string.swap_enabled_button)
  map.put("swap_search_hint", Res.string.swap_search_hint)
  map.put("theme_dark_with_system_setting_title", Res.string.theme_dark_with_system_setting_title)
  map.put("theme_dark_without_system_setting_title", Res.string.theme_dark_without_system_setting_title)
  map.put("theme_setting_title", Res.string.theme_setting_title)
  map.put("time_format_setting_subtext", Res.string.time_format_setting_subtext)
  map.put("time_format_setting_title", Res.string.time_format_setting_title)
  map.put("time_screen_active_jump_title", Res.string.time_screen_active_jump_title)
  map.put("tooltip_add_performance", Res.string.tooltip_add_performance)
  map.put("tooltip_grid_expand", Res.string.tooltip_grid_expand)
  map.put("tooltip_grid_shrink", Res.string.tooltip_grid_shrink)
  map.put("tooltip_save", Res.string.tooltip_save)
  map.put("tooltip_search", Res.string.tooltip_search)
  map.put("try_again_button_text", Res.string.try_again_button_text)
  map.put("twelve_hour_format_setting", Res.string.twelve_hour_format_setting)
  map.put("twenty_four_hour_format_setting", Res.string.twenty_four_hour_format_setting)
  map.put("user_management_active_user_header", Res.string.user_management_active_user_header)
  // The call is split over two lines for length only, and pairs the key with the property of the
  // same name like the others.
  map.put("user_management_add_new_user_button_text",
      Res.string.user_management_add_new_user_button_text)
  map.put("user_management_add_user_dialog_title", Res.string.user_management_add_user_dialog_title)
  map.put("user_management_admin_permission", Res.string.user_management_admin_permission)
  map.put("user_management_event_permission", Res.string.user_management_event_permission)
  map.put("user_management_messaging_permission", Res.string.user_management_messaging_permission)
  map.put("user_management_mobile_seat_limit_message",
      Res.string.user_management_mobile_seat_limit_message)
  map.put("user_management_no_active_user_header", Res.string.user_management_no_active_user_header)
  map.put("user_management_owner_permission", Res.string.user_management_owner_permission)
  map.put("user_management_purchase_additional_seat_button_text",
      Res.string.user_management_purchase_additional_seat_button_text)
  // Here the key string must match the property name exactly. A typo would register the resource
  // under a key that lookups by name would not find.
  map.put("user_management_remove_user_dialog_confirmation_message",
      Res.string.user_management_remove_user_dialog_confirmation_message)
  map.put("user_management_remove_user_dialog_title",
      Res.string.user_management_remove_user_dialog_title)
  map.put("user_management_schedule_permission", Res.string.user_management_schedule_permission)
  map.put("user_management_screen_additional_seat_additional_message",
      Res.string.user_management_screen_additional_seat_additional_message)
  map.put("user_management_screen_additional_seat_message",
      Res.string.user_management_screen_additional_seat_message)
  map.put("user_management_screen_demo_note", Res.string.user_management_screen_demo_note)
  map.put("user_management_screen_header", Res.string.user_management_screen_header)
  map.put("user_management_screen_refresh_warning",
      Res.string.user_management_screen_refresh_warning)
  map.put("user_management_toolbar_title", Res.string.user_management_toolbar_title)
  map.put("user_management_unknown_permission", Res.string.user_management_unknown_permission)
  map.put("user_management_update_user_dialog_title",
      Res.string.user_management_update_user_dialog_title)
  map.put("user_management_user_email_field_label", Res.string.user_management_user_email_field_label)
  map.put("user_management_user_must_exist_dialog_message",
      Res.string.user_management_user_must_exist_dialog_message)
  map.put("user_management_user_must_log_in_again_dialog_message",
      Res.string.user_management_user_must_log_in_again_dialog_message)
  map.put("user_management_user_permission_level_admin",
      Res.string.user_management_user_permission_level_admin)
  map.put("user_management_user_permission_level_event_data",
      Res.string.user_management_user_permission_level_event_data)
  map.put("user_management_user_permission_level_label",
      Res.string.user_management_user_permission_level_label)
  map.put("user_management_user_permission_level_messaging",
      Res.string.user_management_user_permission_level_messaging)
  map.put("user_management_user_permission_level_schedule",
      Res.string.user_management_user_permission_level_schedule)
  map.put("warning_generic_not_available_in_demo_message",
      Res.string.warning_generic_not_available_in_demo_message)
  // This is the final put. After it the map holds these keys alongside whatever entries the caller
  // had already added.
  map.put("warning_permission_levels_changed", Res.string.warning_permission_levels_changed)
}
