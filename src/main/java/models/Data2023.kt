/*
 * getPerformanceList always returns an empty list, whatever stage and artist lists it receives.
 */
package models

import data.account.model.Stage
import data.artist.model.Artist

class Data2023 {

    fun getPerformanceList(
        stageList: List<Stage>,
        artistList: List<Artist>
    ): List<DisplayPerformance> = listOfNotNull<DisplayPerformance>()
}
