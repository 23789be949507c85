/*
 * Shows a tappable row with the current disappearing-message timer and a dropdown of fixed
 * durations anchored to that row. The caller owns the expanded flag as a MutableState: tapping the
 * row sets it true, and picking an item or dismissing the menu sets it false. A picked duration,
 * in seconds, goes back only through onAutoDeleteChange. The row shows the new value only once the
 * caller recomposes with a new autoDeleteSeconds.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.outlined.Timer
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ai7talk.app.debug.R

@Composable
internal fun LazyItemScope.ChannelAutoDeleteMenu(
    showAutoDeleteMenu: androidx.compose.runtime.MutableState<Boolean>,
    autoDeleteSeconds: Int,
    onAutoDeleteChange: (Int) -> Unit
) {
    // The Box wraps both the row and the menu, so the DropdownMenu opens anchored to the row's
    // position.
    Box(modifier = Modifier) {
        ChannelActionRow(
            icon = Icons.Outlined.Timer,
            label = stringResource(R.string.action_disappearing),
            onClick = { showAutoDeleteMenu.value = true },
            trailing = { TextSmall(text = getDisappearingLabel(autoDeleteSeconds)) }
        )

        // Dismissing by tapping outside only closes the menu and leaves the timer unchanged,
        // because onAutoDeleteChange is never called on this path.
        DropdownMenu(
            expanded = showAutoDeleteMenu.value,
            onDismissRequest = { showAutoDeleteMenu.value = false }
        ) {
            // All values are seconds, and 0 means off: 300 = 5×60, 3600 = 60×60, 86400 = 24×3600,
            // 604800 = 7×86400.
            val options = listOf(
                0 to stringResource(R.string.disappearing_off),
                30 to stringResource(R.string.disappearing_30s),
                300 to stringResource(R.string.disappearing_5m),
                3600 to stringResource(R.string.disappearing_1h),
                86400 to stringResource(R.string.disappearing_24h),
                604800 to stringResource(R.string.disappearing_7d)
            )
            options.forEach { (secs, label) ->
                DropdownMenuItem(
                    text = {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // The check mark needs an exact match, so a current value outside this
                            // list, such as 120, leaves every item unchecked.
                            if (autoDeleteSeconds == secs) {
                                Icon(
                                    imageVector = Icons.Filled.Check,
                                    contentDescription = null,
                                    tint = MaterialTheme.colorScheme.primary,
                                    modifier = Modifier
                                        .padding(end = 8.dp)
                                        .size(16.dp)
                                )
                            } else {
                                // 24dp equals the 16dp icon plus its 8dp end padding, so unchecked
                                // labels line up with the checked one.
                                Spacer(modifier = Modifier.width(24.dp))
                            }
                            TextSmall(text = label)
                        }
                    },
                    onClick = {
                        onAutoDeleteChange(secs)
                        showAutoDeleteMenu.value = false
                    }
                )
            }
        }
    }
}
