/*
 * Lays out one header per stage in a custom Compose Layout: a horizontal strip after an axis area
 * in Portrait, or a vertical stack of rows in Landscape. The headerContent lambda runs once per
 * stage in list order and defaults to BasicStageHeader, which gets the color, dark-mode and filter
 * arguments. A remembered MeasurePolicy works out the total size from orientation, stage count,
 * rowHeight and headerWidth, clamps it to the incoming constraints, gives each child one exact
 * size and places children by index.
 */
package ui.screens.grid

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.remember

import data.account.model.Stage

import kotlinx.collections.immutable.ImmutableList

import models.GridOrientation
import models.GridOrientation.Landscape
import models.GridOrientation.Portrait

/**
 * rowHeight and headerWidth are used directly as pixel sizes and offsets. Portrait uses
 * headerWidth for each stage, while Landscape uses rowHeight for each stage and headerWidth as the
 * full width.
 */
@Composable
fun GridStageHeader(
    orientation: GridOrientation,
    isDarkMode: Boolean,
    stageList: ImmutableList<Stage>,
    rowHeight: Int,
    headerUiColor: Color,
    primaryTextColor: Color,
    filterStage: (String) -> Unit,
    filterStageName: String?,
    headerContent: @Composable (stageName: String) -> Unit =
        { title ->
            BasicStageHeader(
                stageName = title,
                gridOrientation = orientation,
                isDarkMode = isDarkMode,
                headerUiColor = headerUiColor,
                filterStage = filterStage,
                filterStageName = filterStageName,
                primaryTextColor = primaryTextColor
            )
        },
    headerWidth: Int
) {
    // Children are emitted in stageList order, so index i in placement means the i-th stage,
    // provided each headerContent call emits a single layout node.
    Layout(
        content = {
            stageList.forEach { stage ->
                headerContent.invoke(stage.name)
            }
        },
        measurePolicy =
            remember(
                stageList,
                orientation,
                rowHeight,
                headerWidth
            ) {
                // The policy is rebuilt only when one of the four keys changes, and these four are
                // all it reads. Colors, dark mode and the filter callback only reach the children,
                // so changing them does not rebuild it.
                object : MeasurePolicy {
                    override fun MeasureScope.measure(
                        measurables: List<Measurable>,
                        constraints: Constraints
                    ): MeasureResult {
                        // The stage count scales both totals. For example, Portrait with 3 stages,
                        // headerWidth 120 and axisHeightOrWidth 40 gives a width of 400, and
                        // Landscape with 4 stages and rowHeight 100 gives a height of 400.
                        val stageSize = stageList.size
                        // Portrait height is a fixed 56dp converted to pixels. Both results are
                        // clamped into the parent's range, so an empty list in Landscape gives 0,
                        // which is raised to minHeight.
                        val headerHeight =
                            when (orientation) {
                                is Portrait -> 56.dp.roundToPx()
                                is Landscape -> rowHeight * stageSize
                            }.coerceIn(
                                minimumValue = constraints.minHeight,
                                maximumValue = constraints.maxHeight
                            )

                        // In portrait the headers sit side by side after the axis area
                        val headerTotalWidth =
                            when (orientation) {
                                is Portrait -> (headerWidth * stageSize)
                                    .plus(orientation.axisHeightOrWidth)

                                is Landscape -> headerWidth
                            }.coerceIn(
                                minimumValue = constraints.minWidth,
                                maximumValue = constraints.maxWidth
                            )

                        // Min equals max on both axes, so every header gets exactly the same size:
                        // headerWidth by headerHeight in Portrait, and the full width by rowHeight
                        // in Landscape.
                        val itemConstraints =
                            when (orientation) {
                                is Portrait ->
                                    constraints
                                        .copy(
                                            minWidth = headerWidth,
                                            maxWidth = headerWidth,
                                            minHeight = headerHeight,
                                            maxHeight = headerHeight
                                        )

                                is Landscape ->
                                    constraints
                                        .copy(
                                            minWidth = headerTotalWidth,
                                            maxWidth = headerTotalWidth,
                                            minHeight = rowHeight,
                                            maxHeight = rowHeight
                                        )
                            }

                        // Each measurable is measured exactly once with the shared constraints
                        // before placement.
                        val placeable =
                            measurables.map { measurable ->
                                measurable.measure(itemConstraints)
                            }

                        return layout(
                            width = headerTotalWidth,
                            height = headerHeight
                        ) {
                            // Portrait offsets start after the axis area. With headerWidth 120 and
                            // axis 40, stage 0 sits at x=40 and stage 1 at x=160, while Landscape
                            // rows stack at y = i × rowHeight.
                            placeable.forEachIndexed { i, item ->
                                when (orientation) {
                                    is Portrait ->
                                        item.place(
                                            x = (i * headerWidth)
                                                .plus(orientation.axisHeightOrWidth),
                                            y = 0,
                                        )

                                    is Landscape ->
                                        item.place(
                                            x = 0,
                                            y = i * rowHeight,
                                        )
                                }
                            }
                        }
                    }
                }
            }
    )
}
