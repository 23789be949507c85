/*
 * Click action that closes the more-menu first, then requests the opposite of the mute flag
 * captured when it was built.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState

internal class MuteMenuAction(
    private val onMuteToggle: (Boolean) -> Unit,
    private val isMuted: Boolean,
    private val showMoreMenu: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        showMoreMenu.value = false
        onMuteToggle(!isMuted)
    }
}
