/*
 * Builds the entries of a topic's context menu, called like a composable function from inside a
 * dropdown's column. Each entry reads the topic's current flags to choose its label. On click, it
 * first clears the shared menu state and then either calls a toggle callback with the opposite
 * flag or stores the topic id in another MutableState. Storing the id leaves the next step to
 * whoever observes that state.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource

import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.Topic

/**
 * Items of the dropdown menu shown for a topic row: pin, close, mute
 * (when muting is supported), hide (when hiding is supported) and delete.
 * Every item dismisses the menu by clearing [contextMenuTopicId].
 */
internal class TopicMenuContent internal constructor(
    private val contextMenuTopicId: MutableState<String?>,
    private val onPinTopic: (String, Boolean) -> Unit,
    private val topic: Topic,
    private val onCloseTopic: (String, Boolean) -> Unit,
    private val onMuteTopic: ((String, Boolean) -> Unit)?,
    private val mutedTopicIds: Set<String>,
    private val muteTopicId: MutableState<String?>,
    private val onHideTopic: ((String, Boolean) -> Unit)?,
    private val deleteConfirmTopicId: MutableState<String?>
) {
    /**
     * Entries appear in the order they are emitted here. The optional mute and hide entries are
     * left out entirely when their callbacks are null.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Toggle entries send the negated flag. For example, a pinned topic shows the unpin label
        // and calls onPinTopic(id, false).
        DropdownMenuItem(
            text = {
                Text(text = if (topic.isPinned) stringResource(R.string.topics_unpin) else stringResource(R.string.topics_pin), color = MaterialTheme.colorScheme.onBackground)
            },
            onClick = {
                contextMenuTopicId.value = null
                onPinTopic(topic.id, !topic.isPinned)
            })
        DropdownMenuItem(
            text = {
                Text(text = if (topic.isClosed) stringResource(R.string.topics_reopen) else stringResource(R.string.topics_close), color = MaterialTheme.colorScheme.onBackground)
            },
            onClick = {
                contextMenuTopicId.value = null
                onCloseTopic(topic.id, !topic.isClosed)
            })
        // Copying the nullable property into a local val lets Kotlin smart-cast it to a non-null
        // function inside the if block.
        val mute = onMuteTopic
        if (mute != null) {
            // Computed once per composition and captured by the click lambda, so the click acts on
            // the same muted state the label shows.
            val isMuted = topic.id in mutedTopicIds
            DropdownMenuItem(
                text = { Text(text = if (isMuted) stringResource(R.string.mute_unmute_topic) else stringResource(R.string.mute_topic), color = MaterialTheme.colorScheme.onBackground) },
                onClick = {
                    contextMenuTopicId.value = null
                    // Unmuting happens at once; muting first asks for a duration.
                    if (isMuted) mute(topic.id, false) else muteTopicId.value = topic.id
                })
        }
        onHideTopic?.let { hide ->
            DropdownMenuItem(
                text = {
                    Text(text = if (topic.isHidden) stringResource(R.string.topic_show) else stringResource(R.string.topic_hide), color = MaterialTheme.colorScheme.onBackground)
                },
                onClick = {
                    contextMenuTopicId.value = null
                    hide(topic.id, !topic.isHidden)
                })
        }
        // Delete calls no callback here; it only records the topic id in deleteConfirmTopicId, so
        // deletion depends on code that watches that state.
        DropdownMenuItem(
            text = { Text(text = stringResource(R.string.topics_delete), color = MaterialTheme.colorScheme.error) },
            onClick = {
                contextMenuTopicId.value = null
                deleteConfirmTopicId.value = topic.id
            })
    }
}
