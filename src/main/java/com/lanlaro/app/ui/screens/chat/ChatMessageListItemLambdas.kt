package com.lanlaro.app.ui.screens.chat

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.ui.components.MessageListItem

/**
 * Message keys prefer localClientId over id, so an item keeps the same key while that field is
 * set. Date header keys include the index, so repeated labels stay distinct. Image groups take
 * their first message's key, and an empty group throws, as does any other row type.
 */
internal fun messageListItemKey(index: Int, item: MessageListItem): String = when (item) {
    is MessageListItem.DateHeader -> "date_${index}_${item.label}"
    is MessageListItem.MessageItem -> "msg_${item.message.localClientId ?: item.message.id}"
    else -> ((item as MessageListItem.ImageGroupItem).messages.first() as Message).let {
        "imggroup_${it.localClientId ?: it.id}"
    }
}

@Composable
internal fun ScrollToBottomIcon() {
    Icon(
        imageVector = Icons.Default.KeyboardArrowDown,
        contentDescription = stringResource(R.string.content_desc_scroll_to_bottom),
        modifier = Modifier.size(24.dp)
    )
}

@Composable
internal fun CloseIcon() {
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = stringResource(R.string.close),
        tint = MaterialTheme.colorScheme.onSurfaceVariant
    )
}
