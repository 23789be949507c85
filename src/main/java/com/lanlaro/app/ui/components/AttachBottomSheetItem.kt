/*
 * Adds a single lazy-list item: a mute row whose trailing content is a Switch. The switch shows
 * only isMuted, so the caller must update that value in onMutedChange or the toggle springs back.
 */
package com.lanlaro.app.ui.components

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.NotificationsOff
import androidx.compose.material3.Switch
import androidx.compose.ui.res.stringResource
import com.ai7talk.app.debug.R
import com.lanlaro.app.ui.screens.ChannelActionRow

/**
 * Mute action row with a toggle, added as a lazy list item
 */
fun LazyListScope.muteActionItem(
    isMuted: Boolean,
    onMutedChange: (Boolean) -> Unit,
) {
    item {
        ChannelActionRow(
            Icons.Filled.NotificationsOff,
            stringResource(R.string.action_mute)
        ) {
            // The switch keeps no checked state of its own and just forwards the requested new
            // value.
            Switch(checked = isMuted, onCheckedChange = onMutedChange)
        }
    }
}
