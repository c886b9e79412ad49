/*
 * Shared constants for time conversion, layout sizing and configuration.
 */
package common

import androidx.compose.ui.unit.dp

const val PUBLISHED_EVENT_VERSION_CODE = 2

const val productionFirebaseProject = "your-firebase-project-id"

val secondsPerHour = 3600f
val minutesPerDay = 1440
/**
 * Equals 60,000 milliseconds, computed as Int.
 */
val minuteInMillis = 60 * 1000
val bottomBarHeight = 48.dp

const val GalleryLimit = 25
