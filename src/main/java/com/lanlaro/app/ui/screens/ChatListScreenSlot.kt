/*
 * Renders small stateless pieces of the chat screens: each reads one Boolean and picks between two
 * strings, two icons or two tints. The caller holds the state and passes it down on every
 * recomposition. None of these pieces keeps state or calls another; they only read string
 * resources and the current MaterialTheme color scheme, so they must run inside a composition that
 * provides both. The final function maps a message-list entry to a contentType key for lazy lists.
 * Date headers and image groups get fixed keys, and a message gets "channel_post" only when the
 * flag is true and its type is not "system"; otherwise it gets "message".
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AttachFile
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Group
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.LockOpen
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.NotificationsOff
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material.icons.outlined.BookmarkBorder
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.ai7talk.app.debug.R
import com.lanlaro.app.ui.components.MessageListItem
import com.lanlaro.app.ui.components.MessageListItem.DateHeader
import com.lanlaro.app.ui.components.MessageListItem.ImageGroupItem
import com.lanlaro.app.ui.components.MessageListItem.MessageItem

/**
 * 按同一个布尔状态切换图标 / 文字 / 颜色的只读叶子槽位，
 * 以及消息列表的 contentType 计算。
 */
@Composable
internal fun FolderDialogTitle(isEditing: Boolean) {
    // 文件夹对话框标题：编辑 / 新建；
    Text(
        stringResource(if (isEditing) R.string.folder_edit_title else R.string.folder_create_title),
        fontWeight = FontWeight.Bold
    )
}

/**
 * The text color is fixed to white whatever the theme, unlike the menu label further down, which
 * takes its color from the surrounding content.
 */
@Composable
private fun SaveButtonLabel(isEditing: Boolean) {
    // 按钮文字：取消保存 / 保存；
    Text(
        if (isEditing) stringResource(R.string.btn_unsave) else stringResource(R.string.save),
        color = Color.White
    )
}

/**
 * The icon shape and its accessibility description switch together on the flag, so the spoken
 * description stays in step with the filled or outlined bookmark.
 */
@Composable
private fun SaveButtonIcon(isEditing: Boolean) {
    // 按钮图标：实心书签 / 空心书签；
    Icon(
        if (isEditing) Icons.Filled.Bookmark else Icons.Outlined.BookmarkBorder,
        contentDescription = if (isEditing) stringResource(R.string.content_desc_unsave) else stringResource(R.string.content_desc_save),
        modifier = Modifier.size(20.dp),
        tint = Color.White
    )
}

@Composable
private fun PostAsIcon(isEditing: Boolean) {
    // 发言身份图标：群组 / 个人；
    val tint = if (isEditing)
        // Primary marks the true state; outlineVariant gives a muted look when false.
        MaterialTheme.colorScheme.primary
    else
        MaterialTheme.colorScheme.outlineVariant
    Icon(
        if (isEditing) Icons.Filled.Group else Icons.Filled.Person,
        contentDescription = if (isEditing) stringResource(R.string.post_as_yourself) else stringResource(R.string.post_as_group),
        modifier = Modifier.size(20.dp),
        tint = tint
    )
}

/**
 * Only the tint depends on the flag; the icon, the description and the 22.dp size are fixed. When
 * false, onSurfaceVariant at 0.38f alpha gives the faded look; when true, the icon uses full
 * primary.
 */
@Composable
private fun AttachIcon(isEditing: Boolean) {
    // 回形针图标：启用时主色，否则半透明；
    Icon(
        Icons.Filled.AttachFile,
        contentDescription = stringResource(R.string.content_desc_attach),
        modifier = Modifier.size(22.dp),
        tint = if (isEditing) MaterialTheme.colorScheme.primary
        else MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.38f)
    )
}

/**
 * No color is set, so the text inherits the surrounding content color in both states.
 */
@Composable
private fun SaveMenuLabel(isEditing: Boolean) {
    // 菜单文字：取消保存 / 保存；
    Text(if (isEditing) stringResource(R.string.menu_unsave) else stringResource(R.string.menu_save))
}

/**
 * The tint goes to primary when true and plain onSurface when false, while the description string
 * stays the same in both states.
 */
@Composable
private fun SaveMenuIcon(isEditing: Boolean) {
    // 菜单书签图标：实心 / 空心；
    Icon(
        if (isEditing) Icons.Filled.Bookmark else Icons.Outlined.BookmarkBorder,
        contentDescription = stringResource(R.string.content_desc_save),
        modifier = Modifier.size(20.dp),
        tint = if (isEditing) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface
    )
}

/**
 * Here a true flag means work in progress. It replaces the delete icon with a 20.dp spinner with a
 * 2.dp stroke, so no delete icon or content description is shown while it stays true.
 */
@Composable
private fun DeleteActionIcon(isEditing: Boolean) {
    // 删除操作：进行中显示进度圈，否则显示删除图标；
    if (isEditing) {
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = MaterialTheme.colorScheme.primary,
            strokeWidth = 2.dp
        )
    } else {
        // There is no size modifier, so this icon uses the Icon default size rather than the
        // spinner's 20.dp.
        Icon(
            Icons.Filled.Delete,
            contentDescription = stringResource(R.string.delete),
            tint = MaterialTheme.colorScheme.error
        )
    }
}

/**
 * Shows the content_desc_ resources as visible text, so editing those strings also changes this
 * label.
 */
@Composable
private fun MuteLabel(isEditing: Boolean) {
    // 文字：取消静音 / 静音；
    Text(stringResource(if (isEditing) R.string.content_desc_unmute else R.string.content_desc_mute))
}

/**
 * contentDescription is null, so accessibility services treat the bell as decorative.
 */
@Composable
private fun MuteIcon(isEditing: Boolean) {
    // 铃铛图标：关闭通知 / 通知；
    Icon(
        if (isEditing) Icons.Filled.NotificationsOff else Icons.Filled.Notifications,
        contentDescription = null,
        modifier = Modifier.size(20.dp)
    )
}

@Composable
internal fun AesToggleLabel(isEditing: Boolean) {
    // 加密开关文字：关闭 / 开启；
    Text(stringResource(if (isEditing) R.string.dm_aes_disable else R.string.dm_aes_enable))
}

/**
 * A true flag pairs the open lock with the disable text from AesToggleLabel; a false flag pairs
 * the closed lock with the enable text.
 */
@Composable
internal fun AesToggleIcon(isEditing: Boolean) {
    // 加密开关图标：开锁 / 上锁；
    Icon(
        if (isEditing) Icons.Filled.LockOpen else Icons.Filled.Lock,
        contentDescription = null,
        modifier = Modifier.size(20.dp)
    )
}

/**
 * The onSurfaceVariant color gives the explanation secondary emphasis against nearby primary text.
 */
@Composable
private fun OwnerLeaveDescription(isEditing: Boolean) {
    // 群主退出说明文字；
    Text(
        if (isEditing) stringResource(R.string.owner_leave_desc) else stringResource(R.string.owner_leave_alone_desc),
        color = MaterialTheme.colorScheme.onSurfaceVariant
    )
}

/**
 * True shows VisibilityOff with the hide hint, and false shows Visibility with the show hint; both
 * use the same muted outlineVariant tint.
 */
@Composable
private fun PasswordVisibilityIcon(isEditing: Boolean) {
    // 密码可见切换图标：隐藏 / 显示；
    Icon(
        if (isEditing) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
        contentDescription = if (isEditing) stringResource(R.string.hint_hide_password) else stringResource(R.string.hint_show_password),
        tint = MaterialTheme.colorScheme.outlineVariant
    )
}

/**
 * Same body as PasswordVisibilityIcon, so the two fields stay matched only if any change to an
 * icon, hint or tint is made in both.
 */
@Composable
private fun ConfirmPasswordVisibilityIcon(isEditing: Boolean) {
    // 另一处密码可见切换图标：隐藏 / 显示；
    Icon(
        if (isEditing) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
        contentDescription = if (isEditing) stringResource(R.string.hint_hide_password) else stringResource(R.string.hint_show_password),
        tint = MaterialTheme.colorScheme.outlineVariant
    )
}

/**
 * The color is set explicitly to onBackground, unlike ContextMuteLabel, which inherits the
 * surrounding content color.
 */
@Composable
private fun TopicMuteLabel(isEditing: Boolean) {
    // 话题静音文字：取消静音 / 静音；
    Text(
        if (isEditing) stringResource(R.string.topic_unmute) else stringResource(R.string.topic_mute),
        color = MaterialTheme.colorScheme.onBackground
    )
}

/**
 * The false branch reads action_mute rather than a context_ resource, so it shares that wording
 * with any other reader of the same string.
 */
@Composable
private fun ContextMuteLabel(isEditing: Boolean) {
    // 上下文菜单文字：取消静音 / 静音；
    Text(stringResource(if (isEditing) R.string.context_unmute else R.string.action_mute))
}

// 消息列表项的 contentType：非系统消息在该状态下按频道帖子渲染；
private fun messageListContentType(index: Int, item: MessageListItem, isEditing: Boolean): String =
    when (item) {
        is DateHeader -> "date_header"
        is MessageItem -> if (isEditing && item.message.type != "system") "channel_post" else "message"
        is ImageGroupItem -> "image_group"
        // MessageListItem is a Java class with these three subclasses only.
        else -> "message"
    }
