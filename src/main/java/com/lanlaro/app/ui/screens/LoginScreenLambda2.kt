/*
 * Renders one small piece of Compose UI chosen by the integer id: a cancel button, hint text,
 * input field, clear button or status icon. Every piece reads or writes the same single
 * MutableState given at construction. Buttons and fields write that state from their callbacks,
 * and Compose recomposes each block that reads it, so one write is seen by every block sharing the
 * state. The state's value type must match the id: Boolean for blocks using flag, String for
 * blocks using text.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Timer
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R
import com.lanlaro.app.ui.theme.ErrorRed

// Composable content blocks sharing one captured state; id selects the block.
class LoginScreenLambda2(
    val showRestartDialog: MutableState<*>,
    val id: Int
) {

    /**
     * Each call emits only the block for id. Calling it again with the same state and another id,
     * as block 9 does with 8, gives a second view of the same value.
     */
    @Composable
    operator fun invoke() {
        // Both casts are unchecked and succeed at runtime for any state, because generics are
        // erased. A mismatch only shows up when a block reads value: reading flag.value on a state
        // holding a String throws ClassCastException. So each id must get a state of the type its
        // block uses.
        @Suppress("UNCHECKED_CAST")
        val flag = showRestartDialog as MutableState<Boolean>
        @Suppress("UNCHECKED_CAST")
        val text = showRestartDialog as MutableState<String>
        // Ids 0–3, 6, 11, 13–15, 20, 22, 24 and 26–28 all render the same cancel button that sets
        // the flag to false. The else branch does the same, so any id outside 0..28 also gets that
        // button.
        when (id) {
            // The label comes from the framework's android.R resources, not the app's R, so it
            // follows the system's own translation of "cancel".
            0 -> TextButton(onClick = { flag.value = false }) {
                Text(stringResource(android.R.string.cancel))
            }
            1 -> TextButton(onClick = { flag.value = false }) {
                Text(stringResource(android.R.string.cancel))
            }
            2 -> TextButton(onClick = { flag.value = false }) {
                Text(stringResource(android.R.string.cancel))
            }
            3 -> TextButton(onClick = { flag.value = false }) {
                Text(stringResource(android.R.string.cancel))
            }
            // The field is bound both ways to the String state. It shows text.value and every edit
            // writes back through onValueChange, so the holder of the state sees the typed reason
            // on each keystroke.
            4 -> Column {
                Text(
                    text = stringResource(R.string.confirm_ban_member_desc),
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
                Spacer(Modifier.height(12.dp))
                // Both indicator colors are transparent, so the field is set off only by its 12dp
                // rounded container fill in secondaryContainer.
                TextField(
                    value = text.value,
                    onValueChange = { text.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { Text(stringResource(R.string.ban_reason_hint)) },
                    singleLine = true,
                    shape = RoundedCornerShape(12.dp),
                    colors = TextFieldDefaults.colors(
                        focusedTextColor = MaterialTheme.colorScheme.onBackground,
                        unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
                        cursorColor = MaterialTheme.colorScheme.primary,
                        focusedContainerColor = MaterialTheme.colorScheme.secondaryContainer,
                        unfocusedContainerColor = MaterialTheme.colorScheme.secondaryContainer,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent
                    )
                )
            }
            // Same bound field as id 4, but with a smaller 13sp hint above it and a length counter
            // below it.
            5 -> Column {
                Text(
                    text = stringResource(R.string.edit_admin_title_hint),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 13.sp
                )
                Spacer(Modifier.height(12.dp))
                TextField(
                    value = text.value,
                    onValueChange = { text.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { Text(stringResource(R.string.admin_title_placeholder)) },
                    singleLine = true,
                    shape = RoundedCornerShape(12.dp),
                    colors = TextFieldDefaults.colors(
                        focusedTextColor = MaterialTheme.colorScheme.onBackground,
                        unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
                        cursorColor = MaterialTheme.colorScheme.primary,
                        focusedContainerColor = MaterialTheme.colorScheme.secondaryContainer,
                        unfocusedContainerColor = MaterialTheme.colorScheme.secondaryContainer,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent
                    )
                )
                // The counter is rebuilt from text.value on each recomposition, so typing "abc"
                // shows "3/16". The 16 is a fixed literal in the label and is not read from the
                // field.
                Text(
                    text = "${text.value.length}/16",
                    modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 11.sp,
                    textAlign = TextAlign.End
                )
            }
            6 -> TextButton(onClick = { flag.value = false }) {
                Text(stringResource(android.R.string.cancel))
            }
            7 -> {
                // The clear button exists only while there is text. Clicking it writes "", and on
                // the next recomposition this check fails, so the button removes itself. Unlike
                // ids 19 and 25, it is fixed at 32dp.
                if (text.value.isNotEmpty()) {
                    IconButton(onClick = { text.value = "" }, modifier = Modifier.size(32.dp)) {
                        Icon(imageVector = Icons.Default.Clear, contentDescription = null)
                    }
                }
            }
            // This block only displays the flag. True shows VisibilityOff with the hide-password
            // description, and false shows Visibility with the show-password one. It has no click
            // handler of its own; id 9 wraps it in a button.
            8 -> Icon(
                imageVector = if (flag.value) Icons.Default.VisibilityOff else Icons.Default.Visibility,
                contentDescription = if (flag.value) {
                    stringResource(R.string.hint_hide_password)
                } else {
                    stringResource(R.string.hint_show_password)
                },
                tint = MaterialTheme.colorScheme.outlineVariant
            )
            // The click inverts the flag. The icon inside is block 8, built as a second instance
            // on the same state, so it swaps on every click: false becomes true and VisibilityOff
            // appears.
            9 -> IconButton(onClick = { flag.value = !flag.value }) {
                LoginScreenLambda2(showRestartDialog, 8)()
            }
            // The flag picks the placeholder text: true gives the backup-code string and false
            // gives the regular code string.
            10 -> Text(
                text = if (flag.value) {
                    stringResource(R.string.tfa_backup_code_placeholder)
                } else {
                    stringResource(R.string.tfa_code_placeholder)
                },
                color = MaterialTheme.colorScheme.outlineVariant
            )
            11 -> TextButton(onClick = { flag.value = false }) {
                Text(stringResource(android.R.string.cancel))
            }
            // The icon and its description stay fixed, and only the tint follows the flag. True
            // gives an opaque color literal, and false gives white at 50% alpha.
            12 -> Icon(
                imageVector = Icons.Default.Timer,
                contentDescription = stringResource(R.string.view_once_toggle),
                tint = if (flag.value) Color(0xFFF97316) else Color.White.copy(alpha = 0.5f)
            )
            13 -> TextButton(onClick = { flag.value = false }) {
                Text(stringResource(android.R.string.cancel))
            }
            14 -> TextButton(onClick = { flag.value = false }) {
                Text(stringResource(android.R.string.cancel))
            }
            15 -> TextButton(onClick = { flag.value = false }) {
                Text(stringResource(android.R.string.cancel))
            }
            // A non-empty String is shown as the message itself in ErrorRed. Only an empty String
            // falls back to the username edit hint, so writing "" to the state is what clears the
            // message.
            16 -> {
                if (text.value.isNotEmpty()) {
                    Text(text = text.value, color = ErrorRed, fontSize = 12.sp)
                } else {
                    Text(
                        text = stringResource(R.string.username_edit_hint),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 12.sp
                    )
                }
            }
            // The icon is tinted primary only when the state equals exactly "username". Block 18
            // tests "password" instead, so with one shared state at most one of the two is
            // highlighted at a time.
            17 -> Icon(
                imageVector = Icons.Default.ContentCopy,
                contentDescription = stringResource(R.string.quick_register_copy_all),
                modifier = Modifier.size(16.dp),
                tint = if (text.value == "username") {
                    MaterialTheme.colorScheme.primary
                } else {
                    MaterialTheme.colorScheme.onSurfaceVariant
                }
            )
            18 -> Icon(
                imageVector = Icons.Default.ContentCopy,
                contentDescription = stringResource(R.string.quick_register_copy_all),
                modifier = Modifier.size(16.dp),
                tint = if (text.value == "password") {
                    MaterialTheme.colorScheme.primary
                } else {
                    MaterialTheme.colorScheme.onSurfaceVariant
                }
            )
            19 -> {
                // This clear button works the same way as id 7's, hiding itself once it writes "",
                // but it keeps the IconButton's default size.
                if (text.value.isNotEmpty()) {
                    IconButton(onClick = { text.value = "" }) {
                        Icon(imageVector = Icons.Default.Clear, contentDescription = null)
                    }
                }
            }
            20 -> TextButton(onClick = { flag.value = false }) {
                Text(stringResource(android.R.string.cancel))
            }
            // Without singleLine the field wraps and shows up to 5 lines before scrolling. It uses
            // a floating label instead of a placeholder, and outline colors instead of a filled
            // container.
            21 -> OutlinedTextField(
                value = text.value,
                onValueChange = { text.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.scheduled_message_label)) },
                maxLines = 5,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = MaterialTheme.colorScheme.onBackground,
                    unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
                    cursorColor = MaterialTheme.colorScheme.primary,
                    focusedBorderColor = MaterialTheme.colorScheme.primary,
                    unfocusedBorderColor = MaterialTheme.colorScheme.outline
                )
            )
            22 -> TextButton(onClick = { flag.value = false }) {
                Text(stringResource(android.R.string.cancel))
            }
            // This is the only block that sets the flag to true unconditionally. The cancel blocks
            // set it back to false.
            23 -> FloatingActionButton(
                onClick = { flag.value = true },
                containerColor = MaterialTheme.colorScheme.primary
            ) {
                Icon(imageVector = Icons.Default.Add, contentDescription = null)
            }
            24 -> TextButton(onClick = { flag.value = false }) {
                Text(stringResource(android.R.string.cancel))
            }
            25 -> {
                // Identical in behavior to id 19: a default-size clear button present only while
                // the text is non-empty.
                if (text.value.isNotEmpty()) {
                    IconButton(onClick = { text.value = "" }) {
                        Icon(imageVector = Icons.Default.Clear, contentDescription = null)
                    }
                }
            }
            26 -> TextButton(onClick = { flag.value = false }) {
                Text(stringResource(android.R.string.cancel))
            }
            27 -> TextButton(onClick = { flag.value = false }) {
                Text(stringResource(android.R.string.cancel))
            }
            28 -> TextButton(onClick = { flag.value = false }) {
                Text(stringResource(android.R.string.cancel))
            }
            else -> TextButton(onClick = { flag.value = false }) {
                Text(stringResource(android.R.string.cancel))
            }
        }
    }
}
