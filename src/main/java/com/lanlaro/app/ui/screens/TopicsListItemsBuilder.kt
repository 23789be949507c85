/*
 * Fills the topics lazy list: an optional header item first, then one item per topic in
 * sortedTopics. The key lambda, the content-type lambda and the row renderer all wrap the same
 * sortedTopics list, so index i means the same topic in each. The callbacks and shared
 * MutableState holders go unchanged to every row. That is how a row's long press, menu and dialogs
 * reach state owned by the screen.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.`TextFieldCursorKt$cursor$1`
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.lanlaro.app.ui.screens.chat.`PinnedMessagesPanelKt$PinnedMessagesPanel$1$1$2`
import com.lanlaro.app.viewmodel.TopicsState
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class TopicsListItemsBuilder(
    val sortedTopics: List<com.lanlaro.app.data.model.Topic>,
    val searchQuery: MutableState<String>,
    val topicsState: com.lanlaro.app.viewmodel.TopicsState,
    val selectedTopicId: String?,
    val onSelectTopic: (com.lanlaro.app.data.model.Topic) -> Unit,
    val onNavigateToChat: (com.lanlaro.app.data.model.Topic) -> Unit,
    val mutedTopicIds: Set<String>,
    val isAdmin: Boolean,
    val contextMenuTopicId: MutableState<String?>,
    val onPinTopic: (String, Boolean) -> Unit,
    val onCloseTopic: (String, Boolean) -> Unit,
    val onMuteTopic: (String, Boolean) -> Unit,
    val muteTopicId: MutableState<String?>,
    val onHideTopic: (String, Boolean) -> Unit,
    val deleteConfirmTopicId: MutableState<String?>
) : Lambda<Unit>(1), Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        // The header item is shown only while no search is active
        if (searchQuery.value.isBlank()) {
            val header = `TextFieldCursorKt$cursor$1`(
                topicsState,
                selectedTopicId,
                onSelectTopic,
                onNavigateToChat,
                14
            )
            // The header is added with no key and the default content type. Index counting in the
            // items call below is local to that call, so the first topic still gets index 0 even
            // when the header is present.
            LazyListScope.`item$default`(scope, null, ComposableLambdaImpl(706461755, true, header), 3)
        }
        val keyFactory = `StatusScreenKt$StatusScreen$11$2$2`.`INSTANCE$7`
        val mutedIds = mutedTopicIds
        val selectedId = selectedTopicId
        val selectTopic = onSelectTopic
        val navigateToChat = onNavigateToChat
        val isAdmin_1 = isAdmin
        val contextMenuTopicId_1 = contextMenuTopicId
        val onPinTopic_1 = onPinTopic
        val onCloseTopic_1 = onCloseTopic
        val onMuteTopic_1 = onMuteTopic
        val muteTopicId_2 = muteTopicId
        val onHideTopic_1 = onHideTopic
        val deleteConfirmTopicId_1 = deleteConfirmTopicId
        val contentTypeFactory = `StatusScreenKt$StatusScreen$11$2$2`.`INSTANCE$8`
        val sortedTopics_1 = sortedTopics
        // size fixes the topic item count. With an empty sortedTopics, only the header is shown,
        // and only when the search is blank.
        val size = sortedTopics_1.size
        val key = `PinnedMessagesPanelKt$PinnedMessagesPanel$1$1$2`(keyFactory, sortedTopics_1, 10)
        val contentType = `PinnedMessagesPanelKt$PinnedMessagesPanel$1$1$2`(contentTypeFactory, sortedTopics_1, 11)
        val itemContent = TopicsListItemContent(
            items = sortedTopics_1,
            mutedTopicIds = mutedIds,
            selectedTopicId = selectedId,
            onSelectTopic = selectTopic,
            onNavigateToChat = navigateToChat,
            isAdmin = isAdmin_1,
            contextMenuTopicId = contextMenuTopicId_1,
            onPinTopic = onPinTopic_1,
            onCloseTopic = onCloseTopic_1,
            onMuteTopic = onMuteTopic_1,
            muteTopicId = muteTopicId_2,
            onHideTopic = onHideTopic_1,
            deleteConfirmTopicId = deleteConfirmTopicId_1
        )
        // Each row's content is wrapped in a restartable composable lambda with a fixed key. This
        // lets Compose recompose or skip rows one at a time, using the changed flags that
        // TopicsListItemContent checks.
        scope.items(size, key, contentType, ComposableLambdaImpl(-632812321, true, itemContent))
    }
}
