/*
 * Builds a no-argument submit action that reads the form states only when invoked, so it sends
 * their latest values rather than those present when it was built.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal fun NewGroupSubmitHandler(
    selectedIds: State<Set<String>>,
    groupName: MutableState<String>,
    description: MutableState<String>,
    avatarUrl: MutableState<String>,
    isPublic: MutableState<Boolean>,
    publicUsername: MutableState<String>,
    usernameValid: Boolean,
    onCreate: Function6<String, String, List<String>, String, Boolean, String?, Unit>
): Function0<Unit> = object : Function0<Unit> {
    override fun invoke() {
        // usernameValid is a plain value fixed when the handler is built; a name of only spaces,
        // such as "   ", is rejected and nothing is sent.
        if (groupName.value.isNotBlank() && usernameValid) {
            // A blank public username is passed on as null
            onCreate(
                groupName.value.trim(),
                description.value.trim(),
                selectedIds.value.toList(),
                avatarUrl.value,
                isPublic.value,
                publicUsername.value.trim().takeIf { !it.isNullOrBlank() }
            )
        }
    }
}
