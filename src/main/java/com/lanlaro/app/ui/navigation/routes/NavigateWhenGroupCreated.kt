/*
 * Navigates once to a newly created group. It returns while no id exists; otherwise it sets the
 * flag and clears the creation state before routing.
 */
package com.lanlaro.app.ui.navigation.routes

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.lanlaro.app.viewmodel.ChatViewModel
import com.lanlaro.app.viewmodel.CreateGroupState

internal fun navigateWhenGroupCreated(
    createGroupState: androidx.compose.runtime.State<CreateGroupState>,
    chatViewModel: ChatViewModel,
    nav: NavController,
    hasNavigated: MutableState<Boolean>,
) {
    val groupId = createGroupState.value.createdGroupId ?: return
    if (!hasNavigated.value) {
        hasNavigated.value = true
        chatViewModel.groupDelegate.clearCreateGroupState()
        nav.popBackStack()
        // For a created id of g1, the route is chat/g1, opened after the current entry is popped.
        nav.navigate("chat/$groupId")
    }
}
