/*
 * Implements one single-argument callback that does one of four separate jobs, picked by classId,
 * which each constructor sets. Id 0 routes typed text either to an edit-submit callback or to the
 * pending-file and message send callbacks. Id 1 reacts to new layout coordinates of a legacy text
 * field by updating handle, toolbar and input-method layout state. Id 2 turns a tap offset on
 * annotated text into a URL or runs a fallback. Any other id fills a LazyListScope with items. All
 * jobs reuse the same six fields, and each branch casts them back to the types its constructor
 * stored.
 */
package com.lanlaro.app.ui.screens

import androidx.collection.`ObjectList$toString$1`
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.HandleState
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.TextLayoutResultProxy
import androidx.compose.foundation.text.notifyFocusedRect
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.PlatformHapticFeedback
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.platform.WindowInfo
import androidx.compose.ui.platform.WindowInfoImpl
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TextInputSession
import coil.request.Gifs
import com.lanlaro.app.ui.navigation.routes.ChatRoutesLambda
import kotlin.TuplesKt
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

// Shared lambda body; classId selects which set of captured values is used.
class ChatScreenLambda7 : Function1<Any?, Unit> {
    /**
     * Set by the chosen constructor: 0 for the send/edit constructor, 1 for the text-field layout
     * one, 2 for the tapped-text one and 3 for the list one. invoke reads it to pick a branch.
     */
    val classId: Int
    /**
     * Id 0 reads this flag as editing state. Id 1 runs the handle, toolbar and input-session
     * updates only when it is set. Id 2 skips the URL lookup when it is true. Id 3 uses it to
     * decide whether to add a trailing item.
     */
    val isEditing: Boolean
    /**
     * Untyped slot whose content depends on classId: a nullable message id String for 0, the
     * LegacyTextFieldState for 1, a HapticFeedback for 2 and a MutableState for 3. The next four
     * fields are likewise untyped, and each constructor stores a different kind of object in them.
     */
    val editingMessageId: Any?
    val onSubmitEdit: Any?
    val pendingFileUris: Any?
    val onSendPendingFiles: Any?
    val onSendMessage: Any?

    constructor(state: LegacyTextFieldState, editing: Boolean, info: WindowInfo,
            manager: TextFieldSelectionManager, value: TextFieldValue, mapping: OffsetMapping) {
        // Layout variant: the field state goes to editingMessageId, the window info to
        // onSubmitEdit, the selection manager to pendingFileUris, the field value to
        // onSendPendingFiles and the offset mapping to onSendMessage. Branch 1 casts each one
        // back.
        classId = 1
        editingMessageId = state
        isEditing = editing
        onSubmitEdit = info
        pendingFileUris = manager
        onSendPendingFiles = value
        onSendMessage = mapping
    }

    /**
     * List variant: the items go to pendingFileUris, and the two states and two callbacks are
     * later passed in this order to ChatRoutesLambda as item content.
     */
    constructor(items: List<*>, editing: Boolean, firstState: MutableState<*>, secondState: MutableState<*>,
            firstCallback: Function1<*, *>, secondCallback: Function1<*, *>) {
        classId = 3
        pendingFileUris = items
        isEditing = editing
        editingMessageId = firstState
        onSubmitEdit = secondState
        onSendMessage = firstCallback
        onSendPendingFiles = secondCallback
    }

    /**
     * Tap variant: layoutState is read for the character under the tap, the AnnotatedString is
     * searched for URL annotations, urlState receives a found URL, and fallback runs when none is
     * found.
     */
    constructor(editing: Boolean, feedback: HapticFeedback, fallback: Function0<*>, layoutState: MutableState<*>,
            text: AnnotatedString, urlState: MutableState<*>) {
        classId = 2
        isEditing = editing
        editingMessageId = feedback
        onSendPendingFiles = fallback
        onSubmitEdit = layoutState
        pendingFileUris = text
        onSendMessage = urlState
    }

    /**
     * Send variant: submitEdit may be null. In that case an edit with a known message id is
     * neither submitted nor sent as a new message.
     */
    constructor(editing: Boolean, messageId: String?, submitEdit: Function2<*, *, *>?, pendingFiles: List<*>,
            sendPendingFiles: Function0<*>, sendMessage: Function1<*, *>) {
        classId = 0
        isEditing = editing
        editingMessageId = messageId
        onSubmitEdit = submitEdit
        pendingFileUris = pendingFiles
        onSendPendingFiles = sendPendingFiles
        onSendMessage = sendMessage
    }

    /**
     * Every branch returns Unit. arg must match the branch: a String for 0, LayoutCoordinates for
     * 1, an Offset for 2 and a LazyListScope otherwise, or the cast throws ClassCastException.
     */
    override fun invoke(arg: Any?) {
        // Stays null unless branch 2 finds a URL annotation under the tap.
        var url: String? = null
        val id = classId
        val editing = isEditing
        val sendPendingFiles = onSendPendingFiles
        val sendMessage = onSendMessage
        val submitEdit = onSubmitEdit
        val editingId = editingMessageId
        val pendingUris = pendingFileUris
        when (id) {
            0 -> {
                val content = arg as String
                // Editing with a non-null message id submits the edit and returns early, so no
                // pending files and no new message go out. Editing with a null id falls through to
                // the normal send path.
                if (editing) {
                    val messageId = editingId as String?
                    if (messageId != null) {
                        val submit = submitEdit as Function2<String, String, Unit>?
                        if (submit != null) {
                            submit.invoke(messageId, content)
                        }
                        return Unit
                    }
                }
                // Pending files go before the text. For example, with two queued URIs and content
                // hi, the file callback runs once and then sendMessage(hi) runs. An empty list
                // sends only the text.
                if (!(pendingUris as List<*>).isEmpty()) {
                    (sendPendingFiles as Function0<Unit>).invoke()
                }
                (sendMessage as Function1<String, Unit>).invoke(content)
                return Unit
            }
            1 -> {
                val coordinates = arg as LayoutCoordinates
                val state = editingId as LegacyTextFieldState
                // The coordinates are stored on the field state first and, when a layout result
                // exists, also as its inner text field coordinates. This happens before the checks
                // below read them.
                state._layoutCoordinates = coordinates
                val layoutResult: TextLayoutResultProxy? = state.layoutResult
                if (layoutResult != null) {
                    layoutResult.innerTextFieldCoordinates = coordinates
                }
                // Without the flag, only the coordinates are recorded and no handle, toolbar or
                // input-method state changes.
                if (editing) {
                    val handleState = state.handleState
                    val selection = HandleState.Selection
                    // In selection mode the toolbar is shown only if the state asks for the
                    // floating toolbar and the window is focused; otherwise it is hidden. Start
                    // and end handle flags then take Gifs.isSelectionHandleInVisibleBound for true
                    // and false. The cursor handle shows only for a collapsed selection, where
                    // start equals end.
                    if (handleState == selection) {
                        if (state.showFloatingToolbar &&
                                ((submitEdit as WindowInfo) as WindowInfoImpl).isWindowFocused) {
                            (pendingUris as TextFieldSelectionManager).showSelectionToolbar()
                        } else {
                            (pendingUris as TextFieldSelectionManager).hideSelectionToolbar()
                        }
                        val manager = pendingUris as TextFieldSelectionManager
                        val startHandleVisible = Gifs.isSelectionHandleInVisibleBound(manager, true)
                        state.showSelectionHandleStart = startHandleVisible
                        val endHandleVisible = Gifs.isSelectionHandleInVisibleBound(manager, false)
                        state.showSelectionHandleEnd = endHandleVisible
                        state.showCursorHandle = TextRange.getCollapsed_impl((sendPendingFiles as TextFieldValue).selection)
                    } else if (state.handleState == HandleState.Cursor) {
                        state.showCursorHandle = Gifs.isSelectionHandleInVisibleBound(pendingUris as TextFieldSelectionManager, true)
                    }
                    val value = sendPendingFiles as TextFieldValue
                    val mapping = sendMessage as OffsetMapping
                    notifyFocusedRect(state, value, mapping)
                    val focusedLayoutResult = state.layoutResult
                    if (focusedLayoutResult != null) {
                        val inputSession = state.inputSession
                        // The input method gets a new layout only when all of these hold: a layout
                        // result, a non-null session, focus, attached inner coordinates and
                        // decoration box coordinates. If any one is missing, the update is skipped
                        // without error.
                        if (inputSession != null && state.hasFocus) {
                            val innerTextFieldCoordinates = focusedLayoutResult.innerTextFieldCoordinates
                            if (innerTextFieldCoordinates != null && innerTextFieldCoordinates.isAttached) {
                                val decorationBoxCoordinates = focusedLayoutResult.decorationBoxCoordinates
                                if (decorationBoxCoordinates != null) {
                                    val textLayout: TextLayoutResult = focusedLayoutResult.value
                                    val objectList = `ObjectList$toString$1`(21, innerTextFieldCoordinates)
                                    val rect: Rect = TuplesKt.visibleBounds(innerTextFieldCoordinates)
                                    // The decoration box bounds are expressed in the inner text
                                    // field's local space, with clipping turned off by the false
                                    // argument.
                                    val decorationRect = innerTextFieldCoordinates.localBoundingBoxOf(decorationBoxCoordinates, false)
                                    // The layout is pushed only if the service's current session
                                    // is this very session, so a session the state still holds but
                                    // that is no longer current sends nothing.
                                    if ((inputSession.textInputService._currentInputSession.get() as TextInputSession?) == inputSession) {
                                        inputSession.platformTextInputService.updateTextLayoutResult(
                                            value, mapping, textLayout, objectList, rect, decorationRect)
                                    }
                                }
                            }
                        }
                    }
                }
                return Unit
            }
            2 -> {
                val packedValue = (arg as Offset).packedValue
                // While editing, a tap never yields a URL and always reaches the fallback call at
                // the end.
                if (!editing) {
                    val value = (submitEdit as MutableState<TextLayoutResult?>).value
                    // With no laid-out text yet (null state value), there is no character offset,
                    // so the tap goes to the fallback.
                    val number: Int? = if (value != null) {
                        value.multiParagraph.getOffsetForPosition_k_4lQ0M(packedValue)
                    } else {
                        null
                    }
                    if (number != null) {
                        val string = pendingUris as AnnotatedString
                        val intValue = number
                        // Only annotations tagged URL at that character are considered, and the
                        // first one wins. For example, a tap that resolves to offset 5 inside a
                        // URL annotation spanning 0..12 makes that annotation's item the url.
                        val range = string.getStringAnnotations(intValue, intValue, "URL").firstOrNull()
                        if (range != null) {
                            url = range.item as String
                        }
                    }
                    // A found URL triggers haptic feedback, is written to urlState, and skips the
                    // fallback.
                    if (url != null) {
                        ((editingId as HapticFeedback) as PlatformHapticFeedback).performHapticFeedback_CdsT49E(0)
                        (sendMessage as MutableState<String?>).value = url
                        return Unit
                    }
                }
                (sendPendingFiles as Function0<Unit>).invoke()
                return Unit
            }
            else -> {
                // Adds one lazy item per list element. Keys and content types come from
                // SearchScreenItemsDefault3 wrappers around two SearchScreenLambda5 instances, and
                // the content comes from ChatRoutesLambda with the list, both states and both
                // callbacks.
                val scope = arg as LazyListScope
                val list = pendingUris as List<*>
                val keyLambda = SearchScreenLambda5.INSTANCE18
                val firstState = editingId as MutableState<*>
                val secondState = submitEdit as MutableState<*>
                val firstCallback = sendMessage as Function1<*, *>
                val secondCallback = sendPendingFiles as Function1<*, *>
                val typeLambda = SearchScreenLambda5.INSTANCE19
                val size = list.size
                val keyItems = SearchScreenItemsDefault3(keyLambda, list, 22)
                val typeItems = SearchScreenItemsDefault3(typeLambda, list, 23)
                val itemContent = ChatRoutesLambda(list, firstState, secondState, firstCallback, secondCallback)
                val lambdaKey = ComposableLambdaKt.lambdaKey
                val impl = ComposableLambdaImpl(-632812321, true, itemContent)
                (scope as LazyListIntervalContent).items(size, keyItems, typeItems, impl)
                // When the flag is set and the list has entries, one extra item from
                // ComposableSingletonsScheduledMessagesScreen is added after them. An empty list
                // gets no extra item.
                if (editing && !list.isEmpty()) {
                    scope.item(content = ComposableSingletonsScheduledMessagesScreen.lambda_2)
                }
                return Unit
            }
        }
    }
}
