package com.lanlaro.app.viewmodel

import android.media.AudioManager

import androidx.compose.runtime.MutableState

import com.lanlaro.app.data.api.VaultItemDto
import com.lanlaro.app.data.model.PinnedMessageInfo

// Action that deletes the given message again
internal fun MessageDelegate.deleteMessageAction(messageId: String): () -> Unit = {
    deleteMessage(messageId)
}

// Passes the vault item to the click handler
internal fun vaultItemClickAction(onClick: (VaultItemDto) -> Unit, item: VaultItemDto): () -> Unit = {
    onClick(item)
}

// Toggles the speakerphone during a call
internal fun speakerToggleAction(audioManager: AudioManager, speakerOn: MutableState<Boolean>): () -> Unit = {
    speakerOn.value = !speakerOn.value
    audioManager.isSpeakerphoneOn = speakerOn.value
}

// Passes the pinned message's id to the click handler
internal fun pinnedMessageClickAction(onClick: (String) -> Unit, pinned: PinnedMessageInfo): () -> Unit = {
    onClick(pinned.messageId)
}
