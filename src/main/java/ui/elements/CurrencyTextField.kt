package ui.elements

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue

import extensions.formatFromCentsToDollars

/**
 * value is a cents digit string, shown formatted as dollars; onValueChange receives digits only,
 * not the formatted text.
 */
@Composable
fun CurrencyTextField(
    modifier: Modifier,
    label: String,
    value: String,
    textFieldColors: TextFieldColors,
    onValueChange: (String) -> Unit
) {
    // Converter o valor de centavos para o formato em dólares para exibição
    val dollarsValue = value.formatFromCentsToDollars()
    // Inicializar o cursor sempre no final do texto
    var textFieldValueState by remember {
        mutableStateOf(TextFieldValue(text = dollarsValue, selection = TextRange(dollarsValue.length)))
    }

    // Atualiza o texto e o cursor sempre que o valor muda
    LaunchedEffect(dollarsValue) {
        // The field never shows the raw keystroke; only a changed dollarsValue rewrites it, and
        // the cursor is forced to the end so each new digit appends.
        textFieldValueState = TextFieldValue(
            text = dollarsValue,
            selection = TextRange(dollarsValue.length)  // Força o cursor para o final
        )
    }

    // O campo de texto exibe o valor formatado
    TextField(
        value = textFieldValueState,
        onValueChange = { newValue ->
            // Manter apenas os dígitos digitados
            val newDigitedValue = newValue.text.filter { it.isDigit() }
            // Retornar para o onValueChange o valor com os números digitados
            onValueChange(newDigitedValue.toIntOrNull()?.toString() ?: "")
        },
        modifier = modifier,
        label = { Text(label) },
        placeholder = { Text(label) },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        singleLine = true,
        maxLines = 1,
        colors = textFieldColors,
    )
}
