package common.reorder

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListLayoutInfo

/**
 * Returns the [LazyListItemInfo] for the item at position [index] or `null` if no such item was
 * composed at the moment. It will search only in the visible items and not in the cached ones.
 */
fun LazyListLayoutInfo.itemInfoByIndex(index: Int): LazyListItemInfo? = visibleItemsInfo
    .firstOrNull()?.let { first -> visibleItemsInfo.getOrNull(index - first.index) }
