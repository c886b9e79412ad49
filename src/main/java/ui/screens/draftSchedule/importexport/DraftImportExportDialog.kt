/*
 * Shows a modal dialog that explains draft import and export in four scrollable paragraphs and
 * offers Import, Export and Close actions. It keeps no state of its own, so the caller decides
 * when it is composed and reacts through the three callbacks. Tapping outside the dialog and
 * pressing Close both call onClose. The Import and Export buttons only call their own callbacks
 * and leave the dialog open unless the caller removes it.
 */
package ui.screens.draftSchedule.importexport

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import models.customColorsPalette
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.dialogClose
import myapplication.shared.generated.resources.import_export_dialog_export
import myapplication.shared.generated.resources.import_export_dialog_import
import myapplication.shared.generated.resources.import_export_dialog_message_1
import myapplication.shared.generated.resources.import_export_dialog_message_2
import myapplication.shared.generated.resources.import_export_dialog_message_3
import myapplication.shared.generated.resources.import_export_dialog_message_4
import myapplication.shared.generated.resources.import_export_dialog_title
import org.jetbrains.compose.resources.stringResource
import ui.elements.SpacerHeight
import ui.theme.defaultMargin

@Composable
fun DraftImportExportDialog(
    onClose: () -> Unit,
    onImportClicked: () -> Unit,
    onExportCLicked: () -> Unit
) {
    // One color set is built here and shared by both buttons so they always match; the disabled
    // background applies only when a button is disabled.
    val buttonColors = ButtonDefaults.buttonColors(
        backgroundColor = MaterialTheme.customColorsPalette.toolbarBackground,
        disabledBackgroundColor = MaterialTheme.customColorsPalette.pagerBackgroundColor
    )
    // The container is the Material 3 dialog while its content uses Material 2 text, buttons and
    // typography, so the background and text colors are taken from the custom palette instead of
    // either theme's defaults.
    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = {
            TextButton(
                onClick = onClose,
            ) {
                // Close fills the confirm slot and is the only action in the dialog's own button
                // row; no dismiss button is supplied.
                Text(
                    text = stringResource(Res.string.dialogClose),
                    style = MaterialTheme.typography.button
                )
            }
        },
        title = {
            Text(
                text = stringResource(Res.string.import_export_dialog_title),
                style = MaterialTheme.typography.h6
            )
        },
        text = {
            val scrollState = rememberScrollState()
            Column(modifier = Modifier.verticalScroll(scrollState)) {
                // The four paragraphs and the button row share the one scrollable column, so on a
                // short window the buttons may need scrolling into view.
                Text(
                    text = stringResource(Res.string.import_export_dialog_message_1),
                    color = MaterialTheme.customColorsPalette.primaryTextColor
                )
                // Paragraphs are separated by a fixed 8 dp, while the gap before the buttons uses
                // the larger shared defaultMargin.
                SpacerHeight(8.dp)
                Text(
                    text = stringResource(Res.string.import_export_dialog_message_2),
                    color = MaterialTheme.customColorsPalette.primaryTextColor
                )
                SpacerHeight(8.dp)
                Text(
                    text = stringResource(Res.string.import_export_dialog_message_3),
                    color = MaterialTheme.customColorsPalette.primaryTextColor
                )
                SpacerHeight(8.dp)
                Text(
                    text = stringResource(Res.string.import_export_dialog_message_4),
                    color = MaterialTheme.customColorsPalette.primaryTextColor
                )
                SpacerHeight(defaultMargin)
                // At most two items fit per row and each has weight 0.5, so the buttons split the
                // width left after one defaultMargin gap evenly; for example, a 300 dp row with a
                // 16 dp margin gives each button 142 dp.
                FlowRow(
                    maxItemsInEachRow = 2,
                    horizontalArrangement = Arrangement.spacedBy(defaultMargin),
                    verticalArrangement = Arrangement.spacedBy(defaultMargin)
                ) {
                    // The fixed 48 dp height keeps both buttons level even if one label is longer.
                    Button(
                        onClick = onImportClicked,
                        modifier = Modifier.weight(0.5f).height(48.dp),
                        colors = buttonColors
                    ) {
                        Text(
                            text = stringResource(Res.string.import_export_dialog_import),
                            style = MaterialTheme.typography.button
                        )
                    }
                    // This button mirrors Import in colors, weight and height so the pair stays
                    // symmetric.
                    Button(
                        onClick = onExportCLicked,
                        modifier = Modifier.weight(0.5f).height(48.dp),
                        colors = buttonColors
                    ) {
                        Text(
                            text = stringResource(Res.string.import_export_dialog_export),
                            style = MaterialTheme.typography.button
                        )
                    }
                }
            }
        },
        containerColor = MaterialTheme.customColorsPalette.dialogBackground
    )
}
