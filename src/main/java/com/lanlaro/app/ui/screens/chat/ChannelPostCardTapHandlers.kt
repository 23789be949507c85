package com.lanlaro.app.ui.screens.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.ui.components.bubbles.fileNameFromUrl
import com.lanlaro.app.ui.components.bubbles.isSelfHostDownloadUrl

/** The URL annotation under a tap on the post body, or null. */
private fun urlAt(annotated: AnnotatedString, textLayout: MutableState<TextLayoutResult?>, offset: Offset): String? {
    val layout = textLayout.value ?: return null
    val index = layout.getOffsetForPosition(offset)
    return annotated.getStringAnnotations("URL", index, index).firstOrNull()?.item
}

/**
 * Opens the mention or link under the tap (self-host download links go to the download handler);
 * answers whether the tap hit one.
 */
internal fun linkTapHandler(
    annotated: AnnotatedString,
    textLayout: MutableState<TextLayoutResult?>,
    onSelfHostUrlDownload: (String, String) -> Unit,
    uriHandler: UriHandler,
    onMentionClick: (String) -> Unit,
): (Offset) -> Boolean = { offset ->
    val layout = textLayout.value
    val index = layout?.getOffsetForPosition(offset) ?: -1
    val mention = if (index < 0) null else annotated.getStringAnnotations("MENTION", index, index).firstOrNull()
    val url = urlAt(annotated, textLayout, offset)
    if (mention != null) {
        onMentionClick(mention.item)
        true
    } else if (url != null) {
        val fullUrl = if (url.startsWith("http")) url else "https://$url"
        if (isSelfHostDownloadUrl(fullUrl)) {
            onSelfHostUrlDownload(fullUrl, fileNameFromUrl(fullUrl))
        } else {
            try { uriHandler.openUri(fullUrl) } catch (e: Exception) { }
        }
        true
    } else {
        false
    }
}

/** Long press: on a link it opens the link menu at the press, elsewhere the post's own long-press action. */
internal fun longPressHandler(
    isSelectionMode: Boolean,
    hapticFeedback: HapticFeedback,
    onBodyLongPress: () -> Unit,
    textLayout: MutableState<TextLayoutResult?>,
    annotated: AnnotatedString,
    urlMenuTarget: MutableState<Offset?>,
): (Offset) -> Unit = { offset ->
    if (!isSelectionMode) {
        hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
        if (urlAt(annotated, textLayout, offset) != null) urlMenuTarget.value = offset else onBodyLongPress()
    }
}

/** Double tap: toggles the post in selection mode; otherwise a link or mention opens, else the body's double-tap action runs. */
internal fun doubleTapHandler(
    onSelectionToggle: (String) -> Unit,
    message: Message,
    linkTap: (Offset) -> Boolean,
    onBodyDoubleTap: () -> Unit,
    isSelectionMode: Boolean,
): (Offset) -> Unit = { offset ->
    if (isSelectionMode) onSelectionToggle(message.id) else if (!linkTap(offset)) onBodyDoubleTap()
}

/** Tap: toggles the post in selection mode, otherwise opens a link or mention under the tap. */
internal fun tapHandler(
    isSelectionMode: Boolean,
    onSelectionToggle: (String) -> Unit,
    message: Message,
    linkTap: (Offset) -> Boolean,
): (Offset) -> Unit = { offset ->
    if (isSelectionMode) onSelectionToggle(message.id) else linkTap(offset)
}
