package com.lanlaro.app.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.Comment

/**
 * The comments of a channel post (ChannelDelegate's comments state): the list with paging, a
 * delete button on the user's own comments and the field that sends a new one.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CommentBottomSheet(
    comments: List<Comment>,
    commentCount: Int,
    isLoading: Boolean,
    isLoadingMore: Boolean,
    hasMore: Boolean,
    error: String?,
    onSend: (String) -> Unit,
    onDelete: (String) -> Unit,
    onLoadMore: () -> Unit,
    onDismiss: () -> Unit,
    onUserClick: (String) -> Unit,
) {
    val text = remember { mutableStateOf("") }
    val myId = ApiClient.getUserId()
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(modifier = Modifier.fillMaxWidth().imePadding()) {
            Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.comments_title, commentCount), modifier = Modifier.weight(1f),
                    fontWeight = FontWeight.SemiBold, fontSize = 17.sp, color = MaterialTheme.colorScheme.onBackground)
                IconButton(onClick = onDismiss, content = ComposableSingletonsChatDialogsLambda3.lambda4)
            }
            if (error != null) Text(error, color = MaterialTheme.colorScheme.error, modifier = Modifier.padding(horizontal = 16.dp))
            Box(modifier = Modifier.fillMaxWidth().heightIn(min = 120.dp, max = 420.dp)) {
                when {
                    isLoading -> CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                    comments.isEmpty() -> Text(stringResource(R.string.comments_empty), modifier = Modifier.align(Alignment.Center),
                        color = MaterialTheme.colorScheme.onSurfaceVariant)
                    else -> LazyColumn {
                        items(comments, key = { it.id }) { comment ->
                            Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp), verticalAlignment = Alignment.Top) {
                                val name = comment.displayName.ifBlank { comment.username }
                                Box(modifier = Modifier.clickable { onUserClick(comment.userId) }) {
                                    Avatar(name = name, size = 32.dp, userId = comment.userId, avatarUrl = comment.avatarUrl)
                                }
                                Spacer(Modifier.width(10.dp))
                                Column(modifier = Modifier.weight(1f)) {
                                    Text(name, fontWeight = FontWeight.Medium, fontSize = 13.sp, color = MaterialTheme.colorScheme.primary)
                                    Text(comment.content, color = MaterialTheme.colorScheme.onBackground)
                                }
                                if (comment.userId == myId) {
                                    IconButton(onClick = { onDelete(comment.id) }, modifier = Modifier.size(32.dp),
                                        content = ComposableSingletonsChatDialogsLambda3.lambda6)
                                }
                            }
                        }
                        if (hasMore) {
                            item(key = "load_more") {
                                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                                    if (isLoadingMore) CircularProgressIndicator(modifier = Modifier.size(24.dp))
                                    else TextButton(onClick = onLoadMore) { Text(stringResource(R.string.load_more)) }
                                }
                            }
                        }
                    }
                }
            }
            Row(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                OutlinedTextField(text.value, { text.value = it }, modifier = Modifier.weight(1f),
                    placeholder = ComposableSingletonsChatDialogsLambda3.lambda5, maxLines = 4)
                IconButton(onClick = { onSend(text.value.trim()); text.value = "" }, enabled = text.value.isNotBlank()) {
                    Icon(Icons.AutoMirrored.Filled.Send, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
                }
            }
        }
    }
}
