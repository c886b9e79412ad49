package ui.screens

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

import common.TimeFormat
import common.states.FestivalActiveState

import data.account.model.Account
import data.account.model.EventReference
import data.account.model.Stage
import data.account.model.YearData
import data.artist.CurrentVersionState

import di.OSPlatform

import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone

import models.DisplayPerformance

import ui.elements.artist.AlarmPrompt
import ui.screens.grid.ImmutableLocalDateTime
import ui.screens.home.SearchedPerformance

import unnamed.BottomNavigationScreens

@Immutable
data class FestivalDay(
    val showProfile: DisplayPerformance? = null, // null means no profile shown
    val account: Account,
    val platform: OSPlatform,
    val yearData: YearData,
    val festivalName: String,
    val festivalNameDateAppendix : String,
    val storeLink: String?,
    val activeThemeColor: Color,
    val isDarkMode: Boolean,
    val homeScreen: BottomNavigationScreens,
    val isNewDay: Boolean,
    val selectedDayIndex: Int,
    val timeFormat: TimeFormat,
    val dayNameList: List<String>,
    val startTime: LocalDateTime,
    val endTime: LocalDateTime,
    val startInstant: Instant,
    val stageList: List<Stage>, // all stages of this festival
    val stageListForDay: List<Stage>,
    val performanceList: List<DisplayPerformance>,
    val performanceListUpdates: List<DisplayPerformance>,
    val allPerformancesForConflictChecks: List<DisplayPerformance>, // all performances of this festival, for conflict checks
    val alarmPrompt: AlarmPrompt,
    val searchedPerformance: SearchedPerformance?,
    val isTimeJump: Boolean,
    val isFiltering: Boolean,
    val festivalActiveState: FestivalActiveState,
    val genreListForDay: List<String>,
    val zoneId: TimeZone,
    val isQuickSearchEnabled: Boolean,
    val currentVersionState: CurrentVersionState,
    val hasOpenedDrawer: Boolean,
    val hasAlarmsSet: Boolean,
    val currentMinuteDuringFestival: Long,
    val isShowGridTimes: Boolean,
    val isUnreadMessage: Boolean,
    val dontShowEmptyProfiles: Boolean,
    val isForceOpenDaySelector: Boolean, // if set to true, day selector will open on start of screen display
    val isShowArtistFavorites: Boolean,
    val isShowFavoriteRanks: Boolean,
    val isSeenRankDialog: Boolean,
    val isShowNotificationMessageToolbar: Boolean,
    val isPreview: Boolean, // if this is a preview, this is true
    val stageNameFiltered: String?, // if filtered, this is the name of the stage, if not set, this is null
    val timeFiltered: ImmutableLocalDateTime?, // if filtered, this is the filtered time, if not set, this is null
    val isShowGridTimeLine: Boolean, // show the time line in grid view
    val isNewEventAvailable: EventReference?,
    val isAutoJumpActivitiesOnOpen: Boolean,
) {
    // True when the festival has exactly one stage in total, or when yearData forces a
    // single-stage view. The count is taken from stageList, the full list for the festival, and
    // not from stageListForDay. So a day that happens to use only one stage still gets the
    // multi-stage layout unless yearData forces it.
    val isSingleStageView: Boolean
        get() = stageList.size == 1 || yearData.isForcedSingleStageView
}
