/*
 * A generic Compose search bar in which the text shown always comes from the caller's searchQuery,
 * while cursor and selection live in local state. Each edit goes back out through onTextChanged.
 * The field asks for focus when it first appears and clears focus when it leaves the composition.
 * The Go key clears focus and passes the first search result, or null when there are none, to
 * onSingleResultDone. The back button empties the query and then calls closeClicked, while the
 * clear button only empties the query.
 */
package ui.elements.topbar

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evdevio.singleKeyboardAction
import common.getSearchKeyShortcut
import common.getUiColor
import di.OSPlatform
import extensions.maxScale
import models.customColorsPalette
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * T is never inspected here; results are only counted and forwarded, so any element type works.
 */
@OptIn(ExperimentalResourceApi::class)
// Search bar with a back button, a clear button and a Go keyboard action
@Composable
fun <T> SearchView(
    platform: OSPlatform,
    searchQuery: String,
    isDarkMode: Boolean,
    searchResults: List<T>,
    uiColor: Color,
    hintText: StringResource,
    onTextChanged: (String) -> Unit,
    closeClicked: () -> Unit,
    onSingleResultDone: (T?) -> Unit
) {

    // Attached to the field through the focusRequester modifier so the launched effect below can
    // focus it.
    val focusRequester = FocusRequester()
    // Used to drop focus on Go, on back and when the view is disposed.
    val focusManager = LocalFocusManager.current

    // On Go, open the first result if there is one, otherwise report none
    val onGo: KeyboardActionScope.() -> Unit = remember(focusManager, searchResults, onSingleResultDone) {
        {
            // The remember keys include searchResults, so Go always sees the current list; focus
            // is cleared before the result is handed on.
            focusManager.clearFocus()
            // With results [a, b] the callback gets a; with an empty list it gets null, so callers
            // must handle both cases.
            if (!(searchResults.isEmpty())) {
                // Only the non-empty case is wrapped in singleKeyboardAction; the null case calls
                // the callback directly.
                singleKeyboardAction {
                    // Only the first element is forwarded, however many results there are.
                    onSingleResultDone(searchResults[0])
                }
            } else {
                onSingleResultDone(null)
            }
        }
    }

    // Request focus when the text field is first displayed
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once each time the view enters the composition, not on every
        // query change.
        focusRequester.requestFocus()
        // Capturing after requesting keeps focus held by the field until it is released.
        focusRequester.captureFocus()
    }
    // Keyed on Unit, so onDispose fires only when the whole search view is removed.
    DisposableEffect(Unit) {
        onDispose {
            // Clears focus so the removed field does not leave focus behind.
            focusManager.clearFocus()
        }
    }

    // Text handed in with the field (quick search's first letter) leaves the cursor after it.
    val fieldValue = remember { mutableStateOf(TextFieldValue(searchQuery, TextRange(searchQuery.length))) }
    // The stored value supplies the selection and searchQuery supplies the text; if the parent
    // changes the text, the copy limits the old cursor to the new length, for example cursor 3 on
    // "abc" becomes 0 when the query is cleared to "".
    TextField(
        value = fieldValue.value.copy(text = searchQuery),
        onValueChange = { fieldValue.value = it; onTextChanged(it.text) },
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .focusRequester(focusRequester),
        singleLine = true,
        textStyle = TextStyle(
            color = MaterialTheme.customColorsPalette.toolbarIconColors,
            fontSize = 16.sp.maxScale(1.5f),
            lineHeight = 13.sp.maxScale(1.0f)
        ),
        shape = RectangleShape,
        placeholder = {
            Text(
                text = stringResource(hintText, getSearchKeyShortcut(platform)),
                color = MaterialTheme.customColorsPalette.toolbarIconColors.copy(.80f),
                fontSize = 16.sp.maxScale(1.5f),
                lineHeight = 13.sp.maxScale(1.5f),
            )
        },
        leadingIcon = {
            // Back button that clears the query and closes the search
            IconButton(
                onClick = remember(focusManager, onTextChanged, closeClicked) {
                    {
                        // Focus is cleared first, then the query is reset to an empty string, and
                        // only then is the search closed, so the owner sees an empty query before
                        // the close callback.
                        focusManager.clearFocus()
                        onTextChanged("")
                        closeClicked()
                    }
                },
                content = {
                    Icon(
                        imageVector = Icons.AutoMirrored.Default.ArrowBack,
                        contentDescription = "Back"
                    )
                }
            )
        },
        trailingIcon = {
            if (searchQuery != "") {
                // Shown only while the query is non-empty; unlike the back button it keeps the
                // search open and leaves focus alone.
                IconButton(
                    onClick = remember(onTextChanged) { { onTextChanged("") } },
                    content = { Icon(imageVector = Icons.Default.Clear, contentDescription = "Clear") }
                )
            }
        },
        keyboardOptions = KeyboardOptions.Default.copy(
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Go
        ),
        keyboardActions = KeyboardActions(onGo = onGo),
        colors = TextFieldDefaults.textFieldColors(
            textColor = MaterialTheme.customColorsPalette.primaryTextColor,
            cursorColor = MaterialTheme.customColorsPalette.toolbarIconColors,
            leadingIconColor = MaterialTheme.customColorsPalette.primaryBackgroundColor,
            trailingIconColor = MaterialTheme.customColorsPalette.primaryBackgroundColor,
            backgroundColor = getUiColor(
                uiColor,
                MaterialTheme.customColorsPalette.toolbarBackground,
                isDarkMode
            ),
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent,
        ),
    )
}
