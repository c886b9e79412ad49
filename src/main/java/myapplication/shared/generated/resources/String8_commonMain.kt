/*
 * Declares forty-eight text resources of this module, each a StringResource built lazily on first
 * read, and a function that puts all of them into a map by name. Every resource has a single item
 * with no qualifiers, so there is no variant to choose between, and every item points into the
 * same strings_extra.commonMain.cvr file through an offset and a size. The entries lie back to
 * back: each offset is the previous offset plus the previous size plus one. A string whose size
 * changes therefore shifts the offset of every entry after it.
 */
@file:OptIn(InternalResourceApi::class)

package myapplication.shared.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * File-private, like the MD of the drawable file, so both can share the package; every path below
 * is built from it.
 */
private const val MD: String = "composeResources/myapplication.shared.generated.resources/"

/**
 * The first entry: offset 10 with size 77, and 10 + 77 + 1 = 88 is where the next entry starts.
 */
internal val Res.string.about_screen_text_placeholder: StringResource by
    lazy {
        // The first argument is the key with the string: prefix and the second repeats the bare
        // name; both match the property name.
        StringResource(
          "string:about_screen_text_placeholder", "about_screen_text_placeholder",
          setOf(
            ResourceItem(setOf(),
              "${MD}values/strings_extra.commonMain.cvr", 10, 77)
          )
        )
    }

/**
 * Offset 88 = 10 + 77 + 1; with size 58 the next begins at 147.
 */
internal val Res.string.account_add_new_account_button: StringResource by
    lazy {
        StringResource(
          "string:account_add_new_account_button", "account_add_new_account_button",
          setOf(
            ResourceItem(setOf(),
              "${MD}values/strings_extra.commonMain.cvr", 88, 58)
          )
        )
    }

/**
 * Internal like every string here, so only this module reaches it; offset 147 = 88 + 58 + 1.
 */
internal val Res.string.account_screen_open_button_text: StringResource by
    lazy {
        StringResource(
          "string:account_screen_open_button_text", "account_screen_open_button_text",
          setOf(
            ResourceItem(setOf(),
              "${MD}values/strings_extra.commonMain.cvr", 147, 47)
          )
        )
    }

/**
 * Offset 195 = 147 + 47 + 1. The export and import titles both have size 54, so their offsets
 * differ by 55.
 */
internal val Res.string.additional_content_export_button_title: StringResource by
    lazy {
        StringResource(
          "string:additional_content_export_button_title", "additional_content_export_button_title",
          setOf(
            ResourceItem(setOf(),
              "${MD}values/strings_extra.commonMain.cvr", 195, 54)
          )
        )
    }

/**
 * Offset 250 = 195 + 54 + 1.
 */
internal val Res.string.additional_content_import_button_title: StringResource by
    lazy {
        StringResource(
          "string:additional_content_import_button_title", "additional_content_import_button_title",
          setOf(
            ResourceItem(setOf(),
              "${MD}values/strings_extra.commonMain.cvr", 250, 54)
          )
        )
    }

/**
 * by lazy builds this StringResource on the first read and hands back the same instance
 * afterwards; offset 305 = 250 + 54 + 1.
 */
internal val Res.string.additional_content_new: StringResource by
    lazy {
        StringResource(
          "string:additional_content_new", "additional_content_new",
          setOf(
            ResourceItem(setOf(),
              "${MD}values/strings_extra.commonMain.cvr", 305, 42)
          )
        )
    }

/**
 * Offset 348 = 305 + 42 + 1, size 81.
 */
internal val Res.string.additional_content_scheduled_dialog_title: StringResource by
    lazy {
        StringResource(
          "string:additional_content_scheduled_dialog_title", "additional_content_scheduled_dialog_title",
          setOf(
            ResourceItem(setOf(),
              "${MD}values/strings_extra.commonMain.cvr", 348, 81)
          )
        )
    }

/**
 * Offset 430 = 348 + 81 + 1.
 */
internal val Res.string.additional_content_search_placeholder: StringResource by
    lazy {
        StringResource(
          "string:additional_content_search_placeholder", "additional_content_search_placeholder",
          setOf(
            ResourceItem(setOf(),
              "${MD}values/strings_extra.commonMain.cvr", 430, 77)
          )
        )
    }

/**
 * The key, the name and the map entry all keep the camel-case dialogClose spelling. Offset 508 =
 * 430 + 77 + 1.
 */
internal val Res.string.dialogClose: StringResource by
    lazy {
        StringResource(
          "string:dialogClose", "dialogClose",
          setOf(
            ResourceItem(setOf(),
              "${MD}values/strings_extra.commonMain.cvr", 508, 27)
          )
        )
    }

/**
 * Offset 536 = 508 + 27 + 1.
 */
internal val Res.string.edit_save_conflicts_dialog_confirm: StringResource by
    lazy {
        StringResource(
          "string:edit_save_conflicts_dialog_confirm", "edit_save_conflicts_dialog_confirm",
          setOf(
            ResourceItem(setOf(),
              "${MD}values/strings_extra.commonMain.cvr", 536, 58)
          )
        )
    }

/**
 * Offset 595 = 536 + 58 + 1.
 */
internal val Res.string.editing_add_social_button: StringResource by
    lazy {
        StringResource(
          "string:editing_add_social_button", "editing_add_social_button",
          setOf(
            ResourceItem(setOf(),
              "${MD}values/strings_extra.commonMain.cvr", 595, 45)
          )
        )
    }

/**
 * Offset 641 = 595 + 45 + 1, size 64.
 */
internal val Res.string.editing_artist_description_title: StringResource by
    lazy {
        StringResource(
          "string:editing_artist_description_title", "editing_artist_description_title",
          setOf(
            ResourceItem(setOf(),
              "${MD}values/strings_extra.commonMain.cvr", 641, 64)
          )
        )
    }

/**
 * Offset 706 = 641 + 64 + 1.
 */
internal val Res.string.editing_artist_genre_title: StringResource by
    lazy {
        StringResource(
          "string:editing_artist_genre_title", "editing_artist_genre_title",
          setOf(
            ResourceItem(setOf(),
              "${MD}values/strings_extra.commonMain.cvr", 706, 42)
          )
        )
    }

/**
 * Offset 749 = 706 + 42 + 1.
 */
internal val Res.string.editing_artist_name_title: StringResource by
    lazy {
        StringResource(
          "string:editing_artist_name_title", "editing_artist_name_title",
          setOf(
            ResourceItem(setOf(),
              "${MD}values/strings_extra.commonMain.cvr", 749, 49)
          )
        )
    }

/**
 * Offset 799 = 749 + 49 + 1.
 */
internal val Res.string.editing_empty_social_button: StringResource by
    lazy {
        StringResource(
          "string:editing_empty_social_button", "editing_empty_social_button",
          setOf(
            ResourceItem(setOf(),
              "${MD}values/strings_extra.commonMain.cvr", 799, 59)
          )
        )
    }

/**
 * Offset 859 = 799 + 59 + 1.
 */
internal val Res.string.editing_is_image_dark: StringResource by
    lazy {
        StringResource(
          "string:editing_is_image_dark", "editing_is_image_dark",
          setOf(
            ResourceItem(setOf(),
              "${MD}values/strings_extra.commonMain.cvr", 859, 49)
          )
        )
    }

/**
 * First of the four delete-dialog strings; offset 909 = 859 + 49 + 1.
 */
internal val Res.string.editing_schedule_delete_dialog_cancel: StringResource by
    lazy {
        StringResource(
          "string:editing_schedule_delete_dialog_cancel", "editing_schedule_delete_dialog_cancel",
          setOf(
            ResourceItem(setOf(),
              "${MD}values/strings_extra.commonMain.cvr", 909, 53)
          )
        )
    }

/**
 * The largest entry in this file, size 114; offset 963 = 909 + 53 + 1, and the next starts at 963
 * + 114 + 1 = 1078.
 */
internal val Res.string.editing_schedule_delete_dialog_message: StringResource by
    lazy {
        StringResource(
          "string:editing_schedule_delete_dialog_message", "editing_schedule_delete_dialog_message",
          setOf(
            ResourceItem(setOf(),
              "${MD}values/strings_extra.commonMain.cvr", 963, 114)
          )
        )
    }

/**
 * Offset 1078 follows the 114-long message before it.
 */
internal val Res.string.editing_schedule_delete_dialog_ok: StringResource by
    lazy {
        StringResource(
          "string:editing_schedule_delete_dialog_ok", "editing_schedule_delete_dialog_ok",
          setOf(
            ResourceItem(setOf(),
              "${MD}values/strings_extra.commonMain.cvr", 1078, 49)
          )
        )
    }

/**
 * Offset 1128 = 1078 + 49 + 1, size 72.
 */
internal val Res.string.editing_schedule_delete_dialog_title: StringResource by
    lazy {
        StringResource(
          "string:editing_schedule_delete_dialog_title", "editing_schedule_delete_dialog_title",
          setOf(
            ResourceItem(setOf(),
              "${MD}values/strings_extra.commonMain.cvr", 1128, 72)
          )
        )
    }

/**
 * The _alternate entry comes before the plain one in the file, the declarations and the map;
 * offset 1201 = 1128 + 72 + 1.
 */
internal val Res.string.editing_setting_extend_to_all_days_alternate: StringResource by
    lazy {
        StringResource(
          "string:editing_setting_extend_to_all_days_alternate", "editing_setting_extend_to_all_days_alternate",
          setOf(
            ResourceItem(setOf(),
              "${MD}values/strings_extra.commonMain.cvr", 1201, 80)
          )
        )
    }

/**
 * Offset 1282 = 1201 + 80 + 1.
 */
internal val Res.string.editing_setting_extend_to_all_days: StringResource by
    lazy {
        StringResource(
          "string:editing_setting_extend_to_all_days", "editing_setting_extend_to_all_days",
          setOf(
            ResourceItem(setOf(),
              "${MD}values/strings_extra.commonMain.cvr", 1282, 66)
          )
        )
    }

/**
 * Offset 1349 = 1282 + 66 + 1.
 */
internal val Res.string.editing_setting_is_special: StringResource by
    lazy {
        StringResource(
          "string:editing_setting_is_special", "editing_setting_is_special",
          setOf(
            ResourceItem(setOf(),
              "${MD}values/strings_extra.commonMain.cvr", 1349, 62)
          )
        )
    }

/**
 * Offset 1412 = 1349 + 62 + 1.
 */
internal val Res.string.event_add_stage_text: StringResource by
    lazy {
        StringResource(
          "string:event_add_stage_text", "event_add_stage_text",
          setOf(
            ResourceItem(setOf(),
              "${MD}values/strings_extra.commonMain.cvr", 1412, 40)
          )
        )
    }

/**
 * Offset 1453 = 1412 + 40 + 1.
 */
internal val Res.string.event_notification_screen_try_again_message: StringResource by
    lazy {
        StringResource(
          "string:event_notification_screen_try_again_message", "event_notification_screen_try_again_message",
          setOf(
            ResourceItem(setOf(),
              "${MD}values/strings_extra.commonMain.cvr", 1453, 63)
          )
        )
    }

/**
 * Offset 1517 = 1453 + 63 + 1.
 */
internal val Res.string.fragment_reels_account_picker_cancel_button: StringResource by
    lazy {
        StringResource(
          "string:fragment_reels_account_picker_cancel_button", "fragment_reels_account_picker_cancel_button",
          setOf(
            ResourceItem(setOf(),
              "${MD}values/strings_extra.commonMain.cvr", 1517, 59)
          )
        )
    }

/**
 * Offset 1577 = 1517 + 59 + 1, size 32.
 */
internal val Res.string.general_checkbox_all: StringResource by
    lazy {
        StringResource(
          "string:general_checkbox_all", "general_checkbox_all",
          setOf(
            ResourceItem(setOf(),
              "${MD}values/strings_extra.commonMain.cvr", 1577, 32)
          )
        )
    }

/**
 * Offset 1610 = 1577 + 32 + 1. The cancel, delete, export and import entries from here on all have
 * size 43, so their offsets step by 44.
 */
internal val Res.string.generic_cancel_button_title: StringResource by
    lazy {
        StringResource(
          "string:generic_cancel_button_title", "generic_cancel_button_title",
          setOf(
            ResourceItem(setOf(),
              "${MD}values/strings_extra.commonMain.cvr", 1610, 43)
          )
        )
    }

/**
 * Offset 1654 = 1610 + 44.
 */
internal val Res.string.generic_delete_button_title: StringResource by
    lazy {
        StringResource(
          "string:generic_delete_button_title", "generic_delete_button_title",
          setOf(
            ResourceItem(setOf(),
              "${MD}values/strings_extra.commonMain.cvr", 1654, 43)
          )
        )
    }

/**
 * Offset 1698 = 1654 + 44.
 */
internal val Res.string.import_export_dialog_export: StringResource by
    lazy {
        StringResource(
          "string:import_export_dialog_export", "import_export_dialog_export",
          setOf(
            ResourceItem(setOf(),
              "${MD}values/strings_extra.commonMain.cvr", 1698, 43)
          )
        )
    }

/**
 * Offset 1742 = 1698 + 44.
 */
internal val Res.string.import_export_dialog_import: StringResource by
    lazy {
        StringResource(
          "string:import_export_dialog_import", "import_export_dialog_import",
          setOf(
            ResourceItem(setOf(),
              "${MD}values/strings_extra.commonMain.cvr", 1742, 43)
          )
        )
    }

/**
 * Offset 1786 = 1742 + 43 + 1.
 */
internal val Res.string.label_faq_answer: StringResource by
    lazy {
        StringResource(
          "string:label_faq_answer", "label_faq_answer",
          setOf(
            ResourceItem(setOf(),
              "${MD}values/strings_extra.commonMain.cvr", 1786, 32)
          )
        )
    }

/**
 * Offset 1819 = 1786 + 32 + 1.
 */
internal val Res.string.label_faq_question: StringResource by
    lazy {
        StringResource(
          "string:label_faq_question", "label_faq_question",
          setOf(
            ResourceItem(setOf(),
              "${MD}values/strings_extra.commonMain.cvr", 1819, 38)
          )
        )
    }

/**
 * The smallest entry in this file, size 26; offset 1858 = 1819 + 38 + 1.
 */
internal val Res.string.menu_close: StringResource by
    lazy {
        StringResource(
          "string:menu_close", "menu_close",
          setOf(
            ResourceItem(setOf(),
              "${MD}values/strings_extra.commonMain.cvr", 1858, 26)
          )
        )
    }

/**
 * Offset 1885 = 1858 + 26 + 1.
 */
internal val Res.string.more_screen_activity_now: StringResource by
    lazy {
        StringResource(
          "string:more_screen_activity_now", "more_screen_activity_now",
          setOf(
            ResourceItem(setOf(),
              "${MD}values/strings_extra.commonMain.cvr", 1885, 36)
          )
        )
    }

/**
 * Offset 1922 = 1885 + 36 + 1.
 */
internal val Res.string.new_faq: StringResource by
    lazy {
        StringResource(
          "string:new_faq", "new_faq",
          setOf(
            ResourceItem(setOf(),
              "${MD}values/strings_extra.commonMain.cvr", 1922, 31)
          )
        )
    }

/**
 * Offset 1954 = 1922 + 31 + 1.
 */
internal val Res.string.placeholder_faq_answer: StringResource by
    lazy {
        StringResource(
          "string:placeholder_faq_answer", "placeholder_faq_answer",
          setOf(
            ResourceItem(setOf(),
              "${MD}values/strings_extra.commonMain.cvr", 1954, 54)
          )
        )
    }

/**
 * Offset 2009 = 1954 + 54 + 1.
 */
internal val Res.string.placeholder_faq_question: StringResource by
    lazy {
        StringResource(
          "string:placeholder_faq_question", "placeholder_faq_question",
          setOf(
            ResourceItem(setOf(),
              "${MD}values/strings_extra.commonMain.cvr", 2009, 56)
          )
        )
    }

/**
 * Offset 2066 = 2009 + 56 + 1.
 */
internal val Res.string.screen_title_stages: StringResource by
    lazy {
        StringResource(
          "string:screen_title_stages", "screen_title_stages",
          setOf(
            ResourceItem(setOf(),
              "${MD}values/strings_extra.commonMain.cvr", 2066, 35)
          )
        )
    }

/**
 * Offset 2102 = 2066 + 35 + 1.
 */
internal val Res.string.sign_out_button_text: StringResource by
    lazy {
        StringResource(
          "string:sign_out_button_text", "sign_out_button_text",
          setOf(
            ResourceItem(setOf(),
              "${MD}values/strings_extra.commonMain.cvr", 2102, 40)
          )
        )
    }

/**
 * First of the signin_ strings; offset 2143 = 2102 + 40 + 1.
 */
internal val Res.string.signin_create_event: StringResource by
    lazy {
        StringResource(
          "string:signin_create_event", "signin_create_event",
          setOf(
            ResourceItem(setOf(),
              "${MD}values/strings_extra.commonMain.cvr", 2143, 47)
          )
        )
    }

/**
 * Offset 2191 = 2143 + 47 + 1.
 */
internal val Res.string.signin_demo: StringResource by
    lazy {
        StringResource(
          "string:signin_demo", "signin_demo",
          setOf(
            ResourceItem(setOf(),
              "${MD}values/strings_extra.commonMain.cvr", 2191, 35)
          )
        )
    }

/**
 * Offset 2227 = 2191 + 35 + 1, size 28.
 */
internal val Res.string.signin_email: StringResource by
    lazy {
        StringResource(
          "string:signin_email", "signin_email",
          setOf(
            ResourceItem(setOf(),
              "${MD}values/strings_extra.commonMain.cvr", 2227, 28)
          )
        )
    }

/**
 * Offset 2256 = 2227 + 28 + 1.
 */
internal val Res.string.signin_enter_email: StringResource by
    lazy {
        StringResource(
          "string:signin_enter_email", "signin_enter_email",
          setOf(
            ResourceItem(setOf(),
              "${MD}values/strings_extra.commonMain.cvr", 2256, 50)
          )
        )
    }

/**
 * Offset 2307 = 2256 + 50 + 1.
 */
internal val Res.string.signin_enter_password: StringResource by
    lazy {
        StringResource(
          "string:signin_enter_password", "signin_enter_password",
          setOf(
            ResourceItem(setOf(),
              "${MD}values/strings_extra.commonMain.cvr", 2307, 57)
          )
        )
    }

/**
 * Offset 2365 = 2307 + 57 + 1.
 */
internal val Res.string.signin_open_my_event: StringResource by
    lazy {
        StringResource(
          "string:signin_open_my_event", "signin_open_my_event",
          setOf(
            ResourceItem(setOf(),
              "${MD}values/strings_extra.commonMain.cvr", 2365, 48)
          )
        )
    }

/**
 * Offset 2414 = 2365 + 48 + 1.
 */
internal val Res.string.signin_password: StringResource by
    lazy {
        StringResource(
          "string:signin_password", "signin_password",
          setOf(
            ResourceItem(setOf(),
              "${MD}values/strings_extra.commonMain.cvr", 2414, 35)
          )
        )
    }

/**
 * The last entry: offset 2450 = 2414 + 35 + 1, and with size 60 it reaches up to 2510, the
 * furthest point in the file that any string here reads.
 */
internal val Res.string.user_management_remove_user_dialog_ok_button: StringResource by
    lazy {
        StringResource(
          "string:user_management_remove_user_dialog_ok_button", "user_management_remove_user_dialog_ok_button",
          setOf(
            ResourceItem(setOf(),
              "${MD}values/strings_extra.commonMain.cvr", 2450, 60)
          )
        )
    }

/**
 * Adds all forty-eight strings to map under their bare names, the part after string: in each key.
 * put replaces any entry already stored under the same name. Reading each property here builds
 * every lazy value still unbuilt. Callers must opt in to InternalResourceApi, as this file does.
 */
@InternalResourceApi
internal fun _collectCommonMainString8Resources(map: MutableMap<String, StringResource>) {
  // Entries are put in the same order as the declarations above.
  map.put("about_screen_text_placeholder", Res.string.about_screen_text_placeholder)
  map.put("account_add_new_account_button", Res.string.account_add_new_account_button)
  map.put("account_screen_open_button_text", Res.string.account_screen_open_button_text)
  map.put("additional_content_export_button_title", Res.string.additional_content_export_button_title)
  map.put("additional_content_import_button_title", Res.string.additional_content_import_button_title)
  map.put("additional_content_new", Res.string.additional_content_new)
  map.put("additional_content_scheduled_dialog_title", Res.string.additional_content_scheduled_dialog_title)
  map.put("additional_content_search_placeholder", Res.string.additional_content_search_placeholder)
  // Registered under the camel-case name as it stands.
  map.put("dialogClose", Res.string.dialogClose)
  map.put("edit_save_conflicts_dialog_confirm", Res.string.edit_save_conflicts_dialog_confirm)
  map.put("editing_add_social_button", Res.string.editing_add_social_button)
  map.put("editing_artist_description_title", Res.string.editing_artist_description_title)
  map.put("editing_artist_genre_title", Res.string.editing_artist_genre_title)
  map.put("editing_artist_name_title", Res.string.editing_artist_name_title)
  map.put("editing_empty_social_button", Res.string.editing_empty_social_button)
  map.put("editing_is_image_dark", Res.string.editing_is_image_dark)
  map.put("editing_schedule_delete_dialog_cancel", Res.string.editing_schedule_delete_dialog_cancel)
  map.put("editing_schedule_delete_dialog_message", Res.string.editing_schedule_delete_dialog_message)
  map.put("editing_schedule_delete_dialog_ok", Res.string.editing_schedule_delete_dialog_ok)
  map.put("editing_schedule_delete_dialog_title", Res.string.editing_schedule_delete_dialog_title)
  // The alternate and plain names differ, so neither put replaces the other.
  map.put("editing_setting_extend_to_all_days_alternate", Res.string.editing_setting_extend_to_all_days_alternate)
  map.put("editing_setting_extend_to_all_days", Res.string.editing_setting_extend_to_all_days)
  map.put("editing_setting_is_special", Res.string.editing_setting_is_special)
  map.put("event_add_stage_text", Res.string.event_add_stage_text)
  map.put("event_notification_screen_try_again_message", Res.string.event_notification_screen_try_again_message)
  map.put("fragment_reels_account_picker_cancel_button", Res.string.fragment_reels_account_picker_cancel_button)
  map.put("general_checkbox_all", Res.string.general_checkbox_all)
  map.put("generic_cancel_button_title", Res.string.generic_cancel_button_title)
  map.put("generic_delete_button_title", Res.string.generic_delete_button_title)
  map.put("import_export_dialog_export", Res.string.import_export_dialog_export)
  map.put("import_export_dialog_import", Res.string.import_export_dialog_import)
  map.put("label_faq_answer", Res.string.label_faq_answer)
  map.put("label_faq_question", Res.string.label_faq_question)
  map.put("menu_close", Res.string.menu_close)
  map.put("more_screen_activity_now", Res.string.more_screen_activity_now)
  map.put("new_faq", Res.string.new_faq)
  map.put("placeholder_faq_answer", Res.string.placeholder_faq_answer)
  map.put("placeholder_faq_question", Res.string.placeholder_faq_question)
  map.put("screen_title_stages", Res.string.screen_title_stages)
  map.put("sign_out_button_text", Res.string.sign_out_button_text)
  map.put("signin_create_event", Res.string.signin_create_event)
  map.put("signin_demo", Res.string.signin_demo)
  map.put("signin_email", Res.string.signin_email)
  map.put("signin_enter_email", Res.string.signin_enter_email)
  map.put("signin_enter_password", Res.string.signin_enter_password)
  map.put("signin_open_my_event", Res.string.signin_open_my_event)
  map.put("signin_password", Res.string.signin_password)
  // The final put, matching the last declaration; a string added above needs its own put here to
  // be found by name.
  map.put("user_management_remove_user_dialog_ok_button", Res.string.user_management_remove_user_dialog_ok_button)
}
