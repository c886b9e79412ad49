package ui.screens.draftSchedule

fun genreStringToList(genreString: String): List<String> {
    // Without this check, split would return [""] for an empty string.
    if (genreString.isEmpty()) {
        return listOf()
    }
    // Each entry is trimmed, so "a, b" gives ["a", "b"]. Empty pieces are kept, so "a,,b" gives
    // ["a", "", "b"].
    return genreString.split(",")
        .map {
            it.trim()
        }
}
