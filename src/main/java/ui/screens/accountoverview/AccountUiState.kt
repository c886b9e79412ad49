/*
 * Models the states of the account overview screens as one sealed hierarchy, so a screen can
 * branch exhaustively with when over the subclasses. Account-level states hold the account list,
 * the loaded account, its users and the app mode. Event states add the yearData and eventReference
 * of the opened event. Each event state is built from any other EventLoadedData through its
 * companion fromEventData, which copies those shared fields and sets processingState where the
 * state has one, so moving between event screens keeps the loaded event. Editing states keep the
 * stored value next to an updated copy, and isUnsavedChanges compares the two.
 * isDifferentYearDataForScreenBeingViewed reports whether newly arrived YearData touches the
 * fields that screen shows.
 */
package ui.screens.accountoverview

import androidx.compose.runtime.Immutable
import common.TimeFormat
import common.randomUUID
import data.account.model.Account
import data.account.model.AdditionalContentType
import data.account.model.Address
import data.account.model.Directions
import data.account.model.EventReference
import data.account.model.Faq
import data.account.model.YearData
import data.artist.model.Artist
import data.messaging.model.NotificationMessage
import data.user.AccountUsers
import di.AppMode
import kotlinx.datetime.LocalDateTime
import org.jetbrains.compose.resources.StringResource
import ui.screens.draftSchedule.editing.ImageType

// Sealed base of the account overview screen states.
// Screen states of the account overview.
/**
 * Sealed class that encapsulates the different UI states of the account overview screens
 * Marked immutable so Compose can skip recomposition when an equal state is emitted again.
 */
@Immutable
sealed class AccountUiState {
    /**
     * States that take processingState as a constructor parameter override this. All others, such
     * as SignedIn, AccountOpened and ManageAccountUsers, always report NotProcessing, and copy
     * cannot change it.
     */
    open val processingState: ProcessingState = ProcessingState.NotProcessing

    /**
     * Uses as?, so any state that does not implement EventLoadedData yields null instead of
     * throwing; the result can be handed straight to a fromEventData factory.
     */
    fun getEventDataOrNull(): EventLoadedData?{
        return this as? EventLoadedData
    }

    /**
     * Same type test as getEventDataOrNull, returned as a Boolean. It is true for the states that
     * implement EventLoadedData and false for SignedIn, SignedOut, ErrorScreen and account-level
     * states such as AddNewEvent and EditAccount.
     */
    fun isEventAccountDataLoaded(): Boolean {
        return this is EventLoadedData
    }

    /** Represents an error screen state. */
    data class ErrorScreen(val exception: Exception) : AccountUiState()

    // ### Initial ##########################################################

    /** Represents a signed-in state. */
    data object SignedIn : AccountUiState()

    /**
     * Signed out state
     * Initial states carry no account or event data, unlike the main states below.
     */
    /** Represents a signed-out state. */
    data object SignedOut : AccountUiState()

    // ### Main ##################################################################

    /** Represents a state where no account is found. */
    data class NoAccountFound(
        val isShowDemoDialog: Boolean,
        override val appMode: AppMode
    ) : AccountUiState(), AccountManagement {
        /**
         * These are getters, not constructor properties, so they stay out of equals, hashCode,
         * toString and copy; two NoAccountFound values differ only by isShowDemoDialog and
         * appMode.
         */
        override val accountList: List<Account> get() = emptyList()
        override val loadedAccount: Account? get() = null
        override val accountUsers: List<AccountUsers> get() = emptyList()
    }

    /** Represents a state where a new account is being added. */
    data class AddNewAccount(
        override val accountList: List<Account>,
        override val processingState: ProcessingState,
        override val loadedAccount: Account?,
        override val appMode: AppMode,
        override val accountUsers: List<AccountUsers>,
        val updatedEventData: FestivalCreationData = FestivalCreationData(),
    ) : AccountUiState(), Processable, AccountManagement

    /** Represents a state where an account is opened. */
    @Immutable
    data class AccountOpened(
        override val loadedAccount: Account,
        override val accountList: List<Account>,
        override val appMode: AppMode,
        val isMenuOpenedOnce: Boolean,
        val isEventOpenedOnce: Boolean,
        override val accountUsers: List<AccountUsers>,
        val isUpdateRequiredForEvent: Boolean = false,
    ) : AccountUiState(), AccountManagement

    /**
     * Does not override processingState, so it always reports NotProcessing. addUserDialogType
     * starts at None until a copy sets another value.
     */
    @Immutable
    data class ManageAccountUsers(
        override val loadedAccount: Account,
        override val accountList: List<Account>,
        override val appMode: AppMode,
        override val accountUsers: List<AccountUsers>,
        val seats: Int,
        val addUserDialogType: AddUserDialogType = AddUserDialogType.None,
    ) : AccountUiState(), AccountManagement

    /**
     * Like AccountOpened, but loadedAccount may be null, so it also covers a listed set of
     * accounts with none opened; it has no processingState of its own.
     */
    data class AccountListLoaded(
        override val accountList: List<Account>,
        override val loadedAccount: Account?,
        override val appMode: AppMode,
        override val accountUsers: List<AccountUsers>,
    ) : AccountUiState(), AccountLoadedList, AccountManagement

    /**
     * Adding a new event; the updated data starts out as the original event data.
     */
    data class AddNewEvent(
        override val loadedAccount: Account,
        override val accountList: List<Account>,
        override val eventData: FestivalCreationData,
        override val title: StringResource,
        override val processingState: ProcessingState,
        override val updatedEventData: FestivalCreationData = eventData,
        override val appMode: AppMode,
        override val accountUsers: List<AccountUsers>,
    ) : AccountUiState(), AccountLoadedList, AddEditEventType, AccountManagement

    /**
     * Edits the about text of the loaded year. updatedAboutText defaults to yearData.about, so a
     * freshly built state has nothing to save.
     */
    data class EditAbout(
        override val yearData: YearData,
        override val eventReference: EventReference,
        override val loadedAccount: Account,
        override val accountList: List<Account>,
        override val processingState: ProcessingState,
        override val appMode: AppMode,
        override val accountUsers: List<AccountUsers>,
        val updatedAboutText: String = yearData.about
    ) : AccountUiState(), EventLoadedData, Processable {

        /**
         * Plain string comparison: stored "Hello" with updatedAboutText "Hello!" reports true, and
         * typing back to "Hello" reports false again.
         */
        override fun isUnsavedChanges() = updatedAboutText != yearData.about

        /**
         * Only the about field counts, so a refreshed YearData that changes the map or FAQ but
         * keeps the same about text reports false for this screen.
         */
        override fun isDifferentYearDataForScreenBeingViewed(newYearData: YearData) = newYearData.about != yearData.about

        companion object {
            /**
             * Leaves updatedAboutText at its default, so the edit begins from the year's stored
             * text with processing off.
             */
            fun fromEventData(eventLoadedData: EventLoadedData): EditAbout {
                return EditAbout(
                    yearData = eventLoadedData.yearData,
                    eventReference = eventLoadedData.eventReference,
                    loadedAccount = eventLoadedData.loadedAccount,
                    accountList = eventLoadedData.accountList,
                    accountUsers = eventLoadedData.accountUsers,
                    processingState = ProcessingState.NotProcessing,
                    appMode = eventLoadedData.appMode,
                )
            }
        }
    }

    /**
     * Keeps the sponsor image and click url as loaded next to their edited copies.
     * updatedSponsorImageUrl has no default and must always be given.
     */
    data class EditSponsor(
        override val yearData: YearData,
        override val eventReference: EventReference,
        override val loadedAccount: Account,
        override val accountList: List<Account>,
        override val processingState: ProcessingState,
        override val appMode: AppMode,
        override val accountUsers: List<AccountUsers>,
        val sponsorImageUrl: ImageType = ImageType.None,
        val sponsorClickUrl: String? = null,
        val updatedSponsorImageUrl: ImageType,
        val updatedSponsorClickUrl: String? = null,
    ) : AccountUiState(), EventLoadedData, Processable {
        /**
         * Compares the raw sponsor fields of the two YearData values, so a change to either the
         * image url or the click url counts.
         */
        override fun isDifferentYearDataForScreenBeingViewed(newYearData: YearData): Boolean =
            yearData.sponsorClickUrl != newYearData.sponsorClickUrl || yearData.sponsorImageUrl != newYearData.sponsorImageUrl

        /**
         * The image check depends on the ImageType case. A File is a newly picked image and always
         * counts as a change. None counts only if the year stored a non-blank url that would be
         * removed. URL counts when its url differs from the stored one. Example: stored "a.png",
         * updated URL("a.png") and an unchanged click url gives false, while switching to None
         * gives true.
         */
        override fun isUnsavedChanges(): Boolean =
            (
                when (updatedSponsorImageUrl) {
                    is ImageType.File -> true
                    is ImageType.None -> !yearData.sponsorImageUrl.isNullOrBlank()
                    is ImageType.URL -> yearData.sponsorImageUrl != updatedSponsorImageUrl.url
                }
            ) ||
                updatedSponsorClickUrl != yearData.sponsorClickUrl

        companion object {
            /**
             * Takes the sponsor image url and click url as arguments and builds both the original
             * and the updated fields from those same inputs, so the edit begins level with what
             * was passed in.
             */
            fun fromEventData(
                eventLoadedData: EventLoadedData,
                sponsorImageUrl: String?,
                sponsorClickUrl: String?,
            ): EditSponsor =
                EditSponsor(
                    yearData = eventLoadedData.yearData,
                    eventReference = eventLoadedData.eventReference,
                    loadedAccount = eventLoadedData.loadedAccount,
                    accountList = eventLoadedData.accountList,
                    appMode = eventLoadedData.appMode,
                    processingState = ProcessingState.NotProcessing,
                    accountUsers = eventLoadedData.accountUsers,
                    sponsorImageUrl = ImageType.from(sponsorImageUrl, null),
                    sponsorClickUrl = sponsorClickUrl,
                    updatedSponsorImageUrl = ImageType.from(sponsorImageUrl, null),
                    updatedSponsorClickUrl = sponsorClickUrl,
                )
        }
    }

    /**
     * Edits the year's list of additional content, with pagerPage starting at 0. The default for
     * updatedAdditionalContent is evaluated only when a value is built without it; copy keeps
     * whatever list it is given.
     */
    data class EditAdditionalContent (
        override val yearData: YearData,
        override val eventReference: EventReference,
        override val loadedAccount: Account,
        override val accountList: List<Account>,
        override val processingState: ProcessingState,
        override val appMode: AppMode,
        override val accountUsers: List<AccountUsers>,
        val isShowFirstTimeDialog: Boolean,
        val pagerPage: Int = 0,
        // Starts with a single empty entry when the year has no additional content yet
        val updatedAdditionalContent: List<AdditionalContentType> = if (yearData.additionalContentTypeList.isNotEmpty())
            yearData.additionalContentTypeList else listOf(AdditionalContentType.AdditionalContent.createEmptyEntry())
    ) : AccountUiState(), EventLoadedData, Processable {

        companion object {
            /**
             * Passes arguments by position, so their order must follow the constructor: yearData,
             * eventReference, loadedAccount, accountList, processingState, appMode, accountUsers,
             * isShowFirstTimeDialog. pagerPage and updatedAdditionalContent keep their defaults.
             */
            fun fromEventData(eventLoadedData: EventLoadedData, isShowFirstTimeDialog: Boolean) =
                EditAdditionalContent(
                    eventLoadedData.yearData,
                    eventLoadedData.eventReference,
                    eventLoadedData.loadedAccount,
                    eventLoadedData.accountList,
                    ProcessingState.NotProcessing,
                    eventLoadedData.appMode,
                    eventLoadedData.accountUsers,
                    isShowFirstTimeDialog
                )
        }

        override fun isDifferentYearDataForScreenBeingViewed(newYearData: YearData): Boolean {
            // Compares only the additional content lists, using list equality over their entries.
            return yearData.additionalContentTypeList != newYearData.additionalContentTypeList
        }

        /**
         * The qualified super call takes EventLoadedData's implementation of refreshYearData. The
         * result is whatever that interface builds from the new YearData.
         */
        override fun refreshYearData(newYearData: YearData) =
            super<EventLoadedData>.refreshYearData(newYearData)

        override fun isUnsavedChanges(): Boolean {
            // A year with no stored content starts with one placeholder entry, which must not
            // count as a change. Example: an empty stored list with an updated list equal to that
            // single empty entry gives false. An empty stored list with one filled entry gives
            // true through the list comparison.
            return if (yearData.additionalContentTypeList.isEmpty() && isEmptyNewRecord()) {
                false
            } else {
                // When the year already has content, any difference counts, including an edit that
                // clears the list down to one empty entry.
                updatedAdditionalContent != yearData.additionalContentTypeList
            }
        }

        /**
         * Matches only when the list holds exactly one entry equal to a new createEmptyEntry()
         * result. It therefore relies on separately created empty entries comparing equal; a list
         * of two empty entries gives false.
         */
        fun isEmptyNewRecord() = updatedAdditionalContent.size == 1
                && updatedAdditionalContent[0] ==
                AdditionalContentType.AdditionalContent.createEmptyEntry()
    }

    /**
     * Edits the event's directions. When the year has none, the default is a Directions with an
     * empty first value and an Address of five empty strings, so the editor always works on a
     * non-null value.
     */
    data class EditDirections(
        override val yearData: YearData,
        override val eventReference: EventReference,
        override val loadedAccount: Account,
        override val accountList: List<Account>,
        override val processingState: ProcessingState,
        override val appMode: AppMode,
        override val accountUsers: List<AccountUsers>,
        val updatedDirections: Directions = yearData.directions ?: Directions("", Address("", "", "", "", ""))
    ) : AccountUiState(), EventLoadedData, Processable {

        override fun isUnsavedChanges() : Boolean {
            // With nothing stored, the non-null placeholder would never equal null, so the check
            // asks updatedDirections.isAllEmpty instead, and only a non-empty edit counts.
            return if (yearData.directions == null) {
                !updatedDirections.isAllEmpty()
            }
            else {
                // With stored directions, plain equality decides, so editing a field and then
                // restoring it reports no change.
                updatedDirections != yearData.directions
            }
        }

        override fun isDifferentYearDataForScreenBeingViewed(newYearData: YearData): Boolean {
            // Null and non-null compare unequal, so directions appearing or vanishing in a refresh
            // also count.
            return yearData.directions != newYearData.directions
        }

        companion object {
            /**
             * Positional arguments in constructor order; updatedDirections keeps its default built
             * from yearData.
             */
            fun fromEventData(eventLoadedData: EventLoadedData): EditDirections {
                return EditDirections(
                    eventLoadedData.yearData,
                    eventLoadedData.eventReference,
                    eventLoadedData.loadedAccount,
                    eventLoadedData.accountList,
                    ProcessingState.NotProcessing,
                    eventLoadedData.appMode,
                    eventLoadedData.accountUsers
                )
            }
        }
    }

    /**
     * Edits the event set-up. Unlike the other editors, unsaved changes are measured against
     * eventData rather than yearData, and updatedEventData defaults to eventData, so a new state
     * starts unchanged. There is no fromEventData factory, so callers supply the artist list,
     * stages, first and last event times and date validity themselves.
     */
    data class EditEvent(
        override val loadedAccount: Account,
        override val accountList: List<Account>,
        override val eventData: FestivalCreationData,
        override val title: StringResource,
        override val processingState: ProcessingState,
        override val eventReference: EventReference,
        override val yearData: YearData,
        override val updatedEventData: FestivalCreationData = eventData,
        override val appMode: AppMode,
        override val accountUsers: List<AccountUsers>,
        val existingDraftArtistList: List<Artist>,
        val stagesWithArtists: Set<String>,
        val earliestEvent: LocalDateTime?,
        val lastEvent: LocalDateTime?,
        val isChosenDatesInvalid: Boolean
    ) : AccountUiState(),
        AddEditEventType, AccountLoadedList, EventLoadedData {

        /**
         * Only these four yearData fields count; a refresh that changes only, for example, the
         * about text or the map reports false here.
         */
        override fun isDifferentYearDataForScreenBeingViewed(newYearData: YearData): Boolean {
            return this.yearData.dateList != newYearData.dateList ||
                    this.yearData.zoneId != newYearData.zoneId ||
                    this.yearData.stageList != newYearData.stageList ||
                    this.yearData.tagColorList != newYearData.tagColorList
        }

        /**
         * Compares the whole FestivalCreationData values, relying on that type's equals.
         */
        override fun isUnsavedChanges(): Boolean {
            return this.updatedEventData != this.eventData
        }

        /**
         * The qualified super call binds to EventLoadedData's refreshYearData, so the refreshed
         * state is whatever that interface's implementation returns.
         */
        override fun refreshYearData(newYearData: YearData): AccountUiState {
            return super<EventLoadedData>.refreshYearData(newYearData)
        }
    }

    /**
     * Lists the scheduled notification messages; isLastAttemptError starts false.
     */
    data class ScheduledMessageList(
        override val yearData: YearData,
        override val eventReference: EventReference,
        override val loadedAccount: Account,
        override val accountList: List<Account>,
        override val appMode: AppMode,
        override val accountUsers: List<AccountUsers>,
        override val processingState: ProcessingState,
        val notificationList: List<NotificationMessage>,
        val isLastAttemptError: Boolean = false,
    ) : AccountUiState(), AccountLoadedList, EventLoadedData, Processable {

        /**
         * Both checks are fixed at false, so refreshed year data is never reported as different
         * and the state never reports unsaved changes.
         */
        override fun isDifferentYearDataForScreenBeingViewed(newYearData: YearData) = false

        override fun isUnsavedChanges() = false

        companion object {
            /**
             * Unlike the editing factories, this one starts in ProcessingState.Processing with an
             * empty notificationList.
             */
            fun fromEventData(eventLoadedData: EventLoadedData) = ScheduledMessageList(
                yearData = eventLoadedData.yearData,
                eventReference = eventLoadedData.eventReference,
                loadedAccount = eventLoadedData.loadedAccount,
                accountList = eventLoadedData.accountList,
                appMode = eventLoadedData.appMode,
                accountUsers = eventLoadedData.accountUsers,
                processingState = ProcessingState.Processing,
                notificationList = emptyList(),
            )
        }
    }

    /**
     * Read-only state for the draft app preview. isSeenSingleStageWarning is passed in rather than
     * taken from the source state.
     */
    data class PreviewDraftApp(
        override val yearData: YearData,
        override val eventReference: EventReference,
        override val loadedAccount: Account,
        override val accountList: List<Account>,
        override val appMode: AppMode,
        override val accountUsers: List<AccountUsers>,
        val isSeenSingleStageWarning: Boolean,
    ) : AccountUiState(), AccountLoadedList, EventLoadedData {

        /**
         * Fixed at false, like isUnsavedChanges below: no refresh or edit is ever reported for
         * this state.
         */
        override fun isDifferentYearDataForScreenBeingViewed(newYearData: YearData) = false

        override fun isUnsavedChanges() = false

        companion object {
            /**
             * Copies the six shared event fields and adds the caller's warning flag.
             */
            fun fromEventData(
                eventLoadedData: EventLoadedData,
                isSeenSingleStageWarning: Boolean
            ) = PreviewDraftApp(
                yearData = eventLoadedData.yearData,
                eventReference = eventLoadedData.eventReference,
                loadedAccount = eventLoadedData.loadedAccount,
                accountList = eventLoadedData.accountList,
                appMode = eventLoadedData.appMode,
                accountUsers = eventLoadedData.accountUsers,
                isSeenSingleStageWarning = isSeenSingleStageWarning,
            )
        }
    }

    /**
     * Same fields as PreviewDraftApp, kept as a separate type so a when over AccountUiState can
     * tell the two apart.
     */
    data class OpenLiveApp(
        override val yearData: YearData,
        override val eventReference: EventReference,
        override val loadedAccount: Account,
        override val accountList: List<Account>,
        override val appMode: AppMode,
        override val accountUsers: List<AccountUsers>,
        val isSeenSingleStageWarning: Boolean
    ): AccountUiState(), AccountLoadedList, EventLoadedData {
        /**
         * Always false, so refreshed year data never counts as a change for this screen.
         */
        override fun isDifferentYearDataForScreenBeingViewed(newYearData: YearData): Boolean {
            return false
        }

        override fun isUnsavedChanges(): Boolean {
            return false
        }

        companion object {
            /**
             * Copies the shared event fields and takes the warning flag from the caller.
             */
            fun fromEventData(
                eventLoadedData: EventLoadedData,
                isSeenSingleStageWarning: Boolean
            ): OpenLiveApp {
                return OpenLiveApp(
                    yearData = eventLoadedData.yearData,
                    eventReference = eventLoadedData.eventReference,
                    loadedAccount = eventLoadedData.loadedAccount,
                    accountList = eventLoadedData.accountList,
                    appMode = eventLoadedData.appMode,
                    accountUsers = eventLoadedData.accountUsers,
                    isSeenSingleStageWarning = isSeenSingleStageWarning,
                )
            }
        }
    }

    /**
     * Carries only the shared event data; neither check ever reports true.
     */
    data class OpenReviewAndPublish(
        override val yearData: YearData,
        override val eventReference: EventReference,
        override val loadedAccount: Account,
        override val accountList: List<Account>,
        override val appMode: AppMode,
        override val accountUsers: List<AccountUsers>
    ): AccountUiState(), AccountLoadedList, EventLoadedData {
        override fun isDifferentYearDataForScreenBeingViewed(newYearData: YearData): Boolean {
            return false
        }

        override fun isUnsavedChanges(): Boolean {
            return false
        }

        companion object {
            /**
             * Straight copy of the shared event fields.
             */
            fun fromEventData(eventLoadedData: EventLoadedData): OpenReviewAndPublish {
                return OpenReviewAndPublish(
                    yearData = eventLoadedData.yearData,
                    eventReference = eventLoadedData.eventReference,
                    loadedAccount = eventLoadedData.loadedAccount,
                    accountList = eventLoadedData.accountList,
                    appMode = eventLoadedData.appMode,
                    accountUsers = eventLoadedData.accountUsers,
                )
            }
        }
    }

    /**
     * Same shape as OpenReviewAndPublish, with both checks fixed at false.
     */
    data class OpenDraftSchedule(
        override val yearData: YearData,
        override val eventReference: EventReference,
        override val loadedAccount: Account,
        override val accountList: List<Account>,
        override val appMode: AppMode,
        override val accountUsers: List<AccountUsers>,
    ) : AccountUiState(), AccountLoadedList, EventLoadedData {
        override fun isUnsavedChanges(): Boolean = false

        override fun isDifferentYearDataForScreenBeingViewed(newYearData: YearData): Boolean = false

        companion object {
            /**
             * Straight copy of the shared event fields.
             */
            fun fromEventData(eventLoadedData: EventLoadedData): OpenDraftSchedule = OpenDraftSchedule(
                yearData = eventLoadedData.yearData,
                eventReference = eventLoadedData.eventReference,
                loadedAccount = eventLoadedData.loadedAccount,
                accountList = eventLoadedData.accountList,
                appMode = eventLoadedData.appMode,
                accountUsers = eventLoadedData.accountUsers,
            )
        }
    }

    /**
     * Edits the event map. updatedMap defaults to ImageType.from(yearData.mapUrl, null), so a
     * fresh state starts from the stored map.
     */
    data class EditMap(
        override val yearData: YearData,
        override val eventReference: EventReference,
        override val loadedAccount: Account,
        override val processingState: ProcessingState,
        override val accountList: List<Account>,
        override val appMode: AppMode,
        override val accountUsers: List<AccountUsers>,
        val updatedMap: ImageType = ImageType.from(yearData.mapUrl, null),
    ) : AccountUiState(),
        AccountLoadedList, Processable, EventLoadedData {
        // A picked file is always unsaved; otherwise compare the edited map against the stored map url
        override fun isUnsavedChanges(): Boolean = when (updatedMap) {
                is ImageType.File -> true
                is ImageType.None -> {
                    // None counts as a change only when there is a stored url to remove; with no
                    // stored map, None is the unchanged state. Example: mapUrl null or "" with
                    // None gives false, while mapUrl "m.png" with None gives true.
                    !yearData.mapUrl.isNullOrBlank()
                }
                is ImageType.URL -> yearData.mapUrl != updatedMap.url
            }

        /**
         * Only mapUrl counts when deciding whether refreshed year data affects this screen.
         */
        override fun isDifferentYearDataForScreenBeingViewed(newYearData: YearData): Boolean =
            yearData.mapUrl != newYearData.mapUrl

        companion object {
            /**
             * processingState starts at NotProcessing, and updatedMap keeps its default from the
             * year's map url.
             */
            fun fromEventData(eventLoadedData: EventLoadedData): EditMap = EditMap(
                yearData = eventLoadedData.yearData,
                eventReference = eventLoadedData.eventReference,
                loadedAccount = eventLoadedData.loadedAccount,
                processingState = ProcessingState.NotProcessing,
                accountList = eventLoadedData.accountList,
                appMode = eventLoadedData.appMode,
                accountUsers = eventLoadedData.accountUsers,
            )
        }
    }

    /**
     * Edits the account's own details while an event is open. It also keeps the event's yearData
     * and eventReference alongside the editable account data.
     */
    data class EditAccountFromEvent(
        override val processingState: ProcessingState,
        override val loadedAccount: Account,
        override val accountList: List<Account>,
        val festivalAccountSpecificData: FestivalAccountEditableData,
        override val yearData: YearData,
        override val eventReference: EventReference,
        override val appMode: AppMode,
        override val accountUsers: List<AccountUsers>,
        val updatedFestivalAccountSpecificData: FestivalAccountEditableData =
            festivalAccountSpecificData,
    ) : AccountUiState(), AccountLoadedList, Processable, EventLoadedData, AccountEditing {
        override fun isDifferentYearDataForScreenBeingViewed(newYearData: YearData): Boolean {
            // Always true, so every refreshed YearData is reported as different for this screen,
            // even one equal to the current value.
            return true
        }

        override fun isUnsavedChanges(): Boolean {
            // Compares the editable account data, not yearData. updatedFestivalAccountSpecificData
            // starts equal to festivalAccountSpecificData.
            return updatedFestivalAccountSpecificData != festivalAccountSpecificData
        }

        /**
         * Binds to EventLoadedData's refreshYearData through a qualified super call, so its result
         * is what that implementation builds.
         */
        override fun refreshYearData(newYearData: YearData): AccountUiState {
            return super<EventLoadedData>.refreshYearData(newYearData)
        }

        companion object {
            fun fromEventData(
                eventLoadedData: EventLoadedData,
            ): EditAccountFromEvent {
                val account: Account = eventLoadedData.loadedAccount
                // Builds the editable snapshot from the loaded account. The banner and icon urls
                // are wrapped with ImageType.from, so the editor works on ImageType values.
                val festivalSpecificData = FestivalAccountEditableData(
                    festivalName = eventLoadedData.loadedAccount.accountName,
                    websiteUrl = eventLoadedData.loadedAccount.websiteUrl,
                    storeUrl = eventLoadedData.loadedAccount.storeUrl,
                    supportEmail = eventLoadedData.loadedAccount.supportEmail,
                    bannerImageType = ImageType.from(eventLoadedData.loadedAccount.bannerImageUrl, null),
                    iconImageType = ImageType.from(eventLoadedData.loadedAccount.iconImageUrl, null),
                    socialList = eventLoadedData.loadedAccount.socialList
                )
                // updatedFestivalAccountSpecificData is left out, so it defaults to the snapshot
                // and the state begins with no unsaved changes.
                return EditAccountFromEvent(
                    processingState = ProcessingState.NotProcessing,
                    loadedAccount = account,
                    accountList = eventLoadedData.accountList,
                    festivalAccountSpecificData = festivalSpecificData,
                    yearData = eventLoadedData.yearData,
                    eventReference = eventLoadedData.eventReference,
                    appMode = eventLoadedData.appMode,
                    accountUsers = eventLoadedData.accountUsers
                )
            }
        }
    }

    /**
     * Edits account details outside any event. It holds no yearData and does not implement
     * EventLoadedData, so isEventAccountDataLoaded is false here.
     */
    data class EditAccount(
        override val processingState: ProcessingState,
        override val loadedAccount: Account,
        override val accountList: List<Account>,
        override val appMode: AppMode,
        override val accountUsers: List<AccountUsers>,
        val festivalAccountSpecificData: FestivalAccountEditableData,
        val updatedFestivalAccountSpecificData: FestivalAccountEditableData = festivalAccountSpecificData
    ) : AccountUiState(),
        AccountLoadedList,
        Processable,
        AccountEditing,
        AccountManagement {
        companion object {
            fun fromUiState(
                accountOpened: AccountOpened
            ): EditAccount {
                // FestivalAccountEditableData is filled by position here, in the order the named
                // arguments use in EditAccountFromEvent.fromEventData: name, website, store,
                // support email, banner, icon, social list. Where neighbouring parameters share a
                // type, reordering them would still compile and swap values.
                return EditAccount(
                    processingState = ProcessingState.NotProcessing,
                    loadedAccount = accountOpened.loadedAccount,
                    accountList = accountOpened.accountList,
                    appMode = accountOpened.appMode,
                    accountUsers = accountOpened.accountUsers,
                    festivalAccountSpecificData = FestivalAccountEditableData(
                        accountOpened.loadedAccount.accountName,
                        accountOpened.loadedAccount.websiteUrl,
                        accountOpened.loadedAccount.storeUrl,
                        accountOpened.loadedAccount.supportEmail,
                        ImageType.from(accountOpened.loadedAccount.bannerImageUrl, null),
                        ImageType.from(accountOpened.loadedAccount.iconImageUrl, null),
                        accountOpened.loadedAccount.socialList
                    )
                )
            }
        }
    }

    /**
     * The event overview of an opened event; isEventPublished is read when the state is built.
     */
    data class EventLoaded(
        override val yearData: YearData,
        override val eventReference: EventReference,
        override val loadedAccount: Account,
        override val accountList: List<Account>,
        override val accountUsers: List<AccountUsers>,
        val isEventPublished: Boolean,
        override val appMode: AppMode,
    ) : AccountUiState(), AccountLoadedList, EventLoadedData {
        /**
         * Whole-value comparison, so any change at all in the refreshed YearData counts for the
         * event overview.
         */
        override fun isDifferentYearDataForScreenBeingViewed(newYearData: YearData): Boolean = yearData != newYearData

        override fun isUnsavedChanges(): Boolean = false

        companion object {
            /**
             * appMode and accountUsers come from the arguments rather than from eventLoadedData,
             * so the caller can replace them while the rest of the event data is carried over.
             */
            fun fromEventData(
                eventLoadedData: EventLoadedData,
                isEventPublished: Boolean,
                appMode: AppMode,
                accountUsers: List<AccountUsers>,
            ): EventLoaded = EventLoaded(
                yearData = eventLoadedData.yearData,
                eventReference = eventLoadedData.eventReference,
                loadedAccount = eventLoadedData.loadedAccount,
                accountList = eventLoadedData.accountList,
                accountUsers = accountUsers,
                isEventPublished = isEventPublished,
                appMode = appMode,
            )
        }
    }

    /**
     * The event's management menu shown on its own pane.
     */
    data class EventManagementMenu(
        override val yearData: YearData,
        override val eventReference: EventReference,
        override val loadedAccount: Account,
        override val accountList: List<Account>,
        override val appMode: AppMode,
        override val accountUsers: List<AccountUsers>,
    ) : AccountUiState(), AccountLoadedList, EventLoadedData {
        /**
         * Whole-value comparison, as in EventLoaded, so any change in the refreshed YearData
         * counts.
         */
        override fun isDifferentYearDataForScreenBeingViewed(newYearData: YearData): Boolean = yearData != newYearData

        override fun isUnsavedChanges(): Boolean = false
    }

    /**
     * Editing the FAQ list; the edited list starts as the stored one.
     */
    data class EditFaq(
        override val yearData: YearData,
        override val eventReference: EventReference,
        override val loadedAccount: Account,
        override val accountList: List<Account>,
        override val processingState: ProcessingState,
        override val appMode: AppMode,
        override val accountUsers: List<AccountUsers>,
        val updatedFaqList: List<Faq> = yearData.faqList.ifEmpty { listOf(Faq("", "")) },
    ) : AccountUiState(), EventLoadedData, Processable {
        // Entries whose isEmpty is true are dropped before comparing, so blank rows never count.
        // Example: stored [A] with edited [A, blank] gives false, and a stored empty list with the
        // default single blank row also gives false. Changing A's text gives true.
        override fun isUnsavedChanges(): Boolean = updatedFaqList.filterNot { it.isEmpty } != yearData.faqList

        // Only the FAQ list decides whether refreshed year data affects this screen.
        override fun isDifferentYearDataForScreenBeingViewed(newYearData: YearData): Boolean =
            yearData.faqList != newYearData.faqList

        companion object {
            /**
             * updatedFaqList keeps its default, which falls back to one blank Faq when the year
             * has none.
             */
            fun fromEventData(eventLoadedData: EventLoadedData): EditFaq = EditFaq(
                yearData = eventLoadedData.yearData,
                eventReference = eventLoadedData.eventReference,
                loadedAccount = eventLoadedData.loadedAccount,
                accountList = eventLoadedData.accountList,
                processingState = ProcessingState.NotProcessing,
                appMode = eventLoadedData.appMode,
                accountUsers = eventLoadedData.accountUsers,
            )
        }
    }

    /**
     * Writing a message to the guests; message is the scheduled message being edited, or null for
     * a new one. A new key is made each time the screen is opened, so the message editor starts
     * afresh.
     */
    data class MessageGuests(
        override val yearData: YearData,
        override val eventReference: EventReference,
        override val loadedAccount: Account,
        override val accountList: List<Account>,
        override val appMode: AppMode,
        override val accountUsers: List<AccountUsers>,
        val message: NotificationMessage?,
        val timeFormat: TimeFormat,
        val key: String = randomUUID(),
        val deleteMessageProgress: ProcessingDialog = ProcessingDialog.None,
    ) : AccountUiState(), AccountLoadedList, EventLoadedData {
        /**
         * Both checks are fixed at false for the message editor state.
         */
        override fun isDifferentYearDataForScreenBeingViewed(newYearData: YearData): Boolean = false

        override fun isUnsavedChanges(): Boolean = false

        companion object {
            /**
             * key is not passed, so each call gets a new random key. copy keeps the current key,
             * because copy reuses existing values as its defaults. deleteMessageProgress starts at
             * None.
             */
            fun fromEventData(
                eventLoadedData: EventLoadedData,
                message: NotificationMessage?,
                timeFormat: TimeFormat,
            ): MessageGuests = MessageGuests(
                yearData = eventLoadedData.yearData,
                eventReference = eventLoadedData.eventReference,
                loadedAccount = eventLoadedData.loadedAccount,
                accountList = eventLoadedData.accountList,
                appMode = eventLoadedData.appMode,
                accountUsers = eventLoadedData.accountUsers,
                message = message,
                timeFormat = timeFormat,
            )
        }
    }

    /**
     * Launch state for publishing the draft lineup; holds only the shared event data.
     */
    data class DraftLineupPublishing(
        override val yearData: YearData,
        override val eventReference: EventReference,
        override val loadedAccount: Account,
        override val accountList: List<Account>,
        override val appMode: AppMode,
        override val accountUsers: List<AccountUsers>,
    ) : AccountUiState(), AccountLoadedList, EventLoadedData {
        /**
         * Both checks are fixed at false, so this launch state never reports refreshed or unsaved
         * data.
         */
        override fun isDifferentYearDataForScreenBeingViewed(newYearData: YearData): Boolean = false

        override fun isUnsavedChanges(): Boolean = false

        companion object {
            /**
             * Straight copy of the shared event fields from the source state.
             */
            fun fromEventData(eventLoadedData: EventLoadedData): DraftLineupPublishing = DraftLineupPublishing(
                yearData = eventLoadedData.yearData,
                eventReference = eventLoadedData.eventReference,
                loadedAccount = eventLoadedData.loadedAccount,
                accountList = eventLoadedData.accountList,
                appMode = eventLoadedData.appMode,
                accountUsers = eventLoadedData.accountUsers,
            )
        }
    }
}
