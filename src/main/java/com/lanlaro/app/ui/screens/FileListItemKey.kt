/*
 * Builds the keys for file-list rows and shows a bold title text taken from a string resource.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.MediaItem

/**
 * Appending the index keeps keys distinct even when two items share both messageId and fileId.
 */
internal fun fileListItemKey(i: Int, item: MediaItem) = "${item.messageId}_${item.fileId}_$i"

@Composable
internal fun QuickRegisterTitle() {
    Text(
        stringResource(R.string.quick_register_title),
        fontWeight = FontWeight.Bold
    )
}
