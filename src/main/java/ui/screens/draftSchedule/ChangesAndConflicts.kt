/*
 * Holds changed performances, plus each conflicting performance paired with its list of others.
 */
package ui.screens.draftSchedule

import models.DisplayPerformance

data class ChangesAndConflicts(val changes: List<DisplayPerformance>, val conflicts: List<Pair<DisplayPerformance, List<DisplayPerformance>>>)
