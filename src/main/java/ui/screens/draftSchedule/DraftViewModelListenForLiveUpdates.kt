/*
 * Handles each item from the live update collector started by listenForLiveUpdates. Failures are
 * only logged. The first success is stored as currentVersion, and a later success whose
 * artistVersion equals draftVersion's marks the event as published in Settings and ends the
 * screen. It exits directly when a publish job was recorded, and raises the exit dialog flow
 * otherwise.
 */
package ui.screens.draftSchedule

import data.account.ResultOf
import data.artist.CurrentVersionState

internal suspend fun DraftViewModel.onLiveVersionUpdate(result: ResultOf<CurrentVersionState>) {
    logger.i("Live Update Triggered")
    when (result) {
        is ResultOf.Failure -> {
            logger.e("listenForEventUpdates error", result.exception)
        }

        is ResultOf.Success -> {
            if (currentVersion == null) {
                logger.i("DraftScreen: Setting Live Version ${result.result.artistVersion}")
                currentVersion = result.result
            } else {
                if (result.result.artistVersion == draftVersion?.artistVersion) {
                    // The live version now matches the draft version, so the draft was published
                    settings.putBoolean(
                        "isPublished${yearData.eventId}",
                        true
                    )
                    logger.i("DraftScreen: Published Changes Detected ${result.result.artistVersion} triggering Exit")
                    if (publishSuccessDelayedJob != null) {
                        publishSuccessDelayedJob?.cancel()
                        _exitFlow.value = true
                    } else {
                        _exitDialogFlow.value = true
                    }

                }
            }
        }
    }
}
