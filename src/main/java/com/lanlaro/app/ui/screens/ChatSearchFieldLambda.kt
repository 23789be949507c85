/*
 * Draws either a transparent single-line text field for the in-chat search query or a clear button
 * for it, with kind choosing which one. Both read the same query string and report changes through
 * the same callback. The field passes every edit straight on, and the button sends an empty
 * string. The caller holds the query, so what is shown changes only after the caller passes a new
 * value back in.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * In-chat search text field ([kind] 0) and its clear button (any other [kind]).
 */
private class ChatSearchFieldLambda(
    private val kind: Int,
    private val inChatSearchQuery: String,
    private val onInChatSearchQueryChanged: (String) -> Unit,
) {
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> {
                // Transparent container and indicator colors let the field blend into the
                // surrounding bar with no underline, while the text and cursor keep the theme
                // colors.
                val colors = TextFieldDefaults.colors(
                    focusedTextColor = MaterialTheme.colorScheme.onBackground,
                    unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
                    focusedContainerColor = Color.Transparent,
                    unfocusedContainerColor = Color.Transparent,
                    cursorColor = MaterialTheme.colorScheme.primary,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                )
                // The field is controlled, so typed text appears only when the caller recomposes
                // it with the updated query.
                TextField(
                    value = inChatSearchQuery,
                    onValueChange = { onInChatSearchQueryChanged(it) },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { Text("Search") },
                    singleLine = true,
                    colors = colors,
                )
            }
            else -> {
                // Blank, not just empty, hides the button, so a query of "   " shows no clear
                // icon.
                if (inChatSearchQuery.isNotBlank()) {
                    // Sending "" makes the query blank, which hides this button on the next
                    // composition.
                    IconButton(onClick = { onInChatSearchQueryChanged("") }) {
                        Icon(Icons.Default.Clear, contentDescription = null)
                    }
                }
            }
        }
    }
}
