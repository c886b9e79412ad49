/*
 * Emits the caught exception as a failure result, so collectors receive listening errors as
 * values.
 */
package data.artist

import data.account.ResultOf

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ResultOf<CurrentVersionState>>.reportListenFailure(
    exception: Exception
) = emit(ResultOf.Failure(exception))
