/*
 * Reloads call history for the tab that the state holds when invoked, because the value is read on
 * each call and not captured at construction.
 */
package com.lanlaro.app.ui.navigation.routes

import androidx.compose.runtime.State
import com.lanlaro.app.viewmodel.CallHistoryState
import com.lanlaro.app.viewmodel.ChatViewModel

internal class CallHistoryLoader(
    private val chatViewModel: ChatViewModel,
    private val callHistoryState: State<CallHistoryState>,
) : () -> Unit {
    override fun invoke() {
        chatViewModel.loadCallHistory(callHistoryState.value.tab)
    }
}
