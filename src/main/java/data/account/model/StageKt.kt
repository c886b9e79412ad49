/*
 * Reorders stages by a comma-separated key list saved per event in settings, defaulting to the
 * order field, then renumbers order from zero.
 */
@file:JvmName("StageKt")

package data.account.model

import com.russhwolf.settings.Settings

import extensions.commaSeparatedToList

fun List<Stage>.orderByUserSettings(settings: Settings, yearData: YearData): List<Stage> {
    val stageOrderKey = "orderedStageKey${yearData.eventId}"
    val defaultValue = this.sortedBy { it.order }.map { it.key }.joinToString(",")
    val stageOrder = settings.getString(stageOrderKey, defaultValue)
    val stageOrderList = stageOrder.commaSeparatedToList()

    val orderByIdMap = stageOrderList.withIndex().associate {
        it.value to it.index
    }

    // Keys missing from the saved list give null, which sortedBy places first, keeping their
    // relative order.
    return this.sortedBy {
        orderByIdMap[it.key]
    }.mapIndexed { index, stage->
        stage.copy(order = index)
    }
}
