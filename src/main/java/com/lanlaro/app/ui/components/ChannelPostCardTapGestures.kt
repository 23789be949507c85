/*
 * Attaches the post body's tap, double-tap and long-press handling to one detectTapGestures call,
 * using handlers built by helper functions. The link handler is built once and shared by the
 * double-tap and tap handlers. isSelectionMode is read only here, while the handlers are being
 * built.
 */
package com.lanlaro.app.ui.components

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.ui.screens.chat.*

/**
 * Tap gesture detector for the post body: double tap, long press and tap, each aware of selection mode.
 */
internal suspend fun PointerInputScope.detectChannelPostTaps(
    annotated: AnnotatedString,
    textLayout: MutableState<TextLayoutResult?>,
    onSelfHostUrlDownload: (String, String) -> Unit,
    uriHandler: UriHandler,
    onMentionClick: (String) -> Unit,
    isSelectionMode: Boolean,
    onSelectionToggle: (String) -> Unit,
    message: Message,
    onBodyDoubleTap: () -> Unit,
    hapticFeedback: HapticFeedback,
    onBodyLongPress: () -> Unit,
    urlMenuTarget: MutableState<Offset?>,
) {
    // This handler is built first because the double-tap and tap handlers both take it.
    val linkTap = linkTapHandler(annotated, textLayout, onSelfHostUrlDownload, uriHandler, onMentionClick)
    val longPress = longPressHandler(isSelectionMode, hapticFeedback, onBodyLongPress, textLayout, annotated, urlMenuTarget)
    val doubleTap = doubleTapHandler(onSelectionToggle, message, linkTap, onBodyDoubleTap, isSelectionMode)
    val tap = tapHandler(isSelectionMode, onSelectionToggle, message, linkTap)
    // When onDoubleTap is supplied, detectTapGestures fires onTap only after the double-tap window
    // has passed, so single taps arrive with a short delay.
    detectTapGestures(
        onDoubleTap = doubleTap,
        onLongPress = longPress,
        onTap = tap,
    )
}
