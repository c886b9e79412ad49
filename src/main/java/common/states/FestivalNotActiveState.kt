/*
 * The two reasons a festival is inactive: not started yet, or already over.
 */
package common.states

sealed class FestivalNotActiveState {

	object BeforeFestival : FestivalNotActiveState()

	object AfterFestival : FestivalNotActiveState()
}
