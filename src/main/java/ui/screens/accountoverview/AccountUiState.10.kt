/*
 * Models the account overview screen's states as a sealed hierarchy: signed in, signed out, an
 * open draft schedule and map editing. OpenDraftSchedule and EditMap both implement
 * EventLoadedData, so either can be built from any loaded-event state through its fromEventData
 * factory, which carries over the year data, event, accounts, mode and users. EditMap also tracks
 * processing and the edited map image. From these it decides whether there are unsaved changes and
 * whether new year data affects the map being viewed.
 */
package ui.screens.accountoverview

import androidx.compose.runtime.Immutable

import data.account.model.Account
import data.account.model.EventReference
import data.account.model.YearData
import data.user.AccountUsers

import di.AppMode

import ui.screens.draftSchedule.editing.ImageType

/**
 * Compose annotation promising that public properties never change after construction, which lets
 * Compose skip recomposition for equal instances.
 */
@Immutable
sealed class AccountUiState {

    data object SignedIn : AccountUiState()

    data object SignedOut : AccountUiState()

    data class OpenDraftSchedule(
        override val yearData: YearData,
        override val eventReference: EventReference,
        override val loadedAccount: Account,
        override val accountList: List<Account>,
        override val appMode: AppMode,
        override val accountUsers: List<AccountUsers>,
    ) : AccountUiState(), AccountLoadedList, EventLoadedData {
        /**
         * Holds no edited value, so this state never reports unsaved changes.
         */
        override val isUnsavedChanges: Boolean
            get() = false

        /**
         * Always false, so incoming year data never counts as changing this screen.
         */
        override fun isDifferentYearDataForScreenBeingViewed(newYearData: YearData): Boolean = false

        companion object {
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
        override val isUnsavedChanges: Boolean
            get() = when (updatedMap) {
                is ImageType.File -> true
                is ImageType.None -> {
                    // With no map picked, changes are unsaved only if a map is stored: a null or
                    // blank stored url matches, while a non-blank one means the map was removed.
                    !yearData.mapUrl.isNullOrBlank()
                }
                is ImageType.URL -> yearData.mapUrl != updatedMap.url
            }

        /**
         * Only a map url change matters here; other year data changes are ignored.
         */
        override fun isDifferentYearDataForScreenBeingViewed(newYearData: YearData): Boolean =
            yearData.mapUrl != newYearData.mapUrl

        companion object {
            /**
             * Starts not processing, and updatedMap falls back to its default built from the
             * incoming year data's mapUrl.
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
}
