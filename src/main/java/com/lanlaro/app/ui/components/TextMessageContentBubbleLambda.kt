/*
 * Renders a chat message's text body and cross-fades whenever the displayed text or the search
 * query changes. The text comes from overrideContent when it is non-null, and from the message
 * content otherwise. AES envelopes are decrypted with the message's chatId, and the result is
 * resolved against the message type before it is handed to LinkifiedText. The link colour depends
 * on who sent the message and on how bright the text colour is.
 */
package com.lanlaro.app.ui.components

import androidx.compose.animation.Crossfade
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.MarsApplication.Companion.getStringOr
import com.lanlaro.app.crypto.DmAesMode
import com.lanlaro.app.data.model.CustomEmojiMap
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.ui.components.bubbles.LinkifiedText
import com.lanlaro.app.ui.components.bubbles.resolveSystemContent
import com.lanlaro.app.ui.theme.Accent

@Composable
fun TextMessageContent(
    message: Message,
    textColor: Color,
    isMine: Boolean,
    searchHighlightQuery: String?,
    customEmojiCache: CustomEmojiMap = CustomEmojiMap.EMPTY,
    emojiBaseUrl: String = "",
    onMentionClick: (String) -> Unit = {},
    onSelfHostUrlDownload: (String, String) -> Unit = { _, _ -> },
    overrideContent: String? = null,
    onLongPress: () -> Unit = {},
    onDoubleTap: () -> Unit = {}
) {
    // The Crossfade key is the (text, query) pair, so only a change in either value animates;
    // other parameters such as textColor update inside the current frame without a fade.
    Crossfade(targetState = (overrideContent ?: message.content) to searchHighlightQuery) { (rawText, highlightQuery) ->
        var displayText = rawText
        // AES-encrypted DM envelopes are decrypted for display; a locked placeholder is shown when that fails
        if (DmAesMode.isAesEnvelope(displayText)) {
            displayText = DmAesMode.decryptForDisplay(
                MarsApplication.appContext,
                message.chatId,
                displayText
            ) ?: getStringOr(R.string.dm_aes_locked_placeholder, "🔒 Зашифрованное сообщение — введите код")
        }
        val resolved = resolveSystemContent(displayText, message.type)
        // For an own message, dark text like black (luminance 0) gets Accent links, while light
        // text like white (luminance 1) gets white links at 0.9 alpha; everyone else's messages
        // use the theme primary colour.
        val mentionColor = if (isMine) {
            if (textColor.luminance() < 0.5f) Accent
            else Color.White.copy(alpha = 0.9f)
        } else MaterialTheme.colorScheme.primary

        // A null highlight query is passed as an empty string, and only the entries of the emoji
        // cache are forwarded.
        LinkifiedText(
            text = resolved,
            textColor = textColor,
            linkColor = mentionColor,
            highlightQuery = highlightQuery.orEmpty(),
            customEmojiCache = customEmojiCache.entries,
            emojiBaseUrl = emojiBaseUrl,
            onMentionClick = onMentionClick,
            serverEntities = message.entities,
            onSelfHostUrlDownload = onSelfHostUrlDownload,
            onLongPress = onLongPress,
            onDoubleTap = onDoubleTap
        )
    }
}
