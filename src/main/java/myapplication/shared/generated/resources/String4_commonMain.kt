/*
 * Declares lazily built handles for a block of string resources, plus a function that registers
 * them by key. Each extension property on Res.string builds, on its first read, a StringResource.
 * That resource holds a single ResourceItem pointing at a byte range of one .cvr file under the MD
 * prefix. _collectCommonMainString4Resources reads every property in turn and stores it in a map
 * the caller supplies, so one call forces every lazy initializer here to run. The properties share
 * no mutable state; the only value they share is the path prefix. The file-wide opt-in covers
 * every InternalResourceApi use below, so no declaration needs its own.
 */
@file:OptIn(InternalResourceApi::class)

package myapplication.shared.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Path prefix joined to every ResourceItem location below. Appending
 * "values/strings.commonMain.cvr" gives
 * composeResources/myapplication.shared.generated.resources/values/strings.commonMain.cvr. The
 * template joins the two parts with no separator, so the prefix must keep its trailing slash. As a
 * private const it is visible only in this file and is inlined wherever the templates use it.
 */
private const val MD: String = "composeResources/myapplication.shared.generated.resources/"

/**
 * Because of by lazy, the StringResource is built on the first read and the same instance is
 * returned on every later read. Kotlin's default lazy mode is synchronized, so concurrent first
 * reads still produce one object. Every property in this file has this same shape, so a change to
 * how one is built usually belongs in all of them.
 */
public val Res.string.event_unable_to_save_date_error_message: StringResource by lazy {
      // The first argument is the id, the key with a "string:" prefix. The second is the key that
      // _collectCommonMainString4Resources also uses as its map key, so the two must stay equal.
      // The set holds one ResourceItem with an empty qualifier set: one unqualified variant, read
      // from the file at offset 34072 for 231 bytes. 34072 + 231 = 34303 is the first byte past
      // the range, and the next item starts at 34304. That one-byte spacing between ranges holds
      // for every item in this file.
      StringResource("string:event_unable_to_save_date_error_message", "event_unable_to_save_date_error_message", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34072, 231)
      ))
    }

public val Res.string.event_unable_to_save_date_error_title: StringResource by lazy {
      // 34304 + 65 = 34369, one byte before 34370. The item at 34370 is event_website_optional,
      // not event_website, even though event_website is declared first.
      StringResource("string:event_unable_to_save_date_error_title", "event_unable_to_save_date_error_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34304, 65)
      ))
    }

/**
 * The range of event_website, 34417 for 37 bytes, lies after the range of event_website_optional,
 * so the byte order in the .cvr file does not follow the declaration order here. Each offset must
 * be read with its own key; it cannot be inferred from the property above or below it.
 */
public val Res.string.event_website: StringResource by lazy {
      StringResource("string:event_website", "event_website", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34417, 37)
      ))
    }

public val Res.string.event_website_optional: StringResource by lazy {
      // 34370 + 46 = 34416, one byte short of event_website's 34417. With the title entry ending
      // at 34369, the three event ranges still sit end to end without overlapping.
      StringResource("string:event_website_optional", "event_website_optional", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34370, 46)
      ))
    }

/**
 * From here the offsets rise in declaration order again. This one starts at 34455, one byte past
 * event_website's end at 34417 + 37 = 34454.
 */
public val Res.string.export_error_dialog_title: StringResource by lazy {
      StringResource("string:export_error_dialog_title", "export_error_dialog_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34455, 53)
      ))
    }

/**
 * The faq entries follow one another in the file. For instance, this range ends at 34509 + 49 =
 * 34558, and faq_answer_header starts at 34559.
 */
public val Res.string.faq_add_new_qa_button: StringResource by lazy {
      StringResource("string:faq_add_new_qa_button", "faq_add_new_qa_button", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34509, 49)
      ))
    }

public val Res.string.faq_answer_header: StringResource by lazy {
      StringResource("string:faq_answer_header", "faq_answer_header", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34559, 41)
      ))
    }

public val Res.string.faq_answer_label: StringResource by lazy {
      // The _header and _label keys for the answer are two separate resources with their own
      // ranges, 34559 for 41 bytes and 34601 for 32. Nothing here derives one from the other.
      StringResource("string:faq_answer_label", "faq_answer_label", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34601, 32)
      ))
    }

public val Res.string.faq_collapse_all_button_text: StringResource by lazy {
      // Collapse and expand texts sit next to each other: 34634 + 52 = 34686, and the expand entry
      // begins at 34687.
      StringResource("string:faq_collapse_all_button_text", "faq_collapse_all_button_text", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34634, 52)
      ))
    }

public val Res.string.faq_expand_all_button_text: StringResource by lazy {
      StringResource("string:faq_expand_all_button_text", "faq_expand_all_button_text", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34687, 50)
      ))
    }

public val Res.string.faq_question_header: StringResource by lazy {
      StringResource("string:faq_question_header", "faq_question_header", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34738, 47)
      ))
    }

public val Res.string.faq_question_label: StringResource by lazy {
      StringResource("string:faq_question_label", "faq_question_label", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34786, 38)
      ))
    }

public val Res.string.faq_reorder_button: StringResource by lazy {
      StringResource("string:faq_reorder_button", "faq_reorder_button", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34825, 42)
      ))
    }

public val Res.string.faq_screen_title: StringResource by lazy {
      StringResource("string:faq_screen_title", "faq_screen_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34868, 28)
      ))
    }

/**
 * At 21 bytes this is the shortest range in the file. A size is a byte count within the .cvr file,
 * so it need not equal the length of the text that is shown.
 */
public val Res.string.faq_title: StringResource by lazy {
      StringResource("string:faq_title", "faq_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34897, 21)
      ))
    }

/**
 * The line breaks before lazy only to keep the line short. `by lazy` across the break is still one
 * delegate expression, just like the single-line declarations.
 */
public val Res.string.festival_no_performance_data_loading_error: StringResource by
    lazy {
      // 34919 + 138 = 35057, and festival_no_year_data_loading_error starts at 35058, the next
      // byte but one.
      StringResource("string:festival_no_performance_data_loading_error",
        "festival_no_performance_data_loading_error", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34919, 138)
      ))
    }

public val Res.string.festival_no_year_data_loading_error: StringResource by lazy {
      StringResource("string:festival_no_year_data_loading_error", "festival_no_year_data_loading_error",
        setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35058, 123)
      ))
    }

public val Res.string.festival_not_found_loading_error: StringResource by lazy {
      StringResource("string:festival_not_found_loading_error", "festival_not_found_loading_error", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35182, 96)
      ))
    }

public val Res.string.festival_not_found_return_to_search_button: StringResource by
    lazy {
      // Wrapped across lines like the property declaration above; the id and the key still differ
      // only by the "string:" prefix.
      StringResource("string:festival_not_found_return_to_search_button",
        "festival_not_found_return_to_search_button", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35279, 74)
      ))
    }

public val Res.string.first_time_grid_help_button_message: StringResource by lazy {
      // Every first_time_grid_help key is its own StringResource with its own range. Nothing in
      // this file joins them or puts them in a display order; any sequence comes from the code
      // that reads them.
      StringResource("string:first_time_grid_help_button_message", "first_time_grid_help_button_message",
        setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35354, 55)
      ))
    }

public val Res.string.first_time_grid_help_line_1_admin: StringResource by lazy {
      // Separate keys, not qualifiers, tell the _admin and _guest lines apart. Both items carry an
      // empty qualifier set, so the choice between 35410 and 35488 is left to whoever reads them.
      StringResource("string:first_time_grid_help_line_1_admin", "first_time_grid_help_line_1_admin",
        setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35410, 77)
      ))
    }

public val Res.string.first_time_grid_help_line_1_guest: StringResource by lazy {
      StringResource("string:first_time_grid_help_line_1_guest", "first_time_grid_help_line_1_guest",
        setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35488, 69)
      ))
    }

public val Res.string.first_time_grid_help_line_2: StringResource by lazy {
      StringResource("string:first_time_grid_help_line_2", "first_time_grid_help_line_2", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35558, 75)
      ))
    }

public val Res.string.first_time_grid_help_line_3: StringResource by lazy {
      StringResource("string:first_time_grid_help_line_3", "first_time_grid_help_line_3", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35634, 63)
      ))
    }

public val Res.string.first_time_grid_help_line_4: StringResource by lazy {
      StringResource("string:first_time_grid_help_line_4", "first_time_grid_help_line_4", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35698, 83)
      ))
    }

public val Res.string.first_time_grid_help_line_5: StringResource by lazy {
      StringResource("string:first_time_grid_help_line_5", "first_time_grid_help_line_5", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35782, 55)
      ))
    }

public val Res.string.first_time_grid_help_line_6_admin_phone: StringResource by lazy {
      // This key ends in _admin_phone while its neighbour ends in _guest. They are unrelated
      // strings to this code: 35838 for 71 bytes and 35910 for 101 bytes.
      StringResource("string:first_time_grid_help_line_6_admin_phone",
        "first_time_grid_help_line_6_admin_phone", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35838, 71)
      ))
    }

public val Res.string.first_time_grid_help_line_6_guest: StringResource by lazy {
      StringResource("string:first_time_grid_help_line_6_guest", "first_time_grid_help_line_6_guest",
        setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35910, 101)
      ))
    }

public val Res.string.first_time_grid_help_line_7: StringResource by lazy {
      StringResource("string:first_time_grid_help_line_7", "first_time_grid_help_line_7", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 36012, 75)
      ))
    }

public val Res.string.first_time_grid_help_line_8: StringResource by lazy {
      // 36088 + 131 = 36219. The drag-and-drop detail entry starts at 36220, so the numbered lines
      // run without overlap from 35410 to this end.
      StringResource("string:first_time_grid_help_line_8", "first_time_grid_help_line_8", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 36088, 131)
      ))
    }

public val Res.string.first_time_grid_help_line_drag_drop_detail: StringResource by
    lazy {
      // The detail text, 146 bytes at 36220, comes before the header text at 36367 in the file,
      // although the keys pair them. 36220 + 146 = 36366.
      StringResource("string:first_time_grid_help_line_drag_drop_detail",
        "first_time_grid_help_line_drag_drop_detail", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 36220, 146)
      ))
    }

public val Res.string.first_time_grid_help_line_drag_drop_header: StringResource by
    lazy {
      StringResource("string:first_time_grid_help_line_drag_drop_header",
        "first_time_grid_help_line_drag_drop_header", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 36367, 74)
      ))
    }

public val Res.string.grid_color_adjustment_setting_subtext: StringResource by lazy {
      // The subtext and the title for grid color adjustment are stored in that order: 36442 + 109
      // = 36551, then 36552.
      StringResource("string:grid_color_adjustment_setting_subtext",
        "grid_color_adjustment_setting_subtext", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 36442, 109)
      ))
    }

public val Res.string.grid_color_adjustment_setting_title: StringResource by lazy {
      StringResource("string:grid_color_adjustment_setting_title",
        "grid_color_adjustment_setting_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 36552, 75)
      ))
    }

public val Res.string.home_screen_no_schedule_message: StringResource by lazy {
      // 36628 + 175 = 36803. The next key, image_size_limit_5000, starts at 36804.
      StringResource("string:home_screen_no_schedule_message", "home_screen_no_schedule_message", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 36628, 175)
      ))
    }

public val Res.string.image_size_limit_5000: StringResource by lazy {
      // The digits belong to the key as it stands. This item records only its location, 36804 for
      // 33 bytes, ending at 36837.
      StringResource("string:image_size_limit_5000", "image_size_limit_5000", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 36804, 33)
      ))
    }

public val Res.string.image_size_limit_75: StringResource by lazy {
      StringResource("string:image_size_limit_75", "image_size_limit_75", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 36838, 35)
      ))
    }

public val Res.string.import_data_changed_dialog_message: StringResource by lazy {
      // A 210-byte range at 36874; the dialog title follows at 36874 + 210 + 1 = 37085.
      StringResource("string:import_data_changed_dialog_message",
        "import_data_changed_dialog_message", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 36874, 210)
      ))
    }

public val Res.string.import_data_changed_dialog_title: StringResource by lazy {
      StringResource("string:import_data_changed_dialog_title",
        "import_data_changed_dialog_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 37085, 76)
      ))
    }

public val Res.string.import_error_dialog_title: StringResource by lazy {
      StringResource("string:import_error_dialog_title", "import_error_dialog_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 37162, 53)
      ))
    }

public val Res.string.import_error_invalid_columns: StringResource by lazy {
      // 480 bytes, the second-largest range here. 37216 + 480 = 37696, and the date-format error
      // begins at 37697.
      StringResource("string:import_error_invalid_columns", "import_error_invalid_columns", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 37216, 480)
      ))
    }

public val Res.string.import_error_invalid_date_format: StringResource by lazy {
      StringResource("string:import_error_invalid_date_format",
        "import_error_invalid_date_format", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 37697, 132)
      ))
    }

public val Res.string.import_error_invalid_performance_id: StringResource by lazy {
      StringResource("string:import_error_invalid_performance_id",
        "import_error_invalid_performance_id", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 37830, 207)
      ))
    }

public val Res.string.import_error_unknown_error: StringResource by lazy {
      StringResource("string:import_error_unknown_error", "import_error_unknown_error", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 38038, 54)
      ))
    }

public val Res.string.import_export_dialog_export_button_text: StringResource by lazy {
      // The export and import button entries both span 55 bytes. Their ranges are still distinct:
      // 38093 to 38147, then 38149 onward.
      StringResource("string:import_export_dialog_export_button_text",
        "import_export_dialog_export_button_text", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 38093, 55)
      ))
    }

public val Res.string.import_export_dialog_import_button_text: StringResource by lazy {
      StringResource("string:import_export_dialog_import_button_text",
        "import_export_dialog_import_button_text", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 38149, 55)
      ))
    }

public val Res.string.import_export_dialog_message_1: StringResource by lazy {
      // The four numbered messages are separate resources stored back to back: 38205 + 110 =
      // 38315, 38316 + 222 = 38538, 38539 + 234 = 38773, and 38774 + 126 = 38900. The digits in
      // the keys index nothing in this file.
      StringResource("string:import_export_dialog_message_1", "import_export_dialog_message_1",
        setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 38205, 110)
      ))
    }

public val Res.string.import_export_dialog_message_2: StringResource by lazy {
      StringResource("string:import_export_dialog_message_2", "import_export_dialog_message_2",
        setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 38316, 222)
      ))
    }

public val Res.string.import_export_dialog_message_3: StringResource by lazy {
      StringResource("string:import_export_dialog_message_3", "import_export_dialog_message_3",
        setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 38539, 234)
      ))
    }

public val Res.string.import_export_dialog_message_4: StringResource by lazy {
      StringResource("string:import_export_dialog_message_4", "import_export_dialog_message_4",
        setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 38774, 126)
      ))
    }

public val Res.string.import_export_dialog_title: StringResource by lazy {
      StringResource("string:import_export_dialog_title", "import_export_dialog_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 38901, 62)
      ))
    }

public val Res.string.import_export_tooltip: StringResource by lazy {
      StringResource("string:import_export_tooltip", "import_export_tooltip", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 38964, 49)
      ))
    }

public val Res.string.import_header_errors_multi_pane: StringResource by lazy {
      // Each import header comes as a _multi_pane / _single_pane pair of keys with its own range.
      // As with the admin and guest lines, the empty qualifier sets leave the choice of pane
      // variant to the caller.
      StringResource("string:import_header_errors_multi_pane", "import_header_errors_multi_pane", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 39014, 91)
      ))
    }

public val Res.string.import_header_errors_single_pane: StringResource by lazy {
      StringResource("string:import_header_errors_single_pane", "import_header_errors_single_pane",
        setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 39106, 80)
      ))
    }

public val Res.string.import_header_validated_multi_pane: StringResource by lazy {
      StringResource("string:import_header_validated_multi_pane", "import_header_validated_multi_pane",
        setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 39187, 82)
      ))
    }

public val Res.string.import_header_validated_single_pane: StringResource by lazy {
      StringResource("string:import_header_validated_single_pane",
        "import_header_validated_single_pane", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 39270, 83)
      ))
    }

public val Res.string.import_header_warnings_multi_pane: StringResource by lazy {
      StringResource("string:import_header_warnings_multi_pane", "import_header_warnings_multi_pane",
        setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 39354, 97)
      ))
    }

public val Res.string.import_header_warnings_single_pane: StringResource by lazy {
      StringResource("string:import_header_warnings_single_pane",
        "import_header_warnings_single_pane", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 39452, 86)
      ))
    }

public val Res.string.import_no_changes_dialog_message: StringResource by lazy {
      // The message is stored before its title here, 39539 for 100 bytes, then 39640, which
      // reverses the order used by the data-changed dialog above.
      StringResource("string:import_no_changes_dialog_message", "import_no_changes_dialog_message",
        setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 39539, 100)
      ))
    }

public val Res.string.import_no_changes_dialog_title: StringResource by lazy {
      StringResource("string:import_no_changes_dialog_title", "import_no_changes_dialog_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 39640, 58)
      ))
    }

public val Res.string.import_validation_reimport_button: StringResource by lazy {
      StringResource("string:import_validation_reimport_button", "import_validation_reimport_button",
        setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 39699, 57)
      ))
    }

public val Res.string.import_validation_screen_title: StringResource by lazy {
      StringResource("string:import_validation_screen_title", "import_validation_screen_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 39757, 58)
      ))
    }

public val Res.string.initial_data_loading_error_button_text: StringResource by lazy {
      // 39816 + 58 = 39874, one byte before the 138-byte error message at 39875.
      StringResource("string:initial_data_loading_error_button_text",
        "initial_data_loading_error_button_text", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 39816, 58)
      ))
    }

public val Res.string.initial_data_loading_error_message: StringResource by lazy {
      StringResource("string:initial_data_loading_error_message",
        "initial_data_loading_error_message", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 39875, 138)
      ))
    }

public val Res.string.loading_account_message: StringResource by lazy {
      StringResource("string:loading_account_message", "loading_account_message", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 40014, 51)
      ))
    }

public val Res.string.loading_schedule_loading_message: StringResource by lazy {
      StringResource("string:loading_schedule_loading_message", "loading_schedule_loading_message",
        setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 40066, 60)
      ))
    }

public val Res.string.loading_schedule_welcome_message: StringResource by lazy {
      StringResource("string:loading_schedule_welcome_message",
        "loading_schedule_welcome_message", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 40127, 52)
      ))
    }

public val Res.string.management_title: StringResource by lazy {
      StringResource("string:management_title", "management_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 40180, 40)
      ))
    }

public val Res.string.map_screen_title: StringResource by lazy {
      // Two map title keys, 28 bytes at 40221 and 33 bytes at 40250. Both are listed in the
      // registration function under their own names.
      StringResource("string:map_screen_title", "map_screen_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 40221, 28)
      ))
    }

public val Res.string.map_title: StringResource by lazy {
      StringResource("string:map_title", "map_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 40250, 33)
      ))
    }

public val Res.string.message_additional_character_count_text: StringResource by lazy {
      // 40284 + 59 = 40343. The plain character count text follows at 40344 for 72 bytes.
      StringResource("string:message_additional_character_count_text",
        "message_additional_character_count_text", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 40284, 59)
      ))
    }

public val Res.string.message_character_count_text: StringResource by lazy {
      StringResource("string:message_character_count_text", "message_character_count_text", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 40344, 72)
      ))
    }

public val Res.string.message_edit_button_text: StringResource by lazy {
      StringResource("string:message_edit_button_text", "message_edit_button_text", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 40417, 40)
      ))
    }

public val Res.string.message_emergency_dialog_body: StringResource by lazy {
      // 721 bytes, the largest range in the file. 40458 + 721 = 41179, and the dialog title starts
      // at 41180.
      StringResource("string:message_emergency_dialog_body", "message_emergency_dialog_body", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 40458, 721)
      ))
    }

public val Res.string.message_emergency_dialog_title: StringResource by lazy {
      StringResource("string:message_emergency_dialog_title", "message_emergency_dialog_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 41180, 62)
      ))
    }

public val Res.string.message_guest_delete_dialog_message: StringResource by lazy {
      StringResource("string:message_guest_delete_dialog_message",
        "message_guest_delete_dialog_message", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 41243, 103)
      ))
    }

public val Res.string.message_guest_delete_dialog_title: StringResource by lazy {
      StringResource("string:message_guest_delete_dialog_title", "message_guest_delete_dialog_title",
        setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 41347, 61)
      ))
    }

public val Res.string.message_guest_message_send_date_label: StringResource by lazy {
      StringResource("string:message_guest_message_send_date_label",
        "message_guest_message_send_date_label", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 41409, 57)
      ))
    }

public val Res.string.message_guest_not_published_message: StringResource by lazy {
      StringResource("string:message_guest_not_published_message",
        "message_guest_not_published_message", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 41467, 111)
      ))
    }

public val Res.string.message_guest_notification_subtext: StringResource by lazy {
      StringResource("string:message_guest_notification_subtext",
        "message_guest_notification_subtext", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 41579, 202)
      ))
    }

public val Res.string.message_guest_send_immediately_toggle_text: StringResource by
    lazy {
      StringResource("string:message_guest_send_immediately_toggle_text",
        "message_guest_send_immediately_toggle_text", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 41782, 62)
      ))
    }

public val Res.string.message_guest_send_later_toggle_text: StringResource by lazy {
      StringResource("string:message_guest_send_later_toggle_text",
        "message_guest_send_later_toggle_text", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 41845, 60)
      ))
    }

public val Res.string.message_guests_title: StringResource by lazy {
      StringResource("string:message_guests_title", "message_guests_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 41906, 48)
      ))
    }

public val Res.string.message_message_box_additional_label: StringResource by lazy {
      StringResource("string:message_message_box_additional_label",
        "message_message_box_additional_label", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 41955, 80)
      ))
    }

public val Res.string.message_message_box_label: StringResource by lazy {
      StringResource("string:message_message_box_label", "message_message_box_label", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42036, 45)
      ))
    }

public val Res.string.message_message_box_placeholder: StringResource by lazy {
      StringResource("string:message_message_box_placeholder", "message_message_box_placeholder", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42082, 67)
      ))
    }

public val Res.string.message_message_subject_label: StringResource by lazy {
      StringResource("string:message_message_subject_label", "message_message_subject_label", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42150, 49)
      ))
    }

public val Res.string.message_message_subject_placeholder: StringResource by lazy {
      StringResource("string:message_message_subject_placeholder",
        "message_message_subject_placeholder", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42200, 71)
      ))
    }

public val Res.string.message_save_button_text: StringResource by lazy {
      StringResource("string:message_save_button_text", "message_save_button_text", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42272, 40)
      ))
    }

public val Res.string.message_scheduled_successfully_snackbar_message: StringResource
    by lazy {
      StringResource("string:message_scheduled_successfully_snackbar_message",
        "message_scheduled_successfully_snackbar_message", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42313, 95)
      ))
    }

public val Res.string.message_screen_title: StringResource by lazy {
      StringResource("string:message_screen_title", "message_screen_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42409, 48)
      ))
    }

public val Res.string.message_send_button_text: StringResource by lazy {
      StringResource("string:message_send_button_text", "message_send_button_text", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42458, 40)
      ))
    }

public val Res.string.message_sent_successfully_snackbar_message: StringResource by
    lazy {
      StringResource("string:message_sent_successfully_snackbar_message",
        "message_sent_successfully_snackbar_message", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42499, 86)
      ))
    }

public val Res.string.message_sent_with_error_snackbar_message_code_1: StringResource
    by lazy {
      StringResource("string:message_sent_with_error_snackbar_message_code_1",
        "message_sent_with_error_snackbar_message_code_1", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42586, 119)
      ))
    }

public val Res.string.message_sent_with_error_snackbar_message_code_2: StringResource
    by lazy {
      StringResource("string:message_sent_with_error_snackbar_message_code_2",
        "message_sent_with_error_snackbar_message_code_2", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42706, 119)
      ))
    }

public val Res.string.message_type_dropdown_title: StringResource by lazy {
      StringResource("string:message_type_dropdown_title", "message_type_dropdown_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42826, 59)
      ))
    }

public val Res.string.message_type_emergency: StringResource by lazy {
      StringResource("string:message_type_emergency", "message_type_emergency", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42886, 42)
      ))
    }

public val Res.string.message_type_general: StringResource by lazy {
      StringResource("string:message_type_general", "message_type_general", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42929, 40)
      ))
    }

public val Res.string.message_type_marketing: StringResource by lazy {
      StringResource("string:message_type_marketing", "message_type_marketing", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42970, 42)
      ))
    }

public val Res.string.message_type_schedule_changes: StringResource by lazy {
      // The last item in this file: 43013 + 61 = 43074 is the highest end offset of any
      // ResourceItem here.
      StringResource("string:message_type_schedule_changes", "message_type_schedule_changes", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43013, 61)
      ))
    }

@InternalResourceApi
internal fun _collectCommonMainString4Resources(map: MutableMap<String, StringResource>) {
  // Split over two lines only for width. The string literal must stay identical to the key passed
  // as the second StringResource argument.
  map.put("event_unable_to_save_date_error_message",
      Res.string.event_unable_to_save_date_error_message)
  map.put("event_unable_to_save_date_error_title", Res.string.event_unable_to_save_date_error_title)
  // This key is put before event_website_optional even though its bytes lie after that entry's.
  // The order of puts follows the declarations, not the file offsets.
  map.put("event_website", Res.string.event_website)
  map.put("event_website_optional", Res.string.event_website_optional)
  map.put("export_error_dialog_title", Res.string.export_error_dialog_title)
  map.put("faq_add_new_qa_button", Res.string.faq_add_new_qa_button)
  map.put("faq_answer_header", Res.string.faq_answer_header)
  map.put("faq_answer_label", Res.string.faq_answer_label)
  map.put("faq_collapse_all_button_text", Res.string.faq_collapse_all_button_text)
  map.put("faq_expand_all_button_text", Res.string.faq_expand_all_button_text)
  map.put("faq_question_header", Res.string.faq_question_header)
  map.put("faq_question_label", Res.string.faq_question_label)
  map.put("faq_reorder_button", Res.string.faq_reorder_button)
  map.put("faq_screen_title", Res.string.faq_screen_title)
  map.put("faq_title", Res.string.faq_title)
  // Every key in this function equals its property name. No key repeats, so the order of the puts
  // does not change which resource ends up under which key.
  map.put("festival_no_performance_data_loading_error",
      Res.string.festival_no_performance_data_loading_error)
  map.put("festival_no_year_data_loading_error", Res.string.festival_no_year_data_loading_error)
  map.put("festival_not_found_loading_error", Res.string.festival_not_found_loading_error)
  map.put("festival_not_found_return_to_search_button",
      Res.string.festival_not_found_return_to_search_button)
  map.put("first_time_grid_help_button_message", Res.string.first_time_grid_help_button_message)
  // The admin and guest variants are registered under separate keys, so a lookup must name the
  // exact variant it wants.
  map.put("first_time_grid_help_line_1_admin", Res.string.first_time_grid_help_line_1_admin)
  map.put("first_time_grid_help_line_1_guest", Res.string.first_time_grid_help_line_1_guest)
  map.put("first_time_grid_help_line_2", Res.string.first_time_grid_help_line_2)
  map.put("first_time_grid_help_line_3", Res.string.first_time_grid_help_line_3)
  map.put("first_time_grid_help_line_4", Res.string.first_time_grid_help_line_4)
  map.put("first_time_grid_help_line_5", Res.string.first_time_grid_help_line_5)
  map.put("first_time_grid_help_line_6_admin_phone",
      Res.string.first_time_grid_help_line_6_admin_phone)
  map.put("first_time_grid_help_line_6_guest", Res.string.first_time_grid_help_line_6_guest)
  map.put("first_time_grid_help_line_7", Res.string.first_time_grid_help_line_7)
  map.put("first_time_grid_help_line_8", Res.string.first_time_grid_help_line_8)
  map.put("first_time_grid_help_line_drag_drop_detail",
      Res.string.first_time_grid_help_line_drag_drop_detail)
  map.put("first_time_grid_help_line_drag_drop_header",
      Res.string.first_time_grid_help_line_drag_drop_header)
  map.put("grid_color_adjustment_setting_subtext", Res.string.grid_color_adjustment_setting_subtext)
  map.put("grid_color_adjustment_setting_title", Res.string.grid_color_adjustment_setting_title)
  map.put("home_screen_no_schedule_message", Res.string.home_screen_no_schedule_message)
  map.put("image_size_limit_5000", Res.string.image_size_limit_5000)
  map.put("image_size_limit_75", Res.string.image_size_limit_75)
  map.put("import_data_changed_dialog_message", Res.string.import_data_changed_dialog_message)
  map.put("import_data_changed_dialog_title", Res.string.import_data_changed_dialog_title)
  map.put("import_error_dialog_title", Res.string.import_error_dialog_title)
  // A lookup of this key yields the lazily built handle. Reading the text it points to is done
  // later, by whoever consumes the map.
  map.put("import_error_invalid_columns", Res.string.import_error_invalid_columns)
  map.put("import_error_invalid_date_format", Res.string.import_error_invalid_date_format)
  map.put("import_error_invalid_performance_id", Res.string.import_error_invalid_performance_id)
  map.put("import_error_unknown_error", Res.string.import_error_unknown_error)
  // The button text keys for export and import are registered as two separate entries, matching
  // their two distinct ranges.
  map.put("import_export_dialog_export_button_text",
      Res.string.import_export_dialog_export_button_text)
  map.put("import_export_dialog_import_button_text",
      Res.string.import_export_dialog_import_button_text)
  map.put("import_export_dialog_message_1", Res.string.import_export_dialog_message_1)
  map.put("import_export_dialog_message_2", Res.string.import_export_dialog_message_2)
  map.put("import_export_dialog_message_3", Res.string.import_export_dialog_message_3)
  map.put("import_export_dialog_message_4", Res.string.import_export_dialog_message_4)
  map.put("import_export_dialog_title", Res.string.import_export_dialog_title)
  map.put("import_export_tooltip", Res.string.import_export_tooltip)
  map.put("import_header_errors_multi_pane", Res.string.import_header_errors_multi_pane)
  map.put("import_header_errors_single_pane", Res.string.import_header_errors_single_pane)
  map.put("import_header_validated_multi_pane", Res.string.import_header_validated_multi_pane)
  map.put("import_header_validated_single_pane", Res.string.import_header_validated_single_pane)
  map.put("import_header_warnings_multi_pane", Res.string.import_header_warnings_multi_pane)
  map.put("import_header_warnings_single_pane", Res.string.import_header_warnings_single_pane)
  map.put("import_no_changes_dialog_message", Res.string.import_no_changes_dialog_message)
  map.put("import_no_changes_dialog_title", Res.string.import_no_changes_dialog_title)
  map.put("import_validation_reimport_button", Res.string.import_validation_reimport_button)
  map.put("import_validation_screen_title", Res.string.import_validation_screen_title)
  map.put("initial_data_loading_error_button_text",
      Res.string.initial_data_loading_error_button_text)
  map.put("initial_data_loading_error_message", Res.string.initial_data_loading_error_message)
  map.put("loading_account_message", Res.string.loading_account_message)
  map.put("loading_schedule_loading_message", Res.string.loading_schedule_loading_message)
  map.put("loading_schedule_welcome_message", Res.string.loading_schedule_welcome_message)
  map.put("management_title", Res.string.management_title)
  map.put("map_screen_title", Res.string.map_screen_title)
  map.put("map_title", Res.string.map_title)
  map.put("message_additional_character_count_text",
      Res.string.message_additional_character_count_text)
  map.put("message_character_count_text", Res.string.message_character_count_text)
  map.put("message_edit_button_text", Res.string.message_edit_button_text)
  // The body and the title of the emergency dialog are independent entries, so replacing one key
  // here does not affect the other.
  map.put("message_emergency_dialog_body", Res.string.message_emergency_dialog_body)
  map.put("message_emergency_dialog_title", Res.string.message_emergency_dialog_title)
  map.put("message_guest_delete_dialog_message", Res.string.message_guest_delete_dialog_message)
  map.put("message_guest_delete_dialog_title", Res.string.message_guest_delete_dialog_title)
  map.put("message_guest_message_send_date_label", Res.string.message_guest_message_send_date_label)
  map.put("message_guest_not_published_message", Res.string.message_guest_not_published_message)
  map.put("message_guest_notification_subtext", Res.string.message_guest_notification_subtext)
  map.put("message_guest_send_immediately_toggle_text",
      Res.string.message_guest_send_immediately_toggle_text)
  map.put("message_guest_send_later_toggle_text", Res.string.message_guest_send_later_toggle_text)
  map.put("message_guests_title", Res.string.message_guests_title)
  map.put("message_message_box_additional_label", Res.string.message_message_box_additional_label)
  map.put("message_message_box_label", Res.string.message_message_box_label)
  map.put("message_message_box_placeholder", Res.string.message_message_box_placeholder)
  map.put("message_message_subject_label", Res.string.message_message_subject_label)
  map.put("message_message_subject_placeholder", Res.string.message_message_subject_placeholder)
  map.put("message_save_button_text", Res.string.message_save_button_text)
  map.put("message_scheduled_successfully_snackbar_message",
      Res.string.message_scheduled_successfully_snackbar_message)
  map.put("message_screen_title", Res.string.message_screen_title)
  map.put("message_send_button_text", Res.string.message_send_button_text)
  map.put("message_sent_successfully_snackbar_message",
      Res.string.message_sent_successfully_snackbar_message)
  // Keys ending in _code_1 and _code_2 map to two different resources. Nothing in this function
  // chooses between them.
  map.put("message_sent_with_error_snackbar_message_code_1",
      Res.string.message_sent_with_error_snackbar_message_code_1)
  map.put("message_sent_with_error_snackbar_message_code_2",
      Res.string.message_sent_with_error_snackbar_message_code_2)
  map.put("message_type_dropdown_title", Res.string.message_type_dropdown_title)
  map.put("message_type_emergency", Res.string.message_type_emergency)
  map.put("message_type_general", Res.string.message_type_general)
  map.put("message_type_marketing", Res.string.message_type_marketing)
  // The final put. After it returns, every property declared in this file has been initialized and
  // stored in the map under its own key.
  map.put("message_type_schedule_changes", Res.string.message_type_schedule_changes)
}
