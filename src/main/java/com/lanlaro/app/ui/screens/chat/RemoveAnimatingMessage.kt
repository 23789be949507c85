/*
 * After a 400 ms pause, drops one key from the set of animating message ids.
 */
package com.lanlaro.app.ui.screens.chat

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun removeAnimatingMessage(
    animatingMessageIds: MutableState<Set<String>>,
    stableMsgKey: String
) {
    delay(400L)
    // Removing a key not in the set leaves it unchanged.
    animatingMessageIds.value = animatingMessageIds.value - stableMsgKey
}
