package common

import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily
import myapplication.shared.generated.resources.Res
import myapplication.shared.generated.resources.robotocondensed_variablefont_wght
import org.jetbrains.compose.resources.Font

/**
 * The app's typography: Material's default styles set in Roboto Condensed, the font the app ships.
 */
@Composable
fun RobotoTypography(): Typography =
    Typography(defaultFontFamily = FontFamily(Font(Res.font.robotocondensed_variablefont_wght)))
