/*
 * Turns app actions into named analytics events and user properties, and sends them through an
 * optional Firebase Analytics client. Almost every method builds an event name, often with a
 * parameter map of event id, account id and platform name, and sends it inside runCatching, so a
 * failure in the client does not reach the caller. When the client is null, every call to it is
 * skipped. The only mutable state is the time of the last qualifying app opening. logLastOpened
 * reads and rewrites that time to throttle its one event. setEventDetails registers the ids as
 * user properties and default event parameters on the client.
 */
package common.analytics

import common.TimeProvider
import data.account.model.Account
import data.account.model.Stage
import data.account.model.YearData
import data.myevents.model.MyEvent
import data.publishedevents.models.PublishedEvent
import dev.gitlive.firebase.analytics.FirebaseAnalytics
import di.MultiLogger
import di.OSPlatform
import kotlinx.datetime.Instant
import models.DisplayPerformance
import models.GridOrientation
import unnamed.AppScreens

/**
 * The platform given here supplies the platform name for every event parameter map except in
 * setEventDetails. analytics may be null, and then every client call is skipped.
 */
class AnalyticsLogger(
    private val osPlatform: OSPlatform,
    private val logger: MultiLogger,
    private val analytics: FirebaseAnalytics?,
) {

    /**
     * Time of the most recent logLastOpened call that passed its id checks, whether or not that
     * call sent an event. It is null until the first such call and is kept per instance.
     */
    private var lastOpened: Instant? = null

    /**
     * Uses its own osPlatform argument for the platform name, not the constructor's. A throw at
     * any step ends the remaining steps, and runCatching discards the error.
     */
    fun setEventDetails(yearData: YearData, loadedAccount: Account, osPlatform: OSPlatform) {
        runCatching {
            analytics?.setUserProperty("eventId", yearData.eventId)
            analytics?.setUserProperty("accountId", loadedAccount.accountId)
            analytics?.setUserProperty("platform", osPlatform.platformName)
            // The default parameters repeat the same three values set as user properties just
            // above.
            analytics?.setDefaultEventParameters(
                mapOf(
                    "eventId" to yearData.eventId,
                    "platform" to osPlatform.platformName,
                    "accountId" to loadedAccount.accountId
                )
            )
            analytics?.setUserId(yearData.eventId)
        }
    }

    /**
     * The Result from runCatching is discarded, so any exception from building or sending the
     * event is lost and the caller sees no failure.
     */
    fun logFavorite(
        displayPerformance: DisplayPerformance,
        yearData: YearData,
        account: Account
    ) {
        runCatching {
            analytics?.let {
                // The event name comes from the performance id: every "-" becomes "_", then every
                // "PID" becomes "fav". For example, "PID-12-3" gives "PID_12_3" and then
                // "fav_12_3". An id without "PID" keeps its own prefix.
                analytics.logEvent(
                    name = displayPerformance.performanceId.replace("-", "_").replace("PID", "fav"),
                    parameters = mapOf(
                        "eventId" to yearData.eventId,
                        "platform" to osPlatform.platformName,
                        "accountId" to account.accountId,
                        "artistName" to displayPerformance.artistName,
                    )
                )
            }
        }
    }

    fun logUnfavorite(
        displayPerformance: DisplayPerformance,
        yearData: YearData,
        account: Account
    ) {
        runCatching {
            analytics?.let {
                // Uses the same derivation as logFavorite but substitutes "ufv", so "PID-12-3"
                // becomes "ufv_12_3". The parameter map matches the favourite event.
                analytics.logEvent(
                    name = displayPerformance.performanceId.replace("-", "_").replace("PID", "ufv"),
                    parameters = mapOf(
                        "eventId" to yearData.eventId,
                        "platform" to osPlatform.platformName,
                        "accountId" to account.accountId,
                        "artistName" to displayPerformance.artistName,
                    )
                )
            }
        }
    }

    /**
     * Sends "app_opened" only when at least three minutes have passed since the previous
     * qualifying call. Both ids must be non-empty; otherwise the call does nothing and leaves
     * lastOpened unchanged.
     */
    fun logLastOpened(
        yearData: YearData,
        account: Account
    ) {
        try {
            if (account.accountId.isNotEmpty() && yearData.eventId.isNotEmpty()) {
                // Minutes since the previous qualifying call, truncated to whole minutes. The
                // first call yields 3, so it always meets the threshold.
                val difference = when (lastOpened) {
                    null -> 3L
                    else -> (TimeProvider.utcInstant - lastOpened!!).inWholeMinutes

                }
                val logAfterMinutes: Int = 3
                // The timestamp is refreshed on every qualifying call, even when no event is sent.
                // Opens at minutes 0, 2 and 4 therefore log only the first, because the gaps of 2
                // and 2 never reach 3.
                lastOpened = TimeProvider.utcInstant
                // A gap of exactly 3 minutes logs the event; a gap of 2 does not.
                when (difference >= logAfterMinutes) {
                    false -> Unit
                    true -> {
                        analytics?.logEvent(
                            name = "app_opened",
                            parameters = mapOf(
                                "eventId" to yearData.eventId,
                                "platform" to osPlatform.platformName,
                                "accountId" to account.accountId,
                            )
                        )
                    }
                }
            }
        } catch (e: Exception) {
            // Errors in this method go to the logger with the exception, instead of being dropped
            // silently as in the runCatching methods.
            logger.e("Error Logging app_opened", e)
        }
    }

    /**
     * Takes both ids from the published event itself rather than from YearData or Account.
     */
    fun logEventJoined(publishedEvent: PublishedEvent) {
        runCatching {
            analytics?.let {
                analytics.logEvent(
                    name = "event_joined",
                    parameters = mapOf(
                        "eventId" to publishedEvent.eventId,
                        "platform" to osPlatform.platformName,
                        "accountId" to publishedEvent.accountId,
                    )
                )
            }
        }
    }

    /**
     * Carries only the platform name, with no event or account id.
     */
    fun logDemoOpened() {
        runCatching {
            analytics?.let {
                analytics.logEvent(
                    name = "demo_opened",
                    parameters = mapOf(
                        "platform" to osPlatform.platformName
                    )
                )
            }
        }
    }

    fun logEventRemoved(event: MyEvent) {
        runCatching {
            analytics?.let {
                // Overwrites the user properties with the removed event's ids before logging, so
                // they point at that event afterwards.
                analytics.setUserProperty("eventId", event.eventId)
                analytics.setUserProperty("accountId", event.accountId)
                analytics.logEvent(
                    name = "event_removed",
                    parameters = mapOf(
                        "eventId" to event.eventId,
                        "platform" to osPlatform.platformName,
                        "accountId" to event.accountId,
                    )
                )
            }
        }
    }

    /**
     * The account id arrives as a plain string, while the event id still comes from YearData.
     */
    fun logRankUsage(accountId: String, yearData: YearData) {
        runCatching {
            analytics?.let {
                analytics.logEvent(
                    name = "favorite_ranked_usage",
                    parameters = mapOf(
                        "eventId" to yearData.eventId,
                        "platform" to osPlatform.platformName,
                        "accountId" to accountId,
                    )
                )
            }
        }
    }

    /**
     * The screen's string form is appended to the event name, so each screen produces its own
     * event name rather than a parameter.
     */
    fun logScreenChanged(screen: AppScreens, yearData: YearData, loadedAccount: Account) {
        runCatching {
            analytics?.let {
                analytics.logEvent(
                    name = "screen_changed_$screen",
                    parameters = mapOf(
                        "eventId" to yearData.eventId,
                        "platform" to osPlatform.platformName,
                        "accountId" to loadedAccount.accountId,
                    )
                )
            }
        }
    }

    fun logStageFiltered(yearData: YearData, loadedAccount: Account) {
        runCatching {
            analytics?.let {
                analytics.logEvent(
                    name = "stage_filtered",
                    parameters = mapOf(
                        "eventId" to yearData.eventId,
                        "platform" to osPlatform.platformName,
                        "accountId" to loadedAccount.accountId,
                    )
                )
            }
        }
    }

    fun logTimeFiltered(yearData: YearData, loadedAccount: Account) {
        runCatching {
            analytics?.let {
                analytics.logEvent(
                    name = "time_filtered",
                    parameters = mapOf(
                        "eventId" to yearData.eventId,
                        "platform" to osPlatform.platformName,
                        "accountId" to loadedAccount.accountId,
                    )
                )
            }
        }
    }

    fun logGridFavoriteToggled() {
        runCatching {
            analytics?.let {
                analytics.logEvent(
                    name = "grid_favorites_toggled",
                    parameters = mapOf(
                        "platform" to osPlatform.platformName
                    )
                )
            }
        }
    }

    /**
     * Like logScreenChanged, the screen's string form becomes part of the event name.
     */
    fun logNowPlayingClicked(screen: AppScreens, yearData: YearData, loadedAccount: Account) {
        runCatching {
            analytics?.let {
                analytics.logEvent(
                    name = "now_playing_clicked_$screen",
                    parameters = mapOf(
                        "eventId" to yearData.eventId,
                        "platform" to osPlatform.platformName,
                        "accountId" to loadedAccount.accountId,
                    )
                )
            }
        }
    }

    fun logGridOrientationToggled(gridOrientation: GridOrientation) {
        runCatching {
            // Each orientation maps to a lowercase word appended to the name. Portrait gives
            // "grid_orientation_selected_portrait".
            val orientation = when (gridOrientation) {
                is GridOrientation.Landscape -> "landscape"
                is GridOrientation.Portrait -> "portrait"
            }
            analytics?.let {
                analytics.logEvent(
                    name = "grid_orientation_selected_$orientation",
                    parameters = mapOf(
                        "platform" to osPlatform.platformName
                    )
                )
            }
        }
    }

    /**
     * Unlike the screen-changed events, the event name stays fixed and the screen goes into the
     * "fromScreen" parameter as the AppScreens value itself.
     */
    fun logJumpToTime(currentScreen: AppScreens, yearData: YearData, loadedAccount: Account) {
        runCatching {
            analytics?.let {
                analytics.logEvent(
                    name = "jump_to_time",
                    parameters = mapOf(
                        "fromScreen" to currentScreen,
                        "eventId" to yearData.eventId,
                        "platform" to osPlatform.platformName,
                        "accountId" to loadedAccount.accountId,
                    )
                )
            }
        }
    }

    fun logJumpToGrid(currentScreen: AppScreens, yearData: YearData, loadedAccount: Account) {
        runCatching {
            analytics?.let {
                analytics.logEvent(
                    name = "jump_to_grid",
                    parameters = mapOf(
                        "fromScreen" to currentScreen,
                        "eventId" to yearData.eventId,
                        "platform" to osPlatform.platformName,
                        "accountId" to loadedAccount.accountId,
                    )
                )
            }
        }
    }

    /**
     * Identical in shape to logJumpToTime and logJumpToGrid; only the event name differs.
     */
    fun logJumpToStage(currentScreen: AppScreens, yearData: YearData, loadedAccount: Account) {
        runCatching {
            analytics?.let {
                analytics.logEvent(
                    name = "jump_to_stage",
                    parameters = mapOf(
                        "fromScreen" to currentScreen,
                        "eventId" to yearData.eventId,
                        "platform" to osPlatform.platformName,
                        "accountId" to loadedAccount.accountId,
                    )
                )
            }
        }
    }

    /**
     * The artist name is passed through unchanged as a parameter.
     */
    fun logShowProfile(artistName: String, yearData: YearData, loadedAccount: Account) {
        runCatching {
            analytics?.let {
                analytics.logEvent(
                    name = "show_profile",
                    parameters = mapOf(
                        "artistName" to artistName,
                        "eventId" to yearData.eventId,
                        "platform" to osPlatform.platformName,
                        "accountId" to loadedAccount.accountId,
                    )
                )
            }
        }
    }

    fun logFilterArtistList(yearData: YearData, loadedAccount: Account) {
        runCatching {
            analytics?.let {
                analytics.logEvent(
                    name = "filter_artist_list",
                    parameters = mapOf(
                        "eventId" to yearData.eventId,
                        "platform" to osPlatform.platformName,
                        "accountId" to loadedAccount.accountId,
                    )
                )
            }
        }
    }

    fun logSearchOpened(yearData: YearData, loadedAccount: Account) {
        runCatching {
            analytics?.let {
                analytics.logEvent(
                    name = "search_opened",
                    parameters = mapOf(
                        "eventId" to yearData.eventId,
                        "platform" to osPlatform.platformName,
                        "accountId" to loadedAccount.accountId,
                    )
                )
            }
        }
    }

    /**
     * These screen-opened events carry no parameters at all, not even the platform.
     */
    fun logAccountInfoScreenOpened() {
        runCatching {
            analytics?.let {
                analytics.logEvent(name = "account_info_screen_opened")
            }
        }
    }

    fun logFaqScreenOpened() {
        runCatching {
            analytics?.let {
                analytics.logEvent(name = "faq_screen_opened")
            }
        }
    }

    fun logStoreButtonClicked() {
        runCatching {
            analytics?.let {
                analytics.logEvent(name = "store_button_clicked")
            }
        }
    }

    fun logMapScreenOpened() {
        runCatching {
            analytics?.let {
                analytics.logEvent(name = "map_screen_opened")
            }
        }
    }

    fun logMoreListOpened() {
        runCatching {
            analytics?.let {
                analytics.logEvent(name = "more_list_opened")
            }
        }
    }

    fun logMorePageOpened(screenTitle: String) {
        runCatching {
            analytics?.let {
                // Spaces become underscores first so they survive the filter. Any other character
                // that is not a letter, digit or underscore is dropped, so "Map & Info" becomes
                // "Map_&_Info" and then "Map__Info".
                val sanitisedTitle = screenTitle.replace(" ", "_").filter { letter ->
                    letter.isLetterOrDigit() || letter == '_'
                }

                // The 40-character limit covers the whole name, including the five-character
                // "more_" prefix. At most 35 characters of the sanitised title remain, so a
                // 50-character title loses its last 15.
                analytics.logEvent(
                    name = "more_$sanitisedTitle".take(40)
                )
            }
        }
    }

    fun logNotificationScreenOpened() {
        runCatching {
            analytics?.let {
                analytics.logEvent(name = "notification_screen_opened")
            }
        }
    }

    fun logSettingsScreenOpened() {
        runCatching {
            analytics?.let {
                analytics.logEvent(name = "settings_screen_opened")
            }
        }
    }

    /**
     * Key and value go straight into the event name without sanitising. "theme" and "dark" give
     * "settings_changed_theme_dark".
     */
    fun logStringSettingChanged(stringKey: String, newValue: String) {
        runCatching {
            analytics?.let {
                analytics.logEvent(
                    name = "settings_changed_${stringKey}_$newValue",
                )
            }
        }
    }

    fun logBooleanChanged(key: String, actionIndex: Int) {
        // Only index 0 counts as disabled. Every other index, including negatives, counts as
        // enabled.
        val enabledState = if (actionIndex == 0) {
            "disabled"
        } else {
            "enabled"
        }
        runCatching {
            analytics?.let {
                analytics.logEvent(
                    name = "settings_changed_${key}_$enabledState",
                )
            }
        }
    }

    /**
     * The value appears in decimal. Key "fontSize" with 14 gives "settings_changed_fontSize_14".
     */
    fun logIntSettingChanged(key: String, newValue: Int) {
        runCatching {
            analytics?.let {
                analytics.logEvent(
                    name = "settings_changed_${key}_$newValue",
                )
            }
        }
    }

    fun logStagesReordered(orderedStages: List<Stage>) {
        runCatching {
            analytics?.let {
                // Stage names are joined in the given order with commas, so stages Main and Tent
                // give "Main,Tent". An empty list yields an empty string.
                analytics.logEvent(
                    name = "settings_changed_stage_reordered",
                    parameters = mapOf(
                        "stageOrders" to orderedStages.joinToString(",") { it.name }
                    )
                )
            }
        }
    }

    /**
     * Both ids arrive as plain strings, so no loaded YearData or Account is needed.
     */
    fun logSponsorClicked(accountId: String, eventId: String) {
        runCatching {
            analytics?.let {
                analytics.logEvent(
                    name = "sponsor_link_clicked",
                    parameters = mapOf(
                        "platform" to osPlatform.platformName,
                        "eventId" to eventId,
                        "accountId" to accountId,
                    )
                )
            }
        }
    }

    /**
     * Sends the same parameters as logSponsorClicked under a different event name.
     */
    fun sponsorshipViewed(accountId: String, eventId: String) {
        runCatching {
            analytics?.let {
                analytics.logEvent(
                    name = "sponsor_viewed",
                    parameters = mapOf(
                        "platform" to osPlatform.platformName,
                        "eventId" to eventId,
                        "accountId" to accountId,
                    )
                )
            }
        }
    }


    fun logHomeDrawerOpened() {
        analytics?.logEvent(
            name = "home_drawer_opened",
        )
    }

    /**
     * The safe call on analytics skips logging when the client is null, and runCatching discards
     * any failure.
     */
    fun logProfileSetChanged() {
        runCatching {
            analytics?.logEvent(
                name = "show_profile_set_changed",
            )
        }
    }
}
