/*
 * Builds lazily created string resource handles for one alphabetical run of keys, from
 * preview_live_mobile__app_title to sponsor_screen_free_message. Each key has a private
 * Lazy<StringResource> and a public extension property on Res.string that delegates to it, so no
 * StringResource object exists until its property is first read. Every handle has a single
 * ResourceItem that points at a byte range inside values/strings.commonMain.cvr under the MD
 * prefix. The ranges fill bytes 52988 to 60661 of that file, and the next range in file order
 * always starts one byte after the previous one ends. _collectCommonMainString6Resources reads
 * every property into a caller-supplied map keyed by plain name, and that forces all the delegates
 * at once.
 */
@file:OptIn(InternalResourceApi::class)

package myapplication.shared.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Path prefix shared by every ResourceItem in this file. Each item appends
 * values/strings.commonMain.cvr to it, so every entry reads from the same file. Changing this
 * value moves all one hundred lookups together, and one resource cannot be pointed elsewhere by
 * editing it. It is private, so other files that build items for the same package hold their own
 * prefix, and a change here does not reach them.
 */
private val MD: String = "composeResources/myapplication.shared.generated.resources/"

/**
 * The StringResource gets three arguments: an id made by putting "string:" before the key, the
 * bare key, and a set with one ResourceItem. The ResourceItem's empty qualifier set makes it the
 * default variant, so lookups resolve to this one item whatever the locale or theme. Its last two
 * numbers are the byte offset and byte length inside the .cvr file. This entry reads 54 bytes
 * starting at 52988, so it covers bytes 52988 through 53041.
 */
private val preview_live_mobile__app_title_delegate: Lazy<StringResource> = lazy { StringResource("string:preview_live_mobile__app_title", "preview_live_mobile__app_title", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 52988, 54))) }

/**
 * Reading this property calls getValue on the Lazy above. The first read runs the lambda and
 * builds the StringResource, and later reads return that same instance. Kotlin's lazy defaults to
 * synchronized initialization, so two threads reading it first at the same moment still see only
 * one object built. The property has no backing field of its own.
 */
public val Res.string.preview_live_mobile__app_title: StringResource by preview_live_mobile__app_title_delegate

/**
 * The offset follows from the previous entry: 52988 + 54 = 53042 is the first byte past
 * preview_live_mobile__app_title, and this entry starts at 53043. That leaves exactly one byte
 * between neighbours, the same spacing the rest of the file keeps. If the .cvr contents change
 * length and these numbers stay as they are, the reads land on the wrong bytes.
 */
private val preview_live_mobile_title_delegate: Lazy<StringResource> = lazy { StringResource("string:preview_live_mobile_title", "preview_live_mobile_title", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 53043, 53))) }

public val Res.string.preview_live_mobile_title: StringResource by preview_live_mobile_title_delegate

/**
 * This range is longer than its neighbours: 123 bytes from 53097, so it ends at byte 53219. The
 * next entry in the file, published_website_message, then starts at 53221. The length passed here
 * is the only thing that bounds the read, so it must match the stored bytes exactly. If it is too
 * short the value is cut off, and if it is too long the read runs into the next entry.
 */
private val preview_pinch_zoom_text_delegate: Lazy<StringResource> = lazy { StringResource("string:preview_pinch_zoom_text", "preview_pinch_zoom_text", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 53097, 123))) }

public val Res.string.preview_pinch_zoom_text: StringResource by preview_pinch_zoom_text_delegate

/**
 * The id and key arguments are spelled from the same name as the property and as the map key in
 * _collectCommonMainString6Resources. Those three spellings are not tied together by the compiler.
 * A key edited in one place and not the others leaves a map entry whose name does not match the
 * resource it holds.
 */
private val published_website_message_delegate: Lazy<StringResource> = lazy { StringResource("string:published_website_message", "published_website_message", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 53221, 53))) }

public val Res.string.published_website_message: StringResource by published_website_message_delegate

/**
 * 41 bytes from 53275 end at byte 53315, and publishing_changes_resolve_conflicts starts at 53317.
 * Up to this point the entries sit in the .cvr file in the same order as they are declared here.
 */
private val published_website_pattern_delegate: Lazy<StringResource> = lazy { StringResource("string:published_website_pattern", "published_website_pattern", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 53275, 41))) }

public val Res.string.published_website_pattern: StringResource by published_website_pattern_delegate

/**
 * Like every delegate in this file, this one captures nothing but constants and the MD prefix.
 * That prefix is initialized together with the delegates at file level, so building the value
 * never depends on any outside state at the moment of the first read.
 */
private val publishing_changes_resolve_conflicts_delegate: Lazy<StringResource> = lazy { StringResource("string:publishing_changes_resolve_conflicts", "publishing_changes_resolve_conflicts", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 53317, 84))) }

public val Res.string.publishing_changes_resolve_conflicts: StringResource by publishing_changes_resolve_conflicts_delegate

private val publishing_changes_upload_message_delegate: Lazy<StringResource> = lazy { StringResource("string:publishing_changes_upload_message", "publishing_changes_upload_message", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 53402, 65))) }

public val Res.string.publishing_changes_upload_message: StringResource by publishing_changes_upload_message_delegate

private val publishing_confirm_title_delegate: Lazy<StringResource> = lazy { StringResource("string:publishing_confirm_title", "publishing_confirm_title", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 53468, 56))) }

public val Res.string.publishing_confirm_title: StringResource by publishing_confirm_title_delegate

/**
 * The longer draft-lineup keys below are passed the same way as the short ones. Nothing in this
 * file shortens or changes a key, so the map key, the id suffix and the property name stay
 * character-for-character equal. This entry reads 96 bytes from 53525, ending at 53620.
 */
private val publishing_draft_lineup_artist_count_message_delegate: Lazy<StringResource> = lazy { StringResource("string:publishing_draft_lineup_artist_count_message", "publishing_draft_lineup_artist_count_message", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 53525, 96))) }

public val Res.string.publishing_draft_lineup_artist_count_message: StringResource by publishing_draft_lineup_artist_count_message_delegate

/**
 * 126 bytes from 53622 end at byte 53747, and the next range,
 * publishing_draft_lineup_artist_no_description_message, begins at 53749. Each offset is absolute
 * within the whole .cvr file, not relative to the entry before it, so changing one length does not
 * shift the others here. Each number has to be correct on its own.
 */
private val publishing_draft_lineup_artist_duplicate_count_message_delegate: Lazy<StringResource> = lazy { StringResource("string:publishing_draft_lineup_artist_duplicate_count_message", "publishing_draft_lineup_artist_duplicate_count_message", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 53622, 126))) }

public val Res.string.publishing_draft_lineup_artist_duplicate_count_message: StringResource by publishing_draft_lineup_artist_duplicate_count_message_delegate

private val publishing_draft_lineup_artist_no_description_message_delegate: Lazy<StringResource> = lazy { StringResource("string:publishing_draft_lineup_artist_no_description_message", "publishing_draft_lineup_artist_no_description_message", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 53749, 105))) }

public val Res.string.publishing_draft_lineup_artist_no_description_message: StringResource by publishing_draft_lineup_artist_no_description_message_delegate

/**
 * 87 bytes from 53855 end at 53941. The confirm_title entry that follows starts at 53943, and
 * upload_message follows at 54041 after 97 bytes. The three draft-lineup strings therefore sit
 * back to back in declaration order.
 */
private val publishing_draft_lineup_button_text_delegate: Lazy<StringResource> = lazy { StringResource("string:publishing_draft_lineup_button_text", "publishing_draft_lineup_button_text", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 53855, 87))) }

public val Res.string.publishing_draft_lineup_button_text: StringResource by publishing_draft_lineup_button_text_delegate

private val publishing_draft_lineup_confirm_title_delegate: Lazy<StringResource> = lazy { StringResource("string:publishing_draft_lineup_confirm_title", "publishing_draft_lineup_confirm_title", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 53943, 97))) }

public val Res.string.publishing_draft_lineup_confirm_title: StringResource by publishing_draft_lineup_confirm_title_delegate

private val publishing_draft_lineup_upload_message_delegate: Lazy<StringResource> = lazy { StringResource("string:publishing_draft_lineup_upload_message", "publishing_draft_lineup_upload_message", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 54041, 90))) }

public val Res.string.publishing_draft_lineup_upload_message: StringResource by publishing_draft_lineup_upload_message_delegate

/**
 * The file order breaks from the declaration order here. This entry covers 54132 + 111 = bytes up
 * to 54242, and the next bytes, from 54244, belong to publishing_publish_changes_info_only, which
 * is declared after publishing_publish_changes_info. In the .cvr file, info_only comes first.
 */
private val publishing_publish_changes_both_delegate: Lazy<StringResource> = lazy { StringResource("string:publishing_publish_changes_both", "publishing_publish_changes_both", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 54132, 111))) }

public val Res.string.publishing_publish_changes_both: StringResource by publishing_publish_changes_both_delegate

/**
 * This range starts at 54333, after info_only's 88 bytes from 54244 end at 54331. Its own 71 bytes
 * end at 54403, so publishing_publish_changes_schedule_only at 54405 follows it directly. Swapping
 * the offsets of these two info entries would show each one's text under the other's key.
 */
private val publishing_publish_changes_info_delegate: Lazy<StringResource> = lazy { StringResource("string:publishing_publish_changes_info", "publishing_publish_changes_info", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 54333, 71))) }

public val Res.string.publishing_publish_changes_info: StringResource by publishing_publish_changes_info_delegate

/**
 * 54244 is the first byte after publishing_publish_changes_both: 54132 + 111 = 54243, plus the
 * one-byte gap. Declaration order here comes from the key names, so info_only is placed after info
 * even though its bytes come earlier in the file.
 */
private val publishing_publish_changes_info_only_delegate: Lazy<StringResource> = lazy { StringResource("string:publishing_publish_changes_info_only", "publishing_publish_changes_info_only", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 54244, 88))) }

public val Res.string.publishing_publish_changes_info_only: StringResource by publishing_publish_changes_info_only_delegate

/**
 * 84 bytes from 54405 end at 54488, and purchase_seats_currency_selector starts at 54490. From
 * here the file order and the declaration order match again until the disclaimer pair below.
 */
private val publishing_publish_changes_schedule_only_delegate: Lazy<StringResource> = lazy { StringResource("string:publishing_publish_changes_schedule_only", "publishing_publish_changes_schedule_only", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 54405, 84))) }

public val Res.string.publishing_publish_changes_schedule_only: StringResource by publishing_publish_changes_schedule_only_delegate

private val purchase_seats_currency_selector_delegate: Lazy<StringResource> = lazy { StringResource("string:purchase_seats_currency_selector", "purchase_seats_currency_selector", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 54490, 60))) }

public val Res.string.purchase_seats_currency_selector: StringResource by purchase_seats_currency_selector_delegate

/**
 * At 235 bytes this is one of the longer ranges. Starting at 54551 it ends at byte 54785, and
 * purchase_seats_dialog_title follows at 54787. The length is the number of stored bytes, not a
 * character count, so text with multi-byte characters takes more bytes than it has characters.
 */
private val purchase_seats_dialog_submit_action_message_delegate: Lazy<StringResource> = lazy { StringResource("string:purchase_seats_dialog_submit_action_message", "purchase_seats_dialog_submit_action_message", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 54551, 235))) }

public val Res.string.purchase_seats_dialog_submit_action_message: StringResource by purchase_seats_dialog_submit_action_message_delegate

private val purchase_seats_dialog_title_delegate: Lazy<StringResource> = lazy { StringResource("string:purchase_seats_dialog_title", "purchase_seats_dialog_title", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 54787, 55))) }

public val Res.string.purchase_seats_dialog_title: StringResource by purchase_seats_dialog_title_delegate

/**
 * 88 bytes from 54843 end at 54930, and the 41-byte seat label follows at 54932. After that comes
 * purchase_seats_tied_to_account_message at 54974, whose 126 bytes end at 55099.
 */
private val purchase_seats_seat_cost_message_delegate: Lazy<StringResource> = lazy { StringResource("string:purchase_seats_seat_cost_message", "purchase_seats_seat_cost_message", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 54843, 88))) }

public val Res.string.purchase_seats_seat_cost_message: StringResource by purchase_seats_seat_cost_message_delegate

private val purchase_seats_seat_label_delegate: Lazy<StringResource> = lazy { StringResource("string:purchase_seats_seat_label", "purchase_seats_seat_label", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 54932, 41))) }

public val Res.string.purchase_seats_seat_label: StringResource by purchase_seats_seat_label_delegate

private val purchase_seats_tied_to_account_message_delegate: Lazy<StringResource> = lazy { StringResource("string:purchase_seats_tied_to_account_message", "purchase_seats_tied_to_account_message", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 54974, 126))) }

public val Res.string.purchase_seats_tied_to_account_message: StringResource by purchase_seats_tied_to_account_message_delegate

/**
 * The disclaimer comes after its link pattern in the file. The link pattern occupies 55101 through
 * 55170, so this range starts at 55172 and runs 201 bytes to 55372. That puts
 * quick_search_setting_subtext at 55374.
 */
private val purchase_seats_usd_disclaimer_delegate: Lazy<StringResource> = lazy { StringResource("string:purchase_seats_usd_disclaimer", "purchase_seats_usd_disclaimer", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 55172, 201))) }

public val Res.string.purchase_seats_usd_disclaimer: StringResource by purchase_seats_usd_disclaimer_delegate

/**
 * 55101 is one byte past the end of purchase_seats_tied_to_account_message: 54974 + 126 = 55100.
 * So the link pattern sits between that entry and the disclaimer in the file, even though it is
 * declared after the disclaimer here.
 */
private val purchase_seats_usd_disclaimer_link_pattern_delegate: Lazy<StringResource> = lazy { StringResource("string:purchase_seats_usd_disclaimer_link_pattern", "purchase_seats_usd_disclaimer_link_pattern", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 55101, 70))) }

public val Res.string.purchase_seats_usd_disclaimer_link_pattern: StringResource by purchase_seats_usd_disclaimer_link_pattern_delegate

/**
 * 252 bytes from 55374 end at 55625, and quick_search_setting_title starts at 55627. Each Lazy is
 * a separate top-level value, so reading this property builds only this StringResource and none of
 * its neighbours.
 */
private val quick_search_setting_subtext_delegate: Lazy<StringResource> = lazy { StringResource("string:quick_search_setting_subtext", "quick_search_setting_subtext", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 55374, 252))) }

public val Res.string.quick_search_setting_subtext: StringResource by quick_search_setting_subtext_delegate

private val quick_search_setting_title_delegate: Lazy<StringResource> = lazy { StringResource("string:quick_search_setting_title", "quick_search_setting_title", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 55627, 50))) }

public val Res.string.quick_search_setting_title: StringResource by quick_search_setting_title_delegate

private val ranked_dialog_button_confirm_delegate: Lazy<StringResource> = lazy { StringResource("string:ranked_dialog_button_confirm", "ranked_dialog_button_confirm", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 55678, 48))) }

public val Res.string.ranked_dialog_button_confirm: StringResource by ranked_dialog_button_confirm_delegate

/**
 * 294 bytes from 55727 end at byte 56020. The three rank strings that follow take 46, 45 and 49
 * bytes, starting at 56022, 56069 and 56115. They are laid out in the file in the same
 * alphabetical order as they are declared: highest, lowest, medium.
 */
private val ranked_dialog_full_description_delegate: Lazy<StringResource> = lazy { StringResource("string:ranked_dialog_full_description", "ranked_dialog_full_description", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 55727, 294))) }

public val Res.string.ranked_dialog_full_description: StringResource by ranked_dialog_full_description_delegate

private val ranked_dialog_rank_highest_delegate: Lazy<StringResource> = lazy { StringResource("string:ranked_dialog_rank_highest", "ranked_dialog_rank_highest", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 56022, 46))) }

public val Res.string.ranked_dialog_rank_highest: StringResource by ranked_dialog_rank_highest_delegate

private val ranked_dialog_rank_lowest_delegate: Lazy<StringResource> = lazy { StringResource("string:ranked_dialog_rank_lowest", "ranked_dialog_rank_lowest", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 56069, 45))) }

public val Res.string.ranked_dialog_rank_lowest: StringResource by ranked_dialog_rank_lowest_delegate

private val ranked_dialog_rank_medium_delegate: Lazy<StringResource> = lazy { StringResource("string:ranked_dialog_rank_medium", "ranked_dialog_rank_medium", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 56115, 49))) }

public val Res.string.ranked_dialog_rank_medium: StringResource by ranked_dialog_rank_medium_delegate

/**
 * 51 bytes from 56165 end at 56215, and removed_performance_header follows at 56217. Every
 * delegate passes a set with exactly one ResourceItem, so there is no other variant to choose
 * between when this resource is resolved.
 */
private val ranked_dialog_title_delegate: Lazy<StringResource> = lazy { StringResource("string:ranked_dialog_title", "ranked_dialog_title", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 56165, 51))) }

public val Res.string.ranked_dialog_title: StringResource by ranked_dialog_title_delegate

private val removed_performance_header_delegate: Lazy<StringResource> = lazy { StringResource("string:removed_performance_header", "removed_performance_header", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 56217, 62))) }

public val Res.string.removed_performance_header: StringResource by removed_performance_header_delegate

private val reorder_stages_cancel_button_delegate: Lazy<StringResource> = lazy { StringResource("string:reorder_stages_cancel_button", "reorder_stages_cancel_button", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 56280, 44))) }

public val Res.string.reorder_stages_cancel_button: StringResource by reorder_stages_cancel_button_delegate

private val reorder_stages_save_button_delegate: Lazy<StringResource> = lazy { StringResource("string:reorder_stages_save_button", "reorder_stages_save_button", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 56325, 42))) }

public val Res.string.reorder_stages_save_button: StringResource by reorder_stages_save_button_delegate

/**
 * 158 bytes from 56368 end at 56525. Between this setting's subtext and its title (56527, 52
 * bytes) only the usual one-byte gap appears, so the pair is stored as two separate ranges, not
 * one joined value.
 */
private val reorder_stages_setting_subtext_delegate: Lazy<StringResource> = lazy { StringResource("string:reorder_stages_setting_subtext", "reorder_stages_setting_subtext", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 56368, 158))) }

public val Res.string.reorder_stages_setting_subtext: StringResource by reorder_stages_setting_subtext_delegate

private val reorder_stages_setting_title_delegate: Lazy<StringResource> = lazy { StringResource("string:reorder_stages_setting_title", "reorder_stages_setting_title", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 56527, 52))) }

public val Res.string.reorder_stages_setting_title: StringResource by reorder_stages_setting_title_delegate

private val reorder_stages_title_delegate: Lazy<StringResource> = lazy { StringResource("string:reorder_stages_title", "reorder_stages_title", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 56580, 48))) }

public val Res.string.reorder_stages_title: StringResource by reorder_stages_title_delegate

private val review_and_publish_title_delegate: Lazy<StringResource> = lazy { StringResource("string:review_and_publish_title", "review_and_publish_title", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 56629, 68))) }

public val Res.string.review_and_publish_title: StringResource by review_and_publish_title_delegate

/**
 * The three change-log titles take 54, 54 and 42 bytes starting at 56698, 56753 and 56808. 56698 +
 * 54 = 56752, which is the one-byte gap before 56753, and 56753 + 54 = 56807 likewise leaves 56807
 * before 56808.
 */
private val schedule_change_logs_changed_title_delegate: Lazy<StringResource> = lazy { StringResource("string:schedule_change_logs_changed_title", "schedule_change_logs_changed_title", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 56698, 54))) }

public val Res.string.schedule_change_logs_changed_title: StringResource by schedule_change_logs_changed_title_delegate

private val schedule_change_logs_deleted_title_delegate: Lazy<StringResource> = lazy { StringResource("string:schedule_change_logs_deleted_title", "schedule_change_logs_deleted_title", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 56753, 54))) }

public val Res.string.schedule_change_logs_deleted_title: StringResource by schedule_change_logs_deleted_title_delegate

private val schedule_change_logs_new_title_delegate: Lazy<StringResource> = lazy { StringResource("string:schedule_change_logs_new_title", "schedule_change_logs_new_title", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 56808, 42))) }

public val Res.string.schedule_change_logs_new_title: StringResource by schedule_change_logs_new_title_delegate

/**
 * 319 bytes from 56851 end at 57169, and schedule_changes_dialog_title follows at 57171. This is
 * the second-longest range in the file, after sponsor_screen_about_message.
 */
private val schedule_change_time_disclaimer_delegate: Lazy<StringResource> = lazy { StringResource("string:schedule_change_time_disclaimer", "schedule_change_time_disclaimer", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 56851, 319))) }

public val Res.string.schedule_change_time_disclaimer: StringResource by schedule_change_time_disclaimer_delegate

private val schedule_changes_dialog_title_delegate: Lazy<StringResource> = lazy { StringResource("string:schedule_changes_dialog_title", "schedule_changes_dialog_title", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 57171, 77))) }

public val Res.string.schedule_changes_dialog_title: StringResource by schedule_changes_dialog_title_delegate

private val schedule_conflicts_dialog_title_delegate: Lazy<StringResource> = lazy { StringResource("string:schedule_conflicts_dialog_title", "schedule_conflicts_dialog_title", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 57249, 79))) }

public val Res.string.schedule_conflicts_dialog_title: StringResource by schedule_conflicts_dialog_title_delegate

private val schedule_performances_title_delegate: Lazy<StringResource> = lazy { StringResource("string:schedule_performances_title", "schedule_performances_title", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 57329, 59))) }

public val Res.string.schedule_performances_title: StringResource by schedule_performances_title_delegate

private val scheduled_message_screen_title_delegate: Lazy<StringResource> = lazy { StringResource("string:scheduled_message_screen_title", "scheduled_message_screen_title", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 57389, 62))) }

public val Res.string.scheduled_message_screen_title: StringResource by scheduled_message_screen_title_delegate

private val scheduled_messages_title_delegate: Lazy<StringResource> = lazy { StringResource("string:scheduled_messages_title", "scheduled_messages_title", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 57452, 56))) }

public val Res.string.scheduled_messages_title: StringResource by scheduled_messages_title_delegate

/**
 * The screen_icon_* entries run without a break from 57509 to 57912, eight ranges in declaration
 * order. The first covers 54 bytes, through 57562. The screen_title_* entries follow directly from
 * 57913.
 */
private val screen_icon_addperformance_delegate: Lazy<StringResource> = lazy { StringResource("string:screen_icon_addperformance", "screen_icon_addperformance", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 57509, 54))) }

public val Res.string.screen_icon_addperformance: StringResource by screen_icon_addperformance_delegate

private val screen_icon_artists_delegate: Lazy<StringResource> = lazy { StringResource("string:screen_icon_artists", "screen_icon_artists", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 57564, 43))) }

public val Res.string.screen_icon_artists: StringResource by screen_icon_artists_delegate

private val screen_icon_favorites_delegate: Lazy<StringResource> = lazy { StringResource("string:screen_icon_favorites", "screen_icon_favorites", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 57608, 57))) }

public val Res.string.screen_icon_favorites: StringResource by screen_icon_favorites_delegate

private val screen_icon_grid_delegate: Lazy<StringResource> = lazy { StringResource("string:screen_icon_grid", "screen_icon_grid", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 57666, 48))) }

public val Res.string.screen_icon_grid: StringResource by screen_icon_grid_delegate

private val screen_icon_settings_delegate: Lazy<StringResource> = lazy { StringResource("string:screen_icon_settings", "screen_icon_settings", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 57715, 44))) }

public val Res.string.screen_icon_settings: StringResource by screen_icon_settings_delegate

private val screen_icon_stage_delegate: Lazy<StringResource> = lazy { StringResource("string:screen_icon_stage", "screen_icon_stage", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 57760, 49))) }

public val Res.string.screen_icon_stage: StringResource by screen_icon_stage_delegate

private val screen_icon_time_delegate: Lazy<StringResource> = lazy { StringResource("string:screen_icon_time", "screen_icon_time", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 57810, 48))) }

public val Res.string.screen_icon_time: StringResource by screen_icon_time_delegate

private val screen_icon_updateversion_delegate: Lazy<StringResource> = lazy { StringResource("string:screen_icon_updateversion", "screen_icon_updateversion", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 57859, 53))) }

public val Res.string.screen_icon_updateversion: StringResource by screen_icon_updateversion_delegate

private val screen_title_addperformance_delegate: Lazy<StringResource> = lazy { StringResource("string:screen_title_addperformance", "screen_title_addperformance", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 57913, 55))) }

public val Res.string.screen_title_addperformance: StringResource by screen_title_addperformance_delegate

/**
 * 36 bytes from 57969 end at 58004. The screen_title_* ranges are mostly short: grid and info take
 * 33 bytes each, and map takes 28. Each is still a full StringResource with its own Lazy.
 */
private val screen_title_artists_delegate: Lazy<StringResource> = lazy { StringResource("string:screen_title_artists", "screen_title_artists", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 57969, 36))) }

public val Res.string.screen_title_artists: StringResource by screen_title_artists_delegate

private val screen_title_favorites_delegate: Lazy<StringResource> = lazy { StringResource("string:screen_title_favorites", "screen_title_favorites", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58006, 42))) }

public val Res.string.screen_title_favorites: StringResource by screen_title_favorites_delegate

private val screen_title_grid_delegate: Lazy<StringResource> = lazy { StringResource("string:screen_title_grid", "screen_title_grid", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58049, 33))) }

public val Res.string.screen_title_grid: StringResource by screen_title_grid_delegate

private val screen_title_info_delegate: Lazy<StringResource> = lazy { StringResource("string:screen_title_info", "screen_title_info", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58083, 33))) }

public val Res.string.screen_title_info: StringResource by screen_title_info_delegate

/**
 * 28 bytes from 58117 end at 58144, and screen_title_notifications follows at 58146. No size limit
 * is checked anywhere in this file, so short and long ranges are declared in exactly the same way.
 */
private val screen_title_map_delegate: Lazy<StringResource> = lazy { StringResource("string:screen_title_map", "screen_title_map", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58117, 28))) }

public val Res.string.screen_title_map: StringResource by screen_title_map_delegate

private val screen_title_notifications_delegate: Lazy<StringResource> = lazy { StringResource("string:screen_title_notifications", "screen_title_notifications", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58146, 46))) }

public val Res.string.screen_title_notifications: StringResource by screen_title_notifications_delegate

private val screen_title_settings_delegate: Lazy<StringResource> = lazy { StringResource("string:screen_title_settings", "screen_title_settings", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58193, 41))) }

public val Res.string.screen_title_settings: StringResource by screen_title_settings_delegate

private val screen_title_stage_delegate: Lazy<StringResource> = lazy { StringResource("string:screen_title_stage", "screen_title_stage", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58235, 34))) }

public val Res.string.screen_title_stage: StringResource by screen_title_stage_delegate

private val screen_title_time_delegate: Lazy<StringResource> = lazy { StringResource("string:screen_title_time", "screen_title_time", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58270, 33))) }

public val Res.string.screen_title_time: StringResource by screen_title_time_delegate

private val screen_title_updateversion_delegate: Lazy<StringResource> = lazy { StringResource("string:screen_title_updateversion", "screen_title_updateversion", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58304, 54))) }

public val Res.string.screen_title_updateversion: StringResource by screen_title_updateversion_delegate

private val search_bar_hint_text_delegate: Lazy<StringResource> = lazy { StringResource("string:search_bar_hint_text", "search_bar_hint_text", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58359, 64))) }

public val Res.string.search_bar_hint_text: StringResource by search_bar_hint_text_delegate

/**
 * The word null in this key is just part of the resource name. The property itself is a non-null
 * StringResource, and its range is 41 bytes from 58424, ending at 58464.
 */
private val settings_alarm_null_value_delegate: Lazy<StringResource> = lazy { StringResource("string:settings_alarm_null_value", "settings_alarm_null_value", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58424, 41))) }

public val Res.string.settings_alarm_null_value: StringResource by settings_alarm_null_value_delegate

/**
 * The disabled and enabled strings take 37 and 36 bytes at 58466 and 58504. Their declaration
 * order and file order both follow the alphabetical order of the keys.
 */
private val settings_disabled_delegate: Lazy<StringResource> = lazy { StringResource("string:settings_disabled", "settings_disabled", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58466, 37))) }

public val Res.string.settings_disabled: StringResource by settings_disabled_delegate

private val settings_enabled_delegate: Lazy<StringResource> = lazy { StringResource("string:settings_enabled", "settings_enabled", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58504, 36))) }

public val Res.string.settings_enabled: StringResource by settings_enabled_delegate

private val settings_select_alarm_dialog_title_delegate: Lazy<StringResource> = lazy { StringResource("string:settings_select_alarm_dialog_title", "settings_select_alarm_dialog_title", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58541, 66))) }

public val Res.string.settings_select_alarm_dialog_title: StringResource by settings_select_alarm_dialog_title_delegate

private val settings_silent_alarm_subtext_delegate: Lazy<StringResource> = lazy { StringResource("string:settings_silent_alarm_subtext", "settings_silent_alarm_subtext", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58608, 45))) }

public val Res.string.settings_silent_alarm_subtext: StringResource by settings_silent_alarm_subtext_delegate

/**
 * 162 bytes from 58654 end at 58815, and the matching title starts at 58817 with 84 bytes. The
 * long key names in this group make no difference to the lookup, which depends only on the path,
 * offset and length.
 */
private val show_current_time_line_on_grid_setting_subtext_delegate: Lazy<StringResource> = lazy { StringResource("string:show_current_time_line_on_grid_setting_subtext", "show_current_time_line_on_grid_setting_subtext", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58654, 162))) }

public val Res.string.show_current_time_line_on_grid_setting_subtext: StringResource by show_current_time_line_on_grid_setting_subtext_delegate

private val show_current_time_line_on_grid_setting_title_delegate: Lazy<StringResource> = lazy { StringResource("string:show_current_time_line_on_grid_setting_title", "show_current_time_line_on_grid_setting_title", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58817, 84))) }

public val Res.string.show_current_time_line_on_grid_setting_title: StringResource by show_current_time_line_on_grid_setting_title_delegate

private val show_empty_stages_setting_subtext_delegate: Lazy<StringResource> = lazy { StringResource("string:show_empty_stages_setting_subtext", "show_empty_stages_setting_subtext", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58902, 141))) }

public val Res.string.show_empty_stages_setting_subtext: StringResource by show_empty_stages_setting_subtext_delegate

private val show_empty_stages_setting_title_delegate: Lazy<StringResource> = lazy { StringResource("string:show_empty_stages_setting_title", "show_empty_stages_setting_title", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 59044, 63))) }

public val Res.string.show_empty_stages_setting_title: StringResource by show_empty_stages_setting_title_delegate

private val show_time_on_grid_setting_subtext_delegate: Lazy<StringResource> = lazy { StringResource("string:show_time_on_grid_setting_subtext", "show_time_on_grid_setting_subtext", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 59108, 93))) }

public val Res.string.show_time_on_grid_setting_subtext: StringResource by show_time_on_grid_setting_subtext_delegate

private val show_time_on_grid_setting_title_delegate: Lazy<StringResource> = lazy { StringResource("string:show_time_on_grid_setting_title", "show_time_on_grid_setting_title", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 59202, 55))) }

public val Res.string.show_time_on_grid_setting_title: StringResource by show_time_on_grid_setting_title_delegate

private val sign_out_screen_message_delegate: Lazy<StringResource> = lazy { StringResource("string:sign_out_screen_message", "sign_out_screen_message", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 59258, 47))) }

public val Res.string.sign_out_screen_message: StringResource by sign_out_screen_message_delegate

private val signin_credential_error_delegate: Lazy<StringResource> = lazy { StringResource("string:signin_credential_error", "signin_credential_error", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 59306, 67))) }

public val Res.string.signin_credential_error: StringResource by signin_credential_error_delegate

private val signin_forgot_password_button_delegate: Lazy<StringResource> = lazy { StringResource("string:signin_forgot_password_button", "signin_forgot_password_button", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 59374, 57))) }

public val Res.string.signin_forgot_password_button: StringResource by signin_forgot_password_button_delegate

private val signin_login_delegate: Lazy<StringResource> = lazy { StringResource("string:signin_login", "signin_login", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 59432, 44))) }

public val Res.string.signin_login: StringResource by signin_login_delegate

/**
 * 124 bytes from 59477 end at 59600, and signin_open_as_account_demo starts at 59602. The sign-in
 * group runs from 59306 to 59821 in the same order as its declarations.
 */
private val signin_network_error_delegate: Lazy<StringResource> = lazy { StringResource("string:signin_network_error", "signin_network_error", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 59477, 124))) }

public val Res.string.signin_network_error: StringResource by signin_network_error_delegate

private val signin_open_as_account_demo_delegate: Lazy<StringResource> = lazy { StringResource("string:signin_open_as_account_demo", "signin_open_as_account_demo", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 59602, 75))) }

public val Res.string.signin_open_as_account_demo: StringResource by signin_open_as_account_demo_delegate

private val signin_open_as_attendee_delegate: Lazy<StringResource> = lazy { StringResource("string:signin_open_as_attendee", "signin_open_as_attendee", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 59678, 51))) }

public val Res.string.signin_open_as_attendee: StringResource by signin_open_as_attendee_delegate

private val signin_open_event_delegate: Lazy<StringResource> = lazy { StringResource("string:signin_open_event", "signin_open_event", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 59730, 41))) }

public val Res.string.signin_open_event: StringResource by signin_open_event_delegate

private val signin_return_to_event_delegate: Lazy<StringResource> = lazy { StringResource("string:signin_return_to_event", "signin_return_to_event", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 59772, 50))) }

public val Res.string.signin_return_to_event: StringResource by signin_return_to_event_delegate

private val single_stage_map_screen_null_error_delegate: Lazy<StringResource> = lazy { StringResource("string:single_stage_map_screen_null_error", "single_stage_map_screen_null_error", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 59823, 54))) }

public val Res.string.single_stage_map_screen_null_error: StringResource by single_stage_map_screen_null_error_delegate

/**
 * The file order breaks from the declaration order again: snackbar_add_alarm comes first in the
 * .cvr, at bytes 59878 to 59919. This 24-byte range, the shortest in the file, starts at 59921 and
 * ends at 59944. snackbar_removed follows at 59946.
 */
private val snackbar_add_delegate: Lazy<StringResource> = lazy { StringResource("string:snackbar_add", "snackbar_add", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 59921, 24))) }

public val Res.string.snackbar_add: StringResource by snackbar_add_delegate

/**
 * 59878 is one byte past the end of single_stage_map_screen_null_error (59823 + 54 = 59877). So
 * the alarm string sits between that entry and snackbar_add in the file, even though it is
 * declared after snackbar_add here.
 */
private val snackbar_add_alarm_delegate: Lazy<StringResource> = lazy { StringResource("string:snackbar_add_alarm", "snackbar_add_alarm", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 59878, 42))) }

public val Res.string.snackbar_add_alarm: StringResource by snackbar_add_alarm_delegate

private val snackbar_removed_delegate: Lazy<StringResource> = lazy { StringResource("string:snackbar_removed", "snackbar_removed", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 59946, 40))) }

public val Res.string.snackbar_removed: StringResource by snackbar_removed_delegate

private val snackbar_undo_delegate: Lazy<StringResource> = lazy { StringResource("string:snackbar_undo", "snackbar_undo", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 59987, 29))) }

public val Res.string.snackbar_undo: StringResource by snackbar_undo_delegate

private val snooze_time_setting_subtext_delegate: Lazy<StringResource> = lazy { StringResource("string:snooze_time_setting_subtext", "snooze_time_setting_subtext", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 60017, 91))) }

public val Res.string.snooze_time_setting_subtext: StringResource by snooze_time_setting_subtext_delegate

private val snooze_time_setting_title_delegate: Lazy<StringResource> = lazy { StringResource("string:snooze_time_setting_title", "snooze_time_setting_title", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 60109, 49))) }

public val Res.string.snooze_time_setting_title: StringResource by snooze_time_setting_title_delegate

/**
 * At 356 bytes this is the largest range in the file. From 60159 it ends at byte 60514, and
 * sponsor_screen_about_title starts at 60516.
 */
private val sponsor_screen_about_message_delegate: Lazy<StringResource> = lazy { StringResource("string:sponsor_screen_about_message", "sponsor_screen_about_message", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 60159, 356))) }

public val Res.string.sponsor_screen_about_message: StringResource by sponsor_screen_about_message_delegate

private val sponsor_screen_about_title_delegate: Lazy<StringResource> = lazy { StringResource("string:sponsor_screen_about_title", "sponsor_screen_about_title", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 60516, 58))) }

public val Res.string.sponsor_screen_about_title: StringResource by sponsor_screen_about_title_delegate

/**
 * The last range: 87 bytes from 60575 end at byte 60661, the highest byte any entry in this file
 * reads. Bytes past that point in the .cvr are not referenced by any declaration shown here.
 */
private val sponsor_screen_free_message_delegate: Lazy<StringResource> = lazy { StringResource("string:sponsor_screen_free_message", "sponsor_screen_free_message", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 60575, 87))) }

public val Res.string.sponsor_screen_free_message: StringResource by sponsor_screen_free_message_delegate

/**
 * Copies every StringResource declared above into the given map, keyed by the same plain name
 * passed as each resource's key argument. Each value is read through its Res.string property, so
 * calling this runs every lazy initializer that has not run yet, and the map then holds the same
 * instances later property reads return. Entries go through put, so a key already in the map is
 * replaced, and adding one key twice leaves only the second value. The function returns nothing,
 * and the map is the only thing it changes.
 */
@InternalResourceApi
internal fun _collectCommonMainString6Resources(map: MutableMap<String, StringResource>) {
  // The first put builds this StringResource if nothing has read the property before. If this call
  // is the first access for each entry, the resources are built in this order: by key name, which
  // is not always the order of their ranges in the .cvr file.
  map.put("preview_live_mobile__app_title", Res.string.preview_live_mobile__app_title)
  map.put("preview_live_mobile_title", Res.string.preview_live_mobile_title)
  map.put("preview_pinch_zoom_text", Res.string.preview_pinch_zoom_text)
  map.put("published_website_message", Res.string.published_website_message)
  map.put("published_website_pattern", Res.string.published_website_pattern)
  map.put("publishing_changes_resolve_conflicts", Res.string.publishing_changes_resolve_conflicts)
  map.put("publishing_changes_upload_message", Res.string.publishing_changes_upload_message)
  map.put("publishing_confirm_title", Res.string.publishing_confirm_title)
  // Longer lines are wrapped over two lines, but each call is still one put with a key string and
  // a property read. The key string must match the property name, or the map entry becomes
  // unreachable under the expected name.
  map.put("publishing_draft_lineup_artist_count_message",
      Res.string.publishing_draft_lineup_artist_count_message)
  map.put("publishing_draft_lineup_artist_duplicate_count_message",
      Res.string.publishing_draft_lineup_artist_duplicate_count_message)
  map.put("publishing_draft_lineup_artist_no_description_message",
      Res.string.publishing_draft_lineup_artist_no_description_message)
  map.put("publishing_draft_lineup_button_text", Res.string.publishing_draft_lineup_button_text)
  map.put("publishing_draft_lineup_confirm_title",
      Res.string.publishing_draft_lineup_confirm_title)
  map.put("publishing_draft_lineup_upload_message",
      Res.string.publishing_draft_lineup_upload_message)
  // These four publishing_publish_changes entries go in by key name, which puts info before
  // info_only even though info_only's bytes come first in the .cvr. Insertion order has no effect
  // on which bytes each resource reads.
  map.put("publishing_publish_changes_both", Res.string.publishing_publish_changes_both)
  map.put("publishing_publish_changes_info", Res.string.publishing_publish_changes_info)
  map.put("publishing_publish_changes_info_only", Res.string.publishing_publish_changes_info_only)
  map.put("publishing_publish_changes_schedule_only",
      Res.string.publishing_publish_changes_schedule_only)
  map.put("purchase_seats_currency_selector", Res.string.purchase_seats_currency_selector)
  map.put("purchase_seats_dialog_submit_action_message",
      Res.string.purchase_seats_dialog_submit_action_message)
  map.put("purchase_seats_dialog_title", Res.string.purchase_seats_dialog_title)
  map.put("purchase_seats_seat_cost_message", Res.string.purchase_seats_seat_cost_message)
  map.put("purchase_seats_seat_label", Res.string.purchase_seats_seat_label)
  map.put("purchase_seats_tied_to_account_message",
      Res.string.purchase_seats_tied_to_account_message)
  // The disclaimer is added before its link pattern here, matching the declaration order rather
  // than the file layout. Each key still maps to its own property, so the difference in order
  // cannot mix up their values.
  map.put("purchase_seats_usd_disclaimer", Res.string.purchase_seats_usd_disclaimer)
  map.put("purchase_seats_usd_disclaimer_link_pattern",
      Res.string.purchase_seats_usd_disclaimer_link_pattern)
  map.put("quick_search_setting_subtext", Res.string.quick_search_setting_subtext)
  map.put("quick_search_setting_title", Res.string.quick_search_setting_title)
  map.put("ranked_dialog_button_confirm", Res.string.ranked_dialog_button_confirm)
  map.put("ranked_dialog_full_description", Res.string.ranked_dialog_full_description)
  map.put("ranked_dialog_rank_highest", Res.string.ranked_dialog_rank_highest)
  map.put("ranked_dialog_rank_lowest", Res.string.ranked_dialog_rank_lowest)
  map.put("ranked_dialog_rank_medium", Res.string.ranked_dialog_rank_medium)
  map.put("ranked_dialog_title", Res.string.ranked_dialog_title)
  map.put("removed_performance_header", Res.string.removed_performance_header)
  map.put("reorder_stages_cancel_button", Res.string.reorder_stages_cancel_button)
  map.put("reorder_stages_save_button", Res.string.reorder_stages_save_button)
  map.put("reorder_stages_setting_subtext", Res.string.reorder_stages_setting_subtext)
  map.put("reorder_stages_setting_title", Res.string.reorder_stages_setting_title)
  map.put("reorder_stages_title", Res.string.reorder_stages_title)
  map.put("review_and_publish_title", Res.string.review_and_publish_title)
  map.put("schedule_change_logs_changed_title", Res.string.schedule_change_logs_changed_title)
  map.put("schedule_change_logs_deleted_title", Res.string.schedule_change_logs_deleted_title)
  map.put("schedule_change_logs_new_title", Res.string.schedule_change_logs_new_title)
  map.put("schedule_change_time_disclaimer", Res.string.schedule_change_time_disclaimer)
  map.put("schedule_changes_dialog_title", Res.string.schedule_changes_dialog_title)
  map.put("schedule_conflicts_dialog_title", Res.string.schedule_conflicts_dialog_title)
  map.put("schedule_performances_title", Res.string.schedule_performances_title)
  map.put("scheduled_message_screen_title", Res.string.scheduled_message_screen_title)
  map.put("scheduled_messages_title", Res.string.scheduled_messages_title)
  map.put("screen_icon_addperformance", Res.string.screen_icon_addperformance)
  map.put("screen_icon_artists", Res.string.screen_icon_artists)
  map.put("screen_icon_favorites", Res.string.screen_icon_favorites)
  map.put("screen_icon_grid", Res.string.screen_icon_grid)
  map.put("screen_icon_settings", Res.string.screen_icon_settings)
  map.put("screen_icon_stage", Res.string.screen_icon_stage)
  map.put("screen_icon_time", Res.string.screen_icon_time)
  map.put("screen_icon_updateversion", Res.string.screen_icon_updateversion)
  map.put("screen_title_addperformance", Res.string.screen_title_addperformance)
  map.put("screen_title_artists", Res.string.screen_title_artists)
  map.put("screen_title_favorites", Res.string.screen_title_favorites)
  map.put("screen_title_grid", Res.string.screen_title_grid)
  map.put("screen_title_info", Res.string.screen_title_info)
  map.put("screen_title_map", Res.string.screen_title_map)
  map.put("screen_title_notifications", Res.string.screen_title_notifications)
  map.put("screen_title_settings", Res.string.screen_title_settings)
  map.put("screen_title_stage", Res.string.screen_title_stage)
  map.put("screen_title_time", Res.string.screen_title_time)
  map.put("screen_title_updateversion", Res.string.screen_title_updateversion)
  map.put("search_bar_hint_text", Res.string.search_bar_hint_text)
  map.put("settings_alarm_null_value", Res.string.settings_alarm_null_value)
  map.put("settings_disabled", Res.string.settings_disabled)
  map.put("settings_enabled", Res.string.settings_enabled)
  map.put("settings_select_alarm_dialog_title", Res.string.settings_select_alarm_dialog_title)
  map.put("settings_silent_alarm_subtext", Res.string.settings_silent_alarm_subtext)
  map.put("show_current_time_line_on_grid_setting_subtext", Res.string.show_current_time_line_on_grid_setting_subtext)
  map.put("show_current_time_line_on_grid_setting_title", Res.string.show_current_time_line_on_grid_setting_title)
  map.put("show_empty_stages_setting_subtext", Res.string.show_empty_stages_setting_subtext)
  map.put("show_empty_stages_setting_title", Res.string.show_empty_stages_setting_title)
  map.put("show_time_on_grid_setting_subtext", Res.string.show_time_on_grid_setting_subtext)
  map.put("show_time_on_grid_setting_title", Res.string.show_time_on_grid_setting_title)
  map.put("sign_out_screen_message", Res.string.sign_out_screen_message)
  map.put("signin_credential_error", Res.string.signin_credential_error)
  map.put("signin_forgot_password_button", Res.string.signin_forgot_password_button)
  map.put("signin_login", Res.string.signin_login)
  map.put("signin_network_error", Res.string.signin_network_error)
  map.put("signin_open_as_account_demo", Res.string.signin_open_as_account_demo)
  map.put("signin_open_as_attendee", Res.string.signin_open_as_attendee)
  map.put("signin_open_event", Res.string.signin_open_event)
  map.put("signin_return_to_event", Res.string.signin_return_to_event)
  map.put("single_stage_map_screen_null_error", Res.string.single_stage_map_screen_null_error)
  // snackbar_add goes in before snackbar_add_alarm, the reverse of their order in the .cvr file.
  // Looking either key up in the map returns the instance built from its own offset and length.
  map.put("snackbar_add", Res.string.snackbar_add)
  map.put("snackbar_add_alarm", Res.string.snackbar_add_alarm)
  map.put("snackbar_removed", Res.string.snackbar_removed)
  map.put("snackbar_undo", Res.string.snackbar_undo)
  map.put("snooze_time_setting_subtext", Res.string.snooze_time_setting_subtext)
  map.put("snooze_time_setting_title", Res.string.snooze_time_setting_title)
  map.put("sponsor_screen_about_message", Res.string.sponsor_screen_about_message)
  map.put("sponsor_screen_about_title", Res.string.sponsor_screen_about_title)
  // The last put covers sponsor_screen_free_message, the range that ends at byte 60661. After this
  // line the map holds every key declared in this file.
  map.put("sponsor_screen_free_message", Res.string.sponsor_screen_free_message)
}
