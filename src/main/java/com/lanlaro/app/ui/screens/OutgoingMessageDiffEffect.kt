/*
 * Watches the message list and, whenever the set of own non-system message keys changes, adds keys
 * missing from the previous set to the animating set, which this code only grows.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import com.lanlaro.app.data.model.Message
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * LaunchedEffect: diffs outgoing message IDs to detect newly sent messages
 * and trigger sending animations.
 */
suspend fun outgoingMessageDiffEffect(
    messagesForOutgoingDiff: State<List<Message>>,
    knownOutgoingMessageIds: MutableSet<String>,
    animatingMessageIds: MutableState<Set<String>>
) {
    snapshotFlow {
        messagesForOutgoingDiff.value
            .asSequence()
            .filter { it.isMine && it.type != "system" }
            .map { it.localClientId ?: it.id }
            .toSet()
    }
        .distinctUntilChanged()
        .collect { outgoingIds ->
            val newDisplaySet = animatingMessageIds.value + outgoingIds.filter { it !in knownOutgoingMessageIds }
            // Replacing the known set means a key that leaves the list and later returns counts as
            // new again; if it starts empty, every key on the first emission animates.
            knownOutgoingMessageIds.clear()
            knownOutgoingMessageIds.addAll(outgoingIds)
            animatingMessageIds.value = newDisplaySet
        }
}
