/*
 * Wraps a boolean as two singleton states that toggleState flips and fromBool rebuilds, so
 * fromBool(x).value equals x.
 */
package common.states

sealed class EnabledState(val value: Boolean) {

	object Enabled : EnabledState(true)
	object Disabled : EnabledState(false)

	fun toggleState(): EnabledState = when(this) {
		Disabled -> Enabled
		Enabled -> Disabled
	}

	companion object {

		fun fromBool(isEnabled: Boolean): EnabledState = when(isEnabled) {
			true -> Enabled
			false -> Disabled
		}
	}
}
