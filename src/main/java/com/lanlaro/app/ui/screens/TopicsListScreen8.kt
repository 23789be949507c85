/*
 * Re-runs the topics list screen from a restart scope, storing each argument of the earlier call
 * so the same screen can be composed again later. On each invoke it passes those values back
 * unchanged together with the supplied composer and adjusted change flags.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.EffectsKt
import com.lanlaro.app.viewmodel.TopicsState

/**
 * The two flag words and the default mask are kept from the earlier call so the restarted call
 * sees the same parameter state.
 */
class `TopicsListScreenKt$TopicsListScreen$8`(
    val chatId: String,
    val chatName: String,
    val topicsState: TopicsState,
    val selectedTopicId: String?,
    val myRole: String,
    val onSelectTopic: (String) -> Unit,
    val onCreateTopic: (String, String?) -> Unit,
    val onCloseTopic: (String, Boolean) -> Unit,
    val onPinTopic: (String, Boolean) -> Unit,
    val onDeleteTopic: (String) -> Unit,
    val onHideTopic: (String, Boolean) -> Unit,
    val onMuteTopic: (String, Boolean) -> Unit,
    val mutedTopicIds: Set<String>,
    val onBack: () -> Unit,
    val onNavigateToChat: ((String) -> Unit)?,
    val changedFlags: Int,
    val changedFlags1: Int,
    val defaultMask: Int,
) : Function2<Composer?, Int, Unit> {
    // Recomposes TopicsListScreen with the captured arguments
    override fun invoke(
        composer: Composer?,
        changed: Int,
    ) {
        // Setting bit 0 of the first flag word before adjusting it tells the screen that this is a
        // forced recomposition, so it cannot skip on the grounds that its arguments are unchanged.
        return TopicsListScreen(
            chatId,
            chatName,
            topicsState,
            selectedTopicId,
            myRole,
            onSelectTopic,
            onCreateTopic,
            onCloseTopic,
            onPinTopic,
            onDeleteTopic,
            onHideTopic,
            onMuteTopic,
            mutedTopicIds,
            onBack,
            onNavigateToChat,
            composer,
            EffectsKt.updateChangedFlags(changedFlags or 1),
            EffectsKt.updateChangedFlags(changedFlags1),
            defaultMask,
        )
    }
}
