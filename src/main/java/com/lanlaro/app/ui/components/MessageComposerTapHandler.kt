/*
 * Handles a tap on the composer field through the field's legacy internal state. It first requests
 * focus, or shows the keyboard if the field is already focused and not sending. The caret logic
 * that follows runs only when the field has focus and isSlowMode is true. It then either clears an
 * active selection or moves the caret to the tapped character.
 */
package com.lanlaro.app.ui.components

import androidx.compose.foundation.text.HandleState
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue

/**
 * Tap handler for the text field: requests focus or shows the keyboard, then either
 * places the cursor at the tapped position or clears an active selection.
 */
internal class MessageComposerTapHandler(
    private val state: LegacyTextFieldState,
    private val requester: FocusRequester,
    private val isSending: Boolean,
    private val isSlowMode: Boolean,
    private val manager: TextFieldSelectionManager,
    private val mapping: OffsetMapping,
) {
    fun onTap(offset: Offset) {
        if (!state.hasFocus) {
            requester.requestFocus()
        } else if (!isSending) {
            state.keyboardController?.show()
        }
        if (state.hasFocus && isSlowMode) {
            if (state.handleState == HandleState.Selection) {
                manager.deselect(offset)
            } else {
                // Without a layout result there is nothing to map, so the tap leaves the caret
                // unchanged.
                state.layoutResult?.let { layoutResult ->
                    val cursorOffset = mapping.transformedToOriginal(
                        layoutResult.getOffsetForPosition(offset, true)
                    )
                    // Keeps the current buffer text and collapses the selection at the mapped
                    // offset. For example, a tap after the third original character gives
                    // TextRange(3, 3).
                    state.onValueChange(
                        state.processor.mBufferState.copy(
                            selection = TextRange(cursorOffset, cursorOffset)
                        )
                    )
                    // The cursor handle is shown only when the field holds text.
                    if (state.textDelegate.text.text.isNotEmpty()) {
                        state.handleState = HandleState.Cursor
                    }
                }
            }
        }
    }
}
