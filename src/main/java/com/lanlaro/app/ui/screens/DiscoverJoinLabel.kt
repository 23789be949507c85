/*
 * Shows the join label on a discover chat row. The localized join text changes to an ellipsis
 * while that chat's join is in progress.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.DiscoverChatItem

@Composable
fun RowScope.DiscoverJoinLabel(joiningId: String?, chat: DiscoverChatItem, fontSize: Int) {
	// joiningId is the id of the chat being joined, so null or any other chat's id keeps the join
	// text.
	val text =
        if (joiningId != chat.chatId) stringResource(R.string.discover_join) else "..."
	Text(
        text = text,
        fontSize = fontSize.sp,
        fontWeight = FontWeight.SemiBold
    )
}
