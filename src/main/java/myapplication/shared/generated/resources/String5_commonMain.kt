@file:OptIn(InternalResourceApi::class)

package myapplication.shared.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/// THIS IS A GENERATED FILE, DO NOT EDIT
private const val MD: String = "composeResources/myapplication.shared.generated.resources/"

internal val Res.string.minimum_grid_font_setting_subtext: StringResource by
    lazy {
        StringResource(
          "string:minimum_grid_font_setting_subtext", "minimum_grid_font_setting_subtext",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 43075, 209)
          )
        )
    }

internal val Res.string.minimum_grid_font_setting_title: StringResource by
    lazy {
        StringResource(
          "string:minimum_grid_font_setting_title", "minimum_grid_font_setting_title",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 43285, 75)
          )
        )
    }

internal val Res.string.minimum_grid_size__setting_subtext: StringResource by
    lazy {
        StringResource(
          "string:minimum_grid_size__setting_subtext", "minimum_grid_size__setting_subtext",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 43361, 210)
          )
        )
    }

internal val Res.string.minimum_grid_size_setting_title: StringResource by
    lazy {
        StringResource(
          "string:minimum_grid_size_setting_title", "minimum_grid_size_setting_title",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 43572, 71)
          )
        )
    }

internal val Res.string.more_activity_all_days_dropdown: StringResource by
    lazy {
        StringResource(
          "string:more_activity_all_days_dropdown", "more_activity_all_days_dropdown",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 43644, 51)
          )
        )
    }

internal val Res.string.more_activity_happening_now_button_text: StringResource by
    lazy {
        StringResource(
          "string:more_activity_happening_now_button_text",
          "more_activity_happening_now_button_text",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 43696, 51)
          )
        )
    }

internal val Res.string.more_activity_happening_now_tag: StringResource by
    lazy {
        StringResource(
          "string:more_activity_happening_now_tag", "more_activity_happening_now_tag",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 43748, 59)
          )
        )
    }

internal val Res.string.more_activity_happening_now_title: StringResource by
    lazy {
        StringResource(
          "string:more_activity_happening_now_title", "more_activity_happening_now_title",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 43808, 65)
          )
        )
    }

internal val Res.string.more_activity_nothing_happening_null_error: StringResource by
    lazy {
        StringResource(
          "string:more_activity_nothing_happening_null_error",
          "more_activity_nothing_happening_null_error",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 43874, 78)
          )
        )
    }

internal val Res.string.more_activity_nothing_happening_on_day: StringResource by
    lazy {
        StringResource(
          "string:more_activity_nothing_happening_on_day", "more_activity_nothing_happening_on_day",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 43953, 86)
          )
        )
    }

internal val Res.string.more_activity_nothing_happening_right_now: StringResource by
    lazy {
        StringResource(
          "string:more_activity_nothing_happening_right_now",
          "more_activity_nothing_happening_right_now",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 44040, 89)
          )
        )
    }

internal val Res.string.more_activity_search_description_label: StringResource by
    lazy {
        StringResource(
          "string:more_activity_search_description_label",
          "more_activity_search_description_label",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 44130, 62)
          )
        )
    }

internal val Res.string.more_activity_search_hint: StringResource by
    lazy {
        StringResource(
          "string:more_activity_search_hint", "more_activity_search_hint",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 44193, 49)
          )
        )
    }

internal val Res.string.more_activity_search_location_label: StringResource by
    lazy {
        StringResource(
          "string:more_activity_search_location_label", "more_activity_search_location_label",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 44243, 55)
          )
        )
    }

internal val Res.string.more_activity_search_name_label: StringResource by
    lazy {
        StringResource(
          "string:more_activity_search_name_label", "more_activity_search_name_label",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 44299, 47)
          )
        )
    }

internal val Res.string.more_activity_search_no_results: StringResource by
    lazy {
        StringResource(
          "string:more_activity_search_no_results", "more_activity_search_no_results",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 44455, 71)
          )
        )
    }

internal val Res.string.more_activity_search_no_results_nothing_checked: StringResource by
    lazy {
        StringResource(
          "string:more_activity_search_no_results_nothing_checked",
          "more_activity_search_no_results_nothing_checked",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 44347, 107)
          )
        )
    }

internal val Res.string.more_error_loading_image: StringResource by
    lazy {
        StringResource(
          "string:more_error_loading_image", "more_error_loading_image",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 44527, 60)
          )
        )
    }

internal val Res.string.more_screen_activity_title: StringResource by
    lazy {
        StringResource(
          "string:more_screen_activity_title", "more_screen_activity_title",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 44588, 58)
          )
        )
    }

internal val Res.string.more_screen_title: StringResource by
    lazy {
        StringResource(
          "string:more_screen_title", "more_screen_title",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 44647, 33)
          )
        )
    }

internal val Res.string.my_events_current_event_title: StringResource by
    lazy {
        StringResource(
          "string:my_events_current_event_title", "my_events_current_event_title",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 44681, 57)
          )
        )
    }

internal val Res.string.my_events_dialog_delete__title: StringResource by
    lazy {
        StringResource(
          "string:my_events_dialog_delete__title", "my_events_dialog_delete__title",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 44739, 54)
          )
        )
    }

internal val Res.string.my_events_dialog_delete_message: StringResource by
    lazy {
        StringResource(
          "string:my_events_dialog_delete_message", "my_events_dialog_delete_message",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 44794, 291)
          )
        )
    }

internal val Res.string.my_events_dialog_remove_button: StringResource by
    lazy {
        StringResource(
          "string:my_events_dialog_remove_button", "my_events_dialog_remove_button",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 45086, 46)
          )
        )
    }

internal val Res.string.my_events_error_removing_event: StringResource by
    lazy {
        StringResource(
          "string:my_events_error_removing_event", "my_events_error_removing_event",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 45133, 106)
          )
        )
    }

internal val Res.string.my_events_error_unsubscribing_message: StringResource by
    lazy {
        StringResource(
          "string:my_events_error_unsubscribing_message", "my_events_error_unsubscribing_message",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 45240, 129)
          )
        )
    }

internal val Res.string.my_events_no_events_message: StringResource by
    lazy {
        StringResource(
          "string:my_events_no_events_message", "my_events_no_events_message",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 45370, 123)
          )
        )
    }

internal val Res.string.my_events_past_event_title: StringResource by
    lazy {
        StringResource(
          "string:my_events_past_event_title", "my_events_past_event_title",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 45494, 50)
          )
        )
    }

internal val Res.string.my_events_screen_title: StringResource by
    lazy {
        StringResource(
          "string:my_events_screen_title", "my_events_screen_title",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 45545, 42)
          )
        )
    }

internal val Res.string.my_events_search_events_button_text: StringResource by
    lazy {
        StringResource(
          "string:my_events_search_events_button_text", "my_events_search_events_button_text",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 45588, 63)
          )
        )
    }

internal val Res.string.myschedule_no_favorites_tap_end: StringResource by
    lazy {
        StringResource(
          "string:myschedule_no_favorites_tap_end", "myschedule_no_favorites_tap_end",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 45652, 67)
          )
        )
    }

internal val Res.string.myschedule_no_favorites_tap_start: StringResource by
    lazy {
        StringResource(
          "string:myschedule_no_favorites_tap_start", "myschedule_no_favorites_tap_start",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 45720, 53)
          )
        )
    }

internal val Res.string.myschedule_no_favorites_title: StringResource by
    lazy {
        StringResource(
          "string:myschedule_no_favorites_title", "myschedule_no_favorites_title",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 45774, 65)
          )
        )
    }

internal val Res.string.new_performance_header: StringResource by
    lazy {
        StringResource(
          "string:new_performance_header", "new_performance_header",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 45840, 54)
          )
        )
    }

internal val Res.string.notification_time_setting_subtext: StringResource by
    lazy {
        StringResource(
          "string:notification_time_setting_subtext", "notification_time_setting_subtext",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 45895, 117)
          )
        )
    }

internal val Res.string.notification_time_setting_title: StringResource by
    lazy {
        StringResource(
          "string:notification_time_setting_title", "notification_time_setting_title",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 46013, 63)
          )
        )
    }

internal val Res.string.notifications_disabled_message: StringResource by
    lazy {
        StringResource(
          "string:notifications_disabled_message", "notifications_disabled_message",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 46077, 434)
          )
        )
    }

internal val Res.string.notifications_enable_message: StringResource by
    lazy {
        StringResource(
          "string:notifications_enable_message", "notifications_enable_message",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 46657, 256)
          )
        )
    }

internal val Res.string.notifications_enable_message_ios: StringResource by
    lazy {
        StringResource(
          "string:notifications_enable_message_ios", "notifications_enable_message_ios",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 46512, 144)
          )
        )
    }

internal val Res.string.notifications_goto_settings: StringResource by
    lazy {
        StringResource(
          "string:notifications_goto_settings", "notifications_goto_settings",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 46914, 55)
          )
        )
    }

internal val Res.string.on_open_setting_subtext: StringResource by
    lazy {
        StringResource(
          "string:on_open_setting_subtext", "on_open_setting_subtext",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 47107, 67)
          )
        )
    }

internal val Res.string.on_open_setting_subtext_disabled: StringResource by
    lazy {
        StringResource(
          "string:on_open_setting_subtext_disabled", "on_open_setting_subtext_disabled",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 46970, 136)
          )
        )
    }

internal val Res.string.on_open_setting_title: StringResource by
    lazy {
        StringResource(
          "string:on_open_setting_title", "on_open_setting_title",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 47175, 41)
          )
        )
    }

internal val Res.string.open_new_event_dialog_cancel_button: StringResource by
    lazy {
        StringResource(
          "string:open_new_event_dialog_cancel_button", "open_new_event_dialog_cancel_button",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 47217, 55)
          )
        )
    }

internal val Res.string.open_new_event_dialog_ok_button: StringResource by
    lazy {
        StringResource(
          "string:open_new_event_dialog_ok_button", "open_new_event_dialog_ok_button",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 47273, 51)
          )
        )
    }

internal val Res.string.open_new_event_dialog_title: StringResource by
    lazy {
        StringResource(
          "string:open_new_event_dialog_title", "open_new_event_dialog_title",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 47325, 63)
          )
        )
    }

internal val Res.string.open_new_event_multi_day_message_1: StringResource by
    lazy {
        StringResource(
          "string:open_new_event_multi_day_message_1", "open_new_event_multi_day_message_1",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 47389, 110)
          )
        )
    }

internal val Res.string.open_new_event_remaining_message_2: StringResource by
    lazy {
        StringResource(
          "string:open_new_event_remaining_message_2", "open_new_event_remaining_message_2",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 47500, 234)
          )
        )
    }

internal val Res.string.open_new_event_single_day_message_1: StringResource by
    lazy {
        StringResource(
          "string:open_new_event_single_day_message_1", "open_new_event_single_day_message_1",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 47735, 103)
          )
        )
    }

internal val Res.string.overview_title: StringResource by
    lazy {
        StringResource(
          "string:overview_title", "overview_title",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 47839, 34)
          )
        )
    }

internal val Res.string.payment_review_url_too_long_dialog_message: StringResource by
    lazy {
        StringResource(
          "string:payment_review_url_too_long_dialog_message",
          "payment_review_url_too_long_dialog_message",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 47874, 186)
          )
        )
    }

internal val Res.string.payment_review_url_too_long_dialog_title: StringResource by
    lazy {
        StringResource(
          "string:payment_review_url_too_long_dialog_title",
          "payment_review_url_too_long_dialog_title",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 48061, 76)
          )
        )
    }

internal val Res.string.payments_review_dialog_cancel_button: StringResource by
    lazy {
        StringResource(
          "string:payments_review_dialog_cancel_button", "payments_review_dialog_cancel_button",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 48138, 52)
          )
        )
    }

internal val Res.string.payments_review_dialog_early_entry_price: StringResource by
    lazy {
        StringResource(
          "string:payments_review_dialog_early_entry_price",
          "payments_review_dialog_early_entry_price",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 48191, 72)
          )
        )
    }

internal val Res.string.payments_review_dialog_pending_button: StringResource by
    lazy {
        StringResource(
          "string:payments_review_dialog_pending_button", "payments_review_dialog_pending_button",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 48264, 69)
          )
        )
    }

internal val Res.string.payments_review_dialog_regular_price: StringResource by
    lazy {
        StringResource(
          "string:payments_review_dialog_regular_price", "payments_review_dialog_regular_price",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 48334, 64)
          )
        )
    }

internal val Res.string.payments_review_dialog_submit_action_message: StringResource by
    lazy {
        StringResource(
          "string:payments_review_dialog_submit_action_message",
          "payments_review_dialog_submit_action_message",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 48399, 248)
          )
        )
    }

internal val Res.string.payments_review_dialog_submit_button: StringResource by
    lazy {
        StringResource(
          "string:payments_review_dialog_submit_button", "payments_review_dialog_submit_button",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 48648, 52)
          )
        )
    }

internal val Res.string.payments_review_dialog_submit_pressed_message: StringResource by
    lazy {
        StringResource(
          "string:payments_review_dialog_submit_pressed_message",
          "payments_review_dialog_submit_pressed_message",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 48701, 129)
          )
        )
    }

internal val Res.string.payments_review_dialog_terms_accepted: StringResource by
    lazy {
        StringResource(
          "string:payments_review_dialog_terms_accepted", "payments_review_dialog_terms_accepted",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 48831, 69)
          )
        )
    }

internal val Res.string.payments_review_dialog_terms_not_accepted: StringResource by
    lazy {
        StringResource(
          "string:payments_review_dialog_terms_not_accepted",
          "payments_review_dialog_terms_not_accepted",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 48901, 81)
          )
        )
    }

internal val Res.string.payments_review_dialog_ticket_site: StringResource by
    lazy {
        StringResource(
          "string:payments_review_dialog_ticket_site", "payments_review_dialog_ticket_site",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 48983, 70)
          )
        )
    }

internal val Res.string.payments_review_dialog_title: StringResource by
    lazy {
        StringResource(
          "string:payments_review_dialog_title", "payments_review_dialog_title",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 49054, 56)
          )
        )
    }

internal val Res.string.payments_review_dialog_total_price: StringResource by
    lazy {
        StringResource(
          "string:payments_review_dialog_total_price", "payments_review_dialog_total_price",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 49111, 50)
          )
        )
    }

internal val Res.string.payments_screen_agreement_50k_users_message: StringResource by
    lazy {
        StringResource(
          "string:payments_screen_agreement_50k_users_message",
          "payments_screen_agreement_50k_users_message",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 49162, 99)
          )
        )
    }

internal val Res.string.payments_screen_agreement_header: StringResource by
    lazy {
        StringResource(
          "string:payments_screen_agreement_header", "payments_screen_agreement_header",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 49262, 56)
          )
        )
    }

internal val Res.string.payments_screen_agreement_i_agree_to_payment_card_terms: StringResource by
    lazy {
        StringResource(
          "string:payments_screen_agreement_i_agree_to_payment_card_terms",
          "payments_screen_agreement_i_agree_to_payment_card_terms",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 49319, 779)
          )
        )
    }

internal val Res.string.payments_screen_agreement_i_agree_to_publishing_terms: StringResource by
    lazy {
        StringResource(
          "string:payments_screen_agreement_i_agree_to_publishing_terms",
          "payments_screen_agreement_i_agree_to_publishing_terms",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 50099, 109)
          )
        )
    }

internal val Res.string.payments_screen_agreement_terms_and_conditions_pattern: StringResource by
    lazy {
        StringResource(
          "string:payments_screen_agreement_terms_and_conditions_pattern",
          "payments_screen_agreement_terms_and_conditions_pattern",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 50209, 90)
          )
        )
    }

internal val Res.string.payments_screen_how_pricing_works_header: StringResource by
    lazy {
        StringResource(
          "string:payments_screen_how_pricing_works_header",
          "payments_screen_how_pricing_works_header",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 50300, 72)
          )
        )
    }

internal val Res.string.payments_screen_how_pricing_works_message_1: StringResource by
    lazy {
        StringResource(
          "string:payments_screen_how_pricing_works_message_1",
          "payments_screen_how_pricing_works_message_1",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 50373, 275)
          )
        )
    }

internal val Res.string.payments_screen_how_pricing_works_message_2: StringResource by
    lazy {
        StringResource(
          "string:payments_screen_how_pricing_works_message_2",
          "payments_screen_how_pricing_works_message_2",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 50649, 167)
          )
        )
    }

internal val Res.string.payments_screen_how_pricing_works_message_3: StringResource by
    lazy {
        StringResource(
          "string:payments_screen_how_pricing_works_message_3",
          "payments_screen_how_pricing_works_message_3",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 50817, 255)
          )
        )
    }

internal val Res.string.payments_screen_pricing_example_1_header: StringResource by
    lazy {
        StringResource(
          "string:payments_screen_pricing_example_1_header",
          "payments_screen_pricing_example_1_header",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 51073, 72)
          )
        )
    }

internal val Res.string.payments_screen_pricing_example_1_part_1: StringResource by
    lazy {
        StringResource(
          "string:payments_screen_pricing_example_1_part_1",
          "payments_screen_pricing_example_1_part_1",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 51146, 72)
          )
        )
    }

internal val Res.string.payments_screen_pricing_example_1_part_2: StringResource by
    lazy {
        StringResource(
          "string:payments_screen_pricing_example_1_part_2",
          "payments_screen_pricing_example_1_part_2",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 51219, 68)
          )
        )
    }

internal val Res.string.payments_screen_pricing_example_1_part_3: StringResource by
    lazy {
        StringResource(
          "string:payments_screen_pricing_example_1_part_3",
          "payments_screen_pricing_example_1_part_3",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 51288, 60)
          )
        )
    }

internal val Res.string.payments_screen_pricing_example_1_part_4: StringResource by
    lazy {
        StringResource(
          "string:payments_screen_pricing_example_1_part_4",
          "payments_screen_pricing_example_1_part_4",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 51349, 76)
          )
        )
    }

internal val Res.string.payments_screen_pricing_example_1_part_5: StringResource by
    lazy {
        StringResource(
          "string:payments_screen_pricing_example_1_part_5",
          "payments_screen_pricing_example_1_part_5",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 51426, 76)
          )
        )
    }

internal val Res.string.payments_screen_pricing_example_1_part_6: StringResource by
    lazy {
        StringResource(
          "string:payments_screen_pricing_example_1_part_6",
          "payments_screen_pricing_example_1_part_6",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 51503, 76)
          )
        )
    }

internal val Res.string.payments_screen_pricing_example_1_part_7: StringResource by
    lazy {
        StringResource(
          "string:payments_screen_pricing_example_1_part_7",
          "payments_screen_pricing_example_1_part_7",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 51580, 72)
          )
        )
    }

internal val Res.string.payments_screen_pricing_example_1_total_header: StringResource by
    lazy {
        StringResource(
          "string:payments_screen_pricing_example_1_total_header",
          "payments_screen_pricing_example_1_total_header",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 51653, 62)
          )
        )
    }

internal val Res.string.payments_screen_pricing_example_1_total_value: StringResource by
    lazy {
        StringResource(
          "string:payments_screen_pricing_example_1_total_value",
          "payments_screen_pricing_example_1_total_value",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 51716, 61)
          )
        )
    }

internal val Res.string.payments_screen_pricing_example_2_header: StringResource by
    lazy {
        StringResource(
          "string:payments_screen_pricing_example_2_header",
          "payments_screen_pricing_example_2_header",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 51778, 72)
          )
        )
    }

internal val Res.string.payments_screen_pricing_example_2_part_1: StringResource by
    lazy {
        StringResource(
          "string:payments_screen_pricing_example_2_part_1",
          "payments_screen_pricing_example_2_part_1",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 51851, 68)
          )
        )
    }

internal val Res.string.payments_screen_pricing_example_2_part_2: StringResource by
    lazy {
        StringResource(
          "string:payments_screen_pricing_example_2_part_2",
          "payments_screen_pricing_example_2_part_2",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 51920, 64)
          )
        )
    }

internal val Res.string.payments_screen_pricing_example_2_part_3: StringResource by
    lazy {
        StringResource(
          "string:payments_screen_pricing_example_2_part_3",
          "payments_screen_pricing_example_2_part_3",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 51985, 72)
          )
        )
    }

internal val Res.string.payments_screen_pricing_example_2_total_header: StringResource by
    lazy {
        StringResource(
          "string:payments_screen_pricing_example_2_total_header",
          "payments_screen_pricing_example_2_total_header",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 52058, 62)
          )
        )
    }

internal val Res.string.payments_screen_pricing_example_2_total_value: StringResource by
    lazy {
        StringResource(
          "string:payments_screen_pricing_example_2_total_value",
          "payments_screen_pricing_example_2_total_value",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 52121, 61)
          )
        )
    }

internal val Res.string.payments_screen_review_and_pay_button_text: StringResource by
    lazy {
        StringResource(
          "string:payments_screen_review_and_pay_button_text",
          "payments_screen_review_and_pay_button_text",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 52183, 70)
          )
        )
    }

internal val Res.string.payments_screen_title: StringResource by
    lazy {
        StringResource(
          "string:payments_screen_title", "payments_screen_title",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 52254, 65)
          )
        )
    }

internal val Res.string.payments_screen_your_event_header: StringResource by
    lazy {
        StringResource(
          "string:payments_screen_your_event_header", "payments_screen_your_event_header",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 52320, 65)
          )
        )
    }

internal val Res.string.payments_screen_your_event_ticket_currency_label: StringResource by
    lazy {
        StringResource(
          "string:payments_screen_your_event_ticket_currency_label",
          "payments_screen_your_event_ticket_currency_label",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 52386, 68)
          )
        )
    }

internal val Res.string.payments_screen_your_event_ticket_early_entry_label: StringResource by
    lazy {
        StringResource(
          "string:payments_screen_your_event_ticket_early_entry_label",
          "payments_screen_your_event_ticket_early_entry_label",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 52455, 75)
          )
        )
    }

internal val Res.string.payments_screen_your_event_ticket_page_label: StringResource by
    lazy {
        StringResource(
          "string:payments_screen_your_event_ticket_page_label",
          "payments_screen_your_event_ticket_page_label",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 52531, 80)
          )
        )
    }

internal val Res.string.payments_screen_your_event_ticket_price_label: StringResource by
    lazy {
        StringResource(
          "string:payments_screen_your_event_ticket_price_label",
          "payments_screen_your_event_ticket_price_label",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 52612, 77)
          )
        )
    }

internal val Res.string.preview_apps_title: StringResource by
    lazy {
        StringResource(
          "string:preview_apps_title", "preview_apps_title",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 52690, 42)
          )
        )
    }

internal val Res.string.preview_draft_limited_abilities_text: StringResource by
    lazy {
        StringResource(
          "string:preview_draft_limited_abilities_text", "preview_draft_limited_abilities_text",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 52733, 136)
          )
        )
    }

internal val Res.string.preview_draft_mobile_app_title: StringResource by
    lazy {
        StringResource(
          "string:preview_draft_mobile_app_title", "preview_draft_mobile_app_title",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 52870, 58)
          )
        )
    }

internal val Res.string.preview_draft_mobile_title: StringResource by
    lazy {
        StringResource(
          "string:preview_draft_mobile_title", "preview_draft_mobile_title",
        	setOf(
            ResourceItem(setOf(),
              MD + "values/strings.commonMain.cvr", 52929, 58)
          )
        )
    }

@InternalResourceApi
internal fun _collectCommonMainString5Resources(map: MutableMap<String, StringResource>) {
  map.put("minimum_grid_font_setting_subtext", Res.string.minimum_grid_font_setting_subtext)
  map.put("minimum_grid_font_setting_title", Res.string.minimum_grid_font_setting_title)
  map.put("minimum_grid_size__setting_subtext", Res.string.minimum_grid_size__setting_subtext)
  map.put("minimum_grid_size_setting_title", Res.string.minimum_grid_size_setting_title)
  map.put("more_activity_all_days_dropdown", Res.string.more_activity_all_days_dropdown)
  map.put("more_activity_happening_now_button_text",
      Res.string.more_activity_happening_now_button_text)
  map.put("more_activity_happening_now_tag", Res.string.more_activity_happening_now_tag)
  map.put("more_activity_happening_now_title", Res.string.more_activity_happening_now_title)
  map.put("more_activity_nothing_happening_null_error",
      Res.string.more_activity_nothing_happening_null_error)
  map.put("more_activity_nothing_happening_on_day",
      Res.string.more_activity_nothing_happening_on_day)
  map.put("more_activity_nothing_happening_right_now",
      Res.string.more_activity_nothing_happening_right_now)
  map.put("more_activity_search_description_label",
      Res.string.more_activity_search_description_label)
  map.put("more_activity_search_hint", Res.string.more_activity_search_hint)
  map.put("more_activity_search_location_label", Res.string.more_activity_search_location_label)
  map.put("more_activity_search_name_label", Res.string.more_activity_search_name_label)
  map.put("more_activity_search_no_results", Res.string.more_activity_search_no_results)
  map.put("more_activity_search_no_results_nothing_checked",
      Res.string.more_activity_search_no_results_nothing_checked)
  map.put("more_error_loading_image", Res.string.more_error_loading_image)
  map.put("more_screen_activity_title", Res.string.more_screen_activity_title)
  map.put("more_screen_title", Res.string.more_screen_title)
  map.put("my_events_current_event_title", Res.string.my_events_current_event_title)
  map.put("my_events_dialog_delete__title", Res.string.my_events_dialog_delete__title)
  map.put("my_events_dialog_delete_message", Res.string.my_events_dialog_delete_message)
  map.put("my_events_dialog_remove_button", Res.string.my_events_dialog_remove_button)
  map.put("my_events_error_removing_event", Res.string.my_events_error_removing_event)
  map.put("my_events_error_unsubscribing_message", Res.string.my_events_error_unsubscribing_message)
  map.put("my_events_no_events_message", Res.string.my_events_no_events_message)
  map.put("my_events_past_event_title", Res.string.my_events_past_event_title)
  map.put("my_events_screen_title", Res.string.my_events_screen_title)
  map.put("my_events_search_events_button_text", Res.string.my_events_search_events_button_text)
  map.put("myschedule_no_favorites_tap_end", Res.string.myschedule_no_favorites_tap_end)
  map.put("myschedule_no_favorites_tap_start", Res.string.myschedule_no_favorites_tap_start)
  map.put("myschedule_no_favorites_title", Res.string.myschedule_no_favorites_title)
  map.put("new_performance_header", Res.string.new_performance_header)
  map.put("notification_time_setting_subtext", Res.string.notification_time_setting_subtext)
  map.put("notification_time_setting_title", Res.string.notification_time_setting_title)
  map.put("notifications_disabled_message", Res.string.notifications_disabled_message)
  map.put("notifications_enable_message", Res.string.notifications_enable_message)
  map.put("notifications_enable_message_ios", Res.string.notifications_enable_message_ios)
  map.put("notifications_goto_settings", Res.string.notifications_goto_settings)
  map.put("on_open_setting_subtext", Res.string.on_open_setting_subtext)
  map.put("on_open_setting_subtext_disabled", Res.string.on_open_setting_subtext_disabled)
  map.put("on_open_setting_title", Res.string.on_open_setting_title)
  map.put("open_new_event_dialog_cancel_button", Res.string.open_new_event_dialog_cancel_button)
  map.put("open_new_event_dialog_ok_button", Res.string.open_new_event_dialog_ok_button)
  map.put("open_new_event_dialog_title", Res.string.open_new_event_dialog_title)
  map.put("open_new_event_multi_day_message_1", Res.string.open_new_event_multi_day_message_1)
  map.put("open_new_event_remaining_message_2", Res.string.open_new_event_remaining_message_2)
  map.put("open_new_event_single_day_message_1", Res.string.open_new_event_single_day_message_1)
  map.put("overview_title", Res.string.overview_title)
  map.put("payment_review_url_too_long_dialog_message",
      Res.string.payment_review_url_too_long_dialog_message)
  map.put("payment_review_url_too_long_dialog_title",
      Res.string.payment_review_url_too_long_dialog_title)
  map.put("payments_review_dialog_cancel_button",
      Res.string.payments_review_dialog_cancel_button)
  map.put("payments_review_dialog_early_entry_price",
      Res.string.payments_review_dialog_early_entry_price)
  map.put("payments_review_dialog_pending_button",
      Res.string.payments_review_dialog_pending_button)
  map.put("payments_review_dialog_regular_price",
      Res.string.payments_review_dialog_regular_price)
  map.put("payments_review_dialog_submit_action_message",
      Res.string.payments_review_dialog_submit_action_message)
  map.put("payments_review_dialog_submit_button",
      Res.string.payments_review_dialog_submit_button)
  map.put("payments_review_dialog_submit_pressed_message",
      Res.string.payments_review_dialog_submit_pressed_message)
  map.put("payments_review_dialog_terms_accepted",
      Res.string.payments_review_dialog_terms_accepted)
  map.put("payments_review_dialog_terms_not_accepted",
      Res.string.payments_review_dialog_terms_not_accepted)
  map.put("payments_review_dialog_ticket_site",
      Res.string.payments_review_dialog_ticket_site)
  map.put("payments_review_dialog_title", Res.string.payments_review_dialog_title)
  map.put("payments_review_dialog_total_price", Res.string.payments_review_dialog_total_price)
  map.put("payments_screen_agreement_50k_users_message",
      Res.string.payments_screen_agreement_50k_users_message)
  map.put("payments_screen_agreement_header", Res.string.payments_screen_agreement_header)
  map.put("payments_screen_agreement_i_agree_to_payment_card_terms",
      Res.string.payments_screen_agreement_i_agree_to_payment_card_terms)
  map.put("payments_screen_agreement_i_agree_to_publishing_terms",
      Res.string.payments_screen_agreement_i_agree_to_publishing_terms)
  map.put("payments_screen_agreement_terms_and_conditions_pattern",
      Res.string.payments_screen_agreement_terms_and_conditions_pattern)
  map.put("payments_screen_how_pricing_works_header",
      Res.string.payments_screen_how_pricing_works_header)
  map.put("payments_screen_how_pricing_works_message_1",
      Res.string.payments_screen_how_pricing_works_message_1)
  map.put("payments_screen_how_pricing_works_message_2",
      Res.string.payments_screen_how_pricing_works_message_2)
  map.put("payments_screen_how_pricing_works_message_3",
      Res.string.payments_screen_how_pricing_works_message_3)
  map.put("payments_screen_pricing_example_1_header",
      Res.string.payments_screen_pricing_example_1_header)
  map.put("payments_screen_pricing_example_1_part_1",
      Res.string.payments_screen_pricing_example_1_part_1)
  map.put("payments_screen_pricing_example_1_part_2",
      Res.string.payments_screen_pricing_example_1_part_2)
  map.put("payments_screen_pricing_example_1_part_3",
      Res.string.payments_screen_pricing_example_1_part_3)
  map.put("payments_screen_pricing_example_1_part_4",
      Res.string.payments_screen_pricing_example_1_part_4)
  map.put("payments_screen_pricing_example_1_part_5",
      Res.string.payments_screen_pricing_example_1_part_5)
  map.put("payments_screen_pricing_example_1_part_6",
      Res.string.payments_screen_pricing_example_1_part_6)
  map.put("payments_screen_pricing_example_1_part_7",
      Res.string.payments_screen_pricing_example_1_part_7)
  map.put("payments_screen_pricing_example_1_total_header",
      Res.string.payments_screen_pricing_example_1_total_header)
  map.put("payments_screen_pricing_example_1_total_value",
      Res.string.payments_screen_pricing_example_1_total_value)
  map.put("payments_screen_pricing_example_2_header",
      Res.string.payments_screen_pricing_example_2_header)
  map.put("payments_screen_pricing_example_2_part_1",
      Res.string.payments_screen_pricing_example_2_part_1)
  map.put("payments_screen_pricing_example_2_part_2",
      Res.string.payments_screen_pricing_example_2_part_2)
  map.put("payments_screen_pricing_example_2_part_3",
      Res.string.payments_screen_pricing_example_2_part_3)
  map.put("payments_screen_pricing_example_2_total_header",
      Res.string.payments_screen_pricing_example_2_total_header)
  map.put("payments_screen_pricing_example_2_total_value",
      Res.string.payments_screen_pricing_example_2_total_value)
  map.put("payments_screen_review_and_pay_button_text",
      Res.string.payments_screen_review_and_pay_button_text)
  map.put("payments_screen_title", Res.string.payments_screen_title)
  map.put("payments_screen_your_event_header", Res.string.payments_screen_your_event_header)
  map.put("payments_screen_your_event_ticket_currency_label",
      Res.string.payments_screen_your_event_ticket_currency_label)
  map.put("payments_screen_your_event_ticket_early_entry_label",
      Res.string.payments_screen_your_event_ticket_early_entry_label)
  map.put("payments_screen_your_event_ticket_page_label",
      Res.string.payments_screen_your_event_ticket_page_label)
  map.put("payments_screen_your_event_ticket_price_label",
      Res.string.payments_screen_your_event_ticket_price_label)
  map.put("preview_apps_title", Res.string.preview_apps_title)
  map.put("preview_draft_limited_abilities_text",
      Res.string.preview_draft_limited_abilities_text)
  map.put("preview_draft_mobile_app_title", Res.string.preview_draft_mobile_app_title)
  map.put("preview_draft_mobile_title", Res.string.preview_draft_mobile_title)
}
