/*
 * Reads the MutableState holders at click time and turns them into a single five-argument onCreate
 * call. What each holder means depends on kind, and nothing is sent while name is blank.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState

/**
 * Kind 0 creates a channel; other kinds validate the entered amount and submit a lightning or monero request.
 */
internal class NewChannelScreenAction(
    private val kind: Int,
    private val onCreate: Function5<Any?, Any?, Any?, Any?, Any?, Unit>,
    private val name: MutableState<String>,
    private val description: MutableState<Any?>,
    private val channelType: MutableState<Any?>,
    private val inviteLink: MutableState<String>,
    private val avatarUrl: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                // Example: name "  News ", blank description, type "public" and link " abc " give
                // ("News", null, "abc", true, avatarUrl). The link is dropped for any type other
                // than "public".
                if (name.value.isNotBlank()) onCreate(
                        name.value.trim(),
                        (description.value as String).trim().ifBlank { null },
                        if (channelType.value == "public" && inviteLink.value.isNotBlank()) inviteLink.value.trim() else null,
                        channelType.value == "public",
                        avatarUrl.value,
                    )
            }
            else -> {
                if (name.value.isBlank()) {
                    // Here the description holder carries a Boolean flag instead of text, and it
                    // is set to true when name is blank.
                    description.value = true
                } else {
                    val text = if (channelType.value as Boolean) "lightning" else "monero"
                    // With channelType true, "1500" becomes 1500L and the double stays null. With
                    // false, "0.25" becomes 0.25. Unparsable text gives null.
                    val longAmount = if (channelType.value as Boolean) inviteLink.value.toLongOrNull() else null
                    val doubleAmount = if (!(channelType.value as Boolean)) inviteLink.value.toDoubleOrNull() else null
                    // avatarUrl must hold a String here, because a null value fails the cast.
                    val note = avatarUrl.value as String
                    onCreate(text, name.value.trim(), longAmount, doubleAmount, note.ifBlank { null })
                }
            }
        }
    }
}
