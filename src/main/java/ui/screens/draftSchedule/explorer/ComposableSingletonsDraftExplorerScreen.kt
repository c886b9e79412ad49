/*
 * Supplies three row-scoped text contents for the draft explorer's buttons: open the full editor,
 * save, and complete in the full editor. Each is built once inside this object and handed out
 * through a public getter, so the same instance is reused on every recomposition. All three render
 * the same way and differ only in which string resource they show.
 */
package ui.screens.draftSchedule.explorer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.text.style.TextAlign

import models.customColorsPalette

import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.editing_explorer_complete_in_full_editor_button_text
import myapplication.shared.generated.resources.editing_explorer_full_editor_button_text
import myapplication.shared.generated.resources.editing_save

import org.jetbrains.compose.resources.stringResource

// Shared button contents of the draft explorer screen.
object `ComposableSingletons$DraftExplorerScreenKt` {
    /**
     * The label is looked up with stringResource while composing, so its text is resolved fresh at
     * each composition rather than stored in the lambda.
     */
    private val `lambda$_2011986977`: @Composable RowScope.() -> Unit = composableLambdaInstance(
        key = -2011986977,
        tracked = false,
        block = @Composable { _: RowScope ->
            val text = stringResource(Res.string.editing_explorer_full_editor_button_text)
            // The label is centered and tinted with toolbarIconColors, so button text matches the
            // toolbar icons.
            Text(
                text = text,
                color = MaterialTheme.customColorsPalette.toolbarIconColors,
                textAlign = TextAlign.Center,
            )
        }
    ) as @Composable RowScope.() -> Unit

    /**
     * The save label keeps the same layout as the full-editor label; only the resource differs.
     */
    private val `lambda$_881013112`: @Composable RowScope.() -> Unit = composableLambdaInstance(
        key = -881013112,
        tracked = false,
        block = @Composable { _: RowScope ->
            val text = stringResource(Res.string.editing_save)
            Text(
                text = text,
                color = MaterialTheme.customColorsPalette.toolbarIconColors,
                textAlign = TextAlign.Center,
            )
        }
    ) as @Composable RowScope.() -> Unit

    /**
     * This label is for finishing the current edit in the full editor.
     */
    private val `lambda$_2134680202`: @Composable RowScope.() -> Unit = composableLambdaInstance(
        key = -2134680202,
        tracked = false,
        block = @Composable { _: RowScope ->
            val text = stringResource(Res.string.editing_explorer_complete_in_full_editor_button_text)
            Text(
                text = text,
                color = MaterialTheme.customColorsPalette.toolbarIconColors,
                textAlign = TextAlign.Center,
            )
        }
    ) as @Composable RowScope.() -> Unit

    /**
     * Each getter returns the same private instance on every read, so callers get a stable lambda
     * whose identity never changes.
     */
    val `lambda$_2011986977$shared`: @Composable RowScope.() -> Unit
        get() = `lambda$_2011986977`

    val `lambda$_881013112$shared`: @Composable RowScope.() -> Unit
        get() = `lambda$_881013112`

    val `lambda$_2134680202$shared`: @Composable RowScope.() -> Unit
        get() = `lambda$_2134680202`
}
