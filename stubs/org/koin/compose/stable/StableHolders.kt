// Stand-in for org.koin.compose.stable of koin-compose 1.1 (Koin 3.5), which Koin 4.1 no longer
// ships: voyager-koin 1.1.0-beta02 (getScreenModel, getNavigatorScreenModel) calls
// rememberStableParametersDefinition and reads StableParametersDefinition.parametersDefinition.
package org.koin.compose.stable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember
import org.koin.core.parameter.ParametersDefinition

/** Holds the caller's parameters lambda so Compose treats it as stable. */
@Stable
class StableParametersDefinition(val parametersDefinition: ParametersDefinition?)

/** The holder is made once per call site; the screen model it feeds is made once per screen too. */
@Composable
fun rememberStableParametersDefinition(parametersDefinition: ParametersDefinition?): StableParametersDefinition =
    remember { StableParametersDefinition(parametersDefinition) }
