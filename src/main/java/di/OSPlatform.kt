package di

import androidx.compose.runtime.Immutable

// @Immutable indicates a promise to the composable compiler that data in the class will not change
// over time and will not change to another object from one recompose to another.
@Immutable
sealed class OSPlatform(val platformName: String) {
    /**
     * isAndroid10OrHigher lets callers branch on Android version without reading the SDK level
     * themselves.
     */
    @Immutable
    data class Android(val isAndroid10OrHigher: Boolean) : OSPlatform("android")
    @Immutable
    data class Desktop(val desktopOs: DesktopOS) : OSPlatform("desktop")
    /**
     * A data object because iOS carries no fields; platformName still tells the cases apart.
     */
    @Immutable
    data object IOS : OSPlatform("iOS")
}
