/*
 * Renders small pieces of composable content from a shared MutableIntState index, with classId
 * choosing the piece. invoke(RowScope) draws a button label, and invoke(List) draws a secondary
 * tab indicator under the tab at that index. Both read intValue during composition, so changing
 * the state recomposes the label or moves the indicator.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R
import com.lanlaro.app.ui.components.steps

/**
 * Composable slot content driven by a step/index state. [classId] 0 and 1 are button labels,
 * the others draw the tab row indicator under the selected tab.
 */
class VaultPinSetupSlot(
    @JvmField val stepDelegate: MutableIntState,
    @JvmField val classId: Int,
) {

    @Composable
    operator fun invoke(rowScope: RowScope) {
        val step = this.stepDelegate
        when (this.classId) {
            0 -> {
                // Step 1 shows "next" and any other step shows "create".
                val textId = if (step.intValue == 1) R.string.next else R.string.create
                // The padding and the 15 sp size apply only to the id 0 label; the other label has
                // no padding.
                Text(
                    stringResource(textId), Modifier.padding(horizontal = 24.dp, vertical = 4.dp),
                    fontSize = 15.sp, fontWeight = FontWeight.SemiBold,
                )
            }
            else -> {
                // Other ids compare the index against the last index of steps; with five steps,
                // indices 0 to 3 show coach_next and index 4 shows coach_done.
                val textId = if (step.intValue < steps.size - 1) R.string.coach_next else R.string.coach_done
                Text(stringResource(textId), fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            }
        }
    }

    /**
     * The list items must be TabPosition entries, and the index picks the entry whose offset and
     * width the indicator takes.
     */
    @Composable
    operator fun invoke(list: List<*>) {
        val step = this.stepDelegate
        when (this.classId) {
            2 -> {
                // Ids 2, 3 and 4 draw nothing when the index is at or past the end of the list,
                // for example index 3 with three tabs.
                if (step.intValue < list.size) {
                    val modifier = Modifier.tabIndicatorOffset(list[step.intValue] as TabPosition)
                    val primary = MaterialTheme.colorScheme.primary
                    TabRowDefaults.SecondaryIndicator(modifier, 2.dp, primary)
                }
            }
            3 -> {
                if (step.intValue < list.size) {
                    val modifier = Modifier.tabIndicatorOffset(list[step.intValue] as TabPosition)
                    val primary = MaterialTheme.colorScheme.primary
                    TabRowDefaults.SecondaryIndicator(modifier, 2.dp, primary)
                }
            }
            4 -> {
                if (step.intValue < list.size) {
                    val modifier = Modifier.tabIndicatorOffset(list[step.intValue] as TabPosition)
                    val primary = MaterialTheme.colorScheme.primary
                    // Id 4 differs from ids 2 and 3 only in drawing a 3 dp line instead of a 2 dp
                    // one.
                    TabRowDefaults.SecondaryIndicator(modifier, 3.dp, primary)
                }
            }
            else -> {
                // Any other id reads the list at the index without the size check used above.
                val modifier = Modifier.tabIndicatorOffset(list[step.intValue] as TabPosition)
                val primary = MaterialTheme.colorScheme.primary
                // The thickness is left to the library default.
                TabRowDefaults.SecondaryIndicator(modifier, color = primary)
            }
        }
    }
}
