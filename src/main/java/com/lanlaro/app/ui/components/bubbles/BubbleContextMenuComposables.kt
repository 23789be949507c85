/*
 * Stateless Compose pieces for a message bubble's long-press menu: label composables that each
 * show one string resource as Text, and leading-icon composables that each draw a Material filled
 * icon at 20dp. Strings resolve through stringResource at composition, so they follow the current
 * locale. No function holds state or calls another, so they can be used in any order or
 * combination. Each label is paired with its icon only by name; nothing here joins them.
 */
package com.lanlaro.app.ui.components.bubbles

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.AddReaction
import androidx.compose.material.icons.filled.CheckCircleOutline
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material.icons.filled.Forward
import androidx.compose.material.icons.filled.PushPin
import androidx.compose.material.icons.filled.Reply
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ai7talk.app.debug.R

/**
 * 气泡长按菜单抽取出来的函数组件
 */

// 📝 文字
@Composable
fun retryMenuText() {
    // Only the label is here; the clock and error icons below stand for pending and failed sends
    // and are separate functions, so the caller chooses which icon goes with retry.
    Text(stringResource(R.string.menu_retry))
}
@Composable
fun pendingMenuLeadingIcon() {
    // Every icon in this file uses the same 20dp size, so a size change should be applied to all
    // of them to keep menu rows aligned.
    Icon(
        imageVector = Icons.Filled.AccessTime,
        contentDescription = stringResource(R.string.content_desc_pending),
        modifier = Modifier.size(20.dp),
    )
}

// 📝 文字
@Composable
fun deleteMenuText() {
    // Shown in the default text color; deleteMenuErrorText below shows the same string in the
    // theme error color.
    Text(stringResource(R.string.menu_delete))
}

@Composable
fun failedMenuLeadingIcon() {
    Icon(
        imageVector = Icons.Filled.ErrorOutline,
        contentDescription = stringResource(R.string.content_desc_send_failed),
        modifier = Modifier.size(20.dp),
    )
}

// 📝 文字
@Composable
fun replyMenuText() {
    Text(stringResource(R.string.menu_reply))
}
@Composable
fun replyMenuLeadingIcon() {
    Icon(
        imageVector = Icons.Filled.Reply,
        contentDescription = stringResource(R.string.content_desc_reply),
        modifier = Modifier.size(20.dp),
    )
}

// 📝 文字
@Composable
fun forwardMenuText() {
    // This label reads the btn_forward resource, not a menu_ key, so changing that string also
    // changes any button that uses it.
    Text(stringResource(R.string.btn_forward))
}
@Composable
fun forwardMenuLeadingIcon() {
    Icon(
        imageVector = Icons.Filled.Forward,
        contentDescription = stringResource(R.string.content_desc_forward),
        modifier = Modifier.size(20.dp),
    )
}

// 📝 文字
@Composable
fun copyMenuText() {
    Text(stringResource(R.string.menu_copy))
}


@Composable
fun selectTextMenuText() {
    Text(stringResource(R.string.menu_select))
}

@Composable
fun copyMenuLeadingIcon() {
    Icon(
        imageVector = Icons.Filled.ContentCopy,
        contentDescription = stringResource(R.string.content_desc_copy),
        modifier = Modifier.size(20.dp),
    )
}

@Composable
fun selectTextMenuLeadingIcon() {
    // A null contentDescription makes accessibility services skip this icon, so only the
    // neighbouring label is announced.
    Icon(
        imageVector = Icons.Filled.CheckCircleOutline,
        contentDescription = null,
        modifier = Modifier.size(20.dp),
    )
}


// 📝 文字
@Composable
fun unpinMenuText() {
    Text(stringResource(R.string.menu_unpin))
}
@Composable
fun unpinMenuLeadingIcon() {
    // Pin and unpin draw the same PushPin image; only the content description tells them apart.
    Icon(
        imageVector = Icons.Filled.PushPin,
        contentDescription = stringResource(R.string.content_desc_unpin),
        modifier = Modifier.size(20.dp),
    )
}
@Composable
fun pinMenuText() {
    Text(stringResource(R.string.menu_pin))
}
@Composable
fun pinMenuLeadingIcon() {
    Icon(
        imageVector = Icons.Filled.PushPin,
        contentDescription = stringResource(R.string.content_desc_pin),
        modifier = Modifier.size(20.dp),
    )
}

// 📝 文字
@Composable
fun reactMenuText() {
    Text(stringResource(R.string.menu_reaction))
}
@Composable
fun reactMenuLeadingIcon() {
    // The description comes from label_reactions, not a content_desc_ key, so editing that label
    // also changes what screen readers announce here.
    Icon(
        imageVector = Icons.Filled.AddReaction,
        contentDescription = stringResource(R.string.label_reactions),
        modifier = Modifier.size(20.dp),
    )
}

// 📝 文字
@Composable
fun editMenuText() {
    Text(stringResource(R.string.menu_edit))
}
@Composable
fun editMenuLeadingIcon() {
    Icon(
        imageVector = Icons.Filled.Edit,
        contentDescription = stringResource(R.string.content_desc_edit),
        modifier = Modifier.size(20.dp),
    )
}

// 📝 文字
@Composable
fun deleteMenuErrorText() {
    // The error color matches the tint in deleteMenuLeadingIcon, which marks delete as the
    // destructive entry.
    Text(stringResource(R.string.menu_delete), color = MaterialTheme.colorScheme.error)
}
@Composable
fun deleteMenuLeadingIcon() {
    Icon(
        imageVector = Icons.Filled.Delete,
        contentDescription = stringResource(R.string.content_desc_delete),
        modifier = Modifier.size(20.dp),
        tint = MaterialTheme.colorScheme.error,
    )
}
