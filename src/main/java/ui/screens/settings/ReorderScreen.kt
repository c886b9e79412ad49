/*
 * Lets the user drag rows of a snapshot list into a new order. A ReorderableState is bound to the
 * lazy list's scroll state, and each completed move is written straight into the list. The rows
 * then recompose in the new order, with each row keyed by its item.
 */
package ui.screens.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DragHandle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import common.reorder.ReorderableState
import common.reorder.detectReorder
import common.reorder.draggedItem
import common.reorder.reorderable
import models.customColorsPalette
import ui.theme.defaultMargin

/**
 * The items of orderedStages in a list whose rows are dragged into a new order; the list itself
 * is changed as a row moves.
 */
@Composable
fun <T : ReOrderable> ReorderScreen(orderedStages: SnapshotStateList<T>) {
    val listState = rememberLazyListState()
    // Keyed on the list as well as the scroll state, so a new list instance gets a new state whose
    // move callback edits that list and not an old one.
    val state = remember(listState, orderedStages) {
        // The item is removed first and then inserted at toIndex in the shortened list. For
        // example, [A, B, C] moved from 0 to 2 becomes [B, C] after removeAt(0), then [B, C, A].
        ReorderableState(listState) { fromIndex, toIndex ->
            orderedStages.add(toIndex, orderedStages.removeAt(fromIndex))
        }
    }
    LazyColumn(
        state = listState,
        modifier = Modifier.reorderable(state)
    ) {
        // The key ties each row to its item rather than to its position, so a moved row keeps its
        // identity while indices shift. Keys must be unique within the list. The row's current
        // index is used to look up its drag offset from the state.
        itemsIndexed(orderedStages, key = { _, item -> item.key }) { index, item ->
            Row(
                modifier = Modifier
                    .draggedItem(state.offsetByIndex(index))
                    .background(MaterialTheme.customColorsPalette.dialogBackground)
                    .fillMaxWidth()
                    .detectReorder(state)
                    .padding(defaultMargin),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    item.name,
                    color = MaterialTheme.customColorsPalette.primaryTextColor,
                    modifier = Modifier.weight(1f)
                )
                // The icon only marks the row as draggable. detectReorder is applied to the whole
                // Row, not to this icon alone.
                Icon(
                    Icons.Filled.DragHandle,
                    contentDescription = null,
                    tint = MaterialTheme.customColorsPalette.primaryTextColor
                )
            }
        }
    }
}
