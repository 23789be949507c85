/*
 * Builds the items of a dropdown menu, one per option string, and highlights the item at
 * selectedIndex in the primary color. Every click closes the menu through the shared expanded
 * state. A click above the selection is only written to pendingExpansionIndex, while the selected
 * item or any later one goes straight to onSelected.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.sp

@Composable
fun ColumnScope.PrivacyDropdownMenuContent(selectedIndex: Int, expanded: MutableState<Boolean>, pendingExpansionIndex: MutableState<Int>, options: List<String>, onSelected: (Int) -> Unit) {
    // The position in options is the index compared with selectedIndex, so an out-of-range
    // selectedIndex highlights nothing.
    options.forEachIndexed { index, option ->
        DropdownMenuItem(
            text = {
                Text(
                    text = option,
                    color = if (index == selectedIndex) MaterialTheme.colorScheme.primary
                    else MaterialTheme.colorScheme.onBackground,
                    fontSize = 15.sp,
                )
            },
            onClick = {
                expanded.value = false
                // Options before the current selection are not applied right away; they are kept as pending.
                if (index < selectedIndex) {
                    pendingExpansionIndex.value = index
                } else {
                    // For example, with selectedIndex 2, clicking 2 or 3 calls onSelected, and
                    // clicking 1 sets the pending index to 1; re-clicking the current item still
                    // fires onSelected with its own index.
                    onSelected(index)
                }
            },
        )
    }
}
