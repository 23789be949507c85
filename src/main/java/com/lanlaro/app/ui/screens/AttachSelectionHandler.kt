/*
 * Each instance is one callback whose behavior is picked by classId, and it works on two shared
 * MutableState values. Depending on the id, it closes the sheets, swaps to the poll sheet, or
 * mirrors text from a TextFieldValue. It forwards an option, text, string or sticker to
 * onAttachOption.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.lanlaro.app.data.model.Sticker
import com.lanlaro.app.ui.components.AttachOption

class AttachSelectionHandler(private val onAttachOption: Function1<Any?, Unit>, private val showAttachSheet: MutableState<Any?>, private val showPollSheet: MutableState<Any?>, private val classId: Int) : Function1<Any?, Unit> {
    override fun invoke(obj: Any?) {
        when (this.classId) {
            0 -> {
                // The attach sheet always closes. POLL only opens the poll sheet, and every other
                // option is handed to onAttachOption.
                val attach = obj as AttachOption
                showAttachSheet.value = false
                if (attach == AttachOption.POLL) {
                    showPollSheet.value = true
                } else {
                    this.onAttachOption.invoke(attach)
                }
            }
            1 -> {
                // In this case the two states hold a TextFieldValue and its last text, not flags.
                val textFieldValue = obj as TextFieldValue
                showAttachSheet.value = textFieldValue
                // The comparison uses the old text, before it is overwritten. For example, stored
                // "ab" and new "ab" give no callback, while "abc" gives one.
                val changedTo = showPollSheet.value as String? != textFieldValue.annotatedString.text
                val annotatedString = textFieldValue.annotatedString
                showPollSheet.value = annotatedString.text
                if (changedTo) {
                    this.onAttachOption.invoke(annotatedString.text)
                }
            }
            2 -> {
                val str = obj as String
                // The value is forwarded before both sheets are cleared.
                this.onAttachOption.invoke(str)
                showAttachSheet.value = false
                showPollSheet.value = false
            }
            else -> {
                // Every classId other than 0, 1 or 2 lands here.
                val sticker = obj as Sticker
                this.onAttachOption.invoke(sticker)
                showAttachSheet.value = false
                showPollSheet.value = false
            }
        }
    }
}
