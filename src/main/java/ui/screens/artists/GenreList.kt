/*
 * Draws a scrolling column, 115 dp wide and full height, on the palette's pager background, with
 * one GenreRow per genre. A row is checked when its genre is in selectedFilters. onChecked goes
 * unchanged to every row, so the caller must update selectedFilters before any check mark changes.
 */
package ui.screens.artists

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import models.getCustomColorsPalette

@Composable
fun GenreList(
    genreList: List<String>,
    isDarkMode: Boolean,
    activeThemeColor: Color,
    selectedFilters: Set<String>,
    onChecked: (Boolean, String) -> Unit,
) {

    LazyColumn(
        modifier = Modifier.background(MaterialTheme.getCustomColorsPalette().pagerBackgroundColor)
            .width(115.dp)
            .fillMaxHeight(),
        content = {
            items(genreList.size) { position ->
                val genre = genreList[position]
                // Matching is by exact string, so a genre listed twice gives two rows that share
                // one checked state.
                val isSelected = selectedFilters.contains(genre)
                GenreRow(
                    genre = genre,
                    isChecked = isSelected,
                    onChecked = onChecked,
                    activeThemeColor = activeThemeColor,
                    isDarkMode = isDarkMode
                )
            }
        }
    )
}
