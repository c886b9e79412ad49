/*
 * Declares string resource handles for shared code and a function that registers them by key. Each
 * extension property on Res.string lazily builds one StringResource. That resource pairs an id of
 * the form "string:<key>" with the bare key and a single unqualified ResourceItem. The item points
 * at a byte range inside the one strings.commonMain.cvr file under the MD prefix. Nothing here
 * opens that file; it only records the path, offset and length for later lookups. The collector at
 * the end reads every property once, which runs each lazy initializer, and stores the results in a
 * caller-supplied map under the same bare keys.
 */
@file:OptIn(InternalResourceApi::class)

package myapplication.shared.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Shared prefix for every resource path in this file. With "values/strings.commonMain.cvr"
 * appended it yields
 * composeResources/myapplication.shared.generated.resources/values/strings.commonMain.cvr, which
 * is the only file any item here points at. Because it is private, only this file sees it, and
 * changing it moves all 100 entries at once.
 */
private const val MD: String = "composeResources/myapplication.shared.generated.resources/"

/**
 * Opt-in for the library constructors marked InternalResourceApi used below. The lazy delegate
 * builds the StringResource on the first read of this property, whether that read comes from a
 * caller or from the collector at the end of the file. Later reads return that same instance. On
 * the JVM, Kotlin's default lazy mode also runs the initializer at most once when threads race on
 * first access.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.additional_content_user_content_body: StringResource by lazy {
    // Arguments, in order: the id, which is always "string:" plus the key; the bare key, which the
    // collector uses in its map; and a set holding one ResourceItem. That item's empty qualifier
    // set makes it the only, unqualified variant. Its two numbers are the byte offset and length
    // inside strings.commonMain.cvr. Offset 9613 with length 56 covers bytes 9613 through 9668,
    // the lowest offset of any entry here.
    StringResource(
      "string:additional_content_user_content_body", 
      "additional_content_user_content_body",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 9613, 56),
      )
    )
}

/**
 * Offset 9670 is 9668 + 2, so the previous range stops one byte short of this one. Sorted by
 * offset, all 100 entries in this file follow that pattern, each starting one byte after the
 * previous range ends. These numbers must match the file byte for byte: a longer text in the file
 * shifts every later offset.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.additional_content_user_content_header: StringResource by lazy {
    StringResource(
      "string:additional_content_user_content_header", 
      "additional_content_user_content_header",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 9670, 70),
      )
    )
}

/**
 * Length 67 from 9741 ends at 9807. The next entry in the file,
 * additional_content_where_add_button, starts at 9809, keeping the one-byte spacing.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.additional_content_user_screen_title_header: StringResource by lazy {
    StringResource(
      "string:additional_content_user_screen_title_header", 
      "additional_content_user_screen_title_header",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 9741, 67),
      )
    )
}

/**
 * Covers bytes 9809 through 9855 (47 bytes). Like every item here, its path is built from MD, so
 * all entries share one file and differ only by offset and length.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.additional_content_where_add_button: StringResource by lazy {
    StringResource(
      "string:additional_content_where_add_button", 
      "additional_content_where_add_button",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 9809, 47),
      )
    )
}

/**
 * 9857 + 51 − 1 = 9907, so this range ends just before the one-byte gap that precedes 9909.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.additional_content_where_header: StringResource by lazy {
    StringResource(
      "string:additional_content_where_header", 
      "additional_content_where_header",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 9857, 51),
      )
    )
}

/**
 * Covers 9909 to 9962. Declaration order matches file order up to this point and beyond; the first
 * exception is the artist_list pair further down.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.additional_content_where_update_button: StringResource by lazy {
    StringResource(
      "string:additional_content_where_update_button", 
      "additional_content_where_update_button",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 9909, 54),
      )
    )
}

/**
 * 64 bytes from 9964, ending at 10027; the address entries continue from 10029.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.address_and_directions_title: StringResource by lazy {
    StringResource(
      "string:address_and_directions_title", 
      "address_and_directions_title",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 9964, 64),
      )
    )
}

/**
 * Length 33, one of the shorter entries: 10029 + 33 − 1 = 10061.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.address_city_hint: StringResource by lazy {
    StringResource(
      "string:address_city_hint", 
      "address_city_hint",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 10029, 33),
      )
    )
}

/**
 * Bytes 10063 through 10102; the next range starts at 10104.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.address_country_hint: StringResource by lazy {
    StringResource(
      "string:address_country_hint", 
      "address_country_hint",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 10063, 40),
      )
    )
}

/**
 * 47 bytes from 10104, ending at 10150.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.address_directions_hint: StringResource by lazy {
    StringResource(
      "string:address_directions_hint", 
      "address_directions_hint",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 10104, 47),
      )
    )
}

/**
 * Offset 10152 is one past 10151, the byte after the previous range's end at 10150. This entry is
 * 34 bytes long and ends at 10185.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.address_header: StringResource by lazy {
    StringResource(
      "string:address_header", 
      "address_header",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 10152, 34),
      )
    )
}

/**
 * Bytes 10187 through 10241, a 55-byte range.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.address_postal_zip_hint: StringResource by lazy {
    StringResource(
      "string:address_postal_zip_hint", 
      "address_postal_zip_hint",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 10187, 55),
      )
    )
}

/**
 * 62 bytes, 10243 to 10304.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.address_state_or_province_hint: StringResource by lazy {
    StringResource(
      "string:address_state_or_province_hint", 
      "address_state_or_province_hint",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 10243, 62),
      )
    )
}

/**
 * Last of the address entries: 10306 + 35 − 1 = 10340, and the alarm entries start at 10342.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.address_street_hint: StringResource by lazy {
    StringResource(
      "string:address_street_hint", 
      "address_street_hint",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 10306, 35),
      )
    )
}

/**
 * At 98 bytes, this range (10342 to 10439) is among the longer ones in the first part of the file.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.alarm_duration_setting_subtext: StringResource by lazy {
    StringResource(
      "string:alarm_duration_setting_subtext", 
      "alarm_duration_setting_subtext",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 10342, 98),
      )
    )
}

/**
 * Bytes 10441 through 10496; 56 bytes, the same length as the first entry in the file.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.alarm_duration_setting_title: StringResource by lazy {
    StringResource(
      "string:alarm_duration_setting_title", 
      "alarm_duration_setting_title",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 10441, 56),
      )
    )
}

/**
 * 67 bytes from 10498, ending at 10564.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.alarm_notification_body: StringResource by lazy {
    StringResource(
      "string:alarm_notification_body", 
      "alarm_notification_body",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 10498, 67),
      )
    )
}

/**
 * 10566 + 48 − 1 = 10613.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.alarm_notification_title: StringResource by lazy {
    StringResource(
      "string:alarm_notification_title", 
      "alarm_notification_title",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 10566, 48),
      )
    )
}

/**
 * A 39-byte range, 10615 to 10653.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.alarm_snooze_slide_text: StringResource by lazy {
    StringResource(
      "string:alarm_snooze_slide_text", 
      "alarm_snooze_slide_text",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 10615, 39),
      )
    )
}

/**
 * Starts at 10655, one byte past 10654, and ends at 10703.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.alarm_sound_setting_title: StringResource by lazy {
    StringResource(
      "string:alarm_sound_setting_title", 
      "alarm_sound_setting_title",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 10655, 49),
      )
    )
}

/**
 * Bytes 10705 through 10744.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.alarm_starts_at_text: StringResource by lazy {
    StringResource(
      "string:alarm_starts_at_text", 
      "alarm_starts_at_text",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 10705, 40),
      )
    )
}

/**
 * 37 bytes, 10746 to 10782.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.alarm_stop_slide_text: StringResource by lazy {
    StringResource(
      "string:alarm_stop_slide_text", 
      "alarm_stop_slide_text",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 10746, 37),
      )
    )
}

/**
 * Length 102 from 10784, ending at 10885, the longest of the alarm entries.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.alarm_time_setting_subtext: StringResource by lazy {
    StringResource(
      "string:alarm_time_setting_subtext", 
      "alarm_time_setting_subtext",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 10784, 102),
      )
    )
}

/**
 * Bytes 10887 through 10934; the next range, app_name, starts at 10936.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.alarm_time_setting_title: StringResource by lazy {
    StringResource(
      "string:alarm_time_setting_title", 
      "alarm_time_setting_title",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 10887, 48),
      )
    )
}

/**
 * Bytes 10936 through 10975. Reading this property gives a handle, not text; nothing in this file
 * reads these 40 bytes.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.app_name: StringResource by lazy {
    // The id "string:app_name" and the key "app_name" differ only by the prefix. The collector
    // stores the second, so lookups in its map use the key without the prefix.
    StringResource(
      "string:app_name", 
      "app_name",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 10936, 40),
      )
    )
}

/**
 * 57 bytes from 10977, ending at 11033.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.artist_drop_down_all_artist_title: StringResource by lazy {
    StringResource(
      "string:artist_drop_down_all_artist_title", 
      "artist_drop_down_all_artist_title",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 10977, 57),
      )
    )
}

/**
 * Ends at 11119 (11035 + 85 − 1). The next range in the file, at 11121, belongs to
 * artist_list_no_performances_for_day_and_stage, not to the property declared next.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.artist_list_no_performances_exist: StringResource by lazy {
    StringResource(
      "string:artist_list_no_performances_exist", 
      "artist_list_no_performances_exist",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 11035, 85),
      )
    )
}

/**
 * Declared before the _and_stage entry but stored after it: offset 11219 follows that entry's end
 * at 11217. Each offset therefore has to be read from its own entry, not inferred from the
 * property above.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.artist_list_no_performances_for_day: StringResource by lazy {
    StringResource(
      "string:artist_list_no_performances_for_day", 
      "artist_list_no_performances_for_day",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 11219, 75),
      )
    )
}

/**
 * Offset 11121 with length 97 ends at 11217, lower than the entry declared just above. After it
 * the file continues at 11219 with for_day, then at 11295 with for_time.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.artist_list_no_performances_for_day_and_stage: StringResource by lazy {
    StringResource(
      "string:artist_list_no_performances_for_day_and_stage", 
      "artist_list_no_performances_for_day_and_stage",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 11121, 97),
      )
    )
}

/**
 * 104 bytes from 11295, ending at 11398, which restores declaration order for the entries that
 * follow.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.artist_list_no_performances_for_time: StringResource by lazy {
    StringResource(
      "string:artist_list_no_performances_for_time", 
      "artist_list_no_performances_for_time",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 11295, 104),
      )
    )
}

/**
 * Bytes 11400 through 11444.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.artist_profile_set_toggle: StringResource by lazy {
    StringResource(
      "string:artist_profile_set_toggle", 
      "artist_profile_set_toggle",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 11400, 45),
      )
    )
}

/**
 * 69 bytes, 11446 to 11514.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.artist_row_error_invalid_end_time: StringResource by lazy {
    StringResource(
      "string:artist_row_error_invalid_end_time", 
      "artist_row_error_invalid_end_time",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 11446, 69),
      )
    )
}

/**
 * 11516 + 71 − 1 = 11586.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.artist_row_error_invalid_start_time: StringResource by lazy {
    StringResource(
      "string:artist_row_error_invalid_start_time", 
      "artist_row_error_invalid_start_time",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 11516, 71),
      )
    )
}

/**
 * Length 201, from 11588 to 11788; the next entry begins at 11790.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.artist_row_error_invalid_times_helper_message: StringResource by lazy {
    StringResource(
      "string:artist_row_error_invalid_times_helper_message", 
      "artist_row_error_invalid_times_helper_message",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 11588, 201),
      )
    )
}

/**
 * 93 bytes from 11790, ending at 11882.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.artist_row_error_missing_invalid_date: StringResource by lazy {
    StringResource(
      "string:artist_row_error_missing_invalid_date", 
      "artist_row_error_missing_invalid_date",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 11790, 93),
      )
    )
}

/**
 * Bytes 11884 through 11943.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.artist_row_error_name_is_missing: StringResource by lazy {
    StringResource(
      "string:artist_row_error_name_is_missing", 
      "artist_row_error_name_is_missing",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 11884, 60),
      )
    )
}

/**
 * 94 bytes, 11945 to 12038.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.artist_row_error_stage_name_does_not_match: StringResource by lazy {
    StringResource(
      "string:artist_row_error_stage_name_does_not_match", 
      "artist_row_error_stage_name_does_not_match",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 11945, 94),
      )
    )
}

/**
 * 159 bytes, 12040 to 12198. The next range in the file, at 12200, belongs to
 * artist_row_now_playing_text_alt, which is declared one property later than the entry below.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.artist_row_import_duplicate_warning: StringResource by lazy {
    StringResource(
      "string:artist_row_import_duplicate_warning", 
      "artist_row_import_duplicate_warning",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 12040, 159),
      )
    )
}

/**
 * Stored after its _alt variant: 12256 is one byte past the _alt range's end at 12254. Both
 * entries have length 55.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.artist_row_now_playing_text: StringResource by lazy {
    StringResource(
      "string:artist_row_now_playing_text", 
      "artist_row_now_playing_text",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 12256, 55),
      )
    )
}

/**
 * Offset 12200 puts this range before artist_row_now_playing_text in the file, even though it is
 * declared after it: 12200 + 55 − 1 = 12254.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.artist_row_now_playing_text_alt: StringResource by lazy {
    StringResource(
      "string:artist_row_now_playing_text_alt", 
      "artist_row_now_playing_text_alt",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 12200, 55),
      )
    )
}

/**
 * Resumes the in-order run: 12312 follows the end of artist_row_now_playing_text at 12310, and
 * this 91-byte range ends at 12402.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.artist_row_warning_stage_missing_import: StringResource by lazy {
    StringResource(
      "string:artist_row_warning_stage_missing_import", 
      "artist_row_warning_stage_missing_import",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 12312, 91),
      )
    )
}

/**
 * Bytes 12404 through 12478.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.artist_row_warning_stage_missing_non_import: StringResource by lazy {
    StringResource(
      "string:artist_row_warning_stage_missing_non_import", 
      "artist_row_warning_stage_missing_non_import",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 12404, 75),
      )
    )
}

/**
 * 87 bytes from 12480, ending at 12566.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.artist_row_web_export_no_artist_description_warning: StringResource by lazy {
    StringResource(
      "string:artist_row_web_export_no_artist_description_warning", 
      "artist_row_web_export_no_artist_description_warning",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 12480, 87),
      )
    )
}

/**
 * 12568 + 73 − 1 = 12640.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.artist_row_web_export_no_artist_image_warning: StringResource by lazy {
    StringResource(
      "string:artist_row_web_export_no_artist_image_warning", 
      "artist_row_web_export_no_artist_image_warning",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 12568, 73),
      )
    )
}

/**
 * 79 bytes, 12642 to 12720, the last of the artist_row entries.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.artist_row_web_export_no_artist_socials_warning: StringResource by lazy {
    StringResource(
      "string:artist_row_web_export_no_artist_socials_warning", 
      "artist_row_web_export_no_artist_socials_warning",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 12642, 79),
      )
    )
}

/**
 * 133 bytes, 12722 to 12854.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.battery_optimization_additional_locations_message: StringResource by lazy {
    StringResource(
      "string:battery_optimization_additional_locations_message", 
      "battery_optimization_additional_locations_message",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 12722, 133),
      )
    )
}

/**
 * Bytes 12856 through 12940.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.battery_optimization_detected_message: StringResource by lazy {
    StringResource(
      "string:battery_optimization_detected_message", 
      "battery_optimization_detected_message",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 12856, 85),
      )
    )
}

/**
 * 56 bytes from 12942, ending at 12997.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.battery_optimization_drawer_help: StringResource by lazy {
    StringResource(
      "string:battery_optimization_drawer_help", 
      "battery_optimization_drawer_help",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 12942, 56),
      )
    )
}

/**
 * 115 bytes, 12999 to 13113.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.battery_optimization_drawer_warning: StringResource by lazy {
    StringResource(
      "string:battery_optimization_drawer_warning", 
      "battery_optimization_drawer_warning",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 12999, 115),
      )
    )
}

/**
 * The longest entry in this file at 579 bytes, covering 13115 through 13693.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.battery_optimization_not_optimized_main_message: StringResource by lazy {
    StringResource(
      "string:battery_optimization_not_optimized_main_message", 
      "battery_optimization_not_optimized_main_message",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 13115, 579),
      )
    )
}

/**
 * 234 bytes from 13695, ending at 13928.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.battery_optimization_not_optimized_sub_message: StringResource by lazy {
    StringResource(
      "string:battery_optimization_not_optimized_sub_message", 
      "battery_optimization_not_optimized_sub_message",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 13695, 234),
      )
    )
}

/**
 * Bytes 13930 through 14016.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.battery_optimization_optimization_screen_button: StringResource by lazy {
    StringResource(
      "string:battery_optimization_optimization_screen_button", 
      "battery_optimization_optimization_screen_button",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 13930, 87),
      )
    )
}

/**
 * 563 bytes, the second longest here: 14018 to 14580.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.battery_optimization_optimized_main_message: StringResource by lazy {
    StringResource(
      "string:battery_optimization_optimized_main_message", 
      "battery_optimization_optimized_main_message",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 14018, 563),
      )
    )
}

/**
 * 14582 + 218 − 1 = 14799.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.battery_optimization_optimized_sub_message: StringResource by lazy {
    StringResource(
      "string:battery_optimization_optimized_sub_message", 
      "battery_optimization_optimized_sub_message",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 14582, 218),
      )
    )
}

/**
 * 75 bytes, 14801 to 14875.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.battery_optimization_settings_screen_button: StringResource by lazy {
    StringResource(
      "string:battery_optimization_settings_screen_button", 
      "battery_optimization_settings_screen_button",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 14801, 75),
      )
    )
}

/**
 * Also 75 bytes, from 14877 to 14951, directly after the previous range plus the one-byte gap.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.battery_optimization_title_help: StringResource by lazy {
    StringResource(
      "string:battery_optimization_title_help", 
      "battery_optimization_title_help",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 14877, 75),
      )
    )
}

/**
 * Bytes 14953 through 15006, the last of the battery_optimization entries.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.battery_optimization_title_warning: StringResource by lazy {
    StringResource(
      "string:battery_optimization_title_warning", 
      "battery_optimization_title_warning",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 14953, 54),
      )
    )
}

/**
 * 62 bytes, 15008 to 15069.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.changed_performance_header: StringResource by lazy {
    StringResource(
      "string:changed_performance_header", 
      "changed_performance_header",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 15008, 62),
      )
    )
}

/**
 * Offset 15137 follows color_dialog_confirm_button_error, which is declared below but occupies
 * 15071 to 15135. This range is 39 bytes, from 15137 to 15175.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.color_dialog_confirm_button: StringResource by lazy {
    StringResource(
      "string:color_dialog_confirm_button", 
      "color_dialog_confirm_button",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 15137, 39),
      )
    )
}

/**
 * Sits before the property above in the file: 15071 is one past 15070, the byte after
 * changed_performance_header's end at 15069, and 15071 + 65 − 1 = 15135.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.color_dialog_confirm_button_error: StringResource by lazy {
    StringResource(
      "string:color_dialog_confirm_button_error", 
      "color_dialog_confirm_button_error",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 15071, 65),
      )
    )
}

/**
 * Resumes after color_dialog_confirm_button's end at 15175: bytes 15177 through 15231.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.color_dialog_default_stage_name: StringResource by lazy {
    StringResource(
      "string:color_dialog_default_stage_name", 
      "color_dialog_default_stage_name",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 15177, 55),
      )
    )
}

/**
 * 67 bytes from 15233, ending at 15299.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.color_dialog_non_favorite_color_box: StringResource by lazy {
    StringResource(
      "string:color_dialog_non_favorite_color_box", 
      "color_dialog_non_favorite_color_box",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 15233, 67),
      )
    )
}

/**
 * Bytes 15301 through 15350.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.color_dialog_primary_color_box: StringResource by lazy {
    StringResource(
      "string:color_dialog_primary_color_box", 
      "color_dialog_primary_color_box",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 15301, 50),
      )
    )
}

/**
 * 46 bytes, 15352 to 15397.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.content_description_goback: StringResource by lazy {
    StringResource(
      "string:content_description_goback", 
      "content_description_goback",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 15352, 46),
      )
    )
}

/**
 * 204 bytes from 15399, ending at 15602.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.demo_content_acknowledgement: StringResource by lazy {
    StringResource(
      "string:demo_content_acknowledgement", 
      "demo_content_acknowledgement",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 15399, 204),
      )
    )
}

/**
 * Bytes 15604 through 15649.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.demo_welcome_any_size_bold: StringResource by lazy {
    StringResource(
      "string:demo_welcome_any_size_bold", 
      "demo_welcome_any_size_bold",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 15604, 46),
      )
    )
}

/**
 * 15651 + 68 − 1 = 15718.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.demo_welcome_any_size_prefix: StringResource by lazy {
    StringResource(
      "string:demo_welcome_any_size_prefix", 
      "demo_welcome_any_size_prefix",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 15651, 68),
      )
    )
}

/**
 * 100 bytes, 15720 to 15819.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.demo_welcome_any_size_suffix: StringResource by lazy {
    StringResource(
      "string:demo_welcome_any_size_suffix", 
      "demo_welcome_any_size_suffix",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 15720, 100),
      )
    )
}

/**
 * Bytes 15821 through 15875.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.demo_welcome_button: StringResource by lazy {
    StringResource(
      "string:demo_welcome_button", 
      "demo_welcome_button",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 15821, 55),
      )
    )
}

/**
 * 71 bytes from 15877, ending at 15947.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.demo_welcome_cross_platform: StringResource by lazy {
    StringResource(
      "string:demo_welcome_cross_platform", 
      "demo_welcome_cross_platform",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 15877, 71),
      )
    )
}

/**
 * 49 bytes, 15949 to 15997.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.demo_welcome_demo_details: StringResource by lazy {
    StringResource(
      "string:demo_welcome_demo_details", 
      "demo_welcome_demo_details",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 15949, 49),
      )
    )
}

/**
 * 211 bytes from 15999, ending at 16209.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.demo_welcome_demo_points_prefix: StringResource by lazy {
    StringResource(
      "string:demo_welcome_demo_points_prefix", 
      "demo_welcome_demo_points_prefix",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 15999, 211),
      )
    )
}

/**
 * Bytes 16211 through 16259.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.demo_welcome_desktop_bold: StringResource by lazy {
    StringResource(
      "string:demo_welcome_desktop_bold", 
      "demo_welcome_desktop_bold",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 16211, 49),
      )
    )
}

/**
 * 279 bytes, 16261 to 16539, the longest of the demo_welcome entries.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.demo_welcome_desktop_suffix: StringResource by lazy {
    StringResource(
      "string:demo_welcome_desktop_suffix", 
      "demo_welcome_desktop_suffix",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 16261, 279),
      )
    )
}

/**
 * 42 bytes from 16541, ending at 16582.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.demo_welcome_exit_demo: StringResource by lazy {
    StringResource(
      "string:demo_welcome_exit_demo", 
      "demo_welcome_exit_demo",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 16541, 42),
      )
    )
}

/**
 * 16584 + 92 − 1 = 16675.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.demo_welcome_features_on_all: StringResource by lazy {
    StringResource(
      "string:demo_welcome_features_on_all", 
      "demo_welcome_features_on_all",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 16584, 92),
      )
    )
}

/**
 * Bytes 16677 through 16744.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.demo_welcome_fully_featured_bold: StringResource by lazy {
    StringResource(
      "string:demo_welcome_fully_featured_bold", 
      "demo_welcome_fully_featured_bold",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 16677, 68),
      )
    )
}

/**
 * 58 bytes, 16746 to 16803.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.demo_welcome_fully_featured_prefix: StringResource by lazy {
    StringResource(
      "string:demo_welcome_fully_featured_prefix", 
      "demo_welcome_fully_featured_prefix",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 16746, 58),
      )
    )
}

/**
 * 218 bytes from 16805, ending at 17022.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.demo_welcome_fully_featured_suffix: StringResource by lazy {
    StringResource(
      "string:demo_welcome_fully_featured_suffix", 
      "demo_welcome_fully_featured_suffix",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 16805, 218),
      )
    )
}

/**
 * Bytes 17024 through 17067.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.demo_welcome_mobile_bold: StringResource by lazy {
    StringResource(
      "string:demo_welcome_mobile_bold", 
      "demo_welcome_mobile_bold",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 17024, 44),
      )
    )
}

/**
 * 182 bytes, 17069 to 17250.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.demo_welcome_mobile_suffix: StringResource by lazy {
    StringResource(
      "string:demo_welcome_mobile_suffix", 
      "demo_welcome_mobile_suffix",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 17069, 182),
      )
    )
}

/**
 * 70 bytes from 17252, ending at 17321.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.demo_welcome_title: StringResource by lazy {
    StringResource(
      "string:demo_welcome_title", 
      "demo_welcome_title",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 17252, 70),
      )
    )
}

/**
 * Bytes 17323 through 17389, the last demo entry.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.demo_welcome_try_experience: StringResource by lazy {
    StringResource(
      "string:demo_welcome_try_experience", 
      "demo_welcome_try_experience",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 17323, 67),
      )
    )
}

/**
 * 29 bytes, 17391 to 17419.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.dialog_cancel: StringResource by lazy {
    StringResource(
      "string:dialog_cancel", 
      "dialog_cancel",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 17391, 29),
      )
    )
}

/**
 * 28 bytes from 17421, ending at 17448.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.dialog_close: StringResource by lazy {
    StringResource(
      "string:dialog_close", 
      "dialog_close",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 17421, 28),
      )
    )
}

/**
 * The shortest entry in this file: 25 bytes, at 17450 through 17474.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.dialog_ok: StringResource by lazy {
    StringResource(
      "string:dialog_ok", 
      "dialog_ok",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 17450, 25),
      )
    )
}

/**
 * Bytes 17476 through 17516.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.directions_header: StringResource by lazy {
    StringResource(
      "string:directions_header", 
      "directions_header",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 17476, 41),
      )
    )
}

/**
 * 39 bytes, 17518 to 17556.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.dismiss_button_text: StringResource by lazy {
    StringResource(
      "string:dismiss_button_text", 
      "dismiss_button_text",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 17518, 39),
      )
    )
}

/**
 * 376 bytes from 17558, ending at 17933.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.draft_confirm_dialog_message: StringResource by lazy {
    StringResource(
      "string:draft_confirm_dialog_message", 
      "draft_confirm_dialog_message",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 17558, 376),
      )
    )
}

/**
 * 17935 + 63 − 1 = 17997.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.draft_confirm_dialog_publish_button: StringResource by lazy {
    StringResource(
      "string:draft_confirm_dialog_publish_button", 
      "draft_confirm_dialog_publish_button",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 17935, 63),
      )
    )
}

/**
 * Bytes 17999 through 18056.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.draft_confirm_dialog_title: StringResource by lazy {
    StringResource(
      "string:draft_confirm_dialog_title", 
      "draft_confirm_dialog_title",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 17999, 58),
      )
    )
}

/**
 * 62 bytes, 18058 to 18119.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.drawer_create_new_account_text: StringResource by lazy {
    StringResource(
      "string:drawer_create_new_account_text", 
      "drawer_create_new_account_text",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 18058, 62),
      )
    )
}

/**
 * 85 bytes from 18121, ending at 18205.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.drawer_enable_notifications_title: StringResource by lazy {
    StringResource(
      "string:drawer_enable_notifications_title", 
      "drawer_enable_notifications_title",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 18121, 85),
      )
    )
}

/**
 * 247 bytes, 18207 to 18453.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.drawer_error_opening_published_event_dialog_message: StringResource by lazy {
    StringResource(
      "string:drawer_error_opening_published_event_dialog_message", 
      "drawer_error_opening_published_event_dialog_message",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 18207, 247),
      )
    )
}

/**
 * Bytes 18455 through 18535.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.drawer_error_opening_published_event_dialog_title: StringResource by lazy {
    StringResource(
      "string:drawer_error_opening_published_event_dialog_title", 
      "drawer_error_opening_published_event_dialog_title",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 18455, 81),
      )
    )
}

/**
 * 34 bytes from 18537, ending at 18570.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.drawer_faq_button_text: StringResource by lazy {
    StringResource(
      "string:drawer_faq_button_text", 
      "drawer_faq_button_text",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 18537, 34),
      )
    )
}

/**
 * Bytes 18572 through 18610; the next range, at 18612, belongs to drawer_map_button_text, not to
 * drawer_map below.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.drawer_info_button_text: StringResource by lazy {
    StringResource(
      "string:drawer_info_button_text", 
      "drawer_info_button_text",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 18572, 39),
      )
    )
}

/**
 * Declared before drawer_map_button_text but stored after it: 18647 is one past 18646, the byte
 * after that entry's end at 18645.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.drawer_map: StringResource by lazy {
    StringResource(
      "string:drawer_map", 
      "drawer_map",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 18647, 34),
      )
    )
}

/**
 * Offset 18612 follows drawer_info_button_text's end at 18610. This entry and drawer_map are both
 * 34 bytes long.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.drawer_map_button_text: StringResource by lazy {
    StringResource(
      "string:drawer_map_button_text", 
      "drawer_map_button_text",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 18612, 34),
      )
    )
}

/**
 * The highest offset here: 18682 + 47 − 1 = 18728. That is the last byte any entry in this file
 * covers, so the 100 ranges span 9613 through 18728.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.drawer_merchandise_text: StringResource by lazy {
    StringResource(
      "string:drawer_merchandise_text", 
      "drawer_merchandise_text",
      setOf(
        ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 18682, 47),
      )
    )
}

/**
 * Registers every string declared above into the caller's map, keyed by the bare key rather than
 * the "string:"-prefixed id. So map["app_name"] yields the same instance as Res.string.app_name.
 * Reading each property runs its lazy initializer, so one call builds all 100 StringResource
 * objects; a second call builds none and puts the cached instances again. The InternalResourceApi
 * marker makes any caller opt in too. The map is only added to: entries under other keys stay, a
 * matching key is replaced, and put's returned previous value is discarded.
 */
@InternalResourceApi
internal fun _collectCommonMainString1Resources(map: MutableMap<String, StringResource>) {
  // Unless something read this property earlier, this put is its first read. The order of puts
  // therefore fixes the order of lazy construction during a first collection, which follows
  // declaration order down to the last line.
  map.put("additional_content_user_content_body", Res.string.additional_content_user_content_body)
  map.put("additional_content_user_content_header", Res.string.additional_content_user_content_header)
  map.put("additional_content_user_screen_title_header", Res.string.additional_content_user_screen_title_header)
  map.put("additional_content_where_add_button", Res.string.additional_content_where_add_button)
  map.put("additional_content_where_header", Res.string.additional_content_where_header)
  map.put("additional_content_where_update_button", Res.string.additional_content_where_update_button)
  map.put("address_and_directions_title", Res.string.address_and_directions_title)
  map.put("address_city_hint", Res.string.address_city_hint)
  map.put("address_country_hint", Res.string.address_country_hint)
  map.put("address_directions_hint", Res.string.address_directions_hint)
  map.put("address_header", Res.string.address_header)
  map.put("address_postal_zip_hint", Res.string.address_postal_zip_hint)
  map.put("address_state_or_province_hint", Res.string.address_state_or_province_hint)
  map.put("address_street_hint", Res.string.address_street_hint)
  map.put("alarm_duration_setting_subtext", Res.string.alarm_duration_setting_subtext)
  map.put("alarm_duration_setting_title", Res.string.alarm_duration_setting_title)
  map.put("alarm_notification_body", Res.string.alarm_notification_body)
  map.put("alarm_notification_title", Res.string.alarm_notification_title)
  map.put("alarm_snooze_slide_text", Res.string.alarm_snooze_slide_text)
  map.put("alarm_sound_setting_title", Res.string.alarm_sound_setting_title)
  map.put("alarm_starts_at_text", Res.string.alarm_starts_at_text)
  map.put("alarm_stop_slide_text", Res.string.alarm_stop_slide_text)
  map.put("alarm_time_setting_subtext", Res.string.alarm_time_setting_subtext)
  map.put("alarm_time_setting_title", Res.string.alarm_time_setting_title)
  // The literal key must equal the second StringResource argument of the property it reads, as it
  // does on every line here. Nothing derives one from the other, so renaming only one side leaves
  // map lookups by the other name returning null.
  map.put("app_name", Res.string.app_name)
  map.put("artist_drop_down_all_artist_title", Res.string.artist_drop_down_all_artist_title)
  map.put("artist_list_no_performances_exist", Res.string.artist_list_no_performances_exist)
  // Puts follow declaration order, so this key goes in before the _and_stage key. In the .cvr
  // file, that entry's bytes (11121 to 11217) come before this one's (11219 to 11293). For a map
  // that keeps insertion order, map order and file order differ here.
  map.put("artist_list_no_performances_for_day", Res.string.artist_list_no_performances_for_day)
  map.put("artist_list_no_performances_for_day_and_stage", Res.string.artist_list_no_performances_for_day_and_stage)
  map.put("artist_list_no_performances_for_time", Res.string.artist_list_no_performances_for_time)
  map.put("artist_profile_set_toggle", Res.string.artist_profile_set_toggle)
  map.put("artist_row_error_invalid_end_time", Res.string.artist_row_error_invalid_end_time)
  map.put("artist_row_error_invalid_start_time", Res.string.artist_row_error_invalid_start_time)
  map.put("artist_row_error_invalid_times_helper_message", Res.string.artist_row_error_invalid_times_helper_message)
  map.put("artist_row_error_missing_invalid_date", Res.string.artist_row_error_missing_invalid_date)
  map.put("artist_row_error_name_is_missing", Res.string.artist_row_error_name_is_missing)
  map.put("artist_row_error_stage_name_does_not_match", Res.string.artist_row_error_stage_name_does_not_match)
  map.put("artist_row_import_duplicate_warning", Res.string.artist_row_import_duplicate_warning)
  map.put("artist_row_now_playing_text", Res.string.artist_row_now_playing_text)
  // Put after artist_row_now_playing_text, although its bytes at 12200 come before that entry's at
  // 12256.
  map.put("artist_row_now_playing_text_alt", Res.string.artist_row_now_playing_text_alt)
  map.put("artist_row_warning_stage_missing_import", Res.string.artist_row_warning_stage_missing_import)
  map.put("artist_row_warning_stage_missing_non_import", Res.string.artist_row_warning_stage_missing_non_import)
  map.put("artist_row_web_export_no_artist_description_warning", Res.string.artist_row_web_export_no_artist_description_warning)
  map.put("artist_row_web_export_no_artist_image_warning", Res.string.artist_row_web_export_no_artist_image_warning)
  map.put("artist_row_web_export_no_artist_socials_warning", Res.string.artist_row_web_export_no_artist_socials_warning)
  map.put("battery_optimization_additional_locations_message", Res.string.battery_optimization_additional_locations_message)
  map.put("battery_optimization_detected_message", Res.string.battery_optimization_detected_message)
  map.put("battery_optimization_drawer_help", Res.string.battery_optimization_drawer_help)
  map.put("battery_optimization_drawer_warning", Res.string.battery_optimization_drawer_warning)
  // The largest range, 579 bytes, is registered here; registering copies only the handle, not
  // those bytes.
  map.put("battery_optimization_not_optimized_main_message", Res.string.battery_optimization_not_optimized_main_message)
  map.put("battery_optimization_not_optimized_sub_message", Res.string.battery_optimization_not_optimized_sub_message)
  map.put("battery_optimization_optimization_screen_button", Res.string.battery_optimization_optimization_screen_button)
  map.put("battery_optimization_optimized_main_message", Res.string.battery_optimization_optimized_main_message)
  map.put("battery_optimization_optimized_sub_message", Res.string.battery_optimization_optimized_sub_message)
  map.put("battery_optimization_settings_screen_button", Res.string.battery_optimization_settings_screen_button)
  map.put("battery_optimization_title_help", Res.string.battery_optimization_title_help)
  map.put("battery_optimization_title_warning", Res.string.battery_optimization_title_warning)
  map.put("changed_performance_header", Res.string.changed_performance_header)
  map.put("color_dialog_confirm_button", Res.string.color_dialog_confirm_button)
  // Put after color_dialog_confirm_button, although its bytes come first in the file (15071
  // against 15137).
  map.put("color_dialog_confirm_button_error", Res.string.color_dialog_confirm_button_error)
  map.put("color_dialog_default_stage_name", Res.string.color_dialog_default_stage_name)
  map.put("color_dialog_non_favorite_color_box", Res.string.color_dialog_non_favorite_color_box)
  map.put("color_dialog_primary_color_box", Res.string.color_dialog_primary_color_box)
  map.put("content_description_goback", Res.string.content_description_goback)
  map.put("demo_content_acknowledgement", Res.string.demo_content_acknowledgement)
  map.put("demo_welcome_any_size_bold", Res.string.demo_welcome_any_size_bold)
  map.put("demo_welcome_any_size_prefix", Res.string.demo_welcome_any_size_prefix)
  map.put("demo_welcome_any_size_suffix", Res.string.demo_welcome_any_size_suffix)
  map.put("demo_welcome_button", Res.string.demo_welcome_button)
  map.put("demo_welcome_cross_platform", Res.string.demo_welcome_cross_platform)
  map.put("demo_welcome_demo_details", Res.string.demo_welcome_demo_details)
  map.put("demo_welcome_demo_points_prefix", Res.string.demo_welcome_demo_points_prefix)
  map.put("demo_welcome_desktop_bold", Res.string.demo_welcome_desktop_bold)
  map.put("demo_welcome_desktop_suffix", Res.string.demo_welcome_desktop_suffix)
  map.put("demo_welcome_exit_demo", Res.string.demo_welcome_exit_demo)
  map.put("demo_welcome_features_on_all", Res.string.demo_welcome_features_on_all)
  map.put("demo_welcome_fully_featured_bold", Res.string.demo_welcome_fully_featured_bold)
  map.put("demo_welcome_fully_featured_prefix", Res.string.demo_welcome_fully_featured_prefix)
  map.put("demo_welcome_fully_featured_suffix", Res.string.demo_welcome_fully_featured_suffix)
  map.put("demo_welcome_mobile_bold", Res.string.demo_welcome_mobile_bold)
  map.put("demo_welcome_mobile_suffix", Res.string.demo_welcome_mobile_suffix)
  map.put("demo_welcome_title", Res.string.demo_welcome_title)
  map.put("demo_welcome_try_experience", Res.string.demo_welcome_try_experience)
  map.put("dialog_cancel", Res.string.dialog_cancel)
  map.put("dialog_close", Res.string.dialog_close)
  // The shortest entry, 25 bytes, registered under "dialog_ok".
  map.put("dialog_ok", Res.string.dialog_ok)
  map.put("directions_header", Res.string.directions_header)
  map.put("dismiss_button_text", Res.string.dismiss_button_text)
  map.put("draft_confirm_dialog_message", Res.string.draft_confirm_dialog_message)
  map.put("draft_confirm_dialog_publish_button", Res.string.draft_confirm_dialog_publish_button)
  map.put("draft_confirm_dialog_title", Res.string.draft_confirm_dialog_title)
  map.put("drawer_create_new_account_text", Res.string.drawer_create_new_account_text)
  map.put("drawer_enable_notifications_title", Res.string.drawer_enable_notifications_title)
  map.put("drawer_error_opening_published_event_dialog_message", Res.string.drawer_error_opening_published_event_dialog_message)
  map.put("drawer_error_opening_published_event_dialog_title", Res.string.drawer_error_opening_published_event_dialog_title)
  map.put("drawer_faq_button_text", Res.string.drawer_faq_button_text)
  map.put("drawer_info_button_text", Res.string.drawer_info_button_text)
  map.put("drawer_map", Res.string.drawer_map)
  // Put after drawer_map, although its range at 18612 precedes drawer_map's at 18647.
  map.put("drawer_map_button_text", Res.string.drawer_map_button_text)
  // The last put, for the entry with the highest offset (18682, length 47). After this line the
  // map holds handles for all 100 keys declared in this file.
  map.put("drawer_merchandise_text", Res.string.drawer_merchandise_text)
}
