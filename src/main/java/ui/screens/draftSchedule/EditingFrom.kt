/*
 * Classifies each editor state as coming from the publishing side or the explorer side. The change
 * review, the draft lineup review and both direct-publishing placeholders map to Publishing, and
 * every other state maps to Explorer. The when has no else, so a new EditorViewUiState subtype
 * will not compile until it is mapped here.
 */
package ui.screens.draftSchedule

sealed class EditingFrom {
    companion object {
        fun from(editorViewUiState: EditorViewUiState): EditingFrom {
            return when (editorViewUiState) {
                is EditorViewUiState.Changes -> Publishing
                is EditorViewUiState.DraftLineup -> Publishing
                is EditorViewUiState.DirectToDraftLineupPublishing -> Publishing
                is EditorViewUiState.DirectToPublishLoading -> Publishing
                is EditorViewUiState.Editing -> Explorer
                is EditorViewUiState.Explorer -> Explorer
                is EditorViewUiState.Preview -> Explorer
                is EditorViewUiState.ValidateImport -> Explorer
                is EditorViewUiState.ErrorLoadingData -> Explorer
                is EditorViewUiState.InitialLoading -> Explorer
            }
        }
    }

    data object Explorer : EditingFrom()
    data object Publishing : EditingFrom()
}
