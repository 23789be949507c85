/*
 * Draws the auto-delete timer choices from a list of seconds-and-label pairs and reports the
 * chosen seconds through onSelected. Nothing is stored here: which row shows as selected comes
 * only from currentAutoDeleteSeconds, so the caller must pass back a new value after onSelected
 * for the selection to move.
 */
package com.lanlaro.app.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Timer options for auto-delete.
 */
data class AutoDeleteDialogOptions(
    val classId: Int,
    val timerOptions: List<Pair<Int, String>>,
    val onSelected: (Int) -> Unit,
    val currentAutoDeleteSeconds: Int
) {
    @Composable
    fun Content() {
        // classId 0 draws the radio list; every other value, negatives included, hands the options'
        // seconds as text and the same callback to EmojiPickerGrid.
        when (classId) {
            0 -> {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Rows keep the list's order, and the row and its radio button send the same
                    // seconds, so a tap anywhere on the row selects the option.
                    timerOptions.forEach { (seconds, label) ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { onSelected(seconds) }
                                .padding(horizontal = 4.dp, vertical = 12.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // A button is on only when its seconds equal currentAutoDeleteSeconds
                            // exactly. If no pair matches, every button is off, and if two pairs
                            // share the value, both are on.
                            RadioButton(
                                selected = currentAutoDeleteSeconds == seconds,
                                onClick = { onSelected(seconds) }
                            )
                            // Keeps a 12dp gap between the radio button and its label.
                            Spacer(modifier = Modifier.width(12.dp))
                            Text(
                                text = label,
                                color = MaterialTheme.colorScheme.onBackground,
                                style = MaterialTheme.typography.bodyLarge
                            )
                        }
                    }
                }
            }
            else -> {
                // Each seconds value goes out as text and comes back through toInt, so 300 becomes
                // "300" and then 300 again. Text that is not a whole number would make toInt throw
                // NumberFormatException.
                EmojiPickerGrid(timerOptions.map { it.first.toString() }) { onSelected(it.toInt()) }
            }
        }
    }
}
