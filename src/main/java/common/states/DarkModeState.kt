/*
 * Models four dark-mode choices, each with a lowercase key; isDarkMode resolves a choice to a
 * fixed value, the given system flag, or the current local hour, and getDarkMode maps a stored key
 * back to a choice.
 */
package common.states

import common.TimeProvider

import kotlinx.datetime.TimeZone

sealed class DarkModeState(val key: String) {

	object Light : DarkModeState("light")

	object Dark : DarkModeState("dark")

	object System : DarkModeState("system")

	object Automatic : DarkModeState("automatic")

	fun isDarkMode(
		isSystemDarkMode: Boolean,
		timeProvider: TimeProvider,
	): Boolean = when (this) {
		Light -> false
		Dark -> true
		System -> isSystemDarkMode
		// Dark between 20:00 and 08:00 local time
		Automatic -> TimeProvider.getTime(TimeZone.currentSystemDefault()).let { time ->
			time.hour >= 20 || time.hour < 8
		}
	}

	companion object {

		const val darkModeSettingsKey: String = "darkModeKey"

		/**
		 * Matching ignores case, so "DARK" gives Dark, and any unrecognised key also falls back to
		 * Dark.
		 */
		fun getDarkMode(key: String): DarkModeState = when (key.lowercase()) {
			Light.key -> Light
			Dark.key -> Dark
			System.key -> System
			Automatic.key -> Automatic
			else -> Dark
		}
	}
}
