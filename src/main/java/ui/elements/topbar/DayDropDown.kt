/*
 * Draws a top-bar header with an optional festival name above the current day label and an arrow,
 * which opens a dropdown of days with an optional "show all" entry first. Whether the menu is open
 * is held locally: tapping the header opens it, choosing an item or dismissing closes it, and
 * isForcedOpen opens it from outside. A selectedDayIndex of -1 shows the show-all text instead of
 * a day. The festival name is measured at the available width, and if it wraps, the day label gets
 * a smaller share of the column's height.
 */
package ui.elements.topbar

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.ArrowDropUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.capitalize
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import di.createLogger
import extensions.maxScale
import models.customColorsPalette
import org.jetbrains.compose.resources.ExperimentalResourceApi

@ExperimentalResourceApi
@Composable
fun DayDropDown(
    festivalName: String?,
    festivalDateAppendix: String? = "",
    isShowAllOption: Boolean,
    isShowAllText: String,
    selectedDayIndex: Int,
    dayList: List<String>,
    isEnabled: Boolean,
    isForcedOpen: Boolean,
    festivalDayChanged: (Int) -> Unit,
    allArtistsChosen: () -> Unit,
    onDayForcedOpen: () -> Unit
) {

    // Held with remember, so it survives recomposition but is reset to closed when the composable
    // leaves the composition.
    var expanded by remember { mutableStateOf(false) }
    val textMeasurer = rememberTextMeasurer()
    // The same size is used to draw the name and to measure it below, so the wrap check matches
    // what is drawn.
    val festivalNameFontSize = 15.sp.maxScale(1.3f)
    // Runs during composition, and onDayForcedOpen is called right after opening so the caller can
    // clear the flag; while the flag stays true, this repeats on every recomposition.
    if (isForcedOpen) {
        expanded = true
        onDayForcedOpen()
    }
    // The arrow points up while the menu is closed and down while it is open.
    val icon = if (!expanded) Icons.Filled.ArrowDropUp else Icons.Filled.ArrowDropDown
    BoxWithConstraints(
        modifier = Modifier.fillMaxSize().wrapContentSize(Alignment.TopStart)
    ) {
        // Measures the name against the box's maximum width; more than one line means it wraps,
        // for example a lineCount of 2 gives true. The result is cached per name and width, so it
        // is only measured again when either changes.
        val festivalNameWraps = if (festivalName != null) {
            val maxWidth = constraints.maxWidth
            remember(key1 = festivalName, key2 = maxWidth) {
                try {
                    val measured = textMeasurer.measure(
                        text = festivalName,
                        style = TextStyle.Default.copy(fontSize = festivalNameFontSize),
                        constraints = Constraints(maxWidth = maxWidth)
                    )
                    measured.lineCount > 1
                } catch (exception: Exception) {
                    createLogger().e("Text Measurer Error", exception)
                    false
                }
            }
        } else {
            false
        }
        Row(
            verticalAlignment = Alignment.Top
        ) {
            // The name, the day label and the arrow form one tap target; isEnabled only gates this
            // click, so a forced open still works when it is false.
            Row(
                modifier = Modifier.clickable(enabled = isEnabled, onClick = {
                    expanded = true
                })
                    .wrapContentWidth(),
                verticalAlignment = Alignment.Top
            ) {
                // A weight with fill set to false lets the text column take less than its share,
                // so the unweighted arrow is measured first and keeps its space.
                Column(
                    modifier = Modifier.padding(start = 8.dp, top = 8.dp, end = 4.dp).weight(1f, fill = false),
                ) {
                    if (festivalName != null) {
                        Text(
                            text = festivalName.capitalize(Locale.current),
                            modifier = Modifier.wrapContentWidth()
                                .weight(0.5f),
                            color = MaterialTheme.customColorsPalette.toolbarIconColors,
                            fontSize = festivalNameFontSize,
                            lineHeight = 13.sp.maxScale(1.3f),
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                    // Within the column, the name has weight 0.5 and this box has 0.3 when the
                    // name wraps, otherwise 0.5, which leaves the wrapped name more height.
                    Box(
                        modifier = Modifier
                            .weight(if (festivalNameWraps) 0.3f else 0.5f),
                        contentAlignment = if (festivalName != null) Alignment.TopCenter else Alignment.Center
                    ) {
                        // An index of -1 shows isShowAllText; any other index must fall inside
                        // dayList or the lookup throws. The appendix is added after either text.
                        Text(
                            text = "${if (selectedDayIndex == -1) isShowAllText else dayList[selectedDayIndex]}$festivalDateAppendix",
                            modifier = Modifier
                                .wrapContentWidth()
                                .wrapContentHeight(),
                            color = MaterialTheme.customColorsPalette.toolbarIconColors,
                            fontSize = if (festivalName != null) 13.sp.maxScale(1.5f) else 16.sp.maxScale(1.5f),
                            lineHeight = 13.sp.maxScale(1.5f)
                        )
                    }
                }
                Image(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.fillMaxHeight(),
                    colorFilter = ColorFilter.tint(
                        color = MaterialTheme.customColorsPalette.toolbarIconColors
                    )
                )
            }
            // Takes the rest of the row's width, so the header stays pinned to the start.
            Spacer(Modifier.weight(1f))
        }
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier.wrapContentWidth().background(
                MaterialTheme.customColorsPalette.festivalDayDropDownColor
            )
        ) {
            // The show-all entry reports through allArtistsChosen, not festivalDayChanged, and
            // closes the menu the same way.
            if (isShowAllOption) {
                DropdownMenuItem(onClick = {
                    allArtistsChosen()
                    expanded = false
                }) {
                    Text(
                        text = isShowAllText,
                        color = MaterialTheme.customColorsPalette.primaryTextColor
                    )
                }
            }
            // Each day passes back its position in dayList, the same index that selectedDayIndex
            // uses to pick the label above.
            dayList.forEachIndexed { index, label ->
                DropdownMenuItem(onClick = {
                    festivalDayChanged(index)
                    expanded = false
                }) {
                    Text(
                        text = label,
                        color = MaterialTheme.customColorsPalette.primaryTextColor
                    )
                }
            }
        }
    }
}
