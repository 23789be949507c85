/*
 * Draws one selectable contact row, with the avatar, name and handle beside a checkbox. It keeps
 * no selection state: isSelected comes from the caller, and both the row and the box call the same
 * onClick.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanlaro.app.data.model.ContactItem
import com.lanlaro.app.ui.components.Avatar

/**
 * A contact with a checkbox; tapping the row or the box reports the tap, the caller keeps the selection.
 */
@Composable
fun ContactSelectRow(contact: ContactItem, isSelected: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The avatar gets displayName as is, with no fallback to username, and its online mark
        // follows contact.isOnline.
        Avatar(
            name = contact.displayName,
            size = 44.dp,
            isOnline = contact.isOnline,
            userId = contact.userId,
            avatarUrl = contact.avatarUrl
        )
        Spacer(modifier = Modifier.width(12.dp))
        // The weighted column takes all the width left after the avatar, which keeps the checkbox
        // at the end of the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(text = contact.displayName, fontSize = 15.sp, color = MaterialTheme.colorScheme.onSurface)
            Text(text = "@${contact.username}", fontSize = 13.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        // The new checked value is ignored and the box only forwards the tap, so it flips only
        // when the caller changes isSelected.
        Checkbox(checked = isSelected, onCheckedChange = { onClick() })
    }
}
