/*
 * Renders one row of a mixed lazy list by picking the composable that matches the runtime type of
 * the item at the given index.
 */
package com.lanlaro.app.ui.screens

import android.net.Uri
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanlaro.app.data.model.AdminLogEntry
import com.lanlaro.app.data.model.CreditTransaction
import com.lanlaro.app.data.model.MessageReader

@Composable
internal fun LazyItemScope.MediaSendPreviewItemContent(
    items: List<Any>,
    index: Int
) {
    // An item of any other type draws nothing, and an index outside the list throws.
    when (val item = items[index]) {
        is Uri              -> ZoomableImage(item)
        is MessageReader    -> ReaderItem(item)
        is AdminLogEntry    -> AdminLogItem(item)
        is CreditTransaction -> {
            TransactionRow(item)
            HorizontalDivider(
                modifier  = Modifier.padding(start = 52.dp),
                color     = MaterialTheme.colorScheme.outline.copy(alpha = 0.2f)
            )
        }
    }
}
